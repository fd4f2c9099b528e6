/*
 * Base of the map's expansion dialogs: while one is showing it is
 * ExpansionDialogManager.currentDialog, and dismissing it clears that field. canExpand decides
 * whether the player may expand now and, when not, shows a dialog giving the reason and returns
 * false. When the player is outside the hometown, canExpand shows an alert whose two buttons call
 * back into onClick on this dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.controller.popup.HoodDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreMoneyDialog;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.dialog.ExpansionDialogManager;
import jp.talveren.rpgplus.game.activities.map.dialog.ExpansionInProgressDialog;

import java.util.Date;

import jp.talveren.modernwar.R;

public class BaseExpansionDialog extends HoodDialog implements DialogInterface.OnClickListener {
	protected MapViewActivity mMapViewActivity;
	protected Activity mActivity;

	protected BaseExpansionDialog(int layoutResource, Activity activity, MapViewActivity mapViewActivity) {
		super(layoutResource, R.style.Theme_Translucent_Dim, activity, mapViewActivity, DialogView.Flag.MODAL);
		mActivity = activity;
		mMapViewActivity = mapViewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		// Only the alert's negative and positive buttons are handled; any other value does
		// nothing.
		switch (which) {
		case AlertDialog.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		case AlertDialog.BUTTON_POSITIVE:
			intent = new Intent();
			intent.putExtra("jp.talveren.rpgplus.extras.type", 20);
			mActivity.setResult(1005, intent);
			mActivity.finish();
			// Both the alert and this dialog close, so the manager's current dialog is cleared
			// too.
			dialog.dismiss();
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		ExpansionDialogManager.currentDialog = null;
	}

	@Override
	public void show() {
		ExpansionDialogManager.currentDialog = this;
		super.show();
	}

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
			// With no expansion running, the check uses the money cost of the next expansion: 900
			// money against a cost of 1000 fails.
			final long playerMoney = activePlayer.getMoney();
			int expansionCost = gameInfo.mPlayerMap.nextExpansionRequirement.mMoneyCost;
			if (playerMoney < expansionCost) {
				new CCNeedMoreMoneyDialog(mActivity, gameInfo.mPlayerMap.nextExpansionRequirement.mMoneyCost,
						activePlayer.getMoney()).show();
				ok = false;
			}
		}
		return ok;
	}

	private boolean currentlyExpanding() {
		CCGameInformation gameInfo = CCGameInformation.getInstance();
		Date timeExpansionStarted = gameInfo.mPlayerMap.mTimeExpansionStarted;
		// A null start time or a start time of 0 both mean no expansion is running.
		return timeExpansionStarted != null && timeExpansionStarted.getTime() != 0;
	}
}
