/*
 * Building dialog for the hood map. It shows a building's level, description, countdown and a red
 * action button whose meaning follows buildState: 0 offers an upgrade, 1 is an upgrade in
 * progress, 2 is construction in progress. The constructor turns off map selection and records
 * itself in currentDialog. initViews turns off map input and attaches one DelegatingClickListener2
 * to all four buttons. adjust fills the views for a state. dismiss restores selection and input,
 * cancels the dialog's network-manager task and reports tutorial step 24.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.dialog.building.AbstractBuildingDialog;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

/**
 * Alternate presentation for the hood mode
 */
public class HoodBuildingDialog extends AbstractBuildingDialog {

    /**
     * Weak reference to the most recently constructed dialog, replaced by each new constructor
     * call. Being weak, it does not keep a dismissed dialog alive.
     */
    public static WeakReference<HoodBuildingDialog> currentDialog;

    public HoodBuildingDialog(HoodMapViewController ctlr, MapViewActivity activity, BuildingSprite building) {
        super(R.layout.hood_building_dialog, building,ctlr, activity);

        // Map selection stays off while the dialog is open; dismiss sets it back to true.
        ctlr.selectionEnabled = false;

        currentDialog = new WeakReference<>(this);

        // constant 60% opacity, applied while the red button is touched
        AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
        // Zero duration with fillAfter applies the 0.6 alpha at once and keeps it after the
        // animation ends, instead of reverting to full opacity.
        anim.setDuration(0);
        anim.setFillAfter(true);

        // Only the red button gets this touch listener, built from the dialog and the fixed-alpha
        // animation.
        AlphaAnimationTouchListener listener = new AlphaAnimationTouchListener(this, anim);
        findViewById(R.id.building_red_button).setOnTouchListener(listener);

        // the command center cannot be sold
        Building buildingMeta = building.buildingInstance.building;
        // Both spellings of the name, with one space and with two, are matched; either one
        // disables the sell button.
        if ("Command Center".equals(buildingMeta.mName) || "Command  Center".equals(buildingMeta.mName)) {
            View reciveButton = findViewById(R.id.building_sell_button);
            reciveButton.setEnabled(false);
        }

    }

