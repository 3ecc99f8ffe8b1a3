/*
 * Gives fragments shared helpers that show and dismiss the app's loading popup over their host
 * activity.
 */
package com.event.spirit.Fragment;

import android.support.v4.app.Fragment;

import com.event.spirit.comm.Popups;

public class BaseFragment extends Fragment {

	protected void showLoad() {
		Popups.showLoadDialog(getActivity());
	}

	protected void missLoad() {
		Popups.dissLoadDialog();
	}
}
