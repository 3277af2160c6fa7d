package cn.dordanor.manystores.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the main tabs' fragments, which the tab bar creates by class.
 */
public class BaseFragment extends Fragment {

	/**
	 * The public no-argument constructor lets the system re-create the fragment by class.
	 */
	public BaseFragment() {
	}
}
