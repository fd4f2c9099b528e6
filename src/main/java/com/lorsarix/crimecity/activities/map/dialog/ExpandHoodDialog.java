/*
 * Shows what the player's next neighbourhood expansion costs and how long it takes, and hands the
 * player's confirmation to the activity. The constructor reads nextExpansionRequirement from the
 * shared game information, fills the two text views and wires both buttons. Confirming builds an
 * intent with type 27 and, if a tile was given, its X and Y indices. Closing through dismiss
 * clears the tile's selection flag.
 */
package com.lorsarix.crimecity.activities.map.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.ExpansionRequirement;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.area.loading.MWExpansionTile;

import jp.talveren.modernwar.R;

class ExpandHoodDialog extends AbstractExpansionDialog implements View.OnClickListener {
	private MWExpansionTile mTile;

	public ExpandHoodDialog(Activity activity, MWExpansionTile tile) {
		super(R.layout.hood_expansion_dialog, activity, activity instanceof MapViewActivity ? (MapViewActivity) activity : null);
		mTile = tile;
		CCGameInformation gameInfo = CCGameInformation.getInstance();
		ExpansionRequirement nextExpansionRequirements = gameInfo.mPlayerMap.nextExpansionRequirement;
		// Update the expansion cost.
		TextView expansionCost = (TextView) this.findViewById(R.id.expansion_cost_textview);
		expansionCost.setText(nextExpansionRequirements.mMoneyCost + "");

		// Update the completion time
		TextView completionTime = (TextView) this.findViewById(R.id.expansion_dialog_complete_time_textview);
		// Splits the minutes into an H:MM:SS label with seconds fixed at zero; for example, 135
		// minutes gives hours 2 and minutes 15, shown as "2:15:00".
		final int hours = nextExpansionRequirements.mMinutesToComplete / 60;
		final int minutes = nextExpansionRequirements.mMinutesToComplete - hours * 60;
		completionTime.setText(String.format("%d:%02d:%02d", hours, minutes, 0));

		findViewById(R.id.base_expand_button).setOnClickListener(this);
		findViewById(R.id.close_dialog_button).setOnClickListener(this);

		// With equal start and end alpha, zero duration and fill-after, the button is held at 60%
		// opacity from ACTION_DOWN until clearAnimation runs on ACTION_UP.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);

		View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Set the button's appearance
					v.startAnimation(alphaAnimation);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.clearAnimation();  
					v.postInvalidate(); // WILL FORCE REDRAW  

				}
				// Return false so that the button works.
				return false;
			}
		};

		findViewById(R.id.base_expand_button).setOnTouchListener(buttonTouchListener);

		final View parent = findViewById(R.id.parent_layout);
		// Posting defers the touch delegate setup until the parent has been laid out, so the close
		// button and parent have their bounds when useTouchDelegate reads them.
		parent.post(new Runnable() {
			@Override
			public void run() {
				useTouchDelegate((ImageButton) findViewById(R.id.close_dialog_button), parent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_dialog_button:
			dismiss();
			break;
		case R.id.base_expand_button:
			// send intent to activity
			Intent intent = new Intent();
			intent.putExtra("com.lorsarix.crimecity.extras.type", 27);
			if (mTile != null) {
				intent.putExtra("com.lorsarix.crimecity.extras.tileIndexX", mTile.mIndexX);
				intent.putExtra("com.lorsarix.crimecity.extras.tileIndexY", mTile.mIndexY);
			}
			// Inside MapViewActivity the intent is delivered directly through onNewIntent; any
			// other activity gets it back as result code 1005 and is finished.
			if (mActivity instanceof MapViewActivity) {
				((MapViewActivity) mActivity).onNewIntent(intent);
			}
			else {
				mActivity.setResult(1005, intent);
				mActivity.finish();
			}

			// Calling super.dismiss skips this class's override, so on the expand path the tile
			// keeps mSelected set.
			super.dismiss();
			break;
		}
	}

	/**
	 * Every other close path comes here, so the tapped tile stops showing as selected.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (mTile != null) {
			mTile.mSelected = false;
		}
	}
}
