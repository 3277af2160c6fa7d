/*
 * Walks the goods question screen against the stub server. It shows a seeded question with its
 * vote counts and takes one vote per question. It launches the ask screen for a result, and that
 * screen refuses an empty question and stores a real one under the goods. Returning to the list
 * reloads it, and "my questions" lists the user's question and opens its goods.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Questions on goods: the list, a vote on an answer (once), asking one, "my questions". */
@RunWith(ShopTestRunner.class)
public class GoodsAskTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    /**
     * Lets pending main-looper work finish after each test.
     */
    @After
    public void idle() {
        Shop.settle(50);
    }

    @Test
    public void questionsAreVotedOnAskedAndListedAsMine() {
        // Seeded with 3 satisfied and 0 unsatisfied votes, so the labels read "满意(3)" and
        // "不满意(0)".
        Shop.server().table("questions").add(ShopServer.row("consultId", "900", "userId", "x", "goodsId", "g1",
                "question", "会起球吗", "answer", "不会", "consultDate", "2026-12-01 10:00", "satisfied", "3", "unsatisfied", "0"));
        Map<String, Object> user = Shop.signIn("13800000005", "secret5");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsAskActivity.class).putExtra("goodsId", "g1");
        GoodsAskActivity a = Robolectric.buildActivity(GoodsAskActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listView);
        Shop.await(() -> Shop.texts(a).contains("满意(3)"));
        assertTrue(Shop.texts(a).contains("不会"));
        Views.withText(list, "满意(3)").performClick();
        // A vote updates both the label and the server row: 3 becomes 4.
        Shop.await(() -> Shop.texts(a).contains("满意(4)"));
        assertEquals("4", Shop.server().row("questions", "consultId", "900").get("satisfied"));
        // Lets the main looper run before the next tap.
        Shop.settle(50);
        Views.withText(list, "不满意(0)").performClick();
        // A second vote on the same question, even the opposite one, is refused with a toast, and
        // the server count stays 0.
        Shop.await(() -> "您已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Shop.server().row("questions", "consultId", "900").get("unsatisfied"));

        // Ask: an empty question is refused; a real one is listed first when the list comes back.
        a.findViewById(R.id.tv_submit).performClick();
        // The ask screen is started for a result and is built from that very intent, so it carries
        // goodsId g1.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        AskQuestionActivity q = Robolectric.buildActivity(AskQuestionActivity.class, ask).setup().get();
        q.findViewById(R.id.send).performClick();
        Shop.await(() -> "请输入咨询内容".equals(ShadowToast.getTextOfLatestToast()));
        Shop.settle(50);
        ((TextView) q.findViewById(R.id.editText)).setText("能机洗吗？");
        q.findViewById(R.id.send).performClick();
        // On success the ask screen finishes itself.
        Shop.await(q::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = Shop.server().rows("questions", "userId", user.get("id")).get(0);
        assertEquals("g1/能机洗吗？", row.get("goodsId") + "/" + row.get("question"));
        // Any result, even RESULT_CANCELED, makes the list load again, which raises it from 1 to 2
        // questions.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Shop.await(() -> list.getAdapter().getCount() == 2);
        assertTrue(Shop.texts(a).contains("能机洗吗？"));

        MyAskQuestionActivity mine = Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get();
        ListView myList = mine.findViewById(R.id.myListView);
        // The adapter is null until the first load, hence the null check.
        Shop.await(() -> myList.getAdapter() != null && myList.getAdapter().getCount() == 1);
        assertTrue(Shop.texts(mine).contains("能机洗吗？"));
        myList.performItemClick(null, 0, 0);
        Intent goods = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShangpinDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1", goods.getStringExtra("goodsId"));
    }
}
