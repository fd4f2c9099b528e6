/*
 * Runs the map state for buying an expansion tile. onEnter takes the chosen tile from its first
 * parameter, clears any temporary selection, and fills the buy panel with the money cost and build
 * time of the player map's next expansion requirement. It then swaps the normal map UI for the
 * expansion views. The buy button either opens a need-more-money dialog or creates an
 * ExpandTileCommand for the tile, and cancel returns to the Hood state. Touches go to an
 * ExpansionCameraManipulator, which reads and replaces the selected tile through getTile and
 * setTile.
 */
package jp.talveren.rpgplus.game.controller;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.activities.map.ExpandTileCommand;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.ExpansionRequirement;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreMoneyDialog;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.loading.ExpansionTile;
import jp.talveren.rpgplus.game.model.area.loading.Ground;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.game.util.IsoMath;

import unnamed.ExpansionCameraManipulator;

public class ExpansionController extends MapViewController implements View.OnClickListener {
    private ExpansionTile tile;

    // Access to the selected tile for the expansion manipulator
    public static ExpansionTile getTile(ExpansionController controller) {
        return controller.tile;
    }

    public static ExpansionTile setTile(ExpansionController controller, ExpansionTile tile) {
        controller.tile = tile;
        return tile;
    }

    public ExpansionController(MapViewActivity mapViewActivity, CCMapView view, Map<MapViewController$State, MapViewController> states) {
        super(MapViewController$State.Expansion, mapViewActivity, view, states);
    }

    @Override
	public void onEnter(Object... parameters) {
        // The first parameter must be an ExpansionTile or null. An empty argument list throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException. A null
        // tile makes the panel show the can't-buy view instead of the buy buttons.
        tile = (ExpansionTile) parameters[0];
        if (CCMapCity.getInstance().mTempSelected != null) {
            CCMapCity.getInstance().mTempSelected.unselect();
            CCMapCity.getInstance().mTempSelected = null;
        }
        ExpansionRequirement requirement = CCGameInformation.getInstance().mPlayerMap.nextExpansionRequirement;
        View buyView = findViewById(R.id.tile_buy_buttons);
        View cancel = buyView.findViewById(R.id.tile_cancel_button);
        cancel.setOnClickListener(this);
        View confirm = buyView.findViewById(R.id.tile_buy_button);
        confirm.setOnClickListener(this);

        TextView text = (TextView) buyView.findViewById(R.id.tile_buy_money);
        text.setText(FormatUtil.formatNumberToLocalCurrency(requirement.mMoneyCost));

        text = (TextView) buyView.findViewById(R.id.tile_buy_time);

        // Minutes become an h:mm:ss label with seconds always zero. For example, 135 minutes gives
        // hours 2, minutes 15 and the label "2:15:00".
        int hours = requirement.mMinutesToComplete / 60;
        int minutes = requirement.mMinutesToComplete - hours * 60;
        int seconds = 0;
        text.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
        setExpansionViewsVisible(true);
        clearState();

    }

    private void clearState() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tile_cancel_button:
                transitionTo(MapViewController$State.Hood);
                break;
            case R.id.tile_buy_button:
                CCGameInformation mainGameInfo = CCGameInformation.getInstance();
                int playerGold = mainGameInfo.mActivePlayer.getMoney();
                ExpansionRequirement furtherrequirement = mainGameInfo.mPlayerMap.nextExpansionRequirement;
                // Buying is allowed when the player's money equals the cost. Only a strictly
                // higher cost opens the dialog, which receives the cost and the current money.
                if (furtherrequirement.mMoneyCost > playerGold) {
                    new CCNeedMoreMoneyDialog(mMapViewActivity, mainGameInfo.mPlayerMap.nextExpansionRequirement.mMoneyCost, mainGameInfo.mActivePlayer.getMoney()).show();
                } else {
                    new ExpandTileCommand(mMapViewActivity, this, tile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExit() {
        // Guarded because the state can be entered with a null tile.
        if (tile != null) tile.mSelected = false;
        setExpansionViewsVisible(false);
    }

    @Override
    public void reset() {
        onExit();
    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        ExpansionTile target = findTileAt(event);
        return new ExpansionCameraManipulator(this, target, event.getX(), event.getY());
    }

    private ExpansionTile findTileAt(MotionEvent event) {
        RPGCamera camera = RPGCamera.getInstance();
        float cameraX = IsoMath.projectFromPixelToCameraX(event.getX(), camera);
        // The y value is negated before the lookup, so the point given to Ground has its y axis
        // flipped relative to the projection result.
        float cameraY = -IsoMath.projectFromPixelToCameraY(event.getY(), camera);
        return Ground.getInstance().getPurchasableTileAt(new PointF(cameraX, cameraY));
    }

    private void setExpansionViewsVisible(boolean on) {
        // The flag is inverted here: passing true hides these five map UI views, and passing false
        // shows them.
        int visibility = on ? View.GONE : View.VISIBLE;
        findViewById(R.id.elevator_button).setVisibility(visibility);
        // Whatever this line sets for the buy buttons is replaced by the branch below in both
        // cases.
        findViewById(R.id.tile_buy_buttons).setVisibility(visibility);
        findViewById(R.id.map_ui_maxmap_view).setVisibility(visibility);
        findViewById(R.id.map_pull_tab_view).setVisibility(visibility);
        findViewById(R.id.map_ui_frame_view).setVisibility(visibility);

        // While on, exactly one of the can't-buy notice and the buy buttons is visible, chosen by
        // whether a tile is selected. While off, both are hidden.
        if (on) {
            if (tile == null) {
                findViewById(R.id.tile_cant_buy).setVisibility(View.VISIBLE);
                findViewById(R.id.tile_buy_buttons).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tile_cant_buy).setVisibility(View.GONE);
                findViewById(R.id.tile_buy_buttons).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.tile_cant_buy).setVisibility(View.GONE);
            findViewById(R.id.tile_buy_buttons).setVisibility(View.GONE);
        }
    }

}
