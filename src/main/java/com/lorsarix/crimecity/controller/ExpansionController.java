/*
 * Runs the map's expansion mode. When entered with a tile, it fills the expansion info bar with
 * the next requirement's cost and duration, hides the normal HUD, and then lets taps switch which
 * purchasable tile is picked. Cancel returns to the hood state. Expand compares the requirement's
 * cost with the player's money, then either opens the need-more-money dialog or builds an
 * ExpandTileCommand for the picked tile. mTargetTile is the shared selection: onEnter seeds it,
 * the manipulator replaces it, and onExit and setDecorationsVisibility read it.
 */
package com.lorsarix.crimecity.controller;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.CCMapView;
import com.lorsarix.crimecity.activities.map.ExpandTileCommand;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.controller.manipulator.CameraManipulator;
import com.lorsarix.crimecity.controller.manipulator.Manipulator;
import com.lorsarix.crimecity.datamodel.ExpansionRequirement;
import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.loading.MWExpansionTile;
import com.lorsarix.crimecity.game.model.area.loading.MWGround;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.util.IsoMath;

import java.util.Map;

import jp.talveren.modernwar.R;

public class ExpansionController extends MapViewController implements View.OnClickListener {

    /**
     * Currently picked tile. Its mSelected flag stays true while it is the target and is cleared
     * when another tile replaces it or when the mode exits.
     */
    private MWExpansionTile mTargetTile;

    public ExpansionController(MapViewActivity activity, CCMapView view,
            Map<State, MapViewController> controllers) {
        super(State.Expansion, activity, view, controllers);
    }

    @Override
    public void onEnter(Object... args) {
        // Callers must pass the tile as the first argument. A null tile makes
        // setDecorationsVisibility show the instruction text instead of the info bar.
        mTargetTile = (MWExpansionTile) args[0];

        // Drops any object left temporarily selected, such as the one HoodLayoutController marks
        // in mTempSelected while moving it.
        if (CCMapCity.getInstance().mTempSelected != null) {
            CCMapCity.getInstance().mTempSelected.unselect();
            CCMapCity.getInstance().mTempSelected = null;
        }

        CCGameInformation gameInfo = CCGameInformation.getInstance();
        ExpansionRequirement expansionRequirement = gameInfo.mPlayerMap.nextExpansionRequirement;

        View view = findViewById(R.id.include_info_bar_expand);
        view.findViewById(R.id.cancel_expansion_button).setOnClickListener(this);
        view.findViewById(R.id.expand_hood_button).setOnClickListener(this);

        TextView expansionCost = (TextView) view.findViewById(R.id.expansion_cost_text);
        expansionCost.setText("" + expansionRequirement.mMoneyCost);

        TextView expansionTime = (TextView) view.findViewById(R.id.expansion_dialog_complete_time_textview);
        // Splits the total minutes into hours and leftover minutes. For example, 150 gives hours 2
        // and minutes 30, shown as "2:30:00". Seconds are always shown as 00.
        int hours = expansionRequirement.mMinutesToComplete / 60;
        int minutes = expansionRequirement.mMinutesToComplete - (hours * 60);
        expansionTime.setText(String.format("%d:%02d:%02d", hours, minutes, 0));

        // Passing true hides the HUD. This must come after mTargetTile is assigned, because that
        // value decides whether the instructions or the info bar appear.
        setDecorationsVisibility(true);
        centerCameraOnTile();
    }

    private void centerCameraOnTile() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_expansion_button:
                transitionTo(State.Hood);
                break;
            case R.id.expand_hood_button:

                CCGameInformation gameInfo = CCGameInformation.getInstance();
                PlayerMap playerMap = gameInfo.mPlayerMap;
                ExpansionRequirement expansion = playerMap.nextExpansionRequirement;

                // Only a cost strictly greater than the player's money blocks expansion, so having
                // exactly the cost is enough.
                if (expansion.mMoneyCost > gameInfo.mActivePlayer.mMoney) {
                    CCActivePlayer player = gameInfo.mActivePlayer;
                    new CCNeedMoreMoneyDialog(mMapViewActivity,
                            gameInfo.mPlayerMap.nextExpansionRequirement.mMoneyCost,
                            player.getMoney()).show();
                } else {
                    // Only the constructor is called here. The command receives this controller
                    // and the tile picked either by the last tap or by onEnter.
                    new ExpandTileCommand(mMapViewActivity, this, this.mTargetTile);
                }
                break;
        }
    }

    @Override
    public void onExit() {
        // Clears the highlight flag on the picked tile. mTargetTile itself is kept until the next
        // onEnter overwrites it.
        if (mTargetTile != null)
            mTargetTile.mSelected = false;
        // Passing false restores the HUD and hides both the instructions and the info bar.
        setDecorationsVisibility(false);
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        // The tile under the initial touch is looked up once and handed to the manipulator. It is
        // null when the touch is not over a purchasable tile.
        MWExpansionTile target = findTile(event);
        return new ExpansionManipulator(target, event.getX(), event.getY());
    }

    private MWExpansionTile findTile(MotionEvent event) {
        CCCamera camera = CCCamera.getInstance();
        float x = IsoMath.projectFromPixelToCameraX(event.getX(), camera);
        // Camera-space y is negated before the lookup, the same projection HoodController uses for
        // expansion taps.
        float y = -IsoMath.projectFromPixelToCameraY(event.getY(), camera);
        MWExpansionTile targetTile = MWGround.getInstance().getPurchasableTileAt(
                new PointF(x, y));
        return targetTile;
    }

    private class ExpansionManipulator extends CameraManipulator {

        private MWExpansionTile tile;

        public ExpansionManipulator(MWExpansionTile tile, float x, float y) {
            super(mView, x, y);
            this.tile = tile;
        }

        @Override
        public void onDragStart() {
            setPanAnimate(false);
        }

        @Override
        public void onSelect(int taps) {
            // Tapping empty ground or the already picked tile changes nothing. Otherwise the old
            // tile is unflagged, the new one is flagged, and the info bar replaces the
            // instructions.
            if (tile != null && tile != mTargetTile) {
                if (mTargetTile != null)
                    mTargetTile.mSelected = false;
                findViewById(R.id.hood_expand_instr_textview).setVisibility(View.GONE);
                findViewById(R.id.include_info_bar_expand).setVisibility(View.VISIBLE);
                tile.mSelected = true;
                mTargetTile = tile;
            }
        }
    }

    private void setDecorationsVisibility(boolean hide) {
        int targetVisibility = hide ? View.GONE : View.VISIBLE;

        findViewById(R.id.bottom_right_icons_linearlayout).setVisibility(targetVisibility);
        // The info bar's visibility set here is always replaced by one of the branches below.
        findViewById(R.id.include_info_bar_expand).setVisibility(targetVisibility);
        findViewById(R.id.hud_linearlayout).setVisibility(targetVisibility);
        findViewById(R.id.top_left_icons_linearlayout).setVisibility(targetVisibility);

        if (hide) {
            // show the instructions until a tile is picked, then the expansion info bar;
            // hide both when leaving expansion mode
            if (mTargetTile == null) {
                findViewById(R.id.hood_expand_instr_textview).setVisibility(View.VISIBLE);
                findViewById(R.id.include_info_bar_expand).setVisibility(View.GONE);
            } else {
                findViewById(R.id.hood_expand_instr_textview).setVisibility(View.GONE);
                findViewById(R.id.include_info_bar_expand).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.hood_expand_instr_textview).setVisibility(View.GONE);
            findViewById(R.id.include_info_bar_expand).setVisibility(View.GONE);
        }
    }
}
