/*
 * Drives the address screens against the stub server under Robolectric. Each test resets the
 * server, signs in a user and puts addresses straight into the server's table. It then types and
 * clicks in the activities and checks both the stored rows and the result codes and extras the
 * activities return. Steps that depend on a server reply wait with Shop.await before asserting.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.ShopServer;

/** The address list (choose, set default, delete, edit) and the add/edit form, against the server. */
@RunWith(ShopTestRunner.class)
public class AddressActivityTest {
    private String userId;

    @Before
    public void setUp() {
        Shop.server().reset();
        // The id from the sign-in reply scopes both the seeded rows and rows().
        userId = (String) Shop.signIn("13800000004", "secret1").get("id");
    }

    private List<Map<String, Object>> rows() {
        return Shop.server().rows("addresses", "userId", userId);
    }

    private void add(String id, String name, String isDefault) {
        // Province, city and detail address are seeded percent-encoded, which is how saved rows
        // are stored too. The list shows them decoded and joined, as chooseOneGivesItBack checks.
        Shop.server().table("addresses").add(ShopServer.row("id", id, "userId", userId, "name", name,
                "phone", "13800000004", "province", "%E6%B5%99%E6%B1%9F", "city", "%E6%9D%AD%E5%B7%9E",
                "detailAddress", "%E6%96%87%E4%B8%89%E8%B7%AF1%E5%8F%B7", "isDefault", isDefault, "zipCode", ""));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private View item(ListView list, int i) {
        // Measuring and laying out at a fixed 1080 by 2000 size turns the rows into children.
        // Child i is item i only while the list sits at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getChildAt(i);
    }

    @Test
    public void addFirstAddressAsDefault() {
        // kinds "first" opens the form for a first address, which the test expects to be saved as
        // the default.
        Public_Address_Activity a = Robolectric.buildActivity(Public_Address_Activity.class,
                new Intent().putExtra("kinds", "first")).setup().get();
        type(a, R.id.addr_name_edit, "李四");
        type(a, R.id.addr_phone_edit, "13900000009");
        type(a, R.id.addr_province_edit, "浙江");
        type(a, R.id.addr_city_edit, "杭州");
        a.findViewById(R.id.baocun).performClick();
        // With the detail field empty, the save is refused with one toast, and with the name
        // empty, with another. Nothing reaches the server until both are filled.
        assertEquals("请填写完整的收货地址！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.addr_name_edit, "");
        type(a, R.id.addr_detail_edit, "文三路2号");
        a.findViewById(R.id.baocun).performClick();
        assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());

        type(a, R.id.addr_name_edit, "李四");
        a.findViewById(R.id.baocun).performClick();
        Shop.await(a::isFinishing);
        // The form returns result code 300 after a save; the list's back button returns the same
        // code at the end of the next test.
        assertEquals(300, shadowOf(a).getResultCode());
        Map<String, Object> r = rows().get(0);
        assertEquals("李四", r.get("name"));
        assertEquals("1", r.get("isDefault"));
        assertEquals("%E6%96%87%E4%B8%89%E8%B7%AF2%E5%8F%B7", r.get("detailAddress"));
    }

    @Test
    public void chooseOneGivesItBack() {
        add("a1", "张三", "1");
        add("a2", "王五", "0");
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("addressId", "a1"))
                .setup().get();
        ListView list = a.findViewById(R.id.address_list);
        Shop.await(() -> list.getAdapter().getCount() == 2);
        assertTrue(Shop.texts(a).toString(), Shop.texts(a).contains("王五") && Shop.texts(a).contains("浙江杭州文三路1号"));
        // Clicking position 1 picks the second seeded address, which comes back with result 200 as
        // a serializable Addresses extra.
        list.performItemClick(item(list, 1), 1, 1);
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("王五", ((Addresses) shadowOf(a).getResultIntent().getSerializableExtra("Addresses")).getName());
    }

    @Test
    public void setDefaultDeleteAfterAskingAndEdit() {
        add("a1", "张三", "1");
        add("a2", "王五", "0");
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("addressId", "a1"))
                .setup().get();
        ListView list = a.findViewById(R.id.address_list);
        Shop.await(() -> list.getAdapter().getCount() == 2);
        // Making the second address default flips isDefault on both rows. The list then reloads
        // with the default first, which the await on item 0 checks.
        item(list, 1).findViewById(R.id.addr_default).performClick();
        Shop.await(() -> "1".equals(Shop.server().row("addresses", "id", "a2").get("isDefault")));
        assertEquals("0", Shop.server().row("addresses", "id", "a1").get("isDefault"));

        Shop.await(() -> "王五".equals(((Addresses) list.getAdapter().getItem(0)).getName()));
        // After the reorder, row 1 is the former default. The negative button keeps it, so two
        // rows remain after settle.
        item(list, 1).findViewById(R.id.addr_delete).performClick(); // 张三
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shop.settle(200);
        assertEquals(2, rows().size());
        item(list, 1).findViewById(R.id.addr_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> rows().size() == 1 && list.getAdapter().getCount() == 1);
        assertNull(Shop.server().row("addresses", "id", "a1"));

        // Robolectric records started intents without launching them, so the test builds the form
        // from the recorded edit intent itself.
        item(list, 0).findViewById(R.id.addr_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        Public_Address_Activity e = Robolectric.buildActivity(Public_Address_Activity.class, edit).setup().get();
        assertEquals("文三路1号", ((EditText) e.findViewById(R.id.addr_detail_edit)).getText().toString());
        type(e, R.id.addr_detail_edit, "莫干山路8号");
        e.findViewById(R.id.baocun).performClick();
        Shop.await(e::isFinishing);
        assertEquals("%E8%8E%AB%E5%B9%B2%E5%B1%B1%E8%B7%AF8%E5%8F%B7", rows().get(0).get("detailAddress"));
        // Passing result 300 back to the list makes it reload and show the edited address.
        shadowOf(a).receiveResult(edit, 300, null);
        Shop.await(() -> Shop.texts(a).contains("浙江杭州莫干山路8号"));

        a.findViewById(R.id.back).performClick();
        assertEquals(300, shadowOf(a).getResultCode());
    }
}
