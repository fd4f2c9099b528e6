/*
 * Shows the modal upgrade panel for one building on the hood map and sends its upgrade requests.
 * initViews picks the unit, defense or money info panel and binds the value and cost views. adjust
 * then fills cost, timing and current versus next values for a build state, and relies on the
 * views initViews bound. onClick either sends a normal upgrade to the next rank or an instant
 * upgrade. It dismisses the dialog instead when the activity is gone or finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.dialog.building.AbstractBuildingDialog;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;

public class BuildingUpgradeDialog extends AbstractBuildingDialog {
    public volatile TextView costTextView2;
    /**
     * Null for unit buildings, because initViews binds the value views only in the defense and
     * money branches; adjust checks them before writing.
     */
    public volatile TextView currentValueTextView;
    public volatile TextView futureValueTextView;
    public volatile TextView unlockedUnitsTextView;
    /**
     * Weak so an open dialog does not keep its activity alive; onClick dismisses when the
     * reference is cleared or the activity is finishing.
     */
    public final WeakReference<Activity> activityRef;

    public BuildingUpgradeDialog(HoodMapViewController managedHoodMap, Activity activity, BuildingSprite building) {
        super(R.layout.hood_upgrade_building_dialog, building, managedHoodMap, activity, CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND);
        this.activityRef = new WeakReference<Activity>(activity);
        // A zero-duration animation from 0.6 to 0.6 alpha with fill-after, so the effect it
        // applies is a fixed 60% alpha that stays after it ends.
        findViewById(R.id.building_upgrade_instantly_button).setOnTouchListener(new AlphaTouchListener3(this, new AlphaAnimation(0.6f, 0.6f) {{
            setDuration(0);
            setFillAfter(true);
        }}));
        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void adjust(int buildStateParam) {
        // Stored so shouldUpdateValues can report whether the countdown is live for this state.
        buildState = buildStateParam;
        costTextView2.setText(FormatUtils.formatNumber(buildingValues.getUpgradeMoneyCost()));
        PlayerBuildingState playerBuildingV1 = buildingModel.buildingInstance;
        PlayerBuilding pb = playerBuildingV1.playerBuilding;
        if(isAtMaxRank())
            finishAndDismiss();

        // State 0 shows the ready panel with the full upgrade duration; state 1 shows the
        // in-progress panel with the instant button. Any other state leaves panel visibility and
        // timing fields as they were.
        switch (buildStateParam) {
            case 0:
                findViewById(R.id.building_upgrade_instantly).setVisibility(View.GONE);
                findViewById(R.id.ready_panel).setVisibility(View.VISIBLE);
                findViewById(R.id.upgrade_in_progress).setVisibility(View.GONE);

                // For a building not yet upgrading, the finish time and the progress bar maximum
                // are both the total upgrade seconds, so the label starts at the full duration.
                finishTimeSeconds = getUpgradeSeconds(pb);
                totalSeconds = (int) finishTimeSeconds;
                timeTextView = (TextView) findViewById(R.id.building_upgrade_dialog_collect_time_textview);
                updateTimeLabel((int) finishTimeSeconds);

                progressBar = (ProgressBar) findViewById(R.id.building_upgrade_dialog_collect_progress);
                progressBar.setMax(totalSeconds);

                break;
            case 1:
                findViewById(R.id.building_upgrade_instantly).setVisibility(View.VISIBLE);
                findViewById(R.id.ready_panel).setVisibility(View.GONE);
                findViewById(R.id.upgrade_in_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_imageview).setVisibility(View.VISIBLE);
                findViewById(R.id.building_imageview).setVisibility(View.GONE);
                // Millisecond timestamps become seconds, and the total is the span between the two
                // starts: production at 1,000,600,000 ms gives 1,000,600 s, and construction at
                // 1,000,000,000 ms gives 1,000,000 s, so the bar maximum is 600.
                finishTimeSeconds = pb.mTimeLastProductionStarted.getTime() / 1000L;
                totalSeconds = (int) (finishTimeSeconds - pb.mTimeLastConstructionStarted.getTime() / 1000L);
                timeTextView = (TextView) findViewById(R.id.building_upgrade_dialog_collect_time_textview);
                progressBar = (ProgressBar) findViewById(R.id.building_upgrade_dialog_collect_progress);
                progressBar.setMax(totalSeconds);
                break;
        }

        if (playerBuildingV1.isUnit()) {
            View unitBuildingInfoPanel = findViewById(R.id.unit_building_info_panel);
            unlockedUnitsTextView = (TextView) unitBuildingInfoPanel.findViewById(R.id.unit_building_unlocked_units_textview);
            // The unlocked units text is filled by the task, so unlockedUnitsTextView must be
            // bound first. Throws if there is no database agent.
            new PlayerBuildingUnlockTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), pb).execute();
        } else if (playerBuildingV1.isEnhancement()) {
            // Enhancement buildings show a percentage boost instead of money, so the money icons
            // are hidden and the labels are relabelled.
            findViewById(R.id.money_icon_1).setVisibility(View.INVISIBLE);
            findViewById(R.id.money_icon_2).setVisibility(View.INVISIBLE);

            ((TextView) findViewById(R.id.money_building_current_income)).setText("CURRENT BOOST");
            ((TextView) findViewById(R.id.money_building_new_income)).setText("NEW BOOST");

            Float currentEnhancement = null;
            Float newEnhancement = null;

            GeneratedPlayerBuildingValues current = pb.mGeneratedPlayerBuildingValues;

            if (current != null) {
                // While upgrading, the old multiplier is still the current one and the stored
                // multiplier is the new one. Otherwise the stored multiplier is current and the
                // next multiplier is the future one.
                if (playerBuildingV1.isUpgrading())
                    currentEnhancement = current.mPreviousEnhancementMultiplicative;
                else
                    currentEnhancement = current.mEnhancementMultiplicative;

                if (currentValueTextView != null && currentEnhancement != null) {
                    // A multiplier becomes a rounded percent boost: 1.25 gives (0.25 × 100) = 25,
                    // shown as "25%".
                    final float multiplier = (currentEnhancement - 1) * 100;
                    currentValueTextView.setText(Math.round(multiplier) + "%");
                }

                if (playerBuildingV1.isUpgrading())
                    newEnhancement = current.mEnhancementMultiplicative;
                else
                    newEnhancement = current.mNextEnhancementMultiplicative;

                if (futureValueTextView != null && newEnhancement != null) {
                    final float multiplier = (newEnhancement - 1) * 100;
                    futureValueTextView.setText(Math.round(multiplier) + "%");
                }
            }

        } else {
            // Non-unit, non-enhancement buildings compare the full harvest quantity now against
            // the next rank's.
            if (currentValueTextView != null)
                currentValueTextView.setText(FormatUtils.formatNumber(buildingValues.mFullHarvestQuantity));
            if (futureValueTextView != null)
                futureValueTextView.setText(FormatUtils.formatNumber(buildingValues.mNextHarvestQuantity));
        }

        updateCountdown();
    }

    /**
     * Hides (GONE) each view of the given ids.
     */
    public void hideViews(int[] viewIds) {
        // Each id must resolve to a view in this layout, because the lookup result is used without
        // a null check.
        for (int viewId : viewIds) {
            findViewById(viewId).setVisibility(View.GONE);
        }
    }

    /**
     * Makes this dialog the click listener of each view of the given ids.
     */
    public void setClickListeners(int[] viewIds) {
        for (int viewId : viewIds) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
        PlayerBuildingState playerBuildingV1 = buildingModel.buildingInstance;
        Building b = playerBuildingV1.building;
        TextView nameTextView = (TextView) findViewById(R.id.building_name_textview);
        String name = b.mName;
        GameServices.identity(name);
        nameTextView.setText(name);
        ((RPGPlusAsyncImageView) findViewById(R.id.building_imageview)).loadImage(ImagePaths.buildingPath(b.mBaseCacheKey, "SE"));
        findViewById(R.id.progress_imageview).setVisibility(View.GONE);

        // Exactly one info panel ends up visible. Unit buildings get the unit panel and bind no
        // value views. Defense and all other buildings bind the value views from their own panel.
        if (playerBuildingV1.isUnit()) {
            hideViews(new int[]{
                    R.id.money_building_info_panel
                    , R.id.defense_building_info_panel
            });
            findViewById(R.id.unit_building_info_panel).setVisibility(View.VISIBLE);
        } else if (playerBuildingV1.isDefense()) {
            hideViews(new int[]{
                    R.id.money_building_info_panel
                    , R.id.unit_building_info_panel,});
            View defenseBuildingInfoPanel = findViewById(R.id.defense_building_info_panel);
            defenseBuildingInfoPanel.setVisibility(View.VISIBLE);
            currentValueTextView = (TextView) defenseBuildingInfoPanel.findViewById(R.id.building_current_value_textview);
            futureValueTextView = (TextView) defenseBuildingInfoPanel.findViewById(R.id.building_future_value_textview);
        } else {
            hideViews(new int[]{
                    R.id.defense_building_info_panel
                    , R.id.unit_building_info_panel
            });
            View moneyBuildingInfoPanel = findViewById(R.id.money_building_info_panel);
            moneyBuildingInfoPanel.setVisibility(View.VISIBLE);
            currentValueTextView = (TextView) moneyBuildingInfoPanel.findViewById(R.id.building_current_value_textview);
            futureValueTextView = (TextView) moneyBuildingInfoPanel.findViewById(R.id.building_future_value_textview);
        }

        costTextView2 = (TextView) findViewById(R.id.building_cost_textview);
        // Separate from costTextView2: this is the inherited field for the gold cost, while
        // costTextView2 receives the money cost in adjust.
        costTextView = (TextView) findViewById(R.id.upgrade_gold_cost_textview);
        // Both buttons route to onClick, which tells them apart by view id.
        setClickListeners(new int[]{
                R.id.building_upgrade_button
                , R.id.building_upgrade_instantly_button
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.building_upgrade_button: {
                // Checked first so no manager state is touched or command sent for an activity
                // that is going away.
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    dismiss();
                    return;
                }

                BuildingManager buildingManager = GameHolder.instance.buildingManager;
                Set<BuildingSprite> upgradingBuildings = buildingManager.upgradingBuildings;
                // The per-player cap on concurrent upgrades, rounded from a float effect with a
                // default of 1.
                int maxBuildingsUpgradable = Math.round(GameDataManager.INSTANCE.playerState.attackEffects.getFloat("max_buildings_upgradable", 1L));
                // Proceeds when there is no upgrading set, this building is already in it, or the
                // set is below the cap, and no upgrade request is running. With a cap of 1 and one
                // other building upgrading, 1 < 1 fails, so the UpgradingBuildingsDialog is shown
                // instead.
                if (((upgradingBuildings == null || upgradingBuildings.contains(buildingModel)) || upgradingBuildings.size() < maxBuildingsUpgradable)
                    && !buildingManager.running) {

                    if (canAffordGoldSkip()) {
                        WaitDialog.show(getContext());
                        // Set before sending, so a second tap fails the !running test and lands in
                        // the else branch rather than issuing another upgrade.
                        buildingManager.running = true;
                        PlayerBuilding playerBuilding = buildingModel.buildingInstance.playerBuilding;
                        // Requests the next rank explicitly: a building at rank 3 is sent as id
                        // plus 4.
                        new Command(new WeakReference<Context>(v.getContext()),
                                "upgrade",
                                "buildings.buildings",
                                Command.makeParams((Object) buildingModel.buildingInstance.playerBuilding.mId, (Object) (playerBuilding.mUpgradeRank + 1)),
                                Command.SYNCHRONOUS, null, this);
                    }
                } else {
                    new UpgradingBuildingsDialog(actionListener, upgradingBuildings, activity);
                }
                // Reached by both branches once the activity check passes, whether or not an
                // upgrade was sent.
                GooglePlayHelper.unlockAchievement(getContext().getString(R.string.google_play_achievement_id2));
                break;
            }
            case R.id.building_upgrade_instantly_button:
                if (this.canAffordTimeSkip()) {
                    // The purchasePopUpToggle preference, true by default, decides between a
                    // confirmation dialog showing the instant cost and sending upgrade_instantly
                    // at once with only the building id.
                    boolean confirm = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);
                    int buildingId = buildingModel.buildingInstance.playerBuilding.mId;
                    int instantSkipCost = getInstantSkipCost();
                    if (confirm) {
                        new PurchaseConfirmDialog(getContext(), instantSkipCost, buildingId, "upgrade_instantly", this).show();
                    } else {
                        WaitDialog.show(getContext());
                        ArrayList<Object> params = Command.makeParams(buildingId);
                        new Command(new WeakReference<Context>(getContext()),
                                "upgrade_instantly",
                                "buildings.buildings",
                                params,
                                Command.SYNCHRONOUS, null, this);
                    }
                }
                break;
        }
    }

    @Override
    public boolean shouldUpdateValues() {
        // The countdown values refresh only in states 1 and 2; state 0 and any other state return
        // false.
        return buildState == 1 || buildState == 2;
    }
}
