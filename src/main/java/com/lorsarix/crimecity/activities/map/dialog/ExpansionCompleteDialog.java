/*
 * Shows the dialog that reports a finished neighbourhood expansion. Both the okay button and the
 * close button dismiss it. Showing it clears the startup expansion flag, so the notice is tied to
 * one display.
 */
package com.lorsarix.crimecity.activities.map.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.game.CCGameInformation;

import jp.talveren.modernwar.R;

class ExpansionCompleteDialog extends AbstractExpansionDialog implements View.OnClickListener {
	public ExpansionCompleteDialog(Activity activity) {
		super(R.layout.hood_expansion_complete_dialog, activity, activity instanceof MapViewActivity ? (MapViewActivity) activity : null);
		this.findViewById(R.id.okay_button).setOnClickListener(this);
		findViewById(R.id.close_dialog_button).setOnClickListener(this);

		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			@Override
			public void run() {
				useTouchDelegate((ImageButton) findViewById(R.id.close_dialog_button), parent);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}

	@Override
	public void show() {
		// The flag is cleared only after super.show has run.
		super.show();
		CCGameInformation.getInstance().mIsHoodExpandedOnStartup = false;
	}
}
