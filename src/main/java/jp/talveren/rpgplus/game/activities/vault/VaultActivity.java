package jp.talveren.rpgplus.game.activities.vault;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CommonUtils;
import unnamed.ErrorDialogs;
import unnamed.FormatUtils;
import unnamed.GameServices;
import unnamed.GameDataManager;
import unnamed.ItemUtils;
import unnamed.NeedMoreGoldDialog;
import unnamed.NumberFormatter;
import unnamed.AllianceArmyModel;
import unnamed.PlayerSyncProtocol;
import unnamed.ResourceIds;
import unnamed.TimerScheduler;
import unnamed.VaultAnimators;
import unnamed.VaultCommandProtocol;
import unnamed.VaultExpansionDialog;
import unnamed.VaultUpgradeDialog;
import unnamed.WaitDialog;

/**
 * This class instantiates page which allows user to protect, upgrade bank.
 */
public class VaultActivity extends CCActivity implements Runnable {

    /**
     * Handles the reply to the protect_money command sent from onClickProtect.
     */
    public final CommandProtocol protocol = new VaultCommandProtocol(this);

    public TextView currentProtectedBalanceText;
    public TextView maxBalanceText;
    public TextView maxProtectedBalanceText;
    public TextView unprotectedGoldText;
    public View protectButton;
    public View increaseContainer;
    public View upgradingMaxView;
    public ProgressBar upgradeProgressBar;
    public TextView collectTimeText;
    public TextView instantUpgradeCostText;
    public TextView increaseButton;

    public VaultAnimators presenter;

    /**
     * Sets currentProtectedBalanceText textview to input cc amount and displays it to the user.
     *
     * @param creditsCurrency the credit cc amount to display
     */
    public void setCurrentBalance(long creditsCurrency) {
        currentProtectedBalanceText.setText(NumberFormatter.format(creditsCurrency));
    }

    /**
     * Sets maxBalanceText textview to data and displays it to the user.
     *
     * @param credits the credit cc amount to display
     */
    public void setMaxBalance(int credits) {
        maxBalanceText.setText(NumberFormatter.format(credits));
    }

    /**
     * Sets maxProtectedBalanceText textview to data and displays it to the user.
     *
     * @param credits the credits amount to display
     */
    public void setMaxProtectedBalance(int credits) {
        maxProtectedBalanceText.setText(NumberFormatter.format(credits));
    }

    /**
     * Sets unprotectedGoldText textview to data and displays it to the user.
     *
     * @param cash the credits amount to display
     */
    public void setUnprotectedGold(long cash) {
        unprotectedGoldText.setText(NumberFormatter.format(cash));
    }

    /**
     * Binds local variables to UI component
     */
    public void bindViews() {
        currentProtectedBalanceText = (TextView) findViewById(ResourceIds.getId("current_protected_balance_text_view"));
        maxBalanceText = (TextView) findViewById(ResourceIds.getId("max_balance_text_view"));
        maxProtectedBalanceText = (TextView) findViewById(ResourceIds.getId("max_protected_balance_view"));
        unprotectedGoldText = (TextView) findViewById(ResourceIds.getId("unprotected_gold_view"));
        protectButton = findViewById(ResourceIds.getId("vault_protect_button"));
        increaseContainer = findViewById(ResourceIds.getId("increase_container"));
        upgradingMaxView = findViewById(ResourceIds.getId("upgrading_max"));
        upgradeProgressBar = (ProgressBar) findViewById(ResourceIds.getId("vault_upgrade_progress_bar"));
        collectTimeText = (TextView) findViewById(ResourceIds.getId("building_upgrade_dialog_collect_time_textview"));
        increaseButton = (TextView) findViewById(ResourceIds.getId("increase_button"));
        instantUpgradeCostText = (TextView) findViewById(ResourceIds.getId("instant_upgrade_gold_cost_textview"));

    }

    /**
     * @return the current bank capacity
     */
    public int getBankCapacity() {
        PlayerBank b = GameDataManager.INSTANCE.currentBank;
        if (b != null) {
            // The long capacity is narrowed to int here. With no current bank loaded, the capacity
            // is 0.
            return (int) b.mCapacity;
        }
        return 0;
    }

    /**
     * @return the amount of cash the player currently has protected
     */
    public long getProtectedBalance() {
        return GameDataManager.INSTANCE.playerState.getMoney();
    }

