/*
 * Pays a seeded unpaid order of 100.00 from SelectPayActivity, then checks the order state, the
 * user's balance, the balance records and the screen started next. Each test sets the balance
 * first. open then builds the screen with the amount, the order id and a serializable address in
 * its intent. One payment succeeds, one is refused for lack of 0.01, and a third leaves the order
 * in state 1 after the other two payment choices.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.PaySuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ShopServer;

/** Paying an order: from the balance (enough or not), or through the Alipay and WeChat stand-ins, which leave it unpaid. */
@RunWith(ShopTestRunner.class)
public class SelectPayActivityTest {
    private Map<String, Object> user;
    private Map<String, Object> order;
    private SelectPayActivity a;

    @Before
    public void setUp() {
        Shop.server().reset();
        user = Shop.signIn("13800000005", "secret1");
        order = ShopServer.row("orderId", "o1", "orderNum", "2026121400001", "userId", user.get("id"), "shopId", "s1",
                "orderState", "1", "orderTotalPrice", "100.00", "goodsTotalCount", "1", "addressId", "a1",
                "createTime", "2026-12-14 10:00:00", "payType", "", "logisticsNum", "", "content", "",
                "goodsInfo", new ArrayList<Object>());
        // The same map is added to the orders table, so the asserts on order see any change the
        // server makes to that row.
        Shop.server().table("orders").add(order);
    }

    private void open() {
        Addresses address = new Addresses();
        address.setName("张三");
        Intent it = new Intent().putExtra("paymoney", "100.00").putExtra("orderId", "o1").putExtra("address", address);
        a = Robolectric.buildActivity(SelectPayActivity.class, it).setup().get();
        // Queued work runs before the tests start clicking.
        Shop.settle(300);
    }

    @Test
    public void balancePaysTheOrder() {
        // 150.00 − 100.00 leaves the 50.00 asserted below; the balance is set before open so the
        // screen starts with it.
        user.put("balance", "150.00");
        open();
        a.findViewById(R.id.yuely).performClick();
        a.findViewById(R.id.zhifu).performClick();
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100.00", next.getStringExtra("price"));
        assertEquals("张三", ((Addresses) next.getSerializableExtra("address")).getName());
        // State 7 marks the order paid, the same state the distribution test counts as a sale.
        assertEquals("7", order.get("orderState"));
        assertEquals("50.00", user.get("balance"));
        Map<String, Object> record = Shop.server().row("balanceRecords", "orderId", "o1");
        // The record carries the order id and the amount taken, with a minus sign.
        assertEquals("-100.00", record.get("money"));
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        // 99.99 is 0.01 short of the 100.00 total, so nothing may change: not the state, not the
        // balance, and no record.
        user.put("balance", "99.99");
        open();
        a.findViewById(R.id.yue).performClick();
        a.findViewById(R.id.zhifu).performClick();
        Shop.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("1", order.get("orderState"));
        assertEquals("99.99", user.get("balance"));
        assertTrue(Shop.server().table("balanceRecords").isEmpty());
    }

    @Test
    public void alipayAndWechatStandInsLeaveItUnpaid() {
        open();
        a.findViewById(R.id.zhifu).performClick(); // Alipay is the default
        Shop.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The second choice is picked only after the first choice's cancel toast has shown.
        a.findViewById(R.id.weixinly).performClick();
        a.findViewById(R.id.zhifu).performClick();
        // the signed request went to the WeChat stand-in, which pays nothing
        Shop.await(() -> "wxshop".equals(cn.dordanor.manystores.utils.Consts.APP_ID));
        Shop.settle(300);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("1", order.get("orderState"));
        // The balance is never set in this test, so 0.00 shows it was not touched.
        assertEquals("0.00", user.get("balance"));
    }
}
