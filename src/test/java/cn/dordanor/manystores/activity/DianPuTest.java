/*
 * Drives the shop page activity under Robolectric against the stub shop server, which each test
 * resets first. Each test opens the page with a shopId extra and waits for the shop name to
 * arrive. It then checks what the page shows, or which activity, dialog or server row a tap
 * produces. Activities started by a tap are captured from the shadow and built by hand from the
 * captured intent. This lets the category list, goods search, detail web page and call dialog be
 * reached from the page itself. The goods helper turns a grid's adapter items into one
 * comma-joined id string, so an ordering can be compared as a single value.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;

import com.ab.view.pullview.AbPullGridView;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shop page: header, banner, new and hot goods, follow, detail page, call; categories and goods. */
@RunWith(ShopTestRunner.class)
public class DianPuTest {

    /**
     * Runs before every test; without the reset, a follow row left by one test would change the
     * follower count another test expects.
     */
    @Before
    public void reset() {
        Shop.server().reset();
    }

    /**
     * Reads a TextView's current text by id; a ClassCastException follows if the id names another
     * kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Collects goods ids in adapter order, so items g1 then g3 give "g1,g3"; each item must be a
     * Goods or the cast fails.
     */
    private static String goods(AdapterView<?> grid) {
        List<String> ids = new ArrayList<String>();
        for (Object g : Views.items(grid)) {
            ids.add(((Goods) g).getGoodsId());
        }
        return String.join(",", ids);
    }

