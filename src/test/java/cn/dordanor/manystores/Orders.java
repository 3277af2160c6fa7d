package cn.dordanor.manystores;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** What the order tests share: orders seeded as the cart area makes them, list rows, dialogs. */
public final class Orders {
	private Orders() {
	}

	/** An order of the user in the state, of one line of each catalogue goods given (all of one shop). */
	public static Map<String, Object> seed(Object userId, String state, String... goodsIds) {
		ShopServer s = Shop.server();
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		double total = 0;
		String shopId = "";
		// Ids missing from the catalogue are skipped, and a duplicate id adds a second line. With
		// no match, the shopId is empty and the total is 0.
		for (String id : goodsIds) {
			for (Map<String, Object> g : s.catalogueRows("goods")) {
				if (id.equals(g.get("goodsId"))) {
					shopId = (String) g.get("shopId");
					// Prices are kept as strings. For example, 12.5 and 30 give "42.50" below.
					total += Double.parseDouble((String) g.get("goodsPrice"));
					lines.add(ShopServer.row("goodsId", id, "skuid", id + "a", "goodsName", g.get("goodsName"),
							"goodsPhoto", g.get("imgUrl"), "goodsType", "标准", "goodsPrice", g.get("goodsPrice"),
							"oldPrice", g.get("oldPrice"), "count", "1", "goodsState", "0"));
				}
			}
		}
		String orderId = s.newId();
		// goodsTotalCount counts lines, and each line has count "1".
		Map<String, Object> o = ShopServer.row("orderId", orderId, "orderNum", "NO" + orderId, "userId", userId,
				"shopId", shopId, "orderState", state, "orderTotalPrice", String.format("%.2f", total),
				"goodsTotalCount", String.valueOf(lines.size()), "addressId", "", "createTime", "2026-12-01 10:00:00",
				"payType", "", "logisticsNum", "YT123", "content", "", "goodsInfo", lines);
		s.table("orders").add(o);
		return o;
	}

	/** The adapter behind a list (without the pull list's header). */
	public static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// The pull list adds a header, so its adapter is wrapped. Unwrapping keeps indexes equal
		// to data positions.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a list, as its adapter draws it. */
	public static View row(ListView lv, int i) {
		// This builds a fresh row that is not attached to the list; clicks on it reach the
		// adapter's own listeners.
		return adapter(lv).getView(i, null, lv);
	}

	/** Taps a view of the dialog shown last (by id), e.g. its confirm button. */
	public static void tapInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.getWindow().getDecorView().findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Types into the dialog's reason field and taps its submit button (dialog_tuikuan). */
	public static void submitReasonDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.getWindow().getDecorView().findViewById(R.id.editText1)).setText(text);
		tapInDialog(R.id.tuikuan);
	}
}
