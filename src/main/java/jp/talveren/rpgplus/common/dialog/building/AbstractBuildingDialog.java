/*
 * Runs the countdown and instant-finish logic behind a building's construction or upgrade dialog.
 * The constructor reads the sprite's player building, lets the subclass build its views, applies
 * the state from getAdjustState and schedules itself on the network manager. Each run refreshes
 * the time label, progress bar and gold skip cost from finishTimeSeconds and totalSeconds.
 * Finishing, whether the timer reaches zero or a server command succeeds, hands the building to
 * BuildingManager and dismisses. buildState uses getAdjustState's codes: 0 idle, 1 upgrading, 2
 * constructing; adjust also receives 3 at max rank.
 */
package jp.talveren.rpgplus.common.dialog.building;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ActivityDialog;
import unnamed.AllianceArmyModel;
import unnamed.BuildingManager;
import unnamed.BuildingSprite;
import unnamed.CenteredDialog;
import unnamed.CommonUtils;
import unnamed.DurationFormatter;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.HoodMapViewController;
import unnamed.MapObject;
import unnamed.NeedMoreGoldDialog;
import unnamed.NeedMoreMoneyDialog;
import unnamed.PlayerBuildingState;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

public abstract class AbstractBuildingDialog extends ActivityDialog implements Runnable, View.OnClickListener, CommandProtocol {
    public static final String LOG_TAG = "AbstractBuildingDialog";
    /**
     * These fields are volatile so that values written by view setup and command callbacks are
     * visible when the scheduled run() reads them.
     */
    public volatile TextView timeTextView;
    public volatile TextView costTextView;
    public volatile ProgressBar progressBar;
    public final BuildingSprite buildingModel;
    public volatile GeneratedPlayerBuildingValues buildingValues;
    public volatile int buildState;
    public volatile long finishTimeSeconds;
    public volatile int totalSeconds;
    public boolean cancelable = true;
    public final DurationFormatter timeFormat = new DurationFormatter(3, 3, false);
    public HoodMapViewController actionListener;

    public AbstractBuildingDialog(int layoutRes, MapObject mapObject, HoodMapViewController controller, Activity context, CenteredDialog.DialogFlag... flags) {
        super(layoutRes, context, flags);
        // The cast requires mapObject to be a BuildingSprite; any other MapObject throws
        // ClassCastException here.
        buildingModel = (BuildingSprite) mapObject;
        PlayerBuildingState buildingState = buildingModel.buildingInstance;
        Building building = buildingState.building;
        PlayerBuilding playerBuilding = buildingState.playerBuilding;
        this.actionListener = controller;
        buildingValues = playerBuilding.mGeneratedPlayerBuildingValues;
        initViews();
        // initViews must run before adjust, so that the subclass views exist when the state is
        // applied.
        adjust(getAdjustState());

        // This schedules this Runnable with a one-second delay, and run() only calls
        // updateCountdown.
        GameServices.getNetworkManager().schedule(this, 1L, TimeUnit.SECONDS);
    }

    public abstract void initViews();

    public abstract void adjust(int adjustState);

    public abstract boolean shouldUpdateValues();

    /**
     * Returns false with no dialog when the activity is gone or finishing. If the player's gold is
     * below getInstantSkipCost (for example 5 gold against a cost of 8), it shows
     * NeedMoreGoldDialog with both numbers and returns false.
     */
    public boolean canAffordTimeSkip() {
        Activity currentContext = activityRef.get();
        if (currentContext == null || currentContext.isFinishing()) {
            return false;
        }

        int goldCost = getInstantSkipCost();
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        if (playerState.getGold() < goldCost) {
            new NeedMoreGoldDialog(currentContext, goldCost, playerState.getGold()).show();
            return false;
        }

        return true;
    }