    /**
     * Builds the page through create, start and resume with only the shopId extra, as a caller
     * starting it by intent would.
     */
    private static DianPuActivity open(String shopId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DianPuActivity.class).putExtra("shopId", shopId);
        return Robolectric.buildActivity(DianPuActivity.class, i).setup().get();
    }

    /** A shop the server no longer has: a tap on its details, its phone or follow does nothing. */
    @Test
    public void aShopThatIsGoneTakesNoTaps() {
        // Signed in, so the follow tap is not diverted to the login screen and only the missing
        // shop can stop it.
        Shop.signIn("13800000001", "secret1");
        DianPuActivity a = open("s9");
        // Lets the failed shop request come back before the taps, so the taps meet the page in its
        // no-shop state.
        Shop.settle(100);
        a.findViewById(R.id.dianpuxiangqing).performClick();
        a.findViewById(R.id.lianximaijia).performClick();
        a.findViewById(R.id.guanzhu).performClick();
        // Neither the detail page nor a call screen may start, and no loading dialog may stay up
        // after the follow tap.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(AlertDialogUtil.alertDialog);
    }

    @Test
    public void shopPageShowsTheShopAndFollowsAndUnfollows() throws Exception {
        Shop.signIn("13800000001", "secret1");
        DianPuActivity a = open("s1");
        // Waits on the shop name because the page fills in from the server asynchronously.
        Shop.await(() -> "云裳服饰旗舰店".equals(text(a, R.id.dianpuming)));
        assertEquals("12人关注", text(a, R.id.guanzhurenshu));
        assertEquals("+  关注", text(a, R.id.guanzhu_));
        // All goods count 4, while new and hot each count 2, matching the two ids in each grid
        // below.
        assertEquals("4", text(a, R.id.quanbunumber));
        assertEquals("2", text(a, R.id.shangxinnumber));
        assertEquals("2", text(a, R.id.rexiaonumber));
        assertEquals("g1,g3", goods((GridView) a.findViewById(R.id.shangxingrid)));
        assertEquals("g1,g4", goods((GridView) a.findViewById(R.id.rexiaogrid)));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ad_ll)).getChildCount());

        // A first tap follows: the count goes from 12 to 13, the button text changes and one
        // follows row for s1 is written.
        a.findViewById(R.id.guanzhu).performClick();
        Shop.await(() -> "13人关注".equals(text(a, R.id.guanzhurenshu)));
        assertEquals(" 已关注 ", text(a, R.id.guanzhu_));
        assertEquals(1, Shop.server().rows("follows", "shopId", "s1").size());
        // A second tap on the same button unfollows, taking the count back to 12 and removing the
        // row.
        a.findViewById(R.id.guanzhu).performClick();
        Shop.await(() -> "12人关注".equals(text(a, R.id.guanzhurenshu)));
        assertTrue(Shop.server().table("follows").isEmpty());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ad_ll)).getChildCount()); // one banner still

        // The shop's detail page, from the catalogue.
        a.findViewById(R.id.dianpuxiangqing).performClick();
        // The detail tap starts MyWebView; building it from the captured intent shows which URL it
        // loads.
        Intent web = shadowOf(a).getNextStartedActivity();
        MyWebView w = Robolectric.buildActivity(MyWebView.class, web).setup().get();
        String url = shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
        // The shop id travels as the id query parameter of the shop-introduction URL.
        assertEquals(Consts.Dianpujianjie_url + "?id=s1", url);
        // Opens the loaded URL and reads the whole body as UTF-8, so the served page content is
        // checked as well as the address.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("杭州市西湖区文三路1号"));
        }

        // Call the seller.
        a.findViewById(R.id.lianximaijia).performClick();
        // The call tap shows a confirm dialog with the seller's number; only its confirm button
        // starts the call.
        Dialog d = ShadowDialog.getLatestDialog();
        Views.withText(d.getWindow().getDecorView(), "13900000001");
        d.getWindow().getDecorView().findViewById(R.id.queding).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // ACTION_CALL dials straight away, with the number as a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void followingNeedsLogin() {
        // No sign-in here, so the page is used logged out.
        DianPuActivity a = open("s2");
        Shop.await(() -> "山野食品店".equals(text(a, R.id.dianpuming)));
        // A logged-out follow tap sends the user to the login screen instead of writing a follow.
        a.findViewById(R.id.guanzhu).performClick();
        assertEquals(com.dordanor.newstores2.module.StoreLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Shop.server().table("follows").isEmpty());
        assertNull("no loading dialog is left over the shop", AlertDialogUtil.alertDialog);
    }

    @Test
    public void shopCategoriesOpenTheirGoods() {
        DianPuActivity a = open("s1");
        Shop.await(() -> "云裳服饰旗舰店".equals(text(a, R.id.dianpuming)));
        a.findViewById(R.id.dianpufenlei).performClick();
        // The category screen is built from the intent that the category tap started.
        DianpuFenleiActivity f = Robolectric.buildActivity(DianpuFenleiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = f.findViewById(R.id.list);
        // The adapter stays null until the categories load, and then two are expected.
        Shop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Builds the second row straight from the adapter rather than from the ListView's
        // children.
        android.view.View row = list.getAdapter().getView(1, null, list);
        Views.withText(row, "热销推荐").performClick();
        Intent goods = shadowOf(f).getNextStartedActivity();
        // Tapping the second category passes its id sc2 on to the goods search screen.
        assertEquals("sc2", goods.getStringExtra("selfDefineTypeId"));
        DianpuSerachActivity s = Robolectric.buildActivity(DianpuSerachActivity.class, goods).setup().get();
        AdapterView<?> grid = ((AbPullGridView) s.findViewById(R.id.gview)).getGridView();
        // Only g2 and g4 belong to category sc2.
        Shop.await(() -> goods(grid).equals("g2,g4"));
    }

    @Test
    public void shopGoodsAreSortedAndSearched() {
        DianPuActivity a = open("s1");
        Shop.await(() -> "云裳服饰旗舰店".equals(text(a, R.id.dianpuming)));
        // All-goods opens the shop search screen with no keyword, which lists the shop's four
        // goods in id order.
        a.findViewById(R.id.quanbushangpin).performClick();
        DianpuSerachActivity s = Robolectric.buildActivity(DianpuSerachActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        AdapterView<?> grid = ((AbPullGridView) s.findViewById(R.id.gview)).getGridView();
        Shop.await(() -> goods(grid).equals("g1,g2,g3,g4"));
        s.findViewById(R.id.jiage).performClick(); // price, falling first
        Shop.await(() -> goods(grid).equals("g4,g1,g3,g2"));
        // Sales ordering puts g2 first, whatever price order was used just before.
        s.findViewById(R.id.xiaoliang).performClick();
        Shop.await(() -> goods(grid).equals("g2,g1,g3,g4"));
        s.findViewById(R.id.jiage).performClick(); // price again: rising
        Shop.await(() -> goods(grid).equals("g2,g3,g1,g4"));
        EditText word = s.findViewById(R.id.sousuo);
        shadowOf(s).setCurrentFocus(word); // Robolectric keeps the focus it reports apart
        word.setText("衬衫");
        // Fires IME_ACTION_SEARCH on the field as the keyboard's search key would; only g3 matches
        // the keyword.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shop.await(() -> goods(grid).equals("g3"));

        // The shop's hot goods (DianpuGoodslistActivity, which nothing starts, takes the same extras).
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), DianpuGoodslistActivity.class)
                .putExtra("flag", "rexiao").putExtra("shopId", "s1");
        // Built from a hand-made intent, where flag rexiao selects hot goods; these match the
        // g1,g4 hot grid on the shop page.
        DianpuGoodslistActivity h = Robolectric.buildActivity(DianpuGoodslistActivity.class, hot).setup().get();
        AdapterView<?> hotGrid = ((AbPullGridView) h.findViewById(R.id.gview)).getGridView();
        Shop.await(() -> goods(hotGrid).equals("g1,g4"));
    }
}
