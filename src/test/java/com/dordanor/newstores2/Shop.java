package com.dordanor.newstores2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.GsonUtils;

import com.dordanor.fenxiao.app.ToolApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AccountApi;
import stubserver.ShopServer;

/** What the tests share: the stand-in server, waiting for the app's network answers, the texts shown. */
public final class Shop {
    private Shop() {
    }

    public static ShopServer server() {
        return ShopServer.get();
    }

    /**
     * An account on the server, held by the app as its login answer would be (for the jobs that
     * start logged in); returns the server's row of it.
     */
    public static Map<String, Object> signIn(String mobile, String password) {
        Map<String, Object> u = AccountApi.addUser(server(), mobile, password, "");
        // The server's user info goes through JSON into a User, the same shape a login answer
        // would give.
        ToolApplication.setUser(GsonUtils.JsonToBean(new com.google.gson.Gson().toJson(AccountApi.info(u)), User.class));
        return u;
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads), up to 10 s. */
    public static void await(BooleanSupplier condition) {
        // Deadline: 10 s from the first round.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted answers run on the main looper only when it is idled, so it is idled before
            // every check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met in the last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                // 20 ms between rounds lets the worker threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for the given time, so that answers in flight arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while: the looper is idled at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The body of a page of the server (an H5 page the app shows in a web view), fetched as the web view would. */
    public static String fetch(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The non-empty texts of the shown TextViews (buttons and fields included) of an activity. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<String>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false for a view whose parents are hidden, so the texts of hidden tabs and
        // pages are left out.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed; those that are only whitespace are skipped.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
