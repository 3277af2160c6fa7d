/*
 * Checks topping up the balance on PayActivity and buying the member card on
 * PayHuiYuanCardActivity against the stub server. Both screens load their amounts from the server
 * and check the input before paying. In these tests the payment ends in a cancelled dialog that
 * leaves the user's balance and member flag unchanged. dialogText reads messages from the latest
 * dialog.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.dordanor.manystores.utils.Consts;

/** Topping up the balance and buying the member card: amounts from the server, stand-ins answer unpaid. */
@RunWith(ShopTestRunner.class)
public class PayActivityTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        Shop.server().reset();
        user = Shop.signIn("13800000006", "secret1");
    }

    /**
     * Returns the text of the given view in the latest dialog, or an empty string when there is no
     * dialog or no such view, so awaits can poll before any dialog exists.
     */
    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void topUpThroughAlipayCreditsNothing() {
        PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView hint = a.findViewById(R.id.recharge_minimum_money);
        // The hint shows once the minimum has loaded from the server, so the checks below run
        // against the loaded limit.
        Shop.await(() -> hint.getText().toString().equals("请输入整数金额,最低1元"));
        EditText money = a.findViewById(R.id.money);
        // An empty amount is refused with a dialog before any payment starts.
        a.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入充值金额！", dialogText(R.id.tv_dialog_title));
        // 0 is below the minimum of 1 yuan that the hint names.
        money.setText("0");
        a.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入大于最低额度的金额！", dialogText(R.id.tv_dialog_title));

        money.setText("");
        // Sends key events rather than calling setText, so the field's input rules apply to each
        // typed character.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("5.0".toCharArray())) {
            money.dispatchKeyEvent(key); // whole yuan only: the '.' is not taken
        }
        assertEquals("50", money.getText().toString());
        // rl_zhifu picks the payment method before tv_pay submits.
        a.findViewById(R.id.rl_zhifu).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        // The title id comes from the com.jude.utils library's dialog layout.
        Shop.await(() -> "支付被取消".equals(dialogText(com.jude.utils.R.id.title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        assertTrue(!a.isFinishing());
        // After the cancelled payment, the result code is not 100 and the balance is still 0.00.
        assertNotEquals(100, shadowOf(a).getResultCode());
        assertEquals("0.00", user.get("balance"));
    }

    @Test
    public void memberCardPriceFromServerAndAlipayLeavesNoMember() throws Exception {
        PayHuiYuanCardActivity a = Robolectric.buildActivity(PayHuiYuanCardActivity.class).setup().get();
        TextView price = a.findViewById(R.id.tv_money);
        // The card price is loaded from the server.
        Shop.await(() -> "199.00".equals(price.getText().toString()));
        // No card has been sold yet, so the sales count reads 0.
        assertEquals("销量0笔", ((TextView) a.findViewById(R.id.tv_number)).getText().toString());
        a.findViewById(R.id.rb_01).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        Shop.await(() -> "支付被取消".equals(dialogText(com.jude.utils.R.id.title)));
        // The user is still not a member after the cancelled payment.
        assertEquals("0", user.get("isVip"));

        a.findViewById(R.id.rl_guize).performClick();
        // The rules button starts a screen with the rules URL in the info extra.
        String rules = shadowOf(a).getNextStartedActivity().getStringExtra("info");
        assertEquals(Consts.img_url + "/Mobile/Rule.aspx", rules);
        try (InputStream in = new URL(rules).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The served rules page names the rules and the same 199.00 price the screen loaded.
            assertTrue(page, page.contains("返利规则") && page.contains("199.00"));
        }
    }
}