    /**
     * Stores the state, then refreshes the labels: fonts first, then a switch on the state that
     * fills the level, description, progress-bar maximum and red-button text, and finally
     * updateCountdown. If the activity is gone or finishing, the dialog dismisses itself before
     * touching the state-specific views. A state other than 0, 1 or 2 skips the switch but still
     * reaches updateCountdown.
     */
    @Override
    public void adjust(int state) {
        this.buildState = state;

        // progressBar, timeTextView and costTextView are stored in inherited fields rather than
        // locals, so they outlive this call.
        this.progressBar = (ProgressBar) findViewById(R.id.building_progress_bar);
        TextView descriptionText = (TextView) findViewById(R.id.description_text);
        descriptionText.setTypeface(FontLibrary.vonnesFont);
        TextView descriptionValue = (TextView) findViewById(R.id.description_value);
        descriptionValue.setTypeface(FontLibrary.vonnesFont);
        TextView maxFont = (TextView) findViewById(R.id.building_max_upgrade);
        maxFont.setTypeface(FontLibrary.vonnesFont);

        TextView redDescription = (TextView) findViewById(R.id.red_button_text);
        redDescription.setTypeface(FontLibrary.aardvarkFont);
        TextView redValue = (TextView) findViewById(R.id.red_button_value);
        redValue.setTypeface(FontLibrary.vonnesFont);

        TextView completesInTitle = (TextView) findViewById(R.id.building_completes_in_title);
        this.timeTextView = (TextView) findViewById(R.id.building_completes_in_value);

        // costTextView and redValue refer to the same red_button_value view.
        this.costTextView = (TextView) findViewById(R.id.red_button_value);
        TextView boost = (TextView) findViewById(R.id.building_boost_value);
        TextView buildingName = (TextView) findViewById(R.id.building_name_textview);
        buildingName.setTypeface(FontLibrary.rubberFont);
        TextView buildingLevel = (TextView) findViewById(R.id.building_level);
        buildingLevel.setTypeface(FontLibrary.vonnesFont);
        TextView moveLabel = (TextView)findViewById(R.id.building_move_button);
        moveLabel.setTypeface(FontLibrary.aardvarkFont);
        TextView sellLabel = (TextView)findViewById(R.id.building_sell_button);
        sellLabel.setTypeface(FontLibrary.aardvarkFont);

        final PlayerBuildingState buildingInstance = this.buildingModel.buildingInstance;
        Building buildingMeta = buildingInstance.building;
        PlayerBuilding buildingData = buildingInstance.playerBuilding;
        Activity ctx = this.activityRef.get();
        // The resource strings and colors below need a live activity, so a collected or finishing
        // one ends the dialog here.
        if (ctx == null || ctx.isFinishing()) {
            this.dismiss();
            return;
        }

        switch (buildState) {
            case 0:
                // State 0 formats the current rank as it is: a stored rank of 3 shows as level 3.
                String levelString = ctx.getString(R.string.hood_level_format, buildingData.mUpgradeRank);
                this.setTextById(R.id.building_level, levelString);
                // Units, defenses and enhancements show no countdown: the progress bar and the
                // completes-in row are hidden. Only the income branch sets finishTimeSeconds and
                // totalSeconds.
                if (buildingInstance.isUnit()) {

                    descriptionText.setText(buildingMeta.mDescription);
                    descriptionValue.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    findViewById(R.id.building_completes_in_layout).setVisibility(View.INVISIBLE);

                } else if (buildingInstance.isDefense()) {
                    descriptionText.setText(ctx.getString(R.string.hood_defense));
                    descriptionValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_defense, 0, 0, 0);
                    descriptionValue.setText(String.valueOf(this.buildingValues.mFullHarvestQuantity));
                    progressBar.setVisibility(View.INVISIBLE);
                    findViewById(R.id.building_completes_in_layout).setVisibility(View.INVISIBLE);

                } else if (buildingInstance.isEnhancement()) {
                    findViewById(R.id.building_boost_layout).setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    descriptionText.setText(buildingMeta.mEnhancementDescription);

                    descriptionText.invalidate();

                    float multiplier = buildingData.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative.floatValue();
                    // The multiplier is shown as a percentage gain: 1.25 gives round(0.25 * 100) =
                    // 25%.
                    boost.setText( Math.round((multiplier - 1f) * 100f) + "%");
                    // The layout listener lets MultiLineLayoutListener act once descriptionText
                    // has been laid out with its new text.
                    descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new MultiLineLayoutListener(this, descriptionText));
                    descriptionValue.setVisibility(View.GONE);
                    findViewById(R.id.building_completes_in_layout).setVisibility(View.INVISIBLE);

                } else {
                    descriptionText.setText(ctx.getString(R.string.hood_income));
                    descriptionValue.setTextColor(ctx.getResources().getColor(R.color.money_green));
                    descriptionValue.setText(NumberFormatter.formatNumber(buildingInstance.getHarvestQuantity()));
                    finishTimeSeconds = buildingInstance.finishTime;
                    // Hours to output are converted to seconds for the progress-bar maximum: 1.5
                    // hours gives 5400.
                    totalSeconds = (int)( buildingData.mGeneratedPlayerBuildingValues.mHoursToOutput * 3600f);
                    completesInTitle.setText(R.string.hood_collect_in);
                    progressBar.setMax(totalSeconds);
                }

                redDescription.setText(ctx.getString(R.string.hood_upgrade));
                redValue.setVisibility(View.GONE);
                updateTimeLabel((int) finishTimeSeconds);
                // isAtMaxRank chooses between the red upgrade button and the max-upgrade label, so
                // exactly one of the two is visible.
                findViewById(R.id.building_red_button).setVisibility(isAtMaxRank() ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.building_max_upgrade).setVisibility(isAtMaxRank() ? View.VISIBLE : View.GONE);
                break;

            case 1:
                // State 1 shows mUpgradeRank minus one: a stored rank of 4 shows as level 3.
                levelString = ctx.getString(R.string.hood_level_format, buildingData.mUpgradeRank - 1);
                this.setTextById(R.id.building_level, levelString);

                int upgradeSeconds = getUpgradeSeconds(buildingData);
                // The production-start timestamp, in epoch seconds, serves as the finish time. The
                // span from construction start to it becomes the total.
                finishTimeSeconds = buildingData.mTimeLastProductionStarted.getTime() / 1000;
                totalSeconds = (int) (finishTimeSeconds - buildingData.mTimeLastConstructionStarted.getTime() / 1000);
                // The total is capped at the upgrade duration: a span of 7200 seconds with a
                // 3600-second upgrade gives a maximum of 3600.
                totalSeconds = Math.min(totalSeconds, upgradeSeconds);

                completesInTitle.setText(R.string.hood_completes_in);
                progressBar.setMax(totalSeconds);
                descriptionText.setTextColor(ctx.getResources().getColor(R.color.mustard));
                descriptionText.setText(R.string.hood_upgrade_in_progress);
                descriptionValue.setVisibility(View.GONE);

                redDescription.setText(R.string.hood_finish_now);
                break;

            case 2:
                levelString = ctx.getString(R.string.hood_level_format, buildingData.mUpgradeRank);
                this.setTextById(R.id.building_level, levelString);

