/*
 * On a tap, either walks the avatar to the tapped ground tile or opens the screen that belongs to
 * the tapped building. The target inherited from MapGestureHandler decides which. A null target
 * means empty ground, whose start point is turned into tile coordinates with TileMath. A
 * PlayerBuilding2 is made to glow and then opens an activity chosen by its construction flag or
 * stateCode. onReset turns the glow off again, so onTap and onReset work as a pair on the same
 * target.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;

/**
 * Handles taps on the alliance city map.
 */
public class BuildingTouchHandler extends MapGestureHandler
{
    /**
     * Supplies the activity from which every building screen is launched.
     */
    public final AcMapViewController owner;

    public BuildingTouchHandler(AcMapViewController parent, MapView mapView, MapObject object, float startX, float startY)
    {
        super(mapView, object, startX, startY);
        owner = parent;
    }

    @Override
    public void onTap(int touchCount)
    {
        final MapObject o = target;
        if (o == null) {
            final PointF point = TileMath.screenToTile(startX, startY, camera);
            // The location takes the tile's y before its x.
            final CCMapLocation loc = new CCMapLocation((int) point.y, (int) point.x);
            final AreaModel area = CCMapCity.getInstance().mAreaModel;
            // Nothing happens when no area model is loaded or the tile is not walkable.
            if ((area != null) && area.mGrid.isWalkable(loc)) {
                area.mAvatar.moveToSpecifiedLocation(loc);
            }
        } else if (o instanceof PlayerBuilding2) {
            final PlayerBuilding2 building = (PlayerBuilding2) o;
            if (building.tileSprite != null) building.tileSprite.glowing = true;

            // short pause after setting the glow flag before opening the activity
            try {
                // Blocks the calling thread for 100 ms; an interruption only prints the stack
                // trace and the launch still goes ahead.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A building under construction always opens the construction screen with argument 3,
            // whatever its stateCode; codes 12 and 13 open the same screen with 1 and 2.
            if (building.isConstructing) {
                BuildingConstructionActivity.launch(owner.activity, building.animationIndex, 3);
            } else {
                // launch the appropriate state activity for the building type
                switch (building.stateCode) {
                    case 1:
                        CommandCenterActivity.startWitMapId(owner.activity, building.animationIndex);
                        break;

                    case 2:
                        MonumentBuildingActivity.launch(owner.activity, building.animationIndex);
                        break;

                    case 3:
                        ResearchBuildingActivity.launch(owner.activity, building.animationIndex);
                        break;

                    case 4:
                        TemporaryBoostBuildingActivity.launch(owner.activity, building.animationIndex);
                        break;

                    case 5:
                        StoreBuildingActivity.launch(owner.activity, building.animationIndex);
                        break;

                    case 6:
                        MaterialBuildingActivity.start(owner.activity, building.animationIndex);
                        break;

                    case 7:
                    // Codes 7 to 11 all open the resource building screen.
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        ResourceBuildingActivity.start(owner.activity, building.animationIndex);
                        break;

                    case 12:
                        BuildingConstructionActivity.launch(owner.activity, building.animationIndex, 1);
                        break;

                    case 13:
                        BuildingConstructionActivity.launch(owner.activity, building.animationIndex, 2);
                        break;

                    // Any other code opens nothing, but the glow set above stays on until onReset.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onReset()
    {
        // Only building targets were made to glow, so only they are cleared.
        if (target instanceof PlayerBuilding2) {
            final PlayerBuilding2 building = (PlayerBuilding2) target;
            if (building.tileSprite != null) building.tileSprite.glowing = false;
        }
    }
}
