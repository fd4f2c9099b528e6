/*
 * A walking map character with an avatar walk animation and a name label, built either from an NPC
 * or from a rival army. The NPC constructor goes through super(job) and preloads extra walk
 * skeletons only for available NPCs; the rival one attaches a RivalFightDialog as bossEncounter,
 * which makes the character tappable. Each frame, draw checks the view box, draws body and label
 * scaled, and advances the animation unless standStill was called. show starts wandering:
 * walkToRandomTile picks a neighbouring free tile, mostly straight ahead, and moveToTile moves the
 * character there, shifts it between cell overlays and restarts the walk animation facing the new
 * way.
 */
package unnamed;

import android.graphics.Point;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Npc;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.area.AreaModel;

public class MapCharacter extends MapCharacter2 {

    public int npcId;

    public long startTime;
    public boolean idle;
    public boolean selected;

    /** the NPC's or rival's display name */
    public String name;

    /** label showing the character's name */
    public OverlayLabel nameSprite;

    /**
     * Starts facing a random diagonal with the load callback wrapped around this character.
     * Available NPCs also preload the northeast and southeast walks and, when an animation map is
     * given, its target action facing east.
     */
    public MapCharacter(Npc npc, AvatarOutfit outfit, JobData job, AnimationMap animationMap,
                        WorkDoneCallback loadCallback) {
        super(job);
        nameSprite = null;
        npcId = -1;
        startTime = 0;
        idle = false;
        name = npc.mName;
        npcId = npc.mId;
        Direction randomDir = randomDirection();
        animation = new AnimationBody("Avatar_Walk", randomDir, outfit, true, false, new WorkDoneCallbackWrapper(this, loadCallback));
        if (npc.mIsAvailable) {
            animation.loadSkeletonAsync("Avatar_Walk", Direction.NORTHEAST);
            animation.loadSkeletonAsync("Avatar_Walk", Direction.SOUTHEAST);
            if (animationMap != null)
                animation.loadSkeletonAsync(animationMap.mTargetAction, Direction.EAST);
        }
        // startTime stays 0 unless the start date is set and after the epoch; then it is that date
        // plus mDuration hours through ServerClock.addHours.
        if (npc.mStartDate != null && npc.mStartDate.getTime() > 0L)
            startTime = ServerClock.addHours(npc.mStartDate, npc.mDuration);
    }

