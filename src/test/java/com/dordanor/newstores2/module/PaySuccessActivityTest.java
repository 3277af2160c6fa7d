/*
 * Starts the payment success screen with an address and a price in its intent, and checks the
 * amount, the name and phone, and the joined address it shows. It then checks that each of its two
 * buttons starts a different screen with its own "come" extra and finishes the success screen. A
 * fresh screen is opened for the second button because the first one is already finishing.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/** The payment success screen: amount and address as the payment screen hands them; orders or home. */
@RunWith(ShopTestRunner.class)
public class PaySuccessActivityTest {

    /**
     * Builds a new screen on each call, so each button is tried on a screen that is not yet
     * finishing.
     */
    private PaySuccessActivity open() {
        Addresses address = new Addresses();
        address.setName("张三");
        address.setPhone("13800000007");
        // Province, city and detail are given in URL-encoded form; the address check below expects
        // plain joined text, so the screen must decode them.
        address.setProvince("%E6%B5%99%E6%B1%9F");
        address.setCity("%E6%9D%AD%E5%B7%9E");
        address.setDetailAddress("%E6%96%87%E4%B8%89%E8%B7%AF1%E5%8F%B7");
        // The price goes in as a string without a currency sign; the screen is expected to add "￥"
        // in front of it.
        Intent it = new Intent().putExtra("address", address).putExtra("price", "387.00");
        return Robolectric.buildActivity(PaySuccessActivity.class, it).setup().get();
    }

    @Test
    public void showsAmountAndAddressAndOpensOrdersOrHome() {
        PaySuccessActivity a = open();
        List<String> texts = Shop.texts(a);
        // Name and phone must be joined by exactly two spaces, and the address parts by none.
        assertTrue(texts.toString(), texts.contains("￥387.00") && texts.contains("张三  13800000007")
                && texts.contains("浙江杭州文三路1号"));
        a.findViewById(R.id.left).performClick();
        Intent orders = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // The orders screen is told which tab to open through a string "come" extra.
        assertEquals("daifahuo", orders.getStringExtra("come"));
        assertTrue(a.isFinishing());

        PaySuccessActivity b = open();
        b.findViewById(R.id.right).performClick();
        Intent home = shadowOf(b).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen gets an int "come" extra instead; the default of -1 makes a missing
        // extra fail the check instead of reading as 0.
        assertEquals(0, home.getIntExtra("come", -1));
        assertTrue(b.isFinishing());
    }
}
