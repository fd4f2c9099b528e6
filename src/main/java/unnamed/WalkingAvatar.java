/*
 * Moves the player avatar across an isometric tile grid, starting at tile 14,14. walkTo may first
 * land the avatar on a free tile diagonal to a far destination, then picks a facing from the tile
 * difference and starts the walk animation with a callback bound to the destination.
 * walkToNearbyFreeTile searches outward for a free tile and hands it to walkTo. When collision is
 * on, tile changes also move the avatar between grid cell overlays. draw renders the animation at
 * three-quarter scale only while the avatar is on screen.
 */
package unnamed;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.area.AreaModel;

/**
 * Avatar that walks between the tiles of the map grid.
 */
public class WalkingAvatar extends MapCharacter2 {

    /**
     * Outfit given to the latest setAnimation call.
     */
    public AvatarOutfit animationSource = null;
    /**
     * When false, tile changes only update the placement and never touch the grid's cell overlays.
     */
    public final boolean collisionEnabled;

    /**
     * The only constructor that neither calls setAnimation nor enables collision.
     */
    public WalkingAvatar() {
        name = "Avatar";

        collisionEnabled = false; //hardcoded to false

        placement.location.mColumn = 14;
        placement.location.mRow = 14;
    }

    public static void syncPosition(WalkingAvatar avatar) {
        avatar.updatePixelPosition();
    }

    @Override
    public void updateCharacterTile(CCMapLocation newLocation) {
        // The avatar is made visible before any move, including moves that fail on a missing cell.
        visible = true;
        if (collisionEnabled) {
            MapGrid mMapGrid = GameHolder.instance.map.mGrid;

            MapObject2 moFrom = mMapGrid.getCell(placement.location);
            MapObject2 moTo = mMapGrid.getCell(newLocation);

            // With collision on, if both cells are missing it only logs and stays. A missing
            // source cell logs, joins the target overlay and moves, while a missing target cell
            // logs and stays. Otherwise the avatar moves.
            if (moFrom == null && moTo == null) {
                ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s and to %s NULL", describeLocation(placement.location), describeLocation(newLocation)));
            } else if (moFrom == null) {
                ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s NULL to %s tile", describeLocation(placement.location), describeLocation(newLocation)));
                moTo.overlay.addItem(this);
                placement.location = newLocation;
            } else if (moTo == null) {
                ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s to %s NULL tile", describeLocation(placement.location), describeLocation(newLocation)));
            } else {
                // Cells sharing one overlay need no remove and re-add, so only the location
                // changes.
                if (moFrom.overlay != moTo.overlay) {
                    moFrom.overlay.removeItem(this);
                    moTo.overlay.addItem(this);
                }

                placement.location = newLocation;
            }
        } else
            placement.location = newLocation;
    }

