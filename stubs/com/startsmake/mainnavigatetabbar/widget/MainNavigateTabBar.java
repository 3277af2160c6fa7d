/**
 * Stand-in for startsmake's MainNavigateTabBar (not served by any registry): a bottom tab bar. Each
 * addTab adds a tab (icon, selected icon, text); its Fragment is created from its class by the
 * hosting FragmentActivity's support FragmentManager into the container given by the layout
 * attribute app:containerId, and only the selected tab's fragment is shown. A tap switches tabs.
 */
package com.startsmake.mainnavigatetabbar.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.newstores2.R;

import java.util.ArrayList;
import java.util.List;

public class MainNavigateTabBar extends LinearLayout {
	private static final String KEY_SELECTED = "MainNavigateTabBar.selected";
	private static final int TEXT_COLOR = 0xFF888888;
	private static final int TEXT_SELECTED_COLOR = 0xFFFF5000;

	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private final int containerId;
	private OnTabSelectedListener tabSelectListener;
	private ViewHolder current;
	private int defaultSelectedTab = 0;
	private int restoredTab = -1;

	public interface OnTabSelectedListener {
		void onTabSelected(ViewHolder holder);
	}

	/** One tab: its fragment class, its parameters, its views and its fragment once created. */
	public static class ViewHolder {
		public String tag;
		public TabParam pageParam;
		public Class<?> fragmentClass;
		public int tabIndex;
		public ImageView tabIcon;
		public TextView pageTextView;
		Fragment fragment;
	}

	/** A tab's icon, selected icon and text. */
	public static class TabParam {
		public int iconResId;
		public int iconSelectedResId;
		public String title;

		public TabParam(int iconResId, int iconSelectedResId, String title) {
			this.iconResId = iconResId;
			this.iconSelectedResId = iconSelectedResId;
			this.title = title;
		}
	}

	public MainNavigateTabBar(Context context) {
		this(context, null);
	}

	public MainNavigateTabBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainNavigateTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainNavigateTabBar);
		containerId = a.getResourceId(R.styleable.MainNavigateTabBar_containerId, 0);
		a.recycle();
	}

	public void addTab(Class<?> fragmentClass, TabParam tabParam) {
		final ViewHolder holder = new ViewHolder();
		holder.tabIndex = holders.size();
		holder.fragmentClass = fragmentClass;
		holder.tag = fragmentClass.getName() + "#" + holder.tabIndex;
		holder.pageParam = tabParam;

		LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(VERTICAL);
		tab.setGravity(Gravity.CENTER);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		tab.setPadding(0, pad, 0, pad);
		holder.tabIcon = new ImageView(getContext());
		int icon = (int) (24 * getResources().getDisplayMetrics().density);
		tab.addView(holder.tabIcon, new LayoutParams(icon, icon));
		holder.pageTextView = new TextView(getContext());
		holder.pageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.pageTextView.setText(tabParam.title);
		tab.addView(holder.pageTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				select(holder);
			}
		});
		addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		holders.add(holder);
		paint(holder, false);

		int target = restoredTab >= 0 ? restoredTab : defaultSelectedTab;
		if (holder.tabIndex == target) {
			select(holder);
		} else if (current != null) {
			// A fragment of this tab restored by the FragmentManager stays hidden.
			hideRestored(holder);
		}
	}

	public void setTabSelectListener(OnTabSelectedListener listener) {
		tabSelectListener = listener;
	}

	public void setDefaultSelectedTab(int index) {
		defaultSelectedTab = index;
	}

	public void setCurrentSelectedTab(int index) {
		if (index >= 0 && index < holders.size()) {
			select(holders.get(index));
		}
	}

	public int getCurrentSelectedTab() {
		return current != null ? current.tabIndex : defaultSelectedTab;
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState != null && current != null) {
			outState.putInt(KEY_SELECTED, current.tabIndex);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			restoredTab = savedInstanceState.getInt(KEY_SELECTED, -1);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (current == null && !holders.isEmpty()) {
			setCurrentSelectedTab(Math.min(getCurrentSelectedTab(), holders.size() - 1));
		}
	}

	private void select(ViewHolder holder) {
		if (holder == current) {
			return;
		}
		if (containerId == 0) {
			throw new IllegalStateException("MainNavigateTabBar needs app:containerId in its layout");
		}
		FragmentManager fm = activity().getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		for (ViewHolder h : holders) {
			if (h != holder) {
				Fragment f = fragmentOf(fm, h);
				if (f != null) {
					tx.hide(f);
				}
				paint(h, false);
			}
		}
		Fragment f = fragmentOf(fm, holder);
		if (f == null) {
			f = Fragment.instantiate(getContext(), holder.fragmentClass.getName(), null);
			holder.fragment = f;
			tx.add(containerId, f, holder.tag);
		} else {
			tx.show(f);
		}
		tx.commitAllowingStateLoss();
		current = holder;
		paint(holder, true);
		if (tabSelectListener != null) {
			tabSelectListener.onTabSelected(holder);
		}
	}

	private void hideRestored(ViewHolder holder) {
		FragmentManager fm = activity().getSupportFragmentManager();
		Fragment f = fragmentOf(fm, holder);
		if (f != null && !f.isHidden()) {
			fm.beginTransaction().hide(f).commitAllowingStateLoss();
		}
	}

	private static Fragment fragmentOf(FragmentManager fm, ViewHolder h) {
		if (h.fragment == null) {
			h.fragment = fm.findFragmentByTag(h.tag);
		}
		return h.fragment;
	}

	private void paint(ViewHolder h, boolean selected) {
		h.tabIcon.setImageResource(selected ? h.pageParam.iconSelectedResId : h.pageParam.iconResId);
		h.pageTextView.setTextColor(selected ? TEXT_SELECTED_COLOR : TEXT_COLOR);
	}

	private FragmentActivity activity() {
		Context c = getContext();
		while (c instanceof ContextWrapper) {
			if (c instanceof FragmentActivity) {
				return (FragmentActivity) c;
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		throw new IllegalStateException("MainNavigateTabBar must be in a FragmentActivity");
	}
}
