/*
 * Opens WebViewActivity with a title and a register link on the test server. It checks that the
 * right-hand share button is shown and that tapping it hands that link to OnekeyShare.
 */
package com.dordanor.fenxiao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The promotion link page shares its link. */
@RunWith(ShopTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void sharesPromotionLink() {
		String link = Shop.server().base() + "Mobile/Register.aspx?recommend=13900000061";
		Intent intent = new Intent().putExtra("name", "推广链接").putExtra("info", link);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		View share = page.findViewById(R.id.tv_right);
		// Shown here, whereas MinFragmentTest finds it hidden on the about page.
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// OnekeyShare.lastShown() returns the last share built, so the URL and the fixed title it
		// was given can be read.
		assertEquals(link, OnekeyShare.lastShown().getUrl());
		assertEquals("改变消费观念，整顿消费秩序", OnekeyShare.lastShown().getTitle());
	}
}
