/*
 * Handles a throttled tap in the hood expansion dialog; only the instant expand button acts. It
 * checks, against the dialog's still-live owner activity, that the player is in the hood and can
 * pay, showing a redirect, shortfall or new expansion dialog when not. A confirmation with the
 * gold cost opens only when the check passes and that cost is positive.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.Date;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class HoodExpandClickListener extends ThrottleOnClickListener {

    public final HoodExpansionDialog dialog;
    public final Activity activity;

    public HoodExpandClickListener(HoodExpansionDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        boolean shouldShow = false;
        if (v.getId() == R.id.hood_expand_instantly_button) {
            shouldShow = true;
        }

        if (shouldShow) {
            //Need to check if we can expand our base or not. Also verify if our gold cost
            //to expand is not 0.
            int goldCost = HoodExpansionDialog.getGoldCostFor(this.dialog);
            boolean isValid = false;
            // The dialog holds its activity weakly; a cleared or finishing activity skips every
            // check, so nothing is shown.
            Activity ownerActivity = this.dialog.activityRef.get();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                GameDataManager gameData = GameDataManager.INSTANCE;
                AllianceArmyModel playerState = gameData.playerState;
                if (!AreaSessionManager.instance.isHood()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ownerActivity,
                            R.style.Theme_Translucent_Alert));
                    builder.setTitle(R.string.not_in_your_hood);
                    builder.setMessage(R.string.purchase_expansions_in_hood);
                    // The expansion dialog handles both buttons of the redirect alert.
                    builder.setNegativeButton(R.string.cancel, this.dialog);
                    builder.setPositiveButton(R.string.go_to_hood, this.dialog);
                    builder.create().show();
                } else {
                    Date timeExpansionStarted = GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted;
                    // Both a null date and a zero epoch time count as no expansion started.
                    if (timeExpansionStarted != null && timeExpansionStarted.getTime() != 0L) {
                        // An expansion has already been started: check the gold balance.
                        if (goldCost <= 0) {
                            // A non-positive gold cost reopens a fresh expansion dialog instead of
                            // charging.
                            new HoodExpansionDialog(ownerActivity).show();
                        } else if (playerState.getGold() < goldCost) {
                            // E.g. a cost of 50 with 40 gold shows the shortfall dialog with 50
                            // and 40.
                            new NotEnoughGoldDialog(ownerActivity, goldCost, playerState.getGold()).show();
                        } else {
                            isValid = true;
                        }
                    } else {
                        // No expansion started yet: check the money balance.
                        long moneyCost = gameData.playerMap.nextExpansionRequirement.mMoneyCost;
                        if (playerState.getMoney() < moneyCost) {
                            new NeedMoreMoneyDialog(ownerActivity, moneyCost, playerState.getMoney()).show();
                        } else {
                            isValid = true;
                        }
                    }
                }
            }

            // On the money path a zero gold cost still leaves isValid true but opens no
            // confirmation.
            if (isValid && (goldCost > 0)) {
                new ExpansionConfirmationDialog(this.dialog, this.activity, goldCost).show();
            }
        }
    }
}
