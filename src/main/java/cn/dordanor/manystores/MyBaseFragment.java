package cn.dordanor.manystores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.dordanor.manystores.entity.MainSendEvent;
import de.greenrobot.event.EventBus;

/**
 * Base of the shop's fragments: keeps the inflated view in rootView and receives the
 * MainSendEvent posts (EventBus 2) through onEventMainThread.
 */
public class MyBaseFragment extends Fragment {
	protected View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus 2 throws when the same subscriber registers twice, so the check guards against
		// a repeated onCreate.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		// This pairs with the register in onCreate, so events still arrive after onDestroyView and
		// handlers must allow for a view that is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called on the main thread for every posted MainSendEvent; subclasses override it.
	 */
	public void onEventMainThread(MainSendEvent event) {
	}
}
