/*
 * Shows the player's protected and unprotected money and the vault capacity, and lets the player
 * protect money, open VaultUpgradeDialog to start a capacity upgrade, or finish a running upgrade
 * for gold. Every figure is read live from the CCGameInformation singleton, so the activity keeps
 * only views. onCreate fills the labels directly, and later changes go through refreshAndAnimate,
 * which tweens the numbers with a VaultAnimator. While an upgrade runs, the activity registers
 * itself with the game scheduler so run() ticks once a second to update the countdown. Server
 * commands report back through CommandProtocol fields that close the wait dialog and refresh.
 */
package com.lorsarix.crimecity.activities.vault;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.PlayerSyncWithCallback;
import com.lorsarix.crimecity.ui.CustomTextView;
import com.lorsarix.crimecity.ui.ErrorAlert;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.crimecity.util.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;

/**
 * Implements Runnable so this same instance can be handed to the game scheduler as the one-second
 * upgrade ticker, and cancel(this) stops it by that identity.
 */
public class VaultActivity extends CCActivity implements Runnable {
    private CustomTextView mProtectedGold;
    /**
     * mMaxProtectedMoney1 and mMaxProtectedMoney2 are two separate labels that both show the vault
     * capacity, and each is tweened by its own animator.
     */
    private CustomTextView mMaxProtectedMoney1;
    private CustomTextView mMaxProtectedMoney2;
    private CustomTextView mUnprotectedMoney;
    private View mProtectButton;
    private View mSelectUpgradeContainer;
    private View mUpgradingContainer;
    private VaultAnimator mVaultAnimator;
    private ProgressBar mUpgradeProgressBar;