                finishTimeSeconds = buildingData.mTimeLastProductionStarted.getTime() / 1000;
                // Unlike state 1, the construction total is not capped by getUpgradeSeconds.
                totalSeconds = (int) (finishTimeSeconds - buildingData.mTimeLastConstructionStarted.getTime() / 1000);

                completesInTitle.setText(R.string.hood_completes_in);
                progressBar.setMax(totalSeconds);
                descriptionText.setTextColor(ctx.getResources().getColor(R.color.mustard));
                descriptionText.setText(R.string.hood_construction_in_progress);
                descriptionValue.setVisibility(View.GONE);

                redDescription.setText(R.string.hood_finish_now);
                break;

        }

        // This runs in every state, including when no case matched.
        updateCountdown();
    }

    /**
    Enables or disables the dialog's buttons.
     */
    public void setActionButtonsVisible(boolean visible) {
        boolean enabled = visible;
        // All four buttons get the same flag, the close button included.
        ItemUtils.setEnabledState(this.findViewById(R.id.close_button), enabled);
        ItemUtils.setEnabledState(this.findViewById(R.id.building_move_button), enabled);
        ItemUtils.setEnabledState(this.findViewById(R.id.building_sell_button), enabled);
        ItemUtils.setEnabledState(this.findViewById(R.id.building_red_button), enabled);

    }

    /**
     * Calls the base dismiss first, then undoes what the constructor and initViews changed on the
     * controller: map selection and map input are both re-enabled.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the per-second countdown the constructor scheduled, as the other timed dialogs do.
        GameServices.getNetworkManager().cancelTask(this);

        HoodMapViewController hmvc = actionListener;
        hmvc.selectionEnabled = true;

        hmvc.setInputEnabled(true);

        // Every call to dismiss reports step 24 to the tutorial manager.
        TutorialManager.INSTANCE.onStepCompleted(24,this);
    }

    /**
     * Turns off map input while the dialog is up, fills in the building name and current rank, and
     * wires all four buttons to a single DelegatingClickListener2 built on this dialog. A missing
     * or finishing activity dismisses the dialog instead, and that dismissal re-enables input.
     */
    @Override
    public void initViews() {
        final Activity ctx = this.activityRef.get();

        if (ctx == null || ctx.isFinishing()) {
            dismiss();
            return;
        }

        actionListener.setInputEnabled(false);

        String textValue;

        final PlayerBuildingState buildingInstance = this.buildingModel.buildingInstance;
        Building buildingMeta = buildingInstance.building;
        PlayerBuilding buildingData = buildingInstance.playerBuilding;

        textValue = buildingMeta.mName;
        GameServices.identity(textValue);

        this.setTextById(R.id.building_name_textview, textValue);

        textValue = ctx.getString(R.string.hood_level_format, buildingData.mUpgradeRank);
        
        this.setTextById(R.id.building_level, textValue);

        // instantiate the listener once for all the buttons
        DelegatingClickListener2 clickListener = new DelegatingClickListener2(HoodBuildingDialog.this);

        View moveButton = findViewById(R.id.building_move_button);
        View sellButton = findViewById(R.id.building_sell_button);
        View redButton = findViewById(R.id.building_red_button);
        View closeButton = findViewById(R.id.close_button);

        moveButton.setOnClickListener(clickListener);
        sellButton.setOnClickListener(clickListener);
        redButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public View getRedButton() {
        return findViewById(R.id.building_red_button);
    }


    /**
     * Handles the four buttons. For the red button, state 0 opens either the upgrading-buildings
     * dialog, when the upgrade limit is reached, or the upgrade dialog, and then closes this one.
     * States 1 and 2 pay to finish the upgrade or the construction, either through a
     * PurchaseConfirmDialog or by sending the command directly. Sell opens HoodSellDialog, move
     * transitions the controller to HoodLayout, and close calls finishAndDismiss.
     */
    @Override
    public void onClick(View clicked) {

        final Activity ctx = this.activityRef.get();
        if (ctx == null || ctx.isFinishing()) {
            this.dismiss();
            return;
        }

        switch (clicked.getId()) {

            case R.id.building_red_button:

                switch (this.buildState) {

                    case 0:

                        Set<BuildingSprite> upgradingBuildings = GameHolder.instance.buildingManager.upgradingBuildings;

                        // The upgrade limit is read from the player's attack effects as a float
                        // and rounded to the nearest int.
                        int totalCurrentlyAvailable = Math.round(GameDataManager.INSTANCE.playerState.attackEffects.getFloat("max_buildings_upgradable",1L));


                        // This building adds one to the count only if it is not already upgrading.
                        // For example, with a limit of 2 and two others upgrading, 2 + 1 > 2 shows
                        // UpgradingBuildingsDialog. A null set skips the check.
                        if (upgradingBuildings != null && !upgradingBuildings.contains(this.buildingModel) &&
                                upgradingBuildings.size() + 1 > totalCurrentlyAvailable) {
                            new UpgradingBuildingsDialog(this.actionListener, upgradingBuildings, ctx).show();
                        } else if (canAffordGoldSkip()) {
                            new BuildingUpgradeDialog(actionListener, ctx, buildingModel).show();
                        }

                        this.finishAndDismiss();
                        break;

                    case 1:
                        if (canAffordTimeSkip()) {
                            // purchasePopUpToggle defaults to true, so a confirmation dialog is
                            // shown unless the preference has been turned off.
                            boolean purchasePopUpToggle = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);
                            int buildingId = buildingModel.buildingInstance.playerBuilding.mId;
                            int stamina = this.getInstantSkipCost();

                            if (purchasePopUpToggle) {
                                PurchaseConfirmDialog purchaseDialog = new PurchaseConfirmDialog(getContext(), stamina, buildingId, "upgrade_instantly", this);
                                purchaseDialog.show();
                            } else {
                                // Without confirmation, a wait dialog is shown and
                                // upgrade_instantly is sent synchronously with only the building
                                // id, with this dialog as the command's last argument.
                                WaitDialog.show(getContext());
                                ArrayList<Object> params2 = Command.makeParams(buildingId);
                                new Command(new WeakReference(getContext()), "upgrade_instantly", "buildings.buildings", params2, Command.SYNCHRONOUS, null, this);
                            }

                        }
                        break;

                    case 2:
                        if (canAffordTimeSkip()) {

                            // The construction parameters carry the building id and the skip cost;
                            // the cost is also sent to the command as a string.
                            ArrayList<Object> params3 = Command.makeParams(this.buildingModel.buildingInstance.playerBuilding.mId, this.getInstantSkipCost());

                            String staminaValue = "" + this.getInstantSkipCost();

                            // During the tutorial the purchase confirmation is bypassed, and step
                            // 24 is reported right after the command is sent.
                            if (TutorialManager.INSTANCE.started) {

                                WaitDialog.show(this.getContext());
                                new Command(new WeakReference(this.getContext()),
                                        "construct_instantly", "buildings.buildings", params3, Command.SYNCHRONOUS,staminaValue
                                        , this);

                                TutorialManager.INSTANCE.onStepCompleted(24,this);
                                // This break leaves the inner switch, so the confirmation path
                                // below is skipped.
                                break;
                            }

                            PurchaseConfirmDialog purchaseDialog;
                            boolean purchasePopUpToggle = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);

                            if (purchasePopUpToggle) {
                                purchaseDialog = new PurchaseConfirmDialog(this.getContext(),
                                        this.getInstantSkipCost(), this.buildingModel.buildingInstance.playerBuilding.mId,
                                        "construct_instantly", this);
                                purchaseDialog.show();
                            } else{

                                WaitDialog.show(this.getContext());
                                new Command(new WeakReference(this.getContext()),
                                        "construct_instantly", "buildings.buildings", params3, Command.SYNCHRONOUS,staminaValue
                                        , this);
                            }
                        }
                        break;
                }

                break; // buildingRedButton

            case R.id.building_sell_button:
                // The sell dialog receives this dialog along with the controller and the building.
                final HoodSellDialog sellBuildingDialog = new HoodSellDialog(actionListener, ctx, buildingModel, HoodBuildingDialog.this);
                sellBuildingDialog.show();
                break;

            case R.id.building_move_button:
                // Input is re-enabled before the transition; the dismiss below sets it again.
                actionListener.setInputEnabled(true);

                Object[] params = {buildingModel};
                actionListener.transitionTo(MapViewController.ControllerId.HoodLayout, params);

                this.dismiss();
                break;

            case R.id.close_button:
                finishAndDismiss();
                break;
        }
    }

    /**
     * In states 1 and 2 the values always need refreshing. In state 0 they do only for buildings
     * that are neither defense nor unit, which covers income and enhancement buildings. Any other
     * state returns false.
     */
    @Override
    public boolean shouldUpdateValues() {
        boolean shouldUpdate = false;

        switch (this.buildState) {
            case 0: {
                PlayerBuildingState buildingState = this.buildingModel.buildingInstance;
                if (!buildingState.isDefense() && !buildingState.isUnit()) {
                    shouldUpdate = true;
                }
                break;
            }

            case 1:
            case 2:
                shouldUpdate = true;
                break;
        }

        return shouldUpdate;
    }
}
