/*
 * Hosts four bottom tabs, each showing one fragment in fl_content. Checking a radio button creates
 * that tab's fragment on first use. switchContent then hides the current fragment and adds or
 * shows the chosen one, and the result is recorded in fragment. The fragment manager, buttons and
 * fragments live in static fields, which initView clears on each creation before checking the
 * first tab. The back key must be pressed twice within 2000 ms to close the app's activities.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dordanor.fenxiao.fagment.MainFragment;
import com.dordanor.fenxiao.fagment.MinFragment;
import com.dordanor.fenxiao.fagment.MyTeamFragment;
import com.dordanor.fenxiao.fagment.NewsDetailFragment;
import com.dordanor.newstores2.R;

/**
 * <p>
 * Description:主页
 */
@SuppressLint("NewApi")
@InjectLayer(R.layout.activity_main_fenxiao)
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Static so that the static switchContent can reach them; fm must be set by initView before
	 * switchContent is called.
	 */
	private static RadioGroup rg;
	private static RadioButton rb_main_1;
	private static RadioButton rb_main_2;
	private static RadioButton rb_main_3;
	private static RadioButton rb_main_4;
	private static FragmentManager fm;
	/**
	 * The fragment currently shown, passed as the one to hide on the next tab change.
	 */
	private static Fragment fragment;
	private static MainFragment enterpriseFragmen;
	private static NewsDetailFragment newsDetailFragment;
	private static MyTeamFragment huiHuaFragmen;
	private static MinFragment addressBook;

	@InjectInit
	protected void onCreate()  {
		initView();
	}
	

	/**
	 * 按位置选中底部按钮
	 */
	public void setFragmentPosition(int position) {
		// Checking a button fires onCheckedChanged, which performs the actual fragment swap.
		switch (position) {
		case 0:
			rb_main_1.setChecked(true);
			break;
		case 1:
			rb_main_2.setChecked(true);
			break;
		case 3:
			rb_main_3.setChecked(true);
			break;
		case 4:
			rb_main_4.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		fm = getSupportFragmentManager();
		// Statics outlive the activity instance, so they are cleared here; otherwise
		// onCheckedChanged would reuse fragments held from an earlier instance.
		fragment = null;
		enterpriseFragmen = null;
		newsDetailFragment = null;
		huiHuaFragmen = null;
		addressBook = null;
		rg = (RadioGroup) findViewById(R.id.rg);
		rb_main_1 = (RadioButton) findViewById(R.id.rb_main_1);
		rb_main_2 = (RadioButton) findViewById(R.id.rb_main_2);
		rb_main_3 = (RadioButton) findViewById(R.id.rb_main_3);
		rb_main_4 = (RadioButton) findViewById(R.id.rb_main_4);
		// The listener is attached before checking the first button so that this setChecked call
		// runs onCheckedChanged and shows MainFragment.
		rg.setOnCheckedChangeListener(this);
		rb_main_1.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_1:
			// Each tab's fragment is created once and then reused; since it is hidden rather than
			// removed, its state survives tab switches.
			if (enterpriseFragmen == null) enterpriseFragmen = new MainFragment();
			switchContent(fragment, enterpriseFragmen);
			fragment = enterpriseFragmen;
			break;
		case R.id.rb_main_2:
			if (newsDetailFragment == null) newsDetailFragment = new NewsDetailFragment();
			switchContent(fragment, newsDetailFragment);
			fragment = newsDetailFragment;
			break;
		case R.id.rb_main_3:
			if (huiHuaFragmen == null) huiHuaFragmen = new MyTeamFragment();
			switchContent(fragment, huiHuaFragmen);
			fragment = huiHuaFragmen;
			break;
		case R.id.rb_main_4:
			if (addressBook == null) addressBook = new MinFragment();
			switchContent(fragment, addressBook);
			fragment = addressBook;
			break;
		default:
			break;
		}
	}

	/**
	 * Starts at 0, so the first back press always shows the toast because the current time minus 0
	 * far exceeds 2000.
	 */
	private long exitTime;
	/**
	 * 两秒内连按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t records t; a second press at t+1500 exits, while one at
			// t+2500 shows the toast again and records the new time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finishAffinity();
			}
			// Returning true consumes the back press, so the default behaviour of finishing this
			// activity does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

	public static void switchContent(Fragment from, Fragment to) {
		FragmentTransaction transaction = fm.beginTransaction();
		// from is null on the very first selection, when nothing is shown yet.
		if (from != null) {
			transaction.hide(from);
		}
		// A fragment is added only the first time; after that it is just shown, which avoids
		// adding the same instance twice.
		if (!to.isAdded()) { // 先判断是否被add过
			transaction.add(R.id.fl_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
	}

	

}
