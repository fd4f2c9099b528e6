/*
 * Shows the upgrade panel for a player building: its current and next value, the money cost, and
 * either the time an upgrade would take or the progress of one already running. adjust(state)
 * fills the panel for state 0 (not upgrading) or state 1 (upgrading), using views that initViews
 * located, then calls updateValues and applyFontToLayout. The cash button sends an upgrade Command
 * after checking the concurrent-upgrade limit, a pending-request flag shared through
 * CCPlayerAreaManager and the player's money. The gold button opens a spend confirmation for an
 * instant upgrade. AbstractBuildingDialog supplies the inherited fields and helpers.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.HoodController;
import jp.talveren.rpgplus.game.dialog.DialogView.Flag;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.CCPlayerAreaManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.util.DBUtils.RequiredItems;

public class UpgradeBuildingDialog extends AbstractBuildingDialog implements FontUser {
    /**
     * Looked up in adjust for unit buildings and written later by the background task's
     * onPostExecute.
     */
    volatile TextView requiredItemsText;
    /**
     * Found in initViews, which has to run before adjust reads it.
     */
    private volatile TextView costText;
    /**
     * This field and currentValueText are set in initViews only for defense and earning buildings;
     * the unit branch of adjust never reads them.
     */
    private volatile TextView newValueText;
    private volatile TextView currentValueText;

    public UpgradeBuildingDialog(HoodController controller, MapViewActivity activity, CCMapPlayerBuilding building) {
        super(R.layout.upgrade_building, building, controller, activity, Flag.MODAL, Flag.DIM_BEHIND);
        // Dims the gold button while it is pressed
        AlphaAnimation animation = new AlphaAnimation(0.6f, 0.6f);
        // The animation starts and ends at alpha 0.6 with no duration, and fillAfter holds that
        // alpha, so the button stays dimmed until ACTION_UP clears it.
        animation.setDuration(0);
        animation.setFillAfter(true);
        findViewById(R.id.upgrade_building_dialog_gold_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.startAnimation(animation);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.clearAnimation();
                    // Forces a redraw so the cleared alpha shows at once.
                    v.postInvalidate();
                }
                // Returning false leaves the event unconsumed, so the normal click still reaches
                // onClick.
                return false;
            }
        });

        // Deferred with post so the exit button has its laid-out bounds when useTouchDelegate
        // links it to element_tap_receiver.
        final View view = findViewById(R.id.element_tap_receiver);
        view.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.upgrade_building_dialog_exit_button), view);
            }
        });
    }

    @Override
    protected boolean shouldUpdateValues() {
        // Only states 1 and 2 return true; state 0 and any other value return false.
        switch (mState) {
        case 1:
        case 2:
            return true;
        }
        return false;
    }

    @Override
    protected void adjust(int state) {
        mState = state;
        // The money cost is written for every state, before the state-specific branches.
        costText.setText(FormatUtil.formatNumberToLocalCurrency(mBuildingValues.getUpgradeMoneyCost()));
        LocalPlayerBuilding localPlayerBuilding = mMapPlayerBuilding.mLocalPlayerBuilding;
        PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
        TextView completesInText;
        ProgressBar progressBar;
        switch (state) {
        // Not upgrading: the upgrade values, cost and upgrade time.
        case 0:
            // Unit buildings show the items that the next rank unlocks, instead of value figures.
            if (localPlayerBuilding.isUnit()) {
                // The text view is looked up inside the required-items container, which initViews
                // made visible for units.
                requiredItemsText = (TextView) findViewById(R.id.upgrade_building_dialog_required_items).findViewById(R.id.upgrade_building_dialog_required_items_text);
                RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                    // Built up in doInBackground and read in onPostExecute.
                    private String requiredItemNames = "";
                    private final int maxLength = 30;
                    
                    @Override
                    public void doInBackground(DatabaseAdapter databaseAdapter) {
                        // Looks up the items unlocked by this building at the next rank
                        // (mUpgradeRank + 1) and joins their names with newlines. The loop stops
                        // only after a name pushes the text past maxLength, so the result can run
                        // over 30: "Long Bow of Winter\n" (19 characters) then "Iron Shield\n"
                        // (12) makes 31 and ends the loop.
                        for (Item item : RPGPlusApplication.database().getUnlockedByBuilding(databaseAdapter, playerBuilding.mBuildingId,  playerBuilding.mUpgradeRank + 1)) {
                            requiredItemNames += RequiredItems.getName(item) + "\n";
                            if (requiredItemNames.length() > maxLength) {
                                break;
                            }
                        }
                    }
                    
                    @Override
                    public void onPostExecute() {
                        // Runs after the background lookup, so the text view receives the finished
                        // list.
                        requiredItemsText.setText(requiredItemNames);
                    } 
                }.execute();
            } else if (localPlayerBuilding.isEnhancing()) {
                ((ImageView) findViewById(R.id.upgrade_building_dialog_current_value_image)).setVisibility(View.INVISIBLE);
                ((ImageView) findViewById(R.id.upgrade_building_dialog_new_value_image)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.upgrade_building_dialog_current_value_title)).setText("CURRENT BOOST");
                ((TextView) findViewById(R.id.upgrade_building_dialog_new_value_title)).setText("NEW BOOST");
                // Multipliers are shown as a percentage above 1: a value of 1.25 becomes
                // round(0.25 * 100) = 25, shown as "25%".
                currentValueText.setText(Math.round((playerBuilding.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative - 1f) * 100f) + "%");
                newValueText.setText(Math.round((playerBuilding.mGeneratedPlayerBuildingValues.mNextEnhancementMultiplicative - 1f) * 100f) + "%");
            } else if (localPlayerBuilding.isMoneyProducing()) {
                // Money-producing buildings show harvest amounts as local currency; any other
                // non-unit, non-enhancing building gets the plain number in the else branch.
                currentValueText.setText(FormatUtil.formatNumberToLocalCurrency(mBuildingValues.mFullHarvestQuantity));
                newValueText.setText(FormatUtil.formatNumberToLocalCurrency(mBuildingValues.mNextHarvestQuantity));
            } else {
                currentValueText.setText(mBuildingValues.mFullHarvestQuantity + "");
                newValueText.setText(mBuildingValues.mNextHarvestQuantity + "");
            }

            // A blocked building gets zero times. The blocked view is hidden along with the other
            // containers and then made visible again, so it ends up shown while both time
            // containers stay hidden.
            if (isBlocked()) {
                mTotalTimeSecs = 0;
                mCompletionTimeSecs = 0;
                hide(new int[] { R.id.selection_view_completion_time_container, R.id.upgrade_building_dialog_blocked_view, R.id.upgrade_building_dialog_upgrading_view });
                show(new int[] { R.id.upgrade_building_dialog_image });
                hide(new int[] { R.id.upgrade_building_dialog_completion_time_container, R.id.selection_view_completion_time_container });
                findViewById(R.id.upgrade_building_dialog_blocked_view).setVisibility(View.VISIBLE);
                
            } else {
                // Hours are turned into whole seconds by adding 0.5 before the cast: 1.5 hours is
                // 5400, plus 0.5 gives 5400.5, which truncates to 5400.
                mCompletionTimeSecs = (long) (playerBuilding.mGeneratedPlayerBuildingValues.mHoursToUpgrade * 3600 + .5f);
                mTotalTimeSecs = (int) mCompletionTimeSecs;
                // Same starting visibility as the blocked path, but then the gold-time container
                // is shown instead of the blocked view.
                hide(new int[] { R.id.selection_view_completion_time_container, R.id.upgrade_building_dialog_blocked_view, R.id.upgrade_building_dialog_upgrading_view });
                show(new int[] { R.id.upgrade_building_dialog_image });
                View goldTimeView = findViewById(R.id.upgrade_building_dialog_completion_time_container);
                ((Button) findViewById(R.id.upgrade_building_dialog_cash_button)).setTypeface(FontManager.getAardvarkFont());
                goldTimeView.setVisibility(View.VISIBLE);
                mCompletesInText = (TextView) goldTimeView.findViewById(R.id.upgrade_building_dialog_completion_time);
                // The countdown label and progress bar come from the gold-time container, and the
                // bar's maximum is the full upgrade time in seconds.
                setCompletesInText((int) mCompletionTimeSecs);
                // Setup the progress values.
                mProgressBar = (ProgressBar) goldTimeView.findViewById(R.id.upgrade_building_dialog_progress_bar);
                mProgressBar.setMax(mTotalTimeSecs);
            }
            break;

        // Upgrading: the remaining time and progress.
        case 1:
            // In this state mCompletionTimeSecs holds a timestamp in seconds taken from
            // mTimeLastProductionStarted, and the total is the span since construction started.
            // For example, production at 10,000 s and construction at 6,400 s give a bar maximum
            // of 3,600.
            mCompletionTimeSecs = playerBuilding.mTimeLastProductionStarted.getTime() / 1000l;
            mTotalTimeSecs = (int) (mCompletionTimeSecs - playerBuilding.mTimeLastConstructionStarted.getTime() / 1000l);
            // Swaps the building image and the cost-time container for the upgrading view and the
            // progress container.
            hide(new int[] { R.id.upgrade_building_dialog_completion_time_container, R.id.upgrade_building_dialog_blocked_view, R.id.upgrade_building_dialog_image });
            show(new int[] { R.id.upgrade_building_dialog_upgrading_view });
            View progressView = findViewById(R.id.selection_view_completion_time_container);
            progressView.setVisibility(View.VISIBLE);
            completesInText = (TextView) progressView.findViewById(R.id.upgrade_building_dialog_completion_time);
            // Setup the progress values.
            progressBar = (ProgressBar) progressView.findViewById(R.id.upgrade_building_dialog_progress_bar);
            // Stored in the same inherited fields that state 0 also sets, so whichever state ran
            // last decides which label and bar they refer to.
            this.mCompletesInText = completesInText;
            this.mProgressBar = progressBar;
            this.mProgressBar.setMax(mTotalTimeSecs);
            break;
        }
        // Runs for every state, after the branch has set the times and the label and bar fields.
        updateValues();
        applyFontToLayout();
    }

    /**
     * Called at the end of every adjust, so the fonts are set again each time the panel is
     * refilled.
     */
    @Override
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.upgrade_building_dialog_title)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_current_value_title)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_current_value_text)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_new_value_title)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_new_value_text)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_single_value_title)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_current_value_text)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_single_value_text)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_new_value_text)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_required_items_title)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_required_items_text)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_completes_in_label)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_completion_time)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_cost_text)).setTypeface(FontManager.getVonnesFont());
        ((Button) findViewById(R.id.upgrade_building_dialog_cash_button)).setTypeface(FontManager.getAardvarkFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_completes_in_label)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_completion_time)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_time_gold_cost)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.upgrade_building_dialog_blocked_text)).setTypeface(FontManager.getVonnesFont());
    }

    /**
     * Finds and stores references to views, sets up views, adds listeners.
     */
    @Override
    protected void initViews() {

        // Fills the title and image from the building's Building row, then picks which value
        // container to show.
        LocalPlayerBuilding localPlayerBuilding = mMapPlayerBuilding.mLocalPlayerBuilding;
        Building building = localPlayerBuilding.getBuilding();

        TextView name = (TextView) findViewById(R.id.upgrade_building_dialog_title);
        name.setText(Game.localize(building.mName));

        // Grab the image as well!
        AsyncImageView image = (AsyncImageView) findViewById(R.id.upgrade_building_dialog_image);
        image.setUrl(AssetUtils.getBuildingImagePath(building.mBaseCacheKey, "SE"));

        // Set the value labels
        View buildingContainer;
        // Only one of the three value containers stays visible. For defense and earning buildings
        // the current and new text views are taken from inside the visible container, because both
        // containers use the same child ids.
        if (localPlayerBuilding.isUnit()) {
            hide(new int[] { R.id.upgrade_building_dialog_earn_value,
                    R.id.upgrade_building_dialog_defense_value });
            buildingContainer = findViewById(R.id.upgrade_building_dialog_required_items);
            buildingContainer.setVisibility(View.VISIBLE);
        } else if (localPlayerBuilding.isDefense()) {
            hide(new int[] { R.id.upgrade_building_dialog_earn_value,
                    R.id.upgrade_building_dialog_required_items });
            buildingContainer = findViewById(R.id.upgrade_building_dialog_defense_value);
            buildingContainer.setVisibility(View.VISIBLE);
            this.currentValueText = (TextView) buildingContainer.findViewById(R.id.upgrade_building_dialog_current_value_text);
            this.newValueText = (TextView) buildingContainer.findViewById(R.id.upgrade_building_dialog_new_value_text);
        } else {
            hide(new int[] { R.id.upgrade_building_dialog_defense_value,
                    R.id.upgrade_building_dialog_required_items });
            buildingContainer = findViewById(R.id.upgrade_building_dialog_earn_value);
            buildingContainer.setVisibility(View.VISIBLE);
            this.currentValueText = (TextView) buildingContainer.findViewById(R.id.upgrade_building_dialog_current_value_text);
            this.newValueText = (TextView) buildingContainer.findViewById(R.id.upgrade_building_dialog_new_value_text);
        }

        this.costText = (TextView) findViewById(R.id.upgrade_building_dialog_cost_text);
        // costText is filled in adjust; mGoldCostText is an inherited field.
        this.mGoldCostText = (TextView) findViewById(R.id.upgrade_building_dialog_time_gold_cost);
        registerOnClick(new int[] { R.id.upgrade_building_dialog_exit_button,
                R.id.upgrade_building_dialog_cash_button,
                R.id.upgrade_building_dialog_gold_button });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.upgrade_building_dialog_exit_button:
            dismissAndUnselect();
            break;
        case R.id.upgrade_building_dialog_cash_button:
            // The set of upgrading buildings and the pending-request flag live on
            // CCPlayerAreaManager, so every dialog sees the same values.
            CCPlayerAreaManager playerAreaMgr = CCMapCity.getInstance().mPlayerAreaMgr;
            Set<CCMapPlayerBuilding> currentlyUpgrading = playerAreaMgr.getCurrentlyUpgrading();

            // Rounded result of the player's bonuses for "max_buildings_upgradable", starting from
            // 1.
            final int maxBuildingsUpgradable = Math.round(CCGameInformation.getInstance().mActivePlayer.mBonuses.apply("max_buildings_upgradable", 1L));

            // The upgrade is allowed when nothing is recorded as upgrading, when this building is
            // already in the set, or when one more would stay within the limit, and only if no
            // request is pending. With a limit of 1 and one other building upgrading, 1 + 1 = 2
            // exceeds it, so BuildingAlreadyUpgradingDialog is created instead; a pending request
            // also leads there.
            if ((currentlyUpgrading == null || currentlyUpgrading.contains(this.mMapPlayerBuilding)
                            || currentlyUpgrading.size() + 1 <= maxBuildingsUpgradable) && !playerAreaMgr.mUpgradeRequestInProgress) {
                if (checkEnoughMoney()) {
                    // The wait dialog and the pending flag are set before the Command is built, so
                    // a second tap fails the check above until the flag is cleared.
                    WaitDialog.show(getContext());
                    playerAreaMgr.mUpgradeRequestInProgress = true;
                    PlayerBuilding playerBuilding = this.mMapPlayerBuilding.mLocalPlayerBuilding.getPlayerBuilding();
                    // Sends the building's object id and the next rank, with this dialog as the
                    // last constructor argument.
                    new Command("upgrade", "buildings.buildings", Command.makeParams(
                                    Integer.valueOf(this.mMapPlayerBuilding.mObjectId), Integer.valueOf(playerBuilding.mUpgradeRank + 1)), true, null, this);
                }
            } else {
                new BuildingAlreadyUpgradingDialog(currentlyUpgrading, this.mActivity);
            }
            break;

        case R.id.upgrade_building_dialog_gold_button:
            // The instant upgrade goes through BuildingSpendConfirmationDialog, which gets the
            // gold cost, the object id, the "upgrade_instantly" action name and this dialog.
            if (checkEnoughGold()) {
                BuildingSpendConfirmationDialog confirm = new BuildingSpendConfirmationDialog(
                        this.getContext(), goldCost(), this.mMapPlayerBuilding.mObjectId,
                        "upgrade_instantly", this);
                confirm.show();
            }
            break;
        }
    }
}