    public void walkTo(CCMapLocation location) {
        AreaScene areaModel = GameHolder.instance.map;
        MapGrid mapGrid = areaModel.mGrid;
        AnimationMover mover = areaModel.mAreaView.spriteCache;

        // Without an animation body nothing happens, not even the relocation below.
        if (animation == null) {
            return;
        }
        CCMapLocation tempLocation;
        // The landing search runs only when the destination is more than 3 columns or rows away:
        // from 14,14 to 20,15 the column gap of 6 triggers it, while 16,17 does not.
        if (Math.abs(placement.location.mColumn - location.mColumn) > 3 || Math.abs(placement.location.mRow - location.mRow) > 3) {
            // Search for a good spot to land

            // Start by making a temporary location that is the same as our destination
            tempLocation = new CCMapLocation(location.mColumn,location.mRow);
            boolean foundOpenLocation = false;

            // Search for open spots at each diagonal corner, at distance 3, 2, then 1.
            for (int i = 3; i > 0 && !foundOpenLocation; i--) {
                // Corners are tried in this order: column plus and row plus, column minus and row
                // plus, column plus and row minus, then both minus. For destination 30,30 the
                // first tries are 33,33, 32,32 and 31,31, and the destination tile itself is never
                // tested.
                tempLocation.mColumn = location.mColumn + i;
                tempLocation.mRow = location.mRow + i;

                if (mapGrid.isFreeLocation(tempLocation)) {
                    foundOpenLocation = true;
                    // A free spot registers the avatar with the sprite cache's mover and clears
                    // the animation parts. The break and loop conditions then skip every later
                    // corner loop, so tempLocation keeps the found tile.
                    mover.addTarget(this);
                    animation.animationParts.clear();

                    break;
                }
            }
            for (int i = 3; i > 0 && !foundOpenLocation; i--) {
                tempLocation.mColumn = location.mColumn - i;
                tempLocation.mRow = location.mRow + i;

                if (mapGrid.isFreeLocation(tempLocation)) {
                    foundOpenLocation = true;
                    mover.addTarget(this);
                    animation.animationParts.clear();

                    break;
                }
            }
            for (int i = 3; i > 0 && !foundOpenLocation; i--) {
                tempLocation.mColumn = location.mColumn + i;
                tempLocation.mRow = location.mRow - i;

                if (mapGrid.isFreeLocation(tempLocation)) {
                    foundOpenLocation = true;
                    mover.addTarget(this);
                    animation.animationParts.clear();

                    break;
                }
            }
            for (int i = 3; i > 0 && !foundOpenLocation; i--) {
                tempLocation.mColumn = location.mColumn - i;
                tempLocation.mRow = location.mRow - i;

                if (mapGrid.isFreeLocation(tempLocation)) {
                    foundOpenLocation = true;
                    mover.addTarget(this);
                    animation.animationParts.clear();

                    break;
                }
            }
            // If no corner is free, the avatar stays where it is and walks the whole way from
            // there.
            if (foundOpenLocation) {
                visible = true;

                // Repeats the overlay handling of updateCharacterTile for the landing tile.
                if (collisionEnabled) {
                    MapGrid mMapGrid = GameHolder.instance.map.mGrid;

                    MapObject2 moFrom = mMapGrid.getCell(placement.location);
                    MapObject2 moTo = mMapGrid.getCell(tempLocation);

                    if (moFrom == null && moTo == null) {
                        ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s and to %s NULL", describeLocation(placement.location), describeLocation(tempLocation)));
                    } else if (moFrom == null) {
                        ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s NULL to %s tile", describeLocation(placement.location), describeLocation(tempLocation)));
                        moTo.overlay.addItem(this);
                        placement.location = tempLocation;
                    } else if (moTo == null) {
                        ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s to %s NULL tile", describeLocation(placement.location), describeLocation(tempLocation)));
                    } else {
                        if (moFrom.overlay != moTo.overlay) {
                            moFrom.overlay.removeItem(this);
                            moTo.overlay.addItem(this);
                        }

                        placement.location = tempLocation;
                    }

                } else
                    placement.location = tempLocation;
            }
        }

        // Runs on every walk, whether or not the avatar was relocated.
        detachFromMap();

        // Effect animation
        int deltaRow    = location.mColumn - placement.location.mColumn;
        // deltaRow holds the column difference and deltaColumn the row difference, measured from
        // the possibly relocated position to the destination.
        int deltaColumn = location.mRow - placement.location.mRow;
        Direction jr    = null;

        // Each sign pair maps to one of eight facings, and zero in both falls through to SOUTH.
        // Example: from 10,10 to 12,8, deltaRow is 2 and deltaColumn is -2, giving EAST.
        if (deltaRow < 0 && deltaColumn == 0) {
            jr = Direction.NORTHWEST;
        } else if (deltaRow > 0 && deltaColumn == 0) {
            jr = Direction.SOUTHEAST;
        } else if (deltaRow == 0 && deltaColumn < 0) {
            jr = Direction.NORTHEAST;
        } else if (deltaRow == 0 && deltaColumn > 0) {
            jr = Direction.SOUTHWEST;
        } else if (deltaRow < 0 && deltaColumn < 0) {
            jr = Direction.NORTH;
        } else if (deltaRow > 0 && deltaColumn < 0) {
            jr = Direction.EAST;
        } else if (deltaRow > 0 && deltaColumn > 0) {
            jr = Direction.SOUTH;
        } else if (deltaRow < 0 && deltaColumn > 0) {
            jr = Direction.WEST;
        } else {
            jr = Direction.SOUTH;
        }
        // The completion callback carries the original destination, not the landing tile.
        animation.setAnimation( "Avatar_Walk",
                                 jr,
                                true,
                                true,
                                false,
                                new MapLocationWorkDoneCallback(this, location));
    }

