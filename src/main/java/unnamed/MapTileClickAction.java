/*
 * Handles taps on the rival's map. A target counts as attackable when it has a boss encounter and
 * the controller allows targeting it. Attackable loot is picked up; a double tap, or a single tap
 * with the "oneClickJobs" setting on, starts the job; any other single tap hides the target and
 * shows its info, and onReset shows it again. A tap on empty ground moves the avatar unless the
 * rival state is busy. Other targets are ignored for props, picked up for loot, and otherwise open
 * RivalCantAttackDialog.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.activities.map.MapView;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;

public class MapTileClickAction extends MapGestureHandler {

    /**
     * Passed to RivalCantAttackDialog; starts at 1 and becomes 0 once a MapCharacter target is
     * seen, then stays 0 for this handler.
     */
    public int           quantity = 1;
    public final RivalHoodController owner;

    public MapTileClickAction(RivalHoodController rivalHood, MapView mapView, MapObject mapObject, float touchX, float touchY) {
        super(mapView, mapObject, touchX, touchY);
        owner = rivalHood;
    }

    @Override
    public void onTap(int tapCount) {
        boolean attackableTarget = this.target != null && this.target.bossEncounter != null
                && RivalHoodController.canTarget(owner, this.target);

        if (attackableTarget) {
            // Attackable loot is picked up on any tap count, before the double-tap check.
            if (this.target instanceof MapLootItem) {
                MapLootItem item = (MapLootItem) this.target;
                item.pickUp(owner.activity);

                RivalHoodController.updateInfoBars(owner);
            } else if (tapCount == 2) {
                if (this.target.isTappable()) {
                    startJob();
                }
                RivalHoodController.updateInfoBars(owner);
            } else {
                // The "oneClickJobs" setting defaults to false, so unless it is set a single tap
                // only hides the target.
                if (GameServices.getUpdateManager().preferences.getBoolean("oneClickJobs", false)) {
                    startJob();
                } else {
                    this.target.hide();
                }
                RivalHoodController.updateTargetInfo(owner, this.target);
            }
        } else if (this.target == null) {
            // A tap on empty ground moves the avatar only when the rival state is not busy.
            if (!RivalHoodController.getRivalState(owner).isBusy()) {
                moveAvatarToTile();
            }
            RivalHoodController.updateInfoBars(owner);
        } else {
            // Props are ignored entirely: no dialog, no hide, no info update.
            if (this.target instanceof PropMapObject) {
                return;
            }
            if (this.target instanceof MapCharacter) {
                this.quantity = 0;
            }
            if (this.target instanceof MapLootItem) {
                MapLootItem item = (MapLootItem) this.target;
                item.pickUp(owner.activity);

                RivalHoodController.updateInfoBars(owner);
                return;
            }

            // A double tap on a non-attackable target opens the dialog at once.
            if (tapCount == 2) {
                new RivalCantAttackDialog(owner.activity, this.target, quantity).show();

                RivalHoodController.updateInfoBars(owner);
                return;
            }
            if (GameServices.getUpdateManager().preferences.getBoolean("oneClickJobs", false)) {
                new RivalCantAttackDialog(owner.activity, this.target, quantity).show();
            } else {
                this.target.hide();
            }
            RivalHoodController.updateTargetInfo(owner, this.target);
        }
    }

    @Override
    public void onReset() {
        if (this.target != null) {
            this.target.show();
        }
    }

    public void startJob() {
        // The flag passed is true only when the target is a BuildingSprite.
        RivalHoodController.passThrough(owner, this.target instanceof BuildingSprite);
        RivalHoodController.getRivalState(owner).execute(this.target.bossEncounter);
    }

    public void moveAvatarToTile() {
        // The tap's start point is converted to fractional tile coordinates through the camera.
        PointF tile = TileMath.screenToTile(this.startX, this.startY, this.camera);
        // The int casts truncate toward zero, so 3.7 becomes 3; the y value is passed first.
        CCMapLocation location = new CCMapLocation((int) tile.y, (int) tile.x);
        AreaModel area = CCMapCity.getInstance().mAreaModel;
        // Taps that land outside the area grid do nothing.
        if (area.mGrid.contains(location)) {
            area.mAvatar.moveToSpecifiedLocation(location);
        }
    }
}
