/*
 * The panel shown for one player building on the map. Its contents and the behaviour of its finish
 * button depend on mState: 0 for a finished building, 1 for an upgrade in progress (it sends
 * upgrade_instantly) and 2 for construction in progress (it sends construct_instantly). The
 * constructor turns off map expansion and records itself as the last instance. It also sets up the
 * press dimming and the touch delegate, and blocks selling for the command center. adjust fills
 * the views for a state and then calls updateValues, and shouldUpdateValues tells the base class
 * whether the timer values apply. dismiss turns expansion and object selection back on and reports
 * tutorial step 24.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.controller.HoodController;
import jp.talveren.rpgplus.game.controller.MapViewController$State;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.util.ViewUtil;

public class BuildingDialog extends AbstractBuildingDialog {

    /**
     * A weak reference, so this static field does not keep a dismissed dialog alive. Each new
     * instance replaces it, and getLastInstance returns null if no dialog was made yet or the last
     * one was collected.
     */
    private static WeakReference<BuildingDialog> lastInstance;

    public static BuildingDialog getLastInstance() {
        return lastInstance == null ? null : lastInstance.get();
    }

    public boolean isConstructing() {
        return isConstruction();
    }

    public BuildingDialog(HoodController controller, MapViewActivity activity, CCMapPlayerBuilding mapPlayerBuilding) {
        super(R.layout.building_dialog, mapPlayerBuilding, controller, activity);
        // Turned back on in dismiss, so every path that closes the dialog must go through dismiss.
        controller.mExpansionEnabled = false; 

        lastInstance = new WeakReference<BuildingDialog>(this);

        // Dim the finish button while it is pressed
        final AlphaAnimation backgroundAnim = new AlphaAnimation(0.6f, 0.6f);
        // A zero duration with fill-after applies the 0.6 alpha at once and holds it until
        // PressDimTouchListener clears the animation on release.
        backgroundAnim.setDuration(0);
        backgroundAnim.setFillAfter(true);

        PressDimTouchListener touchListener = new PressDimTouchListener(this, backgroundAnim);
        // The listener returns false, so the touch still produces the click handled in onClick.
        findViewById(R.id.building_dialog_id_02e8).setOnTouchListener(touchListener);

        // Bind the touch delegate to the dialog layout once it has been laid out
        final View frameLayout = findViewById(R.id.scroll_view);
        frameLayout.post(new TouchDelegateBinder(this, frameLayout));

        // Disable the sell button for buildings that cannot be sold
        Building building = mapPlayerBuilding.mLocalPlayerBuilding.getBuilding();
        // The match is exact and covers two spellings, one of them with a double space. Any other
        // name leaves the sell button enabled.
        if ("Command Center".equals(building.mName) || "Command  Center".equals(building.mName)) {
            Button sellButton = (Button) findViewById(R.id.sell_button);
            sellButton.setEnabled(false);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        mController.mExpansionEnabled = true;
        mController.setObjectSelectEnabled(true);

        // Step 24 is reported on every dismiss. The tutorial path in onClick and the confirmation
        // dialog report the same step.
        Tutorial.getInstance().notifyComplete(24, this);
    }

    /**
     * Stores the state first, because shouldUpdateValues and onClick read mState. It then looks up
     * the views and sets fonts, fills the views for the state, and calls updateValues last, after
     * the timer fields and the progress maximum are set.
     */
    @Override
    protected void adjust(int state) {
        // Apply state to fields
        mState = state;

        // ID Common fields
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        TextView completionText = (TextView) findViewById(R.id.completion_text);
        completionText.setTypeface(FontManager.getVonnesFont());
        TextView quantityText = (TextView) findViewById(R.id.quantity_text);
        quantityText.setTypeface(FontManager.getVonnesFont());
        TextView txtYouNeed = (TextView) findViewById(R.id.txt_you_need);
        txtYouNeed.setTypeface(FontManager.getVonnesFont());
        TextView buttonText = (TextView) findViewById(R.id.button_text);
        buttonText.setTypeface(FontManager.getAardvarkFont());
        TextView goldCostText = (TextView) findViewById(R.id.gold_cost_text);
        goldCostText.setTypeface(FontManager.getVonnesFont());
        TextView constructionText = (TextView) findViewById(R.id.construction_text);
        mCompletesInText = (TextView) findViewById(R.id.completes_in_text);
        TextView enhancementValue = (TextView) findViewById(R.id.enhancement_value);

        TextView buildingName = (TextView) findViewById(R.id.building_name);
        buildingName.setTypeface(FontManager.getRubberFont());
        TextView upgradeRankText = (TextView) findViewById(R.id.upgrade_rank_text);
        upgradeRankText.setTypeface(FontManager.getVonnesFont());

        Button btnMoveBuilding = (Button) findViewById(R.id.btn_move_building);
        btnMoveBuilding.setTypeface(FontManager.getAardvarkFont());

        Button btnSellBuilding = (Button) findViewById(R.id.sell_button);
        btnSellBuilding.setTypeface(FontManager.getAardvarkFont());

        // For easy of use
        LocalPlayerBuilding lpb = mMapPlayerBuilding.mLocalPlayerBuilding;
        Building b = lpb.getBuilding();
        PlayerBuilding pb = lpb.getPlayerBuilding();

        switch (state) {
            // State 0 has four cases, checked in order: units, defense buildings, enhancing
            // buildings, and otherwise producing buildings. Only the producing case sets the timer
            // fields and the progress maximum.
            case 0:
                setText(R.id.upgrade_rank_text, mActivity.getString(R.string.building_dialog_string_0283, pb.mUpgradeRank));

                // BuildingValues/PlayerBuilding fields
                if (lpb.isUnit()) {
                    completionText.setText(b.mDescription);
                    quantityText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    findViewById(R.id.building_dialog_id_02e3).setVisibility(View.INVISIBLE);
                } else if (lpb.isDefense()) {
                    completionText.setText(mActivity.getString(R.string.building_dialog_string_0291));
                    quantityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.building_dialog_drawable_0107, 0, 0, 0);
                    quantityText.setText(String.valueOf(mBuildingValues.mFullHarvestQuantity));
                    mProgressBar.setVisibility(View.INVISIBLE);
                    findViewById(R.id.building_dialog_id_02e3).setVisibility(View.INVISIBLE);
                } else if (lpb.isEnhancing()) {
                    findViewById(R.id.building_dialog_id_02e6).setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    completionText.setText(b.mEnhancementDescription);
                    completionText.invalidate();

                    // Set the enhancement bonus text, which is enh multiple minus 100%, rounded (no decimal values)
                    // ex. a 1.03 multiplier is displayed as 3%
                    float enhanceMult = pb.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative;
                    // A multiplier below 1 gives a negative value: 0.9 shows -10%.
                    enhancementValue.setText(Math.round((enhanceMult - 1) * 100) + "%");

                    // Enlarge the dialog if the description wraps
                    completionText.getViewTreeObserver().addOnGlobalLayoutListener(
                            new WrappedTextResizer(this, completionText));

                    quantityText.setVisibility(View.GONE);
                    findViewById(R.id.building_dialog_id_02e3).setVisibility(View.INVISIBLE);
                } else {
                    completionText.setText(mActivity.getString(R.string.building_dialog_string_0284));
                    quantityText.setTextColor(mActivity.getResources().getColor(R.color.building_dialog_color_001f));
                    quantityText.setText(FormatUtil.formatNumberToLocalCurrency(lpb.harvestQuantity()));
                    // The producing case sets the completion time to the local time the current
                    // work finishes. The total is the output hours in seconds, so 1.5 hours gives
                    // 5400, which becomes the progress bar maximum.
                    mCompletionTimeSecs = lpb.getLocalTimeWorkFinished();
                    mTotalTimeSecs = (int) (pb.mGeneratedPlayerBuildingValues.mHoursToOutput * 3600.0F);
                    constructionText.setText(R.string.building_dialog_string_0285);
                    mProgressBar.setMax(mTotalTimeSecs);
                }
                buttonText.setText(mActivity.getString(R.string.building_dialog_string_0294));
                goldCostText.setVisibility(View.GONE);
                // The unit, defense and enhancing cases do not assign mCompletionTimeSecs, so this
                // uses whatever value the field already holds.
                setCompletesInText((int) mCompletionTimeSecs);
                // When isBlocked is true the finish button is hidden and the "you need" text is
                // shown instead; otherwise the reverse.
                findViewById(R.id.building_dialog_id_02e8).setVisibility(isBlocked() ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.txt_you_need).setVisibility(isBlocked() ? View.VISIBLE : View.GONE);
                break;

            case 1:
                // While upgrading, the rank shown is one below the stored rank, so a stored rank
                // of 4 shows 3. State 2 shows the stored rank unchanged.
                String upgradingText = mActivity.getString(R.string.building_dialog_string_0283, pb.mUpgradeRank - 1);
                setText(R.id.upgrade_rank_text, upgradingText);

                // The completion time is the production start in epoch seconds. The division binds
                // before the subtraction, so the total is the completion time minus the
                // construction start in seconds: starts at 1000 s and 4600 s give a total of 3600.
                mCompletionTimeSecs = pb.mTimeLastProductionStarted.getTime() / 1000L;
                mTotalTimeSecs = (int) (mCompletionTimeSecs - pb.mTimeLastConstructionStarted.getTime()
                        / 1000L);
                constructionText.setText(R.string.building_dialog_string_0288);
                mProgressBar.setMax(mTotalTimeSecs);

                // Only states 1 and 2 assign mGoldCostText, and state 0 hides that view.
                mGoldCostText = (TextView) findViewById(R.id.gold_cost_text);

                completionText.setTextColor(mActivity.getResources().getColor(R.color.building_dialog_color_001e));
                completionText.setText(R.string.building_dialog_string_0289);
                quantityText.setVisibility(View.GONE);
                buttonText.setText(R.string.building_dialog_string_0287);
                break;

            case 2:
                String text = mActivity.getString(R.string.building_dialog_string_0283, pb.mUpgradeRank);
                setText(R.id.upgrade_rank_text, text);

                // Same timing as state 1: construction start to production start, both in seconds.
                mCompletionTimeSecs = pb.mTimeLastProductionStarted.getTime() / 1000L;
                mTotalTimeSecs = (int) (mCompletionTimeSecs - pb.mTimeLastConstructionStarted.getTime()
                        / 1000L);
                constructionText.setText(R.string.building_dialog_string_0288);
                mProgressBar.setMax(mTotalTimeSecs);

                mGoldCostText = (TextView) findViewById(R.id.gold_cost_text);

                completionText.setTextColor(mActivity.getResources().getColor(R.color.building_dialog_color_001e));
                completionText.setText(R.string.building_dialog_string_0286);
                quantityText.setVisibility(View.GONE);
                buttonText.setText(R.string.building_dialog_string_0287);
                break;
        }
        updateValues();
    }

    /** Enables or disables the panel buttons depending on the given value. */
    public void enableButtons(boolean enable) {
        // These are the same four ids that initViews registers for clicks.
        ViewUtil.enableView(findViewById(R.id.shared_id_00dc), enable);
        ViewUtil.enableView(findViewById(R.id.btn_move_building), enable);
        ViewUtil.enableView(findViewById(R.id.sell_button), enable);
        ViewUtil.enableView(findViewById(R.id.building_dialog_id_02e8), enable);
    }

    @Override
    protected boolean shouldUpdateValues() {
        // Any state other than 0, 1 or 2 returns false.
        boolean result = false;

        switch (mState) {
            case 0:
                // Don't update if unit or defensive building
                LocalPlayerBuilding lpb = mMapPlayerBuilding.mLocalPlayerBuilding;
                // In state 0, enhancing and producing buildings return true; only units and
                // defense buildings return false.
                if (!lpb.isDefense() && !lpb.isUnit()) {
                    result = true;
                }
                break;

            case 2:
            case 1:
                result = true;
                break;
        }

        return result;
    }

    public View getFinishButton() {
        return findViewById(R.id.building_dialog_id_02e8);
    }

    @Override
    protected void initViews() {
        // Disable object select because this popup pertains to an object
        mController.setObjectSelectEnabled(false);

        // Set the title
        Building b = mMapPlayerBuilding.mLocalPlayerBuilding.getBuilding();
        PlayerBuilding pb = mMapPlayerBuilding.mLocalPlayerBuilding.getPlayerBuilding();

        setText(R.id.building_name, Game.localize(b.mName));

        String upgradingText = mActivity.getString(R.string.building_dialog_string_0283, pb.mUpgradeRank);
        setText(R.id.upgrade_rank_text, upgradingText);
        // Set the button click listeners
        registerOnClick(new int[] { R.id.btn_move_building, R.id.sell_button, R.id.shared_id_00dc, R.id.building_dialog_id_02e8 });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shared_id_00dc:
                // The close button uses dismissAndUnselect rather than plain dismiss.
                dismissAndUnselect();
                break;
            case R.id.btn_move_building:
                // Selection is turned on before the move to layout mode, which receives this
                // building. dismiss then runs the usual cleanup.
                mController.setObjectSelectEnabled(true);
                mController.transitionTo(MapViewController$State.HoodLayout, mMapPlayerBuilding);
                dismiss();
                break;
            case R.id.sell_button:
                // The sell dialog is given this panel as well as the building.
                new PlayerObjectSellDialog(mController, mActivity, mMapPlayerBuilding, this).show();
                break;
            case R.id.building_dialog_id_02e8:
                switch (mState) {
                    case 0:
                        // The set comes from the city's player area manager. A null set skips the
                        // slot check.
                        Set<CCMapPlayerBuilding> currentlyUpgrading = CCMapCity.getInstance().mPlayerAreaMgr.getCurrentlyUpgrading();
                        CCGameInformation ginfo = CCGameInformation.getInstance();
                        // The same bonus-derived slot count as in BuildingAlreadyUpgradingDialog,
                        // with base 1.
                        int maxBuildings = Math.round(ginfo.mActivePlayer.mBonuses.apply("max_buildings_upgradable", 1L));
                        // If too many other buildings are already upgrading, show a dialog telling so
                        if (currentlyUpgrading != null && !currentlyUpgrading.contains(mMapPlayerBuilding)
                                && currentlyUpgrading.size() + 1 > maxBuildings) {
                            new BuildingAlreadyUpgradingDialog(currentlyUpgrading, mActivity).show();
                        } else {
                            // When the money check fails, nothing else happens here and the panel
                            // stays open.
                            if (checkEnoughMoney()) {
                                new UpgradeBuildingDialog(mController, mActivity, mMapPlayerBuilding).show();
                                // The upgrade dialog is shown first, then this panel closes.
                                dismiss();
                            }
                        }
                        break;
                    case 1:
                        if (checkEnoughGold()) {
                            // This panel is passed as the CommandProtocol, so it is the completion
                            // target of the command.
                            new BuildingSpendConfirmationDialog(getContext(), goldCost(), mMapPlayerBuilding.mObjectId,
                                    "upgrade_instantly", this).show();
                        }
                        break;
                    case 2:
                        if (checkEnoughGold()) {
                            // During the tutorial the confirmation step is skipped. The command is
                            // sent directly with the building id and the gold cost, the cost is
                            // also sent as the info string, and step 24 is reported.
                            if (Tutorial.getInstance().isProgressing()) {
                                WaitDialog.show(getContext());
                                ArrayList<Object> param = Command.makeParams(mMapPlayerBuilding.mObjectId, goldCost());
                                String info = String.valueOf(goldCost());
                                new Command("construct_instantly", "buildings.buildings", param, true, info,
                                        this);
                                Tutorial.getInstance().notifyComplete(24, this);
                            } else {
                                new BuildingSpendConfirmationDialog(getContext(), goldCost(),
                                        mMapPlayerBuilding.mObjectId, "construct_instantly", this).show();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Sets up dimming on press without taking over the click. On press the shared, held animation
     * starts; on release it is cleared and a redraw is posted.
     */
    static class PressDimTouchListener implements View.OnTouchListener {
        final AlphaAnimation    animation;
        final BuildingDialog    dialog;

        PressDimTouchListener(final BuildingDialog dialog, final AlphaAnimation animation) {
            this.dialog = dialog;
            this.animation = animation;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.startAnimation(this.animation);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.clearAnimation();
                v.postInvalidate();
            }
            // Returning false lets the view's normal click handling run after the dimming.
            return false;
        }
    }

    /**
     * Same posting pattern as the other dialogs, here for the close button with id shared_id_00dc.
     */
    static class TouchDelegateBinder implements Runnable {
        final BuildingDialog    dialog;
        final View              view;

        TouchDelegateBinder(final BuildingDialog dialog, final View view) {
            this.dialog = dialog;
            this.view = view;
        }

        @Override
        public void run() {
            dialog.useTouchDelegate(dialog.findViewById(R.id.shared_id_00dc), this.view);
        }
    }

    /**
     * Used only for enhancing buildings. It waits for the first layout of the description, because
     * the line count is only known after layout.
     */
    static class WrappedTextResizer implements ViewTreeObserver.OnGlobalLayoutListener {
        final BuildingDialog    dialog;
        final TextView          textView;

        WrappedTextResizer(final BuildingDialog dialog, final TextView textView) {
            this.dialog = dialog;
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            // The listener is removed first so that it runs only once and the layout it requests
            // below does not trigger it again.
            this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Make the dialog taller when the text takes more than one line
            if (this.textView.getLineCount() > 1) {
                // The view with id scroll_view must be a RelativeLayout here, or the cast fails.
                // Its height is replaced with a fixed dimension resource.
                final RelativeLayout boxLayout = (RelativeLayout) this.dialog.findViewById(R.id.scroll_view);
                boxLayout.getLayoutParams().height = (int) this.dialog.getContext().getResources()
                        .getDimension(R.dimen.building_dialog_dimen_00f4);
                boxLayout.requestLayout();
                boxLayout.invalidate();
            }
        }
    }
}