    private TextView mTimeToCompleteText;
    private TextView mGoldCostText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vault_layout);
        // Views must be bound before the first refresh, because every setter writes into these
        // fields.
        assignViewComponents();
        // The first display writes values without animation, so it does not need mVaultAnimator
        // yet.
        refreshViewImmediately();
        // Built last because the animator records the balances shown now as the starting point of
        // its next tween.
        initAnimator();
    }

    public void assignViewComponents() {
        mProtectedGold = (CustomTextView)findViewById(R.id.current_protected_balance_text_view);
        mMaxProtectedMoney1 = (CustomTextView)findViewById(R.id.max_balance_text_view1);
        mMaxProtectedMoney2 = (CustomTextView)findViewById(R.id.max_protected_balance_view);
        mUnprotectedMoney = (CustomTextView)findViewById(R.id.unprotected_gold_view);
        mProtectButton = findViewById(R.id.vault_protect_button);
        mSelectUpgradeContainer = findViewById(R.id.increase_container);
        mUpgradingContainer = findViewById(R.id.upgrading_max);
        mUpgradeProgressBar = (ProgressBar)findViewById(R.id.vault_upgrade_progress_bar);
        mTimeToCompleteText = (TextView)findViewById(R.id.building_upgrade_dialog_collect_time_textview);
        mGoldCostText = (TextView)findViewById(R.id.instant_upgrade_gold_cost_textview);
    }

    /**
     * Derives the button state and which container is visible from the live player data; each
     * branch sets every flag explicitly, so it can be called again after any change.
     */
    private void setViewState() {
        if (!canProtectMore()) {
            ViewUtil.enableView(mProtectButton,false);
        }else {
            ViewUtil.enableView(mProtectButton,true);
        }

        if(isUpgrading()) {
            // run() is called at once so the countdown, bar and gold cost are filled before the
            // first scheduled tick a second later.
            run();
            Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
            mSelectUpgradeContainer.setVisibility(View.GONE);
            mUpgradingContainer.setVisibility(View.VISIBLE);
        } else {
            // Cancels any ticker left from an earlier upgrade, so ticking stops once no upgrade is
            // running.
            Game.scheduler().cancel(this);
            mSelectUpgradeContainer.setVisibility(View.VISIBLE);
            mUpgradingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the current values straight into the labels, and the same capacity goes to both max
     * labels.
     */
    private void updateValuesImmediately() {
        setProtectedBalance(getProtectedBalance());
        setMaxProtectedMoney1(getMaxProtectedBalance());
        setMaxProtectedMoney2(getMaxProtectedBalance());
        setUnprotectedBalance(getUnprotectedBalance());
    }

    public void setMaxProtectedMoney1(int value){
        String money = FormatUtil.formatNumberToLocalCurrency(value);
        mMaxProtectedMoney1.setText(money);
    }

    public void setMaxProtectedMoney2(int value){
        String money = FormatUtil.formatNumberToLocalCurrency(value);
        mMaxProtectedMoney2.setText(money);
    }
    public void setProtectedBalance(int value) {
        String money = FormatUtil.formatNumberToLocalCurrency(value);
        mProtectedGold.setText(money);
    }

    public void setUnprotectedBalance(int value) {
        String money = FormatUtil.formatNumberToLocalCurrency(value);
        mUnprotectedMoney.setText(money);
    }

    private void refreshViewImmediately(){
        setViewState();
        updateValuesImmediately();
    }

    private void refreshAndAnimate(){
        setViewState();
        animateValues();
    }

    public void onUpgradeSuccess(){
        refreshAndAnimate();
    }

    /**
     * Each animator tweens from the value it last showed to the live value, so these calls must
     * come after the shared game data has been updated.
     */
    private void animateValues() {
        mVaultAnimator.animateProtectedBalance(getProtectedBalance());
        mVaultAnimator.animateProtectedMax(getMaxProtectedBalance());
        mVaultAnimator.animateUnprotectedProtectedBalance(getUnprotectedBalance());
    }

    private void initAnimator(){
        mVaultAnimator = new VaultAnimator(VaultActivity.this);
    }

    public void closeButtonOnClick(View v) {
        finish();
    }

    public void onClickIncrease(View v) {
        // The dialog receives this activity so that its server callbacks can report success or
        // errors back here.
        new VaultUpgradeDialog(this,this).show();
    }

    public void onClickProtect(View v) {
        // Builds the protect_money command with an empty parameter list and
        // mProtectMoneyCommandProtocol as its callback; the wait dialog stays up until that
        // callback closes it.
        ArrayList<Object> params = new ArrayList<Object>();
        WaitDialog.show(VaultActivity.this);
        CCCommand cmd = new CCCommand("protect_money", "profile.profile", params, true, null, mProtectMoneyCommandProtocol);
    }

    public void onUpgradeInstantlyClick(View v) {
        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        // The price comes from the clock: with 90 minutes left and a rate of 4 gold per hour the
        // price is 6, so a player holding 5 gold gets the need-more-gold dialog instead.
        if (activePlayer.getGold() < instantUpgradeCost()) {
            new CCNeedMoreGoldDialog(VaultActivity.this, instantUpgradeCost(), activePlayer.getGold()).show();
        } else {
            // The price is sent as the only parameter and also as a string in the fifth argument,
            // with mFinishUpgradeProtocol as the callback.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(instantUpgradeCost());

            WaitDialog.show(VaultActivity.this);
            CCCommand command = new CCCommand("finish_bank_upgrade", "profile.profile", params, true, instantUpgradeCost() + "",
                    mFinishUpgradeProtocol);
        }
    }

    /**
     * False when the vault is full or no money is left outside it, for example 500 protected
     * against a capacity of 500, or all money already protected; setViewState then disables the
     * protect button.
     */
    private Boolean canProtectMore() {
        if (getProtectedBalance() >= getMaxProtectedBalance() || getUnprotectedBalance() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An upgrade counts as running only while a start time exists and its completion time is still
     * ahead, so a passed deadline makes setViewState show the upgrade choice again.
     */
    private Boolean isUpgrading() {
        if (CCGameInformation.getInstance().mActivePlayer.mTimeBankUpgradeStarted == null) {
            return false;
        } else if (upgradeComplete()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The null check comes first because millisLeft reaches the start time through completionDate;
     * zero or negative time left means done.
     */
    private Boolean upgradeComplete() {
        if ((CCGameInformation.getInstance().mActivePlayer.mTimeBankUpgradeStarted != null) && millisLeft() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Scales the fractional hours by the shared per-hour gold rate and rounds up, so any partial
     * hour still costs: 10 minutes left at 4 gold per hour gives 0.67, charged as 1.
     */
    protected int instantUpgradeCost() {
        return (int) Math.ceil(timeLeftInHours() * CCGameInformation.getInstance().mSharedGameProperties.mBankUpgradeGoldCostPerHour);
    }

    /**
     * Dividing by 3,600,000 turns milliseconds into hours, so 5,400,000 ms gives 1.5.
     */
    protected Double timeLeftInHours() {
        return millisLeft() / (3600000d);
    }

    private String getTimeToCompleteString() {
        return FormatUtil.getFormattedTime(millisLeft());
    }

    /**
     * Goes negative once the game clock passes the completion time, and requires a non-null
     * upgrade start time.
     */
    private long millisLeft() {
        long completeTime = completionDate().getTime();
        long currentTime = Game.time().inMillis();
        return completeTime - currentTime;
    }

    private int percentComplete() {
        long millisToComplete = 60000 * CCGameInformation.getInstance().mNextBank.mMinutesToComplete;
        Double percentComplete = (double) Double.longBitsToDouble(millisLeft()) / Double.longBitsToDouble(millisToComplete);
        percentComplete *= 100;
        return (int) Math.round(percentComplete);
    }

    /**
     * Completion is the start time plus the next tier's duration in minutes times 60,000: a start
     * at T with 30 minutes gives T + 1,800,000 ms.
     */
    private Date completionDate() {
        long timeWhenStarted = CCGameInformation.getInstance().mActivePlayer.mTimeBankUpgradeStarted.getTime();
        long timeToComplete = 60000 * CCGameInformation.getInstance().mNextBank.mMinutesToComplete;
        Date completionDate = new Date();
        completionDate.setTime(timeWhenStarted + timeToComplete);
        return completionDate;
    }

    /**
     * Derived, not stored: total money cast to int minus the protected part, so 1,200 in total
     * with 500 protected shows 700 as unprotected.
     */
    public int getUnprotectedBalance() {
        return getMoneyBalance() - getProtectedBalance();
    }

    public int getMoneyBalance() {
        return (int)CCGameInformation.getInstance().mActivePlayer.getMoney();
    }

    public int getProtectedBalance() {
        return CCGameInformation.getInstance().mActivePlayer.mProtectedMoney;
    }

    /**
     * Capacity of the current bank tier, which mFinishUpgradeProtocol replaces on success.
     */
    public int getMaxProtectedBalance() {
        return (int) CCGameInformation.getInstance().mCurrentBank.mCapacity;
    }

    /**
     * The success callback reads nothing from the response; refreshAndAnimate re-reads the
     * player's balances from the shared game data.
     */
    private CommandProtocol mProtectMoneyCommandProtocol = new CommandProtocol() {
        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
            onGenericError(response,errorMessage);
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            WaitDialog.close();
            refreshAndAnimate();
        }
    };

    private CommandProtocol mFinishUpgradeProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
            onGenericError(response,errorMessage);
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            WaitDialog.close();
            // Both tiers are stored before the refresh, so the capacity label and the countdown
            // read the new banks.
            FinishVaultResult result = (FinishVaultResult)response.mReturnValue;
            CCGameInformation.getInstance().mCurrentBank=result.mCurrentBank;
            CCGameInformation.getInstance().mNextBank = result.mNextBank;
            refreshAndAnimate();
        }
    };

    /**
     * Also serves VaultUpgradeDialog's error callback; only an exactly empty message falls back to
     * the generic server error string.
     */
    public void onGenericError(CCCommandResponse response, String errorMessage) {
        WaitDialog.close();
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, VaultActivity.this);
        } else  {
            ErrorAlert.displayGenericError(getString(R.string.generic_server_error), VaultActivity.this);
        }
    }

    /**
     * Callback for the player sync that run() starts when the deadline passes; refreshAndAnimate
     * then re-evaluates the upgrading state from the synced data.
     */
    private CommandProtocol mPlayerSyncProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            onGenericError(response,errorMessage);
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            WaitDialog.close();
            refreshAndAnimate();
        }
    };

    @Override
    public void finish() {
        super.finish();
        if (this instanceof Runnable) {
            Game.scheduler().cancel(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker so that run() is not called after this activity's views are destroyed.
        Game.scheduler().cancel(this);
        super.onDestroy();
    }

    @Override
    public void run() {

        // With no start time there is nothing to count down, so the ticker stops and
        // refreshAndAnimate switches the view back.
        if(CCGameInformation.getInstance().mActivePlayer.mTimeBankUpgradeStarted == null){
            Game.scheduler().cancel(this);
            refreshAndAnimate();
            return;
        }

        // The ticker is cancelled in the same step, so the sync is requested only once;
        // mPlayerSyncProtocol closes the wait dialog and refreshes.
        if(upgradeComplete()){
            WaitDialog.show(this);
            new PlayerSyncWithCallback(mPlayerSyncProtocol);
            Game.scheduler().cancel(this);
        }else{

            mUpgradeProgressBar.setProgress(100 - percentComplete());
            // The countdown text and the gold price are recomputed from the clock on every tick,
            // so the instant price falls as the deadline approaches.
            mTimeToCompleteText.setText(getTimeToCompleteString());
            mGoldCostText.setText("" + instantUpgradeCost());
        }
    }
}
