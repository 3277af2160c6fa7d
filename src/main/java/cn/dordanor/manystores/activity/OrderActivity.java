package cn.dordanor.manystores.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.fragment.DaiFaHuoFragment;
import cn.dordanor.manystores.fragment.DaiFukuanFragment;
import cn.dordanor.manystores.fragment.OrderListFragment;

import com.dordanor.newstores2.R;

/**
 * My orders: one tab per order state. Extra "come" (all, daifukuan, daifahuo, daishouhuo,
 * daipingjia) names the tab to open; each tab loads its list when it is shown.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * COMES, TITLES and the getItem switch are matched by index; change all three together.
	 */
	private static final String[] COMES = { "all", "daifukuan", "daifahuo",
			"daishouhuo", "daipingjia" };
	private static final String[] TITLES = { "全部", "待付款", "待发货", "待收货", "待评价" };
	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("我的订单");
		viewPager = (ViewPager) findViewById(R.id.order_pager);
		tabLayout = (TabLayout) findViewById(R.id.order_tabs);
		// All tabs keep their views, so each list keeps its page and scroll position.
		viewPager.setOffscreenPageLimit(COMES.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Tabs 0, 3 and 4 share OrderListFragment with status codes "0", "2" and "3". Tabs
				// 1 and 2 have their own fragments.
				switch (position) {
				case 1:
					return new DaiFukuanFragment();
				case 2:
					return new DaiFaHuoFragment();
				case 3:
					return OrderListFragment.newInstance("2");
				case 4:
					return OrderListFragment.newInstance("3");
				default:
					return OrderListFragment.newInstance("0");
				}
			}

			@Override
			public int getCount() {
				return COMES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		// This must follow setAdapter so the tabs take their titles from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);

		// "come" may also arrive as a non-string (e.g. an int); it then opens the first tab.
		Object come = getIntent().getExtras() == null ? null : getIntent()
				.getExtras().get("come");
		for (int i = 0; i < COMES.length; i++) {
			// Comparing Object against String never matches a non-string. An unknown name also
			// leaves tab 0. The false argument skips the scroll animation.
			if (COMES[i].equals(come)) {
				viewPager.setCurrentItem(i, false);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