    /**
     * Returns false without drawing when out of view, without an animation, invisible, or when the
     * body fails to draw; in that last case the matrix is popped first so the GL stack stays
     * balanced.
     */
    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        if (!isInView(camera))
            return false;
        if (animation == null || !visible)
            return false;
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0.0F);
        // Body and name label are drawn at three-quarter size around (x, y).
        gl.glScalef(0.75F, 0.75F, 1.0F);
        if (!animation.draw(gl, false)) {
            gl.glPopMatrix();
            return false;
        }
        // The label is built lazily on the first successful draw, using the GL context passed in.
        if (nameSprite == null && name != null)
            nameSprite = new OverlayLabel(gl, name);
        if (nameSprite != null)
            nameSprite.label.draw(gl, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
        // Idle characters still draw but never advance frames.
        if (!idle)
            advanceFrame();
        return true;
    }

    /**
     * Takes one random step on the current area's grid.
     */
    public void wander(boolean animate) {
        AreaScene mapSprite = GameHolder.instance.map;
        walkToRandomTile(mapSprite.mGrid, animate);
    }

    /**
     * Hides and detaches the character; a rival then gets the rivalcharacter label, and any other
     * encounter has its boss step updated.
     */
    @Override
    public void hide() {
        hidden = true;
        detachFromMap();
        if (bossEncounter != null)
            if (bossEncounter.targetType.equals("rival")) {
                setLabel("rivalcharacter");
            } else {
                updateBossStep(bossEncounter);
            }
    }

    /**
     * Clears label2 and, for a walking animation, starts wandering, except for the insurgent
     * leader while the tutorial runs.
     */
    @Override
    public void show() {
        hidden = false;
        label2 = null;
        if (animation != null) {
            if (animation.currentAnimation.equals("Avatar_Walk"))
                if (!TutorialManager.INSTANCE.started || !isInsurgentLeader())
                    wander(true);
            animation.start();
        }
    }

    /**
     * Probes four tiles ten apart around the placement in the order (col+10,row), (col,row+10),
     * (col,row-10), (col-10,row), e.g. from (5,5): (15,5), (5,15), (5,-5), (-5,5); returns the
     * first empty one, or null.
     */
    public Point findFreeTile() {
        AreaScene grid = GameHolder.instance.map;
        Point cursor = new Point(placement.location.mColumn + 10, placement.location.mRow);
        if (grid.isTileEmpty(cursor))
            return cursor;
        cursor.x -= 10;
        cursor.y += 10;
        if (grid.isTileEmpty(cursor))
            return cursor;
        cursor.y -= 20;
        if (grid.isTileEmpty(cursor))
            return cursor;
        cursor.x -= 10;
        cursor.y += 10;
        if (grid.isTileEmpty(cursor))
            return cursor;
        return null;
    }

    /**
     * Uniform pick among the four diagonal directions.
     */
    public final Direction randomDirection() {
        Direction[] legalDirections = {Direction.NORTHEAST, Direction.SOUTHEAST, Direction.SOUTHWEST, Direction.NORTHWEST };
        int index = GameServices.random.nextInt(legalDirections.length);
        return legalDirections[index];
    }

    /**
     * Stops advancing the animation, so the character stays on its current frame.
     */
    public void standStill() {
        idle = true;
    }

    /**
     * Readies the character for an attack on it: it stops walking and stands facing southeast.
     */
    public void prepareAttack() {
        detachFromMap();
        if (animation != null)
            animation.setAnimation("Avatar_Walk", Direction.SOUTHEAST, false, false, false, null);
    }

    /**
     * Drops the name label, attachments and animation when the area view is cleared.
     */
    public void release() {
        nameSprite = null;
        clearSlots();
    }

    /**
     * Case-insensitive match on the display name.
     */
    public boolean isInsurgentLeader() {
        return name.equalsIgnoreCase("Insurgent Leader");
    }

    public void startFighting() {
        setSlotIds(R.drawable.icon_pickup_fight);
    }

    @Override
    public String toString() {
        return "CCCharacter " + name + " " + x + " " + y + " ";
    }

    @Override
    public boolean isInView(RPGCamera camera) {
        // The box is visible only if it overlaps the screen on both axes. Example: x 100, zoom
        // 2, camera x -50 puts the right edge at 130*2 - 50 = 210.
        float effectiveEndX = (x + 30F) * camera.mZoom + camera.mX;
        if (effectiveEndX <= RPGPlusApplication.sLeft)
            return false;
        float effectiveStartX = CommonUtils.scaleAndOffset(x, 30F, camera.mZoom, camera.mX);
        if (effectiveStartX >= RPGPlusApplication.sRight)
            return false;
        // The top uses y+130, so the box is taller than it is wide. Y grows from sBottom toward
        // sTop.
        float effectiveEndY = (y + 130F) * camera.mZoom + camera.mY;
        if (effectiveEndY <= RPGPlusApplication.sBottom)
            return false;
        float effectiveStartY = CommonUtils.scaleAndOffset(y, 30F, camera.mZoom, camera.mY);
        return effectiveStartY < RPGPlusApplication.sTop;
    }

    /**
     * Selection switches on additive blending of the animation.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (animation != null)
            animation.additiveBlend = selected;
    }

    /**
     * Calls the superclass's no-argument constructor, unlike the NPC constructor, preloads walk
     * skeletons for northeast, southeast and south, and uses the load callback as given.
     */
    public MapCharacter(AllianceArmyModel rival, AvatarOutfit outfit, AnimationMap animationMap, WorkDoneCallback loadCallback) {
        nameSprite = null;
        npcId = -1;
        startTime = 0;
        idle = false;
        name = rival.player.mUsername;
        bossEncounter = new RivalFightDialog(rival, animationMap, new WeakReference<MapObject>(this));
        Direction randomDir = randomDirection();
        animation = new AnimationBody("Avatar_Walk", randomDir, outfit, true, false, loadCallback);
        animation.loadSkeletonAsync("Avatar_Walk", Direction.NORTHEAST);
        animation.loadSkeletonAsync("Avatar_Walk", Direction.SOUTHEAST);
        animation.loadSkeletonAsync("Avatar_Walk", Direction.SOUTH);
    }

    /**
     * Keeps walking straight while the tile ahead is free, except on a 3 in 100 chance. Otherwise
     * it turns from the current heading and tries up to four headings 90 degrees apart; if none is
     * free the character does not move.
     */
    public void walkToRandomTile(MapGrid grid, boolean animate) {
        Direction currentDirection = animation.getFacing();
        Direction newDirection;
        // occasionally turn even when the way ahead is free
        int turnChance = GameServices.random.nextInt(100);
        boolean forceTurn = turnChance < 3;
        CCMapLocation neighbor = grid.getNeighbor(placement.location, currentDirection);
        if (forceTurn || neighbor == null || !grid.isFreeLocation(neighbor)) {
            // pick a turn CW or CCW
            boolean turnCW = GameServices.random.nextInt() % 2 == 0;
            // turn in the chosen direction
            int newDirectionDegrees = currentDirection.degrees;
            // About two times in three the heading turns by 90 times a remainder in -3..3, since
            // nextInt() % 4 keeps the sign; e.g. 45 turned clockwise by 2 gives 225, and
            // counter-clockwise by 1 gives -45, which is then wrapped to 315.
            if (GameServices.random.nextInt() % 3 != 0)
                newDirectionDegrees += (turnCW ? 90 : -90) * (GameServices.random.nextInt() % 4);
            while (newDirectionDegrees > 360)
                newDirectionDegrees -= 360;

            while (newDirectionDegrees < 1)
                newDirectionDegrees += 360;
            newDirection = Direction.fromDegrees(newDirectionDegrees);
            // try up to four directions for a free tile
            for (int i = 0; i < 4; i++) {
                neighbor = grid.getNeighbor(placement.location, newDirection);
                if (neighbor != null && grid.isFreeLocation(neighbor)) {
                    moveToTile(newDirection, neighbor, animate);
                    return;
                }
                // Each retry turns a further 90 degrees in the same sense; a result that is not an
                // odd multiple of 45 falls back to 45, then it is wrapped into 1..360. Example:
                // 315 + 90 = 405 is kept and wrapped to 45.
                newDirectionDegrees = (turnCW ? 90 : -90) + newDirectionDegrees;
                if ((newDirectionDegrees + 45) % 90 != 0)
                    newDirectionDegrees = 45;
                for (; newDirectionDegrees <= 0; newDirectionDegrees += 360);
                for (; newDirectionDegrees > 360; newDirectionDegrees -= 360);
                newDirection = Direction.fromDegrees(newDirectionDegrees);
            }
        } else
            moveToTile(currentDirection, neighbor, animate);
    }

    /**
     * Calls moveTo, then keeps the grid overlays in step: with both cells present it moves the
     * character between their overlays only if they differ; a missing cell is logged, and a
     * missing source still adds it to the destination overlay. placement.location is set to the
     * new tile in every case, then the walk animation restarts facing newDirection.
     */
    public void moveToTile(Direction newDirection, CCMapLocation newLocation, boolean animate) {
        moveTo(newLocation, animate);
        MapGrid grid = GameHolder.instance.map.mGrid;
        MapObject2 fromTile = grid.getCell(placement.location);
        MapObject2 toTile = grid.getCell(newLocation);
        if (fromTile == null && toTile == null)
            ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s and to %s NULL", describeLocation(placement.location), describeLocation(newLocation)));
        else if (fromTile == null) {
            ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s NULL to %s tile", describeLocation(placement.location), describeLocation(newLocation)));
            toTile.overlay.addItem(this);
            placement.location = newLocation;
        } else if (toTile == null)
            ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s to %s NULL tile", describeLocation(placement.location), describeLocation(newLocation)));
        else {
            if (fromTile.overlay != toTile.overlay) {
                fromTile.overlay.removeItem(this);
                toTile.overlay.addItem(this);
            }
            placement.location = newLocation;
        }
        placement.location = newLocation;
        detachFromMap();
        animation.setAnimation("Avatar_Walk", newDirection, animate, true, false, new NoOpWorkDoneCallback2(this));
    }

    /**
     * True only when a boss encounter is attached, as the rival constructor does.
     */
    @Override
    public boolean isTappable() {
        return bossEncounter != null;
    }

    @Override
    public boolean contains2(float cx, float cy) {
        // The hit box is 140 wide, centred on x, and runs from y-30 to y+150. With pos
        // (100,200), the point (150,300) hits and (175,300) misses.
        return cx > x - 70F && cx < x + 70F && cy > y - 30F && cy < y + 150F;
    }

}
