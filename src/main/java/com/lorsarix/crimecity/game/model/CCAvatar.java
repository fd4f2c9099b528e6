/*
 * Builds, draws and moves the player's avatar, a person whose animation body is made from a player
 * outfit. Constructors start it at column 14, row 14 and build the body through `setPlayerOutfit`,
 * which keeps the current facing and preloads other walk directions. `moveNextToLocation` searches
 * outward for a walkable tile. `moveToSpecifiedLocation` may first jump the avatar near a distant
 * target, then prepares a walk whose callback snaps the sprite to its tile and starts moving.
 * Drawing happens only on screen, at 0.75 scale.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.animation.AnimationBody;
import com.lorsarix.crimecity.game.model.animation.TweenManager;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.crimecity.util.WorkDoneCallback;

import javax.microedition.khronos.opengles.GL10;

public class CCAvatar extends CCPerson {
    private CCPlayerOutfit mPlayerOutfit;
    /**
     * When true, location changes go through the superclass `updateCharacter`; when false, only
     * `mMapArea.mLocation` is replaced.
     */
    private boolean mIsComplexSubdivision;

    public CCAvatar() {
        mName = "Avatar";
        mIsComplexSubdivision = false;
        mMapArea.mLocation.mColumn = 14;
        mMapArea.mLocation.mRow = 14;
        mPlayerOutfit = CCPlayerOutfit.getDefault();
    }

    public CCAvatar(final WorkDoneCallback label, boolean subdivision) {
        mName = "Avatar";
        mIsComplexSubdivision = subdivision;
        mMapArea.mLocation.mColumn = 14;
        mMapArea.mLocation.mRow = 14;
        // Takes the outfit from the game information and builds the body with the main-thread flag
        // set.
        setPlayerOutfit(CCGameInformation.getInstance().mPlayerOutfit, true, false, false, label);
    }

    public CCAvatar(final CCPlayerOutfit outfit, final WorkDoneCallback workDoneCallback, boolean subdivision) {
        this(outfit, workDoneCallback, subdivision, false);
    }

    public CCAvatar(final CCPlayerOutfit outfit, final WorkDoneCallback workDoneCallback, boolean subdivision, boolean avatarCreatorAnimation) {
        mMapArea.mLocation.mColumn = 14;
        mMapArea.mLocation.mRow = 14;
        setPlayerOutfit(outfit, false, false, avatarCreatorAnimation, workDoneCallback);
        mIsComplexSubdivision = subdivision;
    }

    @Override
    public float getHitDistance(float hitScreenX, float hitScreenY) {
        // Reports the largest float as the hit distance for every touch point.
        return Float.MAX_VALUE;
    }


    @Override
    public int getSelectPreference() {
        return 0;
    }

    @Override
    protected boolean isVisible(final CCCamera camera) {
        // Pads the avatar's display point by 30 units left, right and below, and 130 above, then
        // applies zoom and camera offset and checks overlap with the screen bounds. At zoom 1 and
        // camera x 0, a display x of 100 spans 70 to 130.
        return ((mDisplayIsoX + 30) * camera.mZoom + camera.mX > CrimeCityApplication.sLeft && (mDisplayIsoX - 30) * camera.mZoom + camera.mX < CrimeCityApplication.sRight && (mDisplayIsoY + 130) * camera.mZoom + camera.mY > CrimeCityApplication.sBottom && (mDisplayIsoY - 30) * camera.mZoom + camera.mY < CrimeCityApplication.sTop);
    }

    public boolean draw(final CCCamera camera, final GL10 gl) {
        // The frame advances only when drawn, so an off-screen or hidden avatar does not animate.
        // The return value reports whether drawing happened.
        if (isVisible(camera) && mAnimationBody != null && mVisible) {
            // Push and pop keep the translate and the 0.75 scale from affecting later drawing.
            gl.glPushMatrix();
            gl.glTranslatef(mDisplayIsoX, mDisplayIsoY, 0);
            gl.glScalef(0.75F, 0.75F, 1);
            mAnimationBody.drawTextures(gl, false);
            gl.glPopMatrix();
            advanceFrame();
            return true;
        }
        return false;
    }

    public void setPlayerOutfit(CCPlayerOutfit outfit, boolean mainThread, boolean combatSkin, boolean isAvatarCreatorAnimation, WorkDoneCallback avatarLabel) {
        mPlayerOutfit = outfit;
        if (mAnimationBody != null) {
            stopMovement();
        }
        // The facing is carried over from the old body so an outfit change does not turn the
        // avatar. A first build faces SOUTH.
        CCMapDirection currentDirection = CCMapDirection.SOUTH;
        if (mAnimationBody != null) {
            currentDirection = mAnimationBody.getDirection();
        }
        mAnimationBody = new AnimationBody("Avatar_Walk", currentDirection, mPlayerOutfit, mainThread, isAvatarCreatorAnimation, avatarLabel);
        // Avatar-creator bodies skip preloading. While the tutorial is progressing, only NORTH and
        // SOUTHEAST are preloaded, besides the current direction.
        if (!isAvatarCreatorAnimation) {
            if (currentDirection != CCMapDirection.NORTH) {
                mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.NORTH);
            }
            if (currentDirection != CCMapDirection.SOUTHEAST) {
                mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.SOUTHEAST);
            }
            if (!Tutorial.getInstance().isProgressing()) {
                if (currentDirection != CCMapDirection.NORTHEAST) {
                    mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.NORTHEAST);
                }
                if (currentDirection != CCMapDirection.SOUTH) {
                    mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.SOUTH);
                }
                if (currentDirection != CCMapDirection.EAST) {
                    mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.EAST);
                }
            }
        }
    }

    public CCPlayerOutfit getPlayerOutfit() {
        return mPlayerOutfit;
    }

    public boolean moveNextToLocation(CCMapLocation location, int gridRange) {
        final CCMapLocation newMapLoc;
        // The range is at least 1, so the target tile itself is never picked. The search stops
        // after 20 rings, and failure returns false without moving.
        newMapLoc = findWalkable(location.mColumn, location.mRow, Math.max(1, gridRange), 20);
        if (newMapLoc != null) {
            moveToSpecifiedLocation(newMapLoc);
        } else {
            return false;
        }
        return true;
    }

    private CCMapLocation findWalkable(int column, int row, int minRange, int maxRange) {
        MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
        // Ring i is the square border i tiles out. It is scanned in this order: column+i (all
        // rows), row+i (interior columns), column-i (all rows), then row-i (interior columns). The
        // first walkable tile wins. For (5,5) and i=1, the order is
        // (6,4),(6,5),(6,6),(5,6),(4,4),(4,5),(4,6),(5,4). Interior loops skip corners because the
        // column scans already cover them.
        for (int i = minRange; i <= maxRange; i++) {
            int colmax = column + i;
            int colmin = column - i;
            int rowmax = row + i;
            int rowmin = row - i;
            // search square around area
            for (int j = 0; j < 4; j++) {
                if (j == 0) {
                    for (int k = rowmin; k <= rowmax; k++) {
                        if (!grid.isWalkable(colmax, k)) {
                            continue;
                        }
                        return new CCMapLocation(colmax, k);
                    }
                } else if (j == 1) {
                    for (int k = colmin + 1; k <= colmax - 1; k++) {
                        if (!grid.isWalkable(k, rowmax)) {
                            continue;
                        }
                        return new CCMapLocation(k, rowmax);
                    }
                } else if (j == 2) {
                    for (int k = rowmin; k <= rowmax; k++) {
                        if (!grid.isWalkable(colmin, k)) {
                            continue;
                        }
                        return new CCMapLocation(colmin, k);
                    }
                } else {
                    for (int k = colmin + 1; k <= colmax - 1; k++) {
                        if (!grid.isWalkable(k, rowmin)) {
                            continue;
                        }
                        return new CCMapLocation(k, rowmin);
                    }
                }
            }
        }

        return null;
    }

    public void moveToSpecifiedLocation(CCMapLocation newMapLocation) {
        final AreaModel areaModel = CCMapCity.getInstance().mAreaModel;
        final MapGrid grid = areaModel.mGrid;
        final TweenManager tweenMgr = areaModel.mAreaView.mTweenManager;
        final CCMapLocation location = newMapLocation;

        // When the target is more than 3 tiles away on either axis, the avatar first jumps to a
        // walkable diagonal near it. Offsets 3, 2, 1 are tried in the quadrants (+,+), (-,+),
        // (+,-), (-,-). For target (10,10), the first checks are (13,13), (12,12) and (11,11). A
        // hit clears pending tweens. If nothing is walkable, the avatar stays put.
        if (Math.abs(mMapArea.mLocation.mColumn - location.mColumn) > 3 || Math.abs(mMapArea.mLocation.mRow - location.mRow) > 3) {
            boolean stillLookingForALocation = true;
            CCMapLocation newLocation = new CCMapLocation(location.mColumn, location.mRow);
            for (int i = 3; i > 0 && stillLookingForALocation; i--) {
                newLocation.mColumn = location.mColumn + i;
                newLocation.mRow = location.mRow + i;

                if (grid.isWalkable(newLocation)) {
                    tweenMgr.removeTweens(this);
                    mAnimationBody.mTweens.clear();
                    stillLookingForALocation = false;
                }
            }

            for (int i = 3; i > 0 && stillLookingForALocation; i--) {
                newLocation.mColumn = location.mColumn - i;
                newLocation.mRow = location.mRow + i;


                if (grid.isWalkable(newLocation)) {
                    tweenMgr.removeTweens(this);
                    mAnimationBody.mTweens.clear();
                    stillLookingForALocation = false;
                }
            }

            for (int i = 3; i > 0 && stillLookingForALocation; i--) {
                newLocation.mColumn = location.mColumn + i;
                newLocation.mRow = location.mRow - i;


                if (grid.isWalkable(newLocation)) {
                    tweenMgr.removeTweens(this);
                    mAnimationBody.mTweens.clear();
                    stillLookingForALocation = false;
                }
            }
            for (int i = 3; i > 0 && stillLookingForALocation; i--) {
                newLocation.mColumn = location.mColumn - i;
                newLocation.mRow = location.mRow - i;


                if (grid.isWalkable(newLocation)) {
                    tweenMgr.removeTweens(this);
                    mAnimationBody.mTweens.clear();
                    stillLookingForALocation = false;
                }
            }

            if (!stillLookingForALocation) {
                // The same `newLocation` object that matched is handed over. It holds the first
                // walkable offset because every loop stops once it is found.
                updateCharacter(newLocation);
            }

        }

        stopMovement();
        // The direction is computed from the current location, which may be the jump tile, toward
        // the target. Movement starts only in the callback, after the animation is prepared.
        mAnimationBody.prepareNewAnimation("Avatar_Walk", getDirectionToNewLocation(location), true, true, new WorkDoneCallback() {
            @Override
            public void onWorkDone() {
                // Snaps the display position to `mMapArea.mLocation`, so after a jump the walk
                // starts from the new tile, not the old screen spot.
                teleportSprite();
                moveToLocation(location, true);

                mAnimationBody.startAnimating();
            }
        });
    }

    @Override
    protected void updateCharacter(CCMapLocation newLocation) {
        if (mIsComplexSubdivision) {
            super.updateCharacter(newLocation);
        } else {
            mMapArea.mLocation = newLocation;
        }
    }

    private void teleportSprite() {
        // Tiles are 24 world units. The row value, negated, goes in the first projection argument
        // and the column second. Column 2, row 3 gives (48,72), which is projected as (-72,-48,0).
        PointF tileLocation = new PointF(mMapArea.mLocation.mColumn * 24, mMapArea.mLocation.mRow * 24);
        PointF translatedtile = IsoMath.projectFromWorldToScreen(-tileLocation.y, -tileLocation.x, 0);
        mDisplayIsoX = translatedtile.x;
        mDisplayIsoY = translatedtile.y;
        mWorldIsoX = mMapArea.mLocation.mColumn * 24;
        mWorldIsoY = mMapArea.mLocation.mRow * 24;
    }


    public void animationDidStop() {

        stopMovement();
        // Resets to a south-facing walk with both animation flags false; nothing runs on
        // completion.
        mAnimationBody.prepareNewAnimation("Avatar_Walk", CCMapDirection.SOUTH, false, false, new WorkDoneCallback() {
            @Override
            public void onWorkDone() {
            }
        });
    }

    public PointF getTopCenterPixels() {
        CCCamera camera = CCCamera.getInstance();
        float pixelX = IsoMath.projectFromCameraToPixelX(mDisplayIsoX, camera);
        // The x pixel comes from the display x; the y pixel comes from the display y plus the
        // display length, both converted through the shared camera.
        float pixelY = IsoMath.projectFromCameraToPixelY(mDisplayIsoY + mDisplayIsoLength, camera);
        return new PointF(pixelX, pixelY);
    }
}
