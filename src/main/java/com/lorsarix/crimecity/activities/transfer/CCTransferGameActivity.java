/*
 * Entry screen for moving a game between devices: each of its two buttons launches
 * CCTransferGameSubmitActivity for a result, passing the device role (0 for old, 1 for new) as an
 * extra, and the close button finishes the screen.
 */
package com.lorsarix.crimecity.activities.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorsarix.crimecity.activities.CCActivity;

import jp.talveren.modernwar.R;

public class CCTransferGameActivity extends CCActivity {

	/**
	 * These values must stay equal to the OLD_DEVICE and NEW_DEVICE values that
	 * CCTransferGameSubmitActivity compares against, because only the int crosses the intent.
	 */
	public static int OLD_DEVICE = 0;
	public static int NEW_DEVICE = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_game_layout);
		final View parent = findViewById(R.id.parent_layout);
		// Posted to the parent's queue so the touch delegate is set up on a later pass of the UI
		// loop instead of during onCreate.
		parent.post(new Runnable() {
			public void run() {
				Button closeButton = (Button) findViewById(R.id.close_button);
				useTouchDelegate(closeButton, parent);
			}
		});
	}

	public void closeButtonOnClick(View v) {
		finish();
	}

	public void transferOldDeviceOnClick(View v) {
		Intent intent = new Intent();
		intent.putExtra(CCTransferGameSubmitActivity.INTENT_EXTRA_DEVICE, OLD_DEVICE);
		intent.setClass(this, CCTransferGameSubmitActivity.class);
		startActivityForResult(intent, 1337);
	}

	public void transferNewDeviceOnClick(View v) {
		Intent intent = new Intent();
		intent.putExtra(CCTransferGameSubmitActivity.INTENT_EXTRA_DEVICE, NEW_DEVICE);
		intent.setClass(this, CCTransferGameSubmitActivity.class);
		startActivityForResult(intent, 1337);
	}
}
