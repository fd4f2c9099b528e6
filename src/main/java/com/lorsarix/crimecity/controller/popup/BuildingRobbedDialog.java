/*
 * Shows a modal result popup after a building is robbed, with the cash collected against the most
 * that could be collected, and closes on either of its two buttons. The close button's enlarged
 * touch area is set up after layout.
 */
package com.lorsarix.crimecity.controller.popup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.dialog.DialogView;

import jp.talveren.modernwar.R;

public class BuildingRobbedDialog extends HoodDialog implements View.OnClickListener {

	public BuildingRobbedDialog(MapViewActivity activity, int collected, int canCollect) {
		super(R.layout.hood_building_robbed, R.style.Theme_Translucent, activity, DialogView.Flag.MODAL);

		final TextView textview = (TextView)findViewById(R.id.hood_building_robbed_collected_amt_textview);

		// Formats the two amounts as "$collected / $canCollect", so collected 300 and canCollect
		// 500 display as "$300 / $500".
		StringBuilder collectedCashFormated = new StringBuilder().append("$").append(collected).append(" / $").append(canCollect);
		textview.setText(collectedCashFormated.toString());

		registerOnClick(new int[] { R.id.close_dialog_button });
		registerOnClick(new int[] { R.id.okay_button });

		final View parent = findViewById(R.id.parent_layout);
		// Deferred with post so the button's hit rectangle is read after the layout has been
		// measured rather than inside the constructor.
		parent.post(new Runnable() {
			public void run() {
				final ImageButton backButton = (ImageButton)findViewById(R.id.close_dialog_button);
				useTouchDelegate(backButton, parent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
