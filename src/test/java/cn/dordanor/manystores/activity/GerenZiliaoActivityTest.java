/*
 * Drives the profile screen against the stub server. One test checks the shown nickname, gender
 * and phone, saves a nickname edited in ChangNameActivity and a gender picked from a dialog, and
 * reads both back from the user map. The other test checks the nickname editor's checks on name
 * length. The map u set in setUp behaves as the server's row: the name put into it shows on
 * screen, and the saves show up in it.
 */
package cn.dordanor.manystores.activity;

import static cn.dordanor.manystores.activity.ZhuceActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class GerenZiliaoActivityTest {
	private Map<String, Object> u;

	@Before
	public void setUp() {
		Shop.server().reset();
		u = Shop.signIn("13800000001", "secret1");
		// The nickname is put straight into the signed-in row, so the profile screen loads 小明 from
		// the server.
		u.put("name", "小明");
	}

	/** The profile shows the server's data; a new nickname from ChangNameActivity and a gender are saved. */
	@Test
	public void showsAndSavesProfile() {
		GerenZiliaoActivity a = Robolectric.buildActivity(GerenZiliaoActivity.class).setup().get();
		Shop.await(() -> "小明".equals(text(a, R.id.nicheng)));
		assertEquals("男", text(a, R.id.xingbie));
		assertEquals("13800000001", text(a, R.id.shouji));

		a.findViewById(R.id.nichenglay).performClick();
		// The editor is built with the intent the profile screen started for a result. Its result
		// code 4 and result intent are then handed back through receiveResult, because built
		// activities do not pass results to each other on their own.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		ChangNameActivity edit = Robolectric.buildActivity(ChangNameActivity.class, started.intent).setup().get();
		type(edit, R.id.nicheng, "大明同学");
		edit.findViewById(R.id.baocun).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(4, shadowOf(edit).getResultCode());
		shadowOf(a).receiveResult(started.intent, 4, shadowOf(edit).getResultIntent());
		Shop.await(() -> "大明同学".equals(text(a, R.id.nicheng)));
		assertEquals("大明同学", u.get("name"));

		a.findViewById(R.id.xingbielay).performClick();
		// Item 1 of the gender dialog shows as 女, and the server stores it as gender "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Shop.await(() -> "女".equals(text(a, R.id.xingbie)));
		assertEquals("2", u.get("gender"));
		// Saving the gender leaves the nickname saved before unchanged.
		assertEquals("大明同学", u.get("name"));
	}

	/** The nickname editor refuses an empty or too short name and hands nothing back. */
	@Test
	public void nicknameEditorRefusesShortNames() {
		ChangNameActivity edit = Robolectric.buildActivity(ChangNameActivity.class, new Intent()).setup().get();
		// With an empty intent the editor's field starts with the user's phone number, not the
		// name set in setUp.
		assertEquals("13800000001", text(edit, R.id.nicheng));
		// shanchu clears the field, so the first save meets an empty name.
		edit.findViewById(R.id.shanchu).performClick();
		edit.findViewById(R.id.baocun).performClick();
		assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
		// A two-character name is refused as well, and the editor stays open after both refusals.
		type(edit, R.id.nicheng, "小明");
		edit.findViewById(R.id.baocun).performClick();
		assertEquals("请输入大于两位数的昵称!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	/**
	 * Reads the current text of the view with this id in the given activity; the cast fails if the
	 * id is not a TextView.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
