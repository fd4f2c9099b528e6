/*
 * Shows the vault's current and next capacity, the next upgrade's money cost and its completion
 * time, all read from the game-information singleton when the dialog is built. Confirming starts
 * the upgrade. The upgrade button first compares the active player's money with the cost: a
 * shortfall opens a need-more-money dialog, otherwise a wait dialog appears and an upgrade_bank
 * command is sent with the cost. Success closes the wait dialog, dismisses this one and refreshes
 * the activity. An error dismisses this dialog and shows a server error on the activity.
 */
package jp.talveren.rpgplus.game.activities.vault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreMoneyDialog;
import jp.talveren.rpgplus.game.dialog.DialogView;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.util.FormatUtil;

public class VaultUpgradeDialog extends DialogView implements View.OnClickListener {
    /**
     * Assigned only by the two-argument constructor, after the views are filled. The command
     * callbacks and the shortfall dialog use it, so it must be set before any click is handled.
     */
    protected VaultActivity mActivity;
    private TextView currentCapacityView;
    private TextView nextCapacityView;
    private TextView upgradeTimeView;
    private TextView costView;

    private final CommandProtocol commandProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
            dismiss();
            mActivity.showServerError(mActivity.getString(R.string.bank_upgrade_failed));
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            dismiss();
            mActivity.refresh();
        }
    };

    public VaultUpgradeDialog(Context ctxt, VaultActivity activity) {
        this(R.layout.vault_upgrade, R.style.GenericAlertDialog, ctxt, DialogView.Flag.MODAL, DialogView.Flag.DIM_BEHIND);
        mActivity = activity;
    }

    public VaultUpgradeDialog(int layoutId, int styleId, Context ctxt, DialogView.Flag... flags) {
        super(layoutId, styleId, ctxt, flags);
        // The views are filled once here and never refreshed, so mCurrentBank and mNextBank must
        // already be set on the singleton when the dialog is constructed.
        setUpViews();
        registerOnClick(new int[]{ R.id.vault_upgrade_upgrade, R.id.all_cancel_button });
    }

    private void setUpViews() {
        findViews();
        populateViews();
    }

    private void populateViews() {
        currentCapacityView.setText("" + FormatUtil.formatNumberToLocalCurrency(getCurrentCapacity()));
        nextCapacityView.setText("" + FormatUtil.formatNumberToLocalCurrency(getNextCapacity()));
        costView.setText("" + FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().mNextBank.mMoneyCost));
        upgradeTimeView.setText(getFormattedCompletionTime());
    }

    private void findViews() {
        currentCapacityView = (TextView) findViewById(R.id.vault_upgrade_current);
        nextCapacityView = (TextView) findViewById(R.id.vault_upgrade_next);
        upgradeTimeView = (TextView) findViewById(R.id.vault_upgrade_upgrade_time);
        costView = (TextView) findViewById(R.id.vault_upgrade_cost);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.all_cancel_button:
            dismiss();
            break;
        case R.id.vault_upgrade_upgrade:
            attemptUpgrade();
            break;
        // Any other id is ignored and leaves the dialog open.
        default:
            break;
        }
    }

    private void attemptUpgrade() {
        long moneyCost = CCGameInformation.getInstance().mNextBank.mMoneyCost;
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        // The check is strict: with money 800 and a cost of 1000 the shortfall dialog opens, while
        // money of exactly 1000 goes on to send the command.
        if (player.getMoney() < moneyCost) {
            new CCNeedMoreMoneyDialog(mActivity, moneyCost, player.getMoney()).show();
        } else {
            ArrayList<Object> argsList = new ArrayList<Object>();
            argsList.add(moneyCost);

            WaitDialog.show(getContext());
            // The cost is sent as a Long argument and again as its string, and the dialog's
            // context is passed through a WeakReference.
            new Command(new WeakReference<Context>(getContext()), "upgrade_bank", "profile.profile", argsList, true, Long.toString(moneyCost), commandProtocol);
        }
    }


    @SuppressLint("NewApi")
    private String getFormattedCompletionTime() {
        // TimeUnit.MINUTES is available only from API 9, one above FROYO, so older releases
        // convert by hand. Both branches yield milliseconds; for example, 90 minutes becomes
        // 5,400,000. The annotation keeps lint from flagging the guarded call.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            return FormatUtil.getFormattedTime(TimeUnit.MINUTES.toMillis(CCGameInformation.getInstance().mNextBank.mMinutesToComplete));
        } else {
            return FormatUtil.getFormattedTime(CCGameInformation.getInstance().mNextBank.mMinutesToComplete * 60 * 1000);
        }
    }

    private long getCurrentCapacity() {
        return CCGameInformation.getInstance().mCurrentBank.mCapacity;
    }

    private long getNextCapacity() {
        return CCGameInformation.getInstance().mNextBank.mCapacity;
    }
}