    @Override
    public PointF getDisplayPosition() {
        float x = TileMath.worldXToPixel(this.x, GameServices.camera);
        float y = TileMath.worldYToPixel(this.y + height, GameServices.camera);
        return new PointF(x, y);
    }

    public final void updatePixelPosition() {
        PointF tempXYPoint = new PointF(placement.location.mColumn * 24,
                placement.location.mRow * 24);

        // Grid coordinates times 24 are negated and passed row first, column second. Example: tile
        // 14,14 gives 336,336, so the offset is taken from -336,-336, while the anchor below keeps
        // the plain 336,336.
        PointF tileXYPoint = TileMath.toIsoOffset(-tempXYPoint.y, -tempXYPoint.x, 0.0F);
        x = tileXYPoint.x;
        y = tileXYPoint.y;

        anchorX = placement.location.mColumn * 24;
        anchorY = placement.location.mRow * 24;
    }

    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        // Returns true only when something was drawn; the push and pop keep the translate and the
        // 0.75 scale from reaching later draws.
        if (isInView(camera)) {
            if (animation != null && visible) {
                gl.glPushMatrix();

                gl.glTranslatef(x, y, 0);

                gl.glScalef(0.75f,0.75f,1);

                animation.draw(gl, false);

                gl.glPopMatrix();

                // Frames advance only on drawn calls, so the animation pauses while off screen or
                // hidden.
                advanceFrame();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInView(RPGCamera camera) {
        // Pads the avatar's point by 30 units left, right and toward sTop, and by 130 toward
        // sBottom. The padded box is scaled by zoom, shifted by the camera and must overlap the
        // screen bounds. At zoom 1 and camera x 0, x = 100 spans 70 to 130.
        float zoom = camera.mZoom;
        float cameraX = camera.mX;
        if ((x + 30.0F) * zoom + cameraX > RPGPlusApplication.sLeft
                && (x - 30.0F) * zoom + cameraX < RPGPlusApplication.sRight) {
            float cameraY = camera.mY;
            if ((130.0F + y) * zoom + cameraY > RPGPlusApplication.sBottom
                    && (y - 30.0F) * zoom + cameraY < RPGPlusApplication.sTop) {
                return true;
            }
        }
        return false;
    }

    @Override
    public float hitDistance2(float x, float y) {
        // Reports the largest float distance from any point, and a selection preference of 0
        // below.
        return Float.MAX_VALUE;
    }

    @Override
    public int getSelectPreference2() {
        return 0;
    }

    public WalkingAvatar(WorkDoneCallback workDoneCallback, boolean collisionEnabled) {
        name = "Avatar";

        this.collisionEnabled = collisionEnabled;

        placement.location.mColumn = 14;
        placement.location.mRow = 14;

        // Uses the outfit held in the game data manager's loginCallback field, idle. Because
        // animate is false, the other facings are preloaded.
        setAnimation(GameDataManager.INSTANCE.loginCallback, true, false, false, workDoneCallback);
    }

    /**
     * A replacement body keeps the previous facing, or SOUTH for the first one. The old animation
     * is detached from the map before being replaced.
     */
    public void setAnimation(AvatarOutfit animationSource, boolean idle, boolean freeze, boolean animate, WorkDoneCallback workDoneCallback) {
        this.animationSource = animationSource;

        if(this.animation != null)
            detachFromMap();

        Direction newFacing = Direction.SOUTH;

        if(this.animation != null)
            newFacing = this.animation.getFacing();

        this.animation = new AnimationBody("Avatar_Walk", newFacing, this.animationSource, idle, animate, workDoneCallback );

            // Only when not animating, walk skeletons for other facings are queued asynchronously,
            // skipping the facing the body was built with. NORTH and SOUTHEAST are always queued;
            // NORTHEAST, SOUTH and EAST only while the tutorial has not started.
            if (!animate) {
                Direction firstFacing = Direction.NORTH;

                if (newFacing != firstFacing)
                    this.animation.loadSkeletonAsync("Avatar_Walk", firstFacing);

                Direction secondFacing = Direction.SOUTHEAST;
                if(newFacing != secondFacing)
                    this.animation.loadSkeletonAsync("Avatar_Walk", secondFacing);

                if(!TutorialManager.INSTANCE.started) {
                    Direction thirdFacing = Direction.NORTHEAST;

                    if(newFacing != thirdFacing)
                        this.animation.loadSkeletonAsync("Avatar_Walk", thirdFacing);

                    Direction forthFacing = Direction.SOUTH;
                    if(newFacing != forthFacing)
                        this.animation.loadSkeletonAsync("Avatar_Walk", forthFacing);

                    Direction fifthFacing = Direction.EAST;
                    if(newFacing != fifthFacing)
                        this.animation.loadSkeletonAsync("Avatar_Walk", fifthFacing);
                }
            }
    }

    public WalkingAvatar(AvatarOutfit animation, WorkDoneCallback workDoneCallback, boolean collisionEnabled, boolean idle) {
        placement.location.mColumn = 14;
        placement.location.mRow = 14;

        setAnimation(animation, idle, false, false, workDoneCallback);

        this.collisionEnabled = collisionEnabled;
    }

    public boolean walkToNearbyFreeTile(CCMapLocation locationIn, int distance) {
        int startColumn = locationIn.mColumn;
        int startRow    = locationIn.mRow;

        // The radius starts at distance, but at least 1, and grows by one up to 20; if no ring has
        // a free tile the method returns false without moving.
        int distanceFromPerson = Math.max(1, distance);

        CCMapLocation ret = null;

        AreaScene areaModel = GameHolder.instance.map;
        MapGrid mapGrid = areaModel.mGrid;

        int i = distanceFromPerson;

        // Check rings of growing size around the start tile
        while(i <= 20 && ret == null) {
            int minX = startColumn - i;
            int maxX = startColumn + i;

            int minY = startRow - i;
            int maxY = startRow + i;

            // Each ring scans column maxX over every row, then row maxY between the corners, then
            // column minX, then row minY between the corners, and the first free tile wins. From
            // 10,10 at radius 1 the order is 11,9, 11,10, 11,11, 10,11, 9,9, 9,10, 9,11, 10,9.
            int y = minY;

            // right
            while(y <= maxY && ret == null) {
                if(mapGrid.isFree(maxX, y)) {
                    ret = new CCMapLocation(maxX, y);
                }

                y++;
            }

            // Corners are skipped here because the column scans already covered them.
            int x = minX + 1;

            while(x <= maxX - 1 && ret == null) {
                if(mapGrid.isFree(x, maxY)) {
                    ret = new CCMapLocation(x, maxY);
                }

                x++;
            }

            // left
            y = minY;

            while(y <= maxY && ret == null) {
                if(mapGrid.isFree(minX, y)) {
                    ret = new CCMapLocation(minX, y);
                }

                y++;
            }

            // top
            x = minX + 1;

            while(x <= maxX - 1 && ret == null) {
                if(mapGrid.isFree(x, minY)) {
                    ret = new CCMapLocation(x, minY);
                }

                x++;
            }

            i++;
        }

        // The found tile goes through walkTo, so a tile more than 3 away can itself trigger the
        // diagonal landing search.
        if(ret != null) {
            walkTo(ret);

            return true;
        } else {
            return false;
        }

    }

}