    /**
     * @return the maximum amount of cash the player can protect
     */
    public long getMaxProtectedBalance() {
        return GameDataManager.INSTANCE.playerState.getProtectedMoney();
    }

    /**
     * @return the amount of cash that is the difference between the amount the
     *         player has protected and the maximum amount the player can protect
     */
    public long getUnprotectedGold() {
        long difference = getProtectedBalance() - getMaxProtectedBalance();
        // Clamped at zero so the result is never negative: cash 500 with 800 banked gives 0, and
        // cash 1200 with 800 banked gives 400.
        return Math.max(difference, 0);
    }

    /**
     * Cancels any updates related to this activity since it is finishing
     */
    @Override
    public void finish() {
        super.finish();
        // Removes this activity's scheduled one-second update so it no longer fires after the
        // activity finishes.
        TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(this);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * @return the gold cost of finishing the running upgrade instantly
     */
    public int getUpgradeInstantCost() {
        double goldCost = getRemainingHours() * GameDataManager.INSTANCE.sharedGameProperty.mBankUpgradeGoldCostPerHour;
        // Partial hours round up, so 1.2 hours left at 10 gold per hour costs 12 gold.
        return (int) Math.ceil(goldCost);
    }

    /**
     * @return a timestamp that represents the remaining time in the upgrade
     */
    public final long getRemainingUpgradeTime() {
        long startTime = GameDataManager.INSTANCE.playerState.player.mTimeBankUpgradeStarted.getTime();
        // build time is sent in minutes, convert to millis
        long buildTime = GameDataManager.INSTANCE.nextBank.mMinutesToComplete * 60000;

        Date finishDate = new Date();
        finishDate.setTime(startTime + buildTime);

        // Measured against server time, not the device clock. The result goes negative once the
        // finish time has passed. This needs both the upgrade start time and nextBank to be set.
        return finishDate.getTime() - GameServices.messageCenter.nowMillis();
    }

    public void refresh() {
        updateViews();
    }

    /**
     * Updates balance to GameDataManager
     */
    public void updateViews() {
        // Runs first so the buttons and the upgrade views are set before the counters animate.
        updateUpgradeState();

        VaultAnimators animators = presenter;
        long capacity = getMaxProtectedBalance();
        // Each counter animates from its stored amount to the new one, then stores the new amount
        // so the next refresh starts from there.
        animators.itemCounter.animateBetween(animators.itemAmount, capacity);
        animators.itemAmount = capacity;
        capacity = getBankCapacity();
        animators.goldCounter.animateBetween(animators.goldAmount, (float) capacity);
        animators.respectCounter.animateBetween(animators.goldAmount, (float) capacity);
        animators.goldAmount = (int) capacity;
        capacity = getUnprotectedGold();
        animators.cashCounter.animateBetween(animators.respectAmount, capacity);
        animators.respectAmount = capacity;
    }

    /**
     * Display any vault upgrades in progress and enable or disable the protect and upgrade buttons
     * based on player funds and vault upgrades in progress
     */
    public final void updateUpgradeState() {
        long maxProtected = getMaxProtectedBalance();
        long capacity = getBankCapacity();

        // Protect is enabled only while banked cash is below capacity and some cash sits above the
        // banked amount.
        boolean enableProtect = maxProtected < capacity && getUnprotectedGold() > 0;
        if (enableProtect) {
            ItemUtils.setEnabledState(protectButton, true);
        } else {
            ItemUtils.setEnabledState(protectButton, false);
        }

        // An upgrade counts as running only while a start time exists and the server says time
        // remains.
        boolean isUpgrading = (GameDataManager.INSTANCE.playerState.player.mTimeBankUpgradeStarted != null) && !isUpgradeComplete();
        if (isUpgrading) {

            // Called once right away so the progress views are filled before the first scheduled
            // tick one second later.
            run();
            GameServices.getNetworkManager().schedule(this, 1L, TimeUnit.SECONDS);
            increaseContainer.setVisibility(View.GONE);
            upgradingMaxView.setVisibility(View.VISIBLE);
        } else {

            ItemUtils.setEnabledState(increaseButton, GameDataManager.INSTANCE.nextBank != null);
            // No upgrade is running, so any pending ticker is dropped. Increase is enabled only
            // when a next bank level exists.
            TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(this);
            if (task != null) {
                task.cancel();
            }
            increaseContainer.setVisibility(View.VISIBLE);
            upgradingMaxView.setVisibility(View.GONE);
        }
    }

    /**
     * @return the number of hours left in a bank upgrade
     */
    public Double getRemainingHours() {
        double remainingTime = getRemainingUpgradeTime();
        // milliseconds in an hour
        return (remainingTime / 3.6E06);

    }

    /**
     * @return if the backend thinks the upgrade is completed.
     */
    public final Boolean isUpgradeComplete() {
        // The null check short-circuits, so getRemainingUpgradeTime is never reached without a
        // start time.
        return GameDataManager.INSTANCE.playerState.player.mTimeBankUpgradeStarted != null &&
                getRemainingUpgradeTime() <= 0;

    }

    /**
     * Shows the UpgradeBankDialog when this Button is pressed.
     *
     * @param v this button
     */
    public void onClickIncrease(View v) {
        new VaultUpgradeDialog(this, this).show();
    }

    /**
     * Protect uncollected gold when this Button is pressed.
     *
     * @param v this button
     */
    public void onClickProtect(View v) {
        ArrayList<Object> params = new ArrayList<Object>();
        // The wait dialog is shown before sending; showServerError dismisses it on failure.
        WaitDialog.show(this);
        new Command(new WeakReference<>(this), "protect_money", "profile.profile", params, Command.SYNCHRONOUS, null, protocol);
    }

    /**
     * Initializes local variables, binds viewlisteners and sets static view
     * components.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, and bindViews before updateUpgradeState, which
        // touches the bound views.
        setContentView(ResourceIds.getLayout("vault_layout"));

        bindViews();
        updateUpgradeState();

        // Pop the view with user's money info.
        setCurrentBalance(getMaxProtectedBalance());
        setMaxBalance(getBankCapacity());
        setMaxProtectedBalance(getBankCapacity());
        setUnprotectedGold(getUnprotectedGold());

        // updateViews reads presenter, so neither refresh nor updateViews may run before this
        // line.
        this.presenter = new VaultAnimators(this);

        CommonUtils.setActivityClickListener(this, findViewById(ResourceIds.getId("close_button")));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(this);
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }

    /**
     * instantly upgrade this vault using credits
     *
     * @param v inside this view.
     */
    public void onUpgradeInstantlyClick(View v) {
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;

        // The cost is recomputed from the current server time on each call.
        if (player.getGold() < getUpgradeInstantCost()) {
            new NeedMoreGoldDialog(this, getUpgradeInstantCost(), player.getGold()).show();
        } else {
            new VaultExpansionDialog(this, getUpgradeInstantCost()).show();
        }
    }

    /**
     * Updates the upgrade progress views while a bank upgrade is running
     */
    @Override
    public void run() {
        // Evaluated before the null check; it is false whenever the start time is null.
        boolean isUpgradeComplete = isUpgradeComplete();

        if (GameDataManager.INSTANCE.playerState.player.mTimeBankUpgradeStarted == null) {

            // No upgrade exists, so ticking stops and every view is refreshed.
            TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(this);
            if (task != null) {
                task.cancel();
            }
            updateViews();
        } else if (isUpgradeComplete) {
            // The upgrade has finished by server time: a player sync is requested and ticking
            // stops.
            new PlayerSyncProtocol(new WeakReference<>(this));
            TimerScheduler.HandlerTimerTask task = GameServices.getNetworkManager().pendingTasks.remove(this);
            if (task != null) {
                task.cancel();
            }
        } else {
            long timeToBuild = GameDataManager.INSTANCE.nextBank.mMinutesToComplete * 60 * 1000;
            // Progress is the elapsed percentage: 30 minutes left of 120 gives 100 - 25 = 75.
            upgradeProgressBar.setProgress(100 - (int) Math.round(getRemainingUpgradeTime() / (double) (timeToBuild) * 100));
            collectTimeText.setText(FormatUtils.formatDuration(getRemainingUpgradeTime()));
            instantUpgradeCostText.setText(new StringBuilder("").append(getUpgradeInstantCost()).toString());
        }
    }

    /**
     * Hides the wait dialog and shows the given error, or a generic server error when it is blank.
     *
     * @param string the error message
     */
    public void showServerError(String string) {
        WaitDialog.close();
        // Null, empty and whitespace-only messages all fall back to the generic server error.
        if (string != null && string.trim().length() > 0) {
            ErrorDialogs.showDialog(string, this, null);
        } else {
            ErrorDialogs.showDialog(getString(ResourceIds.getString("generic_server_error")), this, null);
        }
    }
}
