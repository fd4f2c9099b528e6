/*
 * Static helpers that choose which expansion dialog to open and show it. A non-null expansion
 * start date with a nonzero time means an expansion is running, so the in-progress dialog takes
 * priority. Both show methods create nothing and return null while active is set.
 * showCompletedDialog dismisses any active dialog first.
 */
package com.lorsarix.crimecity.activities.map.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.area.loading.MWExpansionTile;

import java.util.Date;

public class ExpansionDialogManager {

	static Dialog active = null;

	/**
	 * With no expansion running, this method shows nothing and returns null; only the tile variant
	 * opens the expand dialog.
	 */
	public static Dialog showExpandDialog(Activity mapViewActivity) {
		Dialog dlg = null;
		if (active == null) {
			CCGameInformation gameInfo = CCGameInformation.getInstance();

			Date timeExpansionStarted = gameInfo.mPlayerMap.mTimeExpansionStarted;
			// A null date and a date at epoch 0 both count as no expansion running.
			if (timeExpansionStarted != null && timeExpansionStarted.getTime() != 0) {
				dlg = new ExpansionInProgressDialog(mapViewActivity);
			}
		}

		if (dlg != null) {
			dlg.show();
		}
		return dlg;
	}

	public static Dialog showExpandDialogForTile(Activity mapViewActivity, MWExpansionTile tile) {
		Dialog dlg = null;
		if (active == null) {
			CCGameInformation gameInfo = CCGameInformation.getInstance();

			Date timeExpansionStarted = gameInfo.mPlayerMap.mTimeExpansionStarted;
			if (timeExpansionStarted != null && timeExpansionStarted.getTime() != 0) {
				dlg = new ExpansionInProgressDialog(mapViewActivity);
			}
			else {
				dlg = new ExpandHoodDialog(mapViewActivity, tile);
			}
		}

		if (dlg != null) {
			dlg.show();
		}

		return dlg;
	}

	private static boolean expansionMaxedOut(CCActivePlayer player) {
		int maxExpansionLevel = CCGameInformation.getInstance().mSharedGameProperties.mMaxExpansionLevel;
		// Both dimensions must equal the maximum; for example, with a maximum of 5, width 5 and
		// length 4 gives false.
		return player.mWidthExpansionLevel == maxExpansionLevel && player.mLengthExpansionLevel == maxExpansionLevel;
	}

	public static void showCompletedDialog(Activity activity) {
		if (active != null) {
			active.dismiss();
		}
		// While mDidShow stays true, further calls only dismiss the active dialog and never reopen
		// the completion dialog.
		if (!CCGameInformation.getInstance().mDidShow) {
			CCGameInformation.getInstance().mDidShow = true;
			new ExpansionCompleteDialog(activity).show();
		}
	}
}
