/*
 * Counts down seconds on a main-thread Handler. startTiming sets remaining and end and posts tick,
 * and each tick lowers remaining by one, redraws the text and posts itself again a second later
 * until remaining reaches end. The running flag outlives detaching, so onAttachedToWindow can
 * restart ticking that onDetachedFromWindow removed.
 */
package com.dordanor.newstores2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown as "HH:MM:SS", one tick a second, on the main thread.
 */
public class TimerView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private int end;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > end) {
                remaining--;
            }
            show();
            if (remaining > end) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public TimerView(Context context) {
        super(context);
        show();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        show();
    }

    /**
     * Counts down from seconds until endSeconds is left (0 for the end of the time); a new call
     * replaces a running countdown.
     */
    public void startTiming(int seconds, int endSeconds) {
        // Removing any pending tick first keeps two ticks from running at once when a countdown is
        // replaced.
        handler.removeCallbacks(tick);
        remaining = Math.max(seconds, 0);
        end = Math.max(endSeconds, 0);
        show();
        // If seconds is not above endSeconds, no tick is posted and the start value just stays
        // shown.
        running = remaining > end;
        if (running) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void show() {
        // E.g. 3725 seconds gives 1 h, 2 min and 5 s, shown as 01:02:05; hours are not capped at
        // 24.
        int h = remaining / 3600;
        int m = remaining % 3600 / 60;
        int s = remaining % 60;
        setText(String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown that was running when detached resumes a second after attaching; the time
        // spent detached is not counted.
        if (running) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
