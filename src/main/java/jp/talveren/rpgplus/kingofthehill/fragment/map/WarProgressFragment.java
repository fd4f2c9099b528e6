/*
 * Shows war progress. onCreateView inflates the layout, builds and prepares a ProgressController
 * on it, and wraps that controller in a RefreshViewBroadcastReceiver. The receiver listens for the
 * local war-updated broadcast only between onResume and onPause, so the controller is refreshed
 * only while the fragment is in the foreground.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.kingofthehill.content.RefreshViewBroadcastReceiver;

import unnamed.ProgressController;

public class WarProgressFragment extends Fragment {

	private RefreshViewBroadcastReceiver refreshReceiver;
	/**
	 * Matches only this one action, so no other local broadcast reaches the refresh receiver.
	 */
	private final IntentFilter updateFilter = new IntentFilter("jp.talveren.kingofthehill.war_updated");
	private ProgressController progressController;

	public WarProgressFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.war_progress_layout, container, false);

		progressController = new ProgressController(this, view);
		progressController.prepare();

		// Must run after the controller exists, because the receiver is built around it;
		// onCreateView runs before onResume, so registration finds the receiver already set.
		initReceiver();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		unregisterReceiver2();
	}

	@Override
	public void onResume() {
		super.onResume();

		registerReceiver2();
	}

	private void initReceiver() {
		refreshReceiver = new RefreshViewBroadcastReceiver(progressController);
	}

	private void registerReceiver2() {
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, updateFilter);
	}

	private void unregisterReceiver2() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);

	}
}
