/*
 * Shows a modal, dimmed dialog with the vault's current and next capacity and the next tier's
 * money price and build time, and sends the upgrade command when the player can pay. The values
 * are read once from CCGameInformation while the dialog is constructed. The server reply goes back
 * to the owning VaultActivity, which refreshes its screen on success or shows an error alert on
 * failure.
 */
package com.lorsarix.crimecity.activities.vault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.util.FormatUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;

public class VaultUpgradeDialog extends DialogView implements View.OnClickListener {

    private TextView mCurrentLimitText;
    private TextView mNextLimitText;
    private TextView mCompletesInTimeText;
    private TextView mUpgradeCostText;

    protected VaultActivity mActivity;

    public VaultUpgradeDialog(Context ctxt, VaultActivity activity) {
        // Delegates to the general constructor, which already fills the views; mActivity is set
        // only afterwards, so nothing reached from initialize may use it.
        this(R.layout.vault_upgrade_dialog, R.style.Theme_Translucent_Dim, ctxt, DialogView.Flag.MODAL, DialogView.Flag.DIM_BEHIND);
        mActivity = activity;
    }

    public VaultUpgradeDialog(int layoutId, int styleRes, Context ctxt, DialogView.Flag... flags) {
        super(layoutId, styleRes, ctxt, flags);
        initialize();
        // Only these two ids are routed to onClick.
        registerOnClick(new int[] {
                R.id.vault_upgrade_button,
                R.id.close_button
        });
    }

    private void initialize() {
        assignViewComponents();
        updateValuesInView();
    }

    private void updateValuesInView() {

        mCurrentLimitText.setText("" + FormatUtil.formatNumberToLocalCurrency(getCurrentCapacity()));
        mNextLimitText.setText("" + FormatUtil.formatNumberToLocalCurrency(getNextCapacity()));
        mUpgradeCostText.setText("" + FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().mNextBank.mMoneyCost));
        mCompletesInTimeText.setText(getTimeToComplete());
    }

    private void assignViewComponents() {
        mCurrentLimitText = (TextView)findViewById(R.id.vault_current_limit_text);
        mNextLimitText = (TextView)findViewById(R.id.vault_next_limit_text);
        mCompletesInTimeText = (TextView)findViewById(R.id.vault_upgrade_dialog_collect_time_text);
        mUpgradeCostText = (TextView)findViewById(R.id.vault_upgrade_cost_text);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.close_button:
            dismiss();
            break;
        case R.id.vault_upgrade_button:
            onUpgradeClick();
            break;
        }
    }

    private void onUpgradeClick() {
        // The money price comes from the next bank tier: with 2,000 money against a price of 5,000
        // the need-more-money dialog opens and no command is built.
        long moneyCost = CCGameInformation.getInstance().mNextBank.mMoneyCost;
        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

        if (activePlayer.getMoney() < moneyCost) {
            new CCNeedMoreMoneyDialog(mActivity, moneyCost, activePlayer.getMoney()).show();
        } else {
            // The price goes as the only parameter and also as the string fifth argument, and the
            // wait dialog stays open until the protocol callback runs.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(moneyCost);

            WaitDialog.show(getContext());
            CCCommand command = new CCCommand("upgrade_bank", "profile.profile", params, true, moneyCost + "", mUpgradeVaultCommandProtocol);
        }
    }

    @SuppressLint("NewApi")
    private String getTimeToComplete() {
        // Both branches turn the next tier's minutes into milliseconds, for example 15 minutes
        // into 900,000; the TimeUnit route is taken only on API levels above Froyo.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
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

    private CommandProtocol mUpgradeVaultCommandProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
            // Dismisses this dialog before handing the error to the activity, whose onGenericError
            // closes the wait dialog and shows the alert.
            dismiss();
            mActivity.onGenericError(response,errorMessage);
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            WaitDialog.close();
            dismiss();
            // onUpgradeSuccess animates the activity's numbers and re-evaluates whether an upgrade
            // is now running.
            mActivity.onUpgradeSuccess();
        }
    };

}
