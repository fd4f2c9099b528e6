/*
 * Base map popup for one player building that shows construction or upgrade progress, a
 * remaining-time clock and the gold price of finishing now. Build states are ints: 0 idle, 1
 * upgrading, 2 under construction, and 3, given only to adjust, for an upgrade that reached the
 * top rank. The constructor reads the building, lets the subclass build its views and lay them out
 * for the derived state, then schedules itself on the network manager. run refreshes the display
 * and completes the job once no time remains. Command replies arrive through onCommandSuccess or
 * onCommandError and move the dialog from idle into upgrading or through completion.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.BaseDialog;
import unnamed.BuildingController;
import unnamed.BuildingManager;
import unnamed.BuildingRegistry;
import unnamed.DialogFlags;
import unnamed.GameServices;
import unnamed.GameSession;
import unnamed.MapBuilding;
import unnamed.MapPlayerBuilding;
import unnamed.MessageDialogs;
import unnamed.NotEnoughCashDialog;
import unnamed.NotEnoughGoldDialog;
import unnamed.PlayerBuildingState;
import jp.talveren.rpgplus.data.PlayerResources;
import unnamed.ProgressOverlay;

public abstract class AbstractBuildingDialog extends BaseDialog implements
        View.OnClickListener, Runnable, CommandProtocol {

    public final MapPlayerBuilding mapPlayerBuilding;
    public final MapViewActivity activity;
    public volatile GeneratedPlayerBuildingValues values;
    public volatile TextView costText;
    public volatile TextView timeText;
    public BuildingController controller;
    public volatile ProgressBar progressBar;
    public volatile int totalDuration;
    public volatile long endTime;
    public volatile int buildState;
    private boolean cancelable = true;

    public abstract void initViews();

    public abstract boolean shouldUpdateValues();

    public abstract void adjust(int buildState);

    public AbstractBuildingDialog(int layout, MapBuilding mapBuilding, BuildingController controller, MapViewActivity activity, DialogFlags.DialogFlag... flags) {
        super(layout, activity, flags);
        // Initialize the building data
        mapPlayerBuilding = (MapPlayerBuilding) mapBuilding;
        PlayerBuilding building = mapPlayerBuilding.buildingState.playerBuilding;

        this.activity = activity;
        this.controller = controller;

        values = building.mGeneratedPlayerBuildingValues;

        // Initialize GUI components
        initViews();
        // The state derived here goes only to adjust. This class assigns buildState only in
        // onCommandSuccess and endTime only in instantCost, and it never assigns totalDuration.
        int state = 0;
        PlayerBuildingState buildingState = this.mapPlayerBuilding.buildingState;
        if (buildingState.isUnderConstruction()) {
            state = 2;
        } else if (buildingState.isUpgrading()) {
            state = 1;
        }
        adjust(state);
        // Refresh the display every second
        GameServices.getNetworkManager().schedule(this, 1L, TimeUnit.SECONDS);
    }

    /**
     * The comparison is strict, so gold equal to the instant cost is enough. When short, it shows
     * NotEnoughGoldDialog with the cost and current gold and returns false. In the upgrading state
     * the instantCost call also rewrites endTime.
     */
    final public boolean hasEnoughGold() {
        int instaBuildCost = instantCost();
        PlayerResources resources = GameSession.getInstance().resources;
        if (resources.getGold() < instaBuildCost) {
            NotEnoughGoldDialog failedInstantBuild = new NotEnoughGoldDialog(activity,
                    instaBuildCost, resources.getGold());
            failedInstantBuild.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * This function checks if the player has enough cash to upgrade the building.
     *
     * @return True if the player has enough cash, false otherwise
     */
    public final boolean hasEnoughCash() {
        long upgradeCost = values.getUpgradeMoneyCost();
        PlayerResources resources = GameSession.getInstance().resources;
        // As with gold, an exact match passes; otherwise the shortfall dialog is shown and false
        // is returned.
        if (resources.getCash() < upgradeCost) {
            NotEnoughCashDialog failedCashBuild = new NotEnoughCashDialog(activity, upgradeCost,
                    resources.getCash());
            failedCashBuild.show();
            return false;
        } else {
            return true;
        }
    }

    private void finishConstruction() {
        PlayerBuilding building = mapPlayerBuilding.buildingState.playerBuilding;
        // values is reread from the same PlayerBuilding after completeConstruction, then the idle
        // layout is applied before the dialog closes.
        BuildingManager.getInstance().registry.completeConstruction(mapPlayerBuilding);
        values = building.mGeneratedPlayerBuildingValues;
        adjust(0);
        close();
    }

    private void finishUpgrade() {
        BuildingManager.getInstance().registry.completeUpgrade(mapPlayerBuilding);
        Building building = mapPlayerBuilding.buildingState.building;
        PlayerBuilding pb = mapPlayerBuilding.buildingState.playerBuilding;
        values = pb.mGeneratedPlayerBuildingValues;
        // Layout 3 is chosen only when the new rank equals the building's max rank; otherwise the
        // idle layout 0 is used.
        if (pb.mUpgradeRank == building.mMaxUpgradeRank) {
            adjust(3);
        } else {
            adjust(0);
        }
        close();
    }

    public final void close() {
        mapPlayerBuilding.deselect();
        controller.activeDialog = null;
        dismiss();
    }

    /**
     * The "player_building" map is written back to JSON and read as a PlayerBuilding. Any failure
     * returns null.
     */
    private static PlayerBuilding parseBuilding(CommandResponse response) {
        PlayerBuilding pb = null;
        try {
            ObjectMapper om = RPGPlusApplication.getObjectMapper();
            byte[] ascii = om.writeValueAsBytes(((HashMap) response.mReturnValue)
                    .get("player_building"));
            pb = om.readValue(ascii, PlayerBuilding.class);
        } catch (Exception e) {
        }

        return pb;
    }

    /**
     * This function calculates the gold cost to finish the running construction or upgrade instantly.
     */
    public final int instantCost() {
        float remaining;
        int duration = totalDuration;
        float divisor;

        // Upgrading
        if (1 == buildState) {
            PlayerBuilding pb = mapPlayerBuilding.buildingState.playerBuilding;
            // The timestamps are milliseconds divided down to seconds. The last construction start
            // becomes the start, and the last production start becomes endTime, which
            // updateDisplay also reads.
            long startTime = pb.mTimeLastConstructionStarted.getTime() / 1000;
            endTime = pb.mTimeLastProductionStarted.getTime() / 1000;
            duration = Math.round(endTime - startTime);
        }

        int frameBuiltCost = (1 == buildState) ? values.mInstantUpgradeGoldCost : values.mInstantConstructionGoldCost; // Gold cost for insta build
        long gameTime = GameServices.getMessageCenter().nowSeconds();
        divisor = duration;

        // Example: a 3600 s job with 900 s left gives 0.25, and at a full cost of 40 gold that
        // rounds to 10. The cap at 1 keeps the price at or below the full cost. The floor of 1
        // covers a passed end time, where the fraction is negative. A zero duration does not
        // throw: float division yields infinity or NaN, which ends as the full cost or 1.
        remaining = (float) (endTime - gameTime) / divisor;

        remaining = Math.max(1, Math.round(frameBuiltCost * Math.min(remaining, 1f)));

        return (int) remaining;
    }

    final public boolean isMaxRank() {
        Building building = mapPlayerBuilding.buildingState.building;
        PlayerBuilding pb = mapPlayerBuilding.buildingState.playerBuilding;
        return pb.mUpgradeRank == building.mMaxUpgradeRank;
    }

    final public boolean isConstruction() {
        return 2 == buildState;
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            close();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        ProgressOverlay.hide();
        // An empty message falls back to the generic server error string.
        if (!"".equals(errorMessage))
            MessageDialogs.showError(errorMessage, activity);
        else
            MessageDialogs.showError(activity.getString(R.string.generic_server_error), activity);
        BuildingManager.getInstance().registry.requestPending = false;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        ProgressOverlay.hide();
        // When success is false, nothing happens beyond hiding the overlay, and requestPending is
        // left as it was.
        boolean success = (Boolean) response.getField("success");
        if (success) {
            PlayerBuilding streetBuild = parseBuilding(response);
            if (streetBuild == null) {
                // An unreadable player_building is reported as an error with an empty message,
                // which shows the generic error text.
                onCommandError(response, "", "");
                return;
            }
            BuildingRegistry registry = BuildingManager.getInstance().registry;
            mapPlayerBuilding.buildingState.setPlayerBuilding(streetBuild);

            // From idle, the reply means an upgrade started: the dialog switches to state 1 and
            // the registry re-tracks the building under its lock. In states 1 and 2 the reply
            // completes the job, which also closes the dialog.
            if (buildState == 0) {
                buildState = 1;
                AbstractBuildingDialog abstractBuildingDialog = AbstractBuildingDialog.this;
                if (abstractBuildingDialog != null) {
                    adjust(buildState);
                }

                if (registry != null) {
                    registry.requestPending = false;
                    MapPlayerBuilding building = mapPlayerBuilding;
                    synchronized (registry.lock) {
                        registry.updateBuilding(building);
                        registry.trackBuilding(building);
                        registry.refresh();
                    }
                }
            } else if (1 == buildState) {
                finishUpgrade();
            } else if (2 == buildState) {
                finishConstruction();
            }
            if (registry != null)
                registry.refresh();
        }
    }

    @Override
    public void run() {
        updateDisplay();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Kept locally because onBackPressed checks this flag before closing.
        this.cancelable = cancelable;
    }

    public final void setTimeText(int remainingTime) {
        int currentSeconds;
        int currentMinutes;
        int currentHours;

        TextView temp = timeText;
        if (temp != null) {
            if (0 == remainingTime) {
                currentHours = 0;
                currentMinutes = 0;
                currentSeconds = 0;
            } else {
                // Example: 3725 s gives 1 hour, then 125 s gives 2 minutes, leaving 5 seconds,
                // shown as 1:02:05. Hours are not wrapped, so 90000 s shows 25:00:00.
                currentHours = remainingTime / 3600;
                remainingTime -= currentHours * 3600;
                currentMinutes = remainingTime / 60;
                remainingTime -= currentMinutes * 60;
                currentSeconds = remainingTime;
            }
            temp.setText(String.format("%d:%02d:%02d", currentHours, currentMinutes, currentSeconds));
        }
    }

    public final void updateDisplay() {
        if (shouldUpdateValues()) {
            final int makeCleaner = 0;
            long currentTime = GameServices.getMessageCenter().nowSeconds();

            // Remaining time is clamped at zero, so the clock never goes negative and the zero
            // check below also catches an end time that has already passed.
            int remainingTime = (int) Math.max(endTime - currentTime, makeCleaner);

            setTimeText(remainingTime);

            ProgressBar temp = progressBar;
            if (temp != null) {
                // Progress is totalDuration minus remaining, that is, elapsed seconds.
                temp.setProgress(totalDuration - remainingTime);
            }

            TextView costView = costText;
            if (costView != null) {
                // instantCost runs after remainingTime was computed, so in the upgrading state any
                // endTime it rewrites takes effect only on the next refresh.
                costView.setText(instantCost() + "");
            }

            // At zero remaining, an upgrade or construction is completed locally, which closes the
            // dialog; in state 0 nothing happens.
            if (makeCleaner == remainingTime) {
                if (1 == buildState) {
                    finishUpgrade();
                } else if (2 == buildState) {
                    finishConstruction();
                }
            }
        }
    }

    /**
     * @return The number of seconds it will take to upgrade the specified PlayerBuilding
     */
    public static int hoursToSeconds(PlayerBuilding pb) {
        // Example: 1.5 hours gives 5400 seconds; fractions of a second are rounded to the nearest
        // whole second.
        return Math.round(pb.mGeneratedPlayerBuildingValues.mHoursToUpgrade * 3600.0F);
    }
}