    /**
     * Compares the player's money, not gold, with the building's upgrade money cost, and shows
     * NeedMoreMoneyDialog when it is short.
     */
    public boolean canAffordGoldSkip() {
        Activity currentContext = activityRef.get();
        if (currentContext == null || currentContext.isFinishing()) {
            return false;
        }

        long moneyCost = buildingValues.getUpgradeMoneyCost();
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        if (playerState.getMoney() < moneyCost) {
            new NeedMoreMoneyDialog(currentContext, moneyCost, playerState.getMoney()).show();
            return false;
        }

        return true;
    }

    /**
     * This is the construction-finished path. It reads playerBuilding before finishConstruction,
     * lets BuildingManager complete it, applies state 0 and dismisses.
     */
    public void onBuildingRefreshed() {
        PlayerBuilding newBuilding = buildingModel.buildingInstance.playerBuilding;
        BuildingManager buildingManager = GameHolder.instance.buildingManager;
        buildingManager.finishConstruction(buildingModel);
        buildingValues = newBuilding.mGeneratedPlayerBuildingValues;
        adjust(0);
        finishAndDismiss();
    }

    /**
     * Construction is checked before upgrading, so it wins if both report true.
     */
    public int getAdjustState() {
        PlayerBuildingState buildingState = buildingModel.buildingInstance;

        if (buildingState.isConstructing()) {
            return 2;
        } else if (buildingState.isUpgrading()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void finishAndDismiss() {
        buildingModel.show();
        HoodMapViewController actionListener = this.actionListener;
        dismiss();
    }

    // Gold cost of finishing now, scaled by the share of the build time still remaining.
    public int getInstantSkipCost() {
        // For an upgrade (state 1), finish and total come from the building timestamps in seconds:
        // finish is the last production start, and total is finish minus the last construction
        // start. For example, with finish 10000, now 9400, total 1200 and full cost 40, the ratio
        // is 0.5 and the cost is 20. Once finish has passed, the ratio turns negative and the
        // result floors at 1. A remaining time longer than total clamps the ratio to 1.
        int totalSeconds = this.totalSeconds;
        if (1 == buildState) {
            PlayerBuilding building = buildingModel.buildingInstance.playerBuilding;
            finishTimeSeconds = (building.mTimeLastProductionStarted.getTime() / 1000L);
            totalSeconds = Math.round((finishTimeSeconds) - (building.mTimeLastConstructionStarted.getTime() / 1000L));
        }

        float totalCostRatio = (float) ((finishTimeSeconds) - GameServices.messageCenter.nowSeconds()) / totalSeconds;
        totalCostRatio = Math.min(totalCostRatio, 1.0f);
        int fullCost = (1 == buildState) ? buildingValues.mInstantUpgradeGoldCost : buildingValues.mInstantConstructionGoldCost;

        return Math.max(1, Math.round(fullCost * totalCostRatio));
    }

    public boolean isAtMaxRank() {
        PlayerBuildingState buildingState = buildingModel.buildingInstance;
        Building building = buildingState.building;
        return (buildingState.playerBuilding.mUpgradeRank == building.mMaxUpgradeRank);
    }

    public boolean isConstructing() {
        return 2 == this.buildState;
    }

    public void updateCostLabel() {
        if (this.costTextView != null) {
            this.costTextView.setText(CommonUtils.newStringBuilder("")
                    .append(getInstantSkipCost()).toString());
        }
    }

    public void updateCountdown() {
        if (shouldUpdateValues()) {
            long currentTimeSeconds = GameServices.messageCenter.nowSeconds();
            // Clamped at 0, so an overdue timer shows zero and triggers the finish branch below.
            // The progress bar gets elapsed time, for example total 600 and remaining 150 gives
            // progress 450.
            int secondsRemaining = (int) Math.max(finishTimeSeconds - currentTimeSeconds, 0L);
            updateTimeLabel(secondsRemaining);
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(totalSeconds - secondsRemaining);
            }
            updateCostLabel();
            // At zero, state 1 finishes the upgrade and state 2 finishes construction; state 0
            // changes nothing.
            if (secondsRemaining == 0) {
                if (1 == buildState) {
                    onCountdownFinished();
                } else if (2 == buildState) {
                    onBuildingRefreshed();
                }
            }
        }
    }

    public void onCountdownFinished() {
        BuildingManager buildingManager = GameHolder.instance.buildingManager;
        buildingManager.finishUpgrade(buildingModel);
        PlayerBuildingState state = buildingModel.buildingInstance;
        Building building = state.building;
        PlayerBuilding playerBuilding = state.playerBuilding;
        buildingValues = playerBuilding.mGeneratedPlayerBuildingValues;
        // At max rank the view is adjusted with state 3 instead of 0.
        if (playerBuilding.mUpgradeRank == building.mMaxUpgradeRank) {
            adjust(3);
        } else {
            adjust(0);
        }
        finishAndDismiss();
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            finishAndDismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String command, String payload) {
        WaitDialog.close();
        BuildingManager buildingManager = GameHolder.instance.buildingManager;
        buildingManager.running = false;
        Activity currentContext = activityRef.get();
        if (currentContext != null && !currentContext.isFinishing()) {
            // A non-empty command string is itself shown as the message. The empty string, used by
            // onCommandSuccess for parse failures, shows generic_server_error instead.
            if (!"".equals(command)) {
                ErrorDialogs.showDialog(command, currentContext, null);
            } else {
                ErrorDialogs.showDialog(currentContext.getString(ResourceIds.getString("generic_server_error")),
                        currentContext, null);
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        PlayerBuilding playerBuilding = null;
        if ((Boolean) commandResponse.getField("success")) {
            try {
                ObjectMapper jMapper = RPGPlusApplication.getObjectMapper();
                HashMap dataMap = (HashMap) commandResponse.mReturnValue;
                // The player_building map is written to bytes and read back as PlayerBuilding. On
                // any failure it stays null, which is handled as an error below.
                byte[] playerBuildingData = jMapper.writeValueAsBytes(dataMap.get("player_building"));
                playerBuilding = jMapper.readValue(playerBuildingData, PlayerBuilding.class);
            } catch (Exception e) {
                e.printStackTrace();
                playerBuilding = null;
            }
            if (playerBuilding == null) {
                onCommandError(commandResponse, "", null);
                return;
            }

            BuildingManager buildingManager = GameHolder.instance.buildingManager;
            buildingModel.buildingInstance.update(playerBuilding);
            // In state 0 the server accepted an upgrade start, so the dialog switches to state 1
            // and BuildingManager restarts the upgrade countdown. In states 1 and 2 the server
            // finished the work early, so the same finish paths as the timer run.
            if (this.buildState == 0) {
                this.buildState = 1;
                adjust(buildState);
                if (buildingManager != null) {
                    buildingManager.running = false;
                    buildingManager.restartUpgrade(buildingModel);
                }
            } else if (1 == buildState) {
                onCountdownFinished();
            } else if (2 == buildState) {
                onBuildingRefreshed();
            }
            if (buildingManager != null) {
                buildingManager.updateNextTime();
            }
        } else if (GameHolder.instance.buildingManager != null) {
            GameHolder.instance.buildingManager.running = false;
        }
    }

    @Override
    public void run() {
        updateCountdown();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    public void updateTimeLabel(int secondsRemaining) {
        TextView timeTextView = this.timeTextView;
        if (timeTextView != null) {
            // DurationFormatter receives milliseconds, so seconds are multiplied by 1000.
            timeTextView.setText(timeFormat.format(secondsRemaining * 1000L));
        }
    }

    public int getUpgradeSeconds(PlayerBuilding playerBuilding) {
        // Hours become whole seconds, for example 1.5 hours gives Math.round(5400.0) = 5400.
        return Math.round(playerBuilding.mGeneratedPlayerBuildingValues.mHoursToUpgrade * 3600.0F);
    }
}
