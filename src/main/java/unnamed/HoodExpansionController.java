/*
 * Map controller for the neighborhood expansion mode. onEnter takes the selected overlay from its
 * first argument and clears any object being edited. It fills the info bar with the next
 * expansion's cost and duration, then shows the expansion UI while hiding the HUD. Touches become
 * HoodSelectManipulators, which hit-test the ground tile under the finger and, on a tap, move the
 * highlight and the shared selectedHood to it. The expand button compares money against the cost
 * and shows a need-more-money dialog or creates an ExpandAreaCommandProtocol; cancel returns to
 * the Hood controller. onExit and reset clear the highlight and hide the expansion UI.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.data.ExpansionRequirement;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class HoodExpansionController extends MapViewController implements View.OnClickListener {

    /**
     * Shared by onEnter, the tap handler and onClick. Null means nothing is chosen yet, which
     * shows the instruction text instead of the info bar.
     */
    public ExpansionOverlay selectedHood;

    public HoodExpansionController(MapViewActivity activity, MapView mapView, Map<ControllerId, MapViewController> mapViewControllers) {
        super(ControllerId.Expansion, activity, mapView, mapViewControllers);
    }

    /**
     * The HUD is always set opposite to the expansion UI. Hiding turns off both the instructions
     * and the info bar, whatever is selected.
     */
    public final void setExpandInfoVisible(boolean visible) {
        activity.setHudVisible(!visible);
        if (visible) {
            if (selectedHood == null) {
                findView(R.id.hood_expand_instr_textview).setVisibility(View.VISIBLE);
                findView(R.id.include_info_bar_expand).setVisibility(View.GONE);
            } else {
                findView(R.id.hood_expand_instr_textview).setVisibility(View.GONE);
                findView(R.id.include_info_bar_expand).setVisibility(View.VISIBLE);
            }

        } else {
            findView(R.id.hood_expand_instr_textview).setVisibility(View.GONE);
            findView(R.id.include_info_bar_expand).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_expansion_button:
                transitionTo(ControllerId.Hood);
                break;
            case R.id.expand_hood_button:
                GameDataManager dataManager = GameDataManager.INSTANCE;
                AllianceArmyModel playerState = dataManager.playerState;
                // Only a cost above the current money is refused; money equal to the cost goes on
                // to the expansion.
                if (dataManager.playerMap.nextExpansionRequirement.mMoneyCost > playerState.getMoney()) {
                    NeedMoreMoneyDialog needMoreMoneyDialog = new NeedMoreMoneyDialog(activity,
                            dataManager.playerMap.nextExpansionRequirement.mMoneyCost, playerState.getMoney());
                    needMoreMoneyDialog.show();
                } else {
                    ExpandAreaCommandProtocol expandAreaCommandProtocol = new ExpandAreaCommandProtocol(activity, this, selectedHood);
                    GooglePlayHelper.unlockAchievement(activity.getString(R.string.google_play_achievement_id4));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEnter(Object... args) {
        // Callers must pass at least one argument. It must be an ExpansionOverlay or null, or the
        // cast fails.
        selectedHood = (ExpansionOverlay) args[0];

        // Unselects the object being edited and clears the reference, so it is unselected only
        // once.
        if (GameHolder.instance.editObject != null) {
            GameHolder.instance.editObject.setSelected(false);
            GameHolder.instance.editObject = null;
        }

        // Read once on entry; cost and time are not refreshed while the mode stays open.
        ExpansionRequirement expand = GameDataManager.INSTANCE.playerMap.nextExpansionRequirement;
        View v = findView(R.id.include_info_bar_expand);
        
        // Initialize buttons in expand area.
        View cancelExpansionButton = v.findViewById(R.id.cancel_expansion_button);
        cancelExpansionButton.setOnClickListener(this);
        View expandHoodButton = v.findViewById(R.id.expand_hood_button);
        expandHoodButton.setOnClickListener(this);

        // Fill in expansion cost.
        TextView expansionCost = (TextView) v.findViewById(R.id.expansion_cost_text);
        expansionCost.setText(NumberFormatter.format(expand.mMoneyCost));
        
        // Fill in time to complete expansion.
        TextView timeToComplete = (TextView) v.findViewById(R.id.expansion_dialog_complete_time_textview);
        int minutesToComplete = expand.mMinutesToComplete;
        // The duration is split into whole hours and leftover minutes, with seconds fixed at 0.
        // For example, 135 minutes gives 2 hours and 15 minutes and shows "2:15:00".
        int hours = minutesToComplete / 60;
        int minutes = minutesToComplete - (hours * 60);
        int seconds = 0;
        timeToComplete.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));

        setExpandInfoVisible(true);
    }

    @Override
    public void onExit() {
        // Guarded because onExit also runs through reset, possibly with nothing selected.
        if (selectedHood != null) {
            selectedHood.highlighted = false;
        }
        setExpandInfoVisible(false);
    }

    @Override
    public void reset() {
        // Resetting is the same as leaving the mode: the highlight is cleared and the expansion UI
        // is hidden.
        onExit();
    }

    @Override
    public Manipulator createManipulator(MotionEvent event) {
        RPGCamera camera = GameServices.camera;
        // Touch pixels are converted to camera space, with Y negated, before the tile lookup.
        // findTileAt may find no tile, and the manipulator then holds null.
        float cameraX = TileMath.pixelXToCameraX(event.getX(), camera);
        float cameraY = -TileMath.worldYToCameraY(event.getY(), camera);
        ExpansionOverlay hood = TiledGround.instance.findTileAt(new PointF(cameraX, cameraY));
        return new HoodSelectManipulator(hood, event.getX(), event.getY());
    }

    private class HoodSelectManipulator extends MapGestureHandler {

        public final ExpansionOverlay hood;

        public HoodSelectManipulator(ExpansionOverlay hood, float startX, float startY) {
            super(HoodExpansionController.this.mapView, null, startX, startY);
            this.hood = hood;
        }

        @Override
        public void onDragStart() {
            // Once the gesture becomes a drag, its end must not also count as a tap that selects a
            // hood. (Manipulator also sets this right after onDragStart.)
            dragging = true;
        }

        @Override
        public void onTap(int selectedClients) {
            // A tap that hits no tile, or the hood already selected, changes nothing.
            if (hood != null && hood != selectedHood) {
                if (selectedHood != null) {
                    selectedHood.highlighted = false;
                }

                // The views are switched directly rather than through setExpandInfoVisible, so the
                // HUD is left as it is.
                HoodExpansionController.this.findView(R.id.hood_expand_instr_textview).setVisibility(View.GONE);
                HoodExpansionController.this.findView(R.id.include_info_bar_expand).setVisibility(View.VISIBLE);
                hood.highlighted = true;
                selectedHood = hood;
            }
        }
    }
}
