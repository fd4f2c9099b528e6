package com.lorsarix.crimecity.activities.map.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.controller.popup.HoodDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.CCGameInformation;

import java.util.Date;

import jp.talveren.modernwar.R;

/**
 * Base for the expansion dialogs. While shown, it is the manager's active dialog, which stops a
 * second one from opening.
 */
class AbstractExpansionDialog extends HoodDialog implements DialogInterface.OnClickListener {
	protected MapViewActivity mMapViewActivity;
	protected Activity mActivity;

	protected AbstractExpansionDialog(int layoutResource, Activity activity, MapViewActivity mapViewActivity) {
		super(layoutResource, R.style.Theme_Translucent_Dim, activity, mapViewActivity, DialogView.Flag.MODAL);
		mActivity = activity;
		mMapViewActivity = mapViewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		switch (which) {
		case AlertDialog.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		// The positive button here is the go-to-hood button from canExpand's alert. It hands
		// result 1005 with type 20 to the caller.
		case AlertDialog.BUTTON_POSITIVE:
			intent = new Intent();
			intent.putExtra("com.lorsarix.crimecity.extras.type", 20);
			mActivity.setResult(1005, intent);
			mActivity.finish();
			dialog.dismiss();
			// Closes both the alert and this dialog.
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		ExpansionDialogManager.active = null;
	}

	@Override
	public void show() {
		ExpansionDialogManager.active = this;
		super.show();
	}

	/**
	 * Returns false after showing the dialog that explains why. Outside the hometown, expansion is
	 * always blocked. During an expansion, only a positive gold cost the player can afford passes.
	 * Otherwise the player's money must cover the next expansion's cost.
	 */
	protected boolean canExpand(int goldCost) {
		boolean ok = true;
		CCGameInformation gameInfo = CCGameInformation.getInstance();
		CCActivePlayer activePlayer = gameInfo.mActivePlayer;

		if (!CCGameController.getInstance().isHometown()) {
			// do not allow expansion if we are not in the hometown

			AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
					R.style.Theme_Translucent_Alert));
			alert.setTitle(R.string.not_in_your_hood);
			alert.setMessage(R.string.purchase_expansions_in_hood);
			alert.setNegativeButton(R.string.cancel, this);
			alert.setPositiveButton(R.string.go_to_hood, this);
			alert.create().show();
			ok = false;
		}
		else if (currentlyExpanding()) {
			if (goldCost > 0) {
				final int playerGold = activePlayer.getGold();
				if (playerGold < goldCost) {
					new CCNeedMoreGoldDialog(mActivity, goldCost, playerGold).show();
					ok = false;
				}
			}
			else {
				new ExpansionInProgressDialog(mActivity).show();
				ok = false;
			}
		}
		else {
			final int playerMoney = activePlayer.getMoney();
			int expansionCost = gameInfo.mPlayerMap.nextExpansionRequirement.mMoneyCost;
			if (playerMoney < expansionCost) {
				new CCNeedMoreMoneyDialog(mActivity, gameInfo.mPlayerMap.nextExpansionRequirement.mMoneyCost,
						activePlayer.getMoney()).show();
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * A start time of 0 counts as no expansion running.
	 */
	private boolean currentlyExpanding() {
		CCGameInformation gameInfo = CCGameInformation.getInstance();
		Date timeExpansionStarted = gameInfo.mPlayerMap.mTimeExpansionStarted;
		return timeExpansionStarted != null && timeExpansionStarted.getTime() != 0;
	}
}
