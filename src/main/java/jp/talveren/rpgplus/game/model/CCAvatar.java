/*
 * The player's avatar on the city map. It keeps the local outfit, builds the walking
 * `AnimationBody` from it, draws itself at 0.75 scale when on screen, and walks to map tiles.
 * `moveNextToLocation` searches square rings around a target for a walkable tile. It then calls
 * `moveToSpecifiedLocation`, which may first jump close to distant targets, stops movement and
 * sets the walk animation. That animation's callback recomputes display coordinates in
 * `initMapArea` and starts the move. Every constructor places the avatar at column 14, row 14, and
 * moving needs `CCMapCity`'s area model and grid.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;

import unnamed.AvatarOutfit;
import jp.talveren.rpgplus.model.animation.TweenManager;
import jp.talveren.rpgplus.util.WorkDoneCallback;
import unnamed.Direction;

public class CCAvatar extends CCPerson {
     /**
      * Replaced on each `setLocalPlayerOutfit` call; the animation body is rebuilt from it at the
      * same time.
      */
     private LocalPlayerOutfit outfit = null;
     /**
      * Chooses in `updateCharacter` between the parent's update and a plain location assignment.
      */
     private final boolean complexSubdivision;

     /**
      * Creates no animation body, so `draw` skips this avatar until `setLocalPlayerOutfit` is
      * called.
      */
     public CCAvatar() {
          this.mObjectName = "Avatar";
          this.complexSubdivision = false;
          this.mMapArea.mLocation.mColumn = 14;
          this.mMapArea.mLocation.mRow = 14;
     }

     /**
      * `isAvatarCreator` is passed as `isMemberCreation`, which skips preloading the other walk
      * directions. This constructor leaves `mObjectName` unset.
      */
     public CCAvatar(LocalPlayerOutfit outfit, WorkDoneCallback callback, boolean complexSubdivision, boolean isAvatarCreator) {
          this.mMapArea.mLocation.mColumn = 14;
          this.mMapArea.mLocation.mRow = 14;
          setLocalPlayerOutfit(outfit, false, false, isAvatarCreator, callback);
          this.complexSubdivision = complexSubdivision;
     }

     /**
      * Builds from the outfit stored in `CCGameInformation` and loads on the calling thread.
      */
     public CCAvatar(WorkDoneCallback callback, boolean complexSubdivision) {
          this.mObjectName = "Avatar";
          this.complexSubdivision = complexSubdivision;
          this.mMapArea.mLocation.mColumn = 14;
          this.mMapArea.mLocation.mRow = 14;
          setLocalPlayerOutfit(CCGameInformation.getInstance().mLocalPlayerOutfit, true, false, false, callback);
     }

     public CCAvatar(LocalPlayerOutfit outfit, WorkDoneCallback callback, boolean complexSubdivision) {
         this(outfit, callback, complexSubdivision, false);
     }

     /**
      * Always reports `Float.MAX_VALUE` for any touch point.
      */
     @Override
     public float getHitDistance(float x, float y) {
          return Float.MAX_VALUE;
     }

     @Override
     public int getSelectPreference() {
          return 0;
     }

     @Override
     protected boolean isVisible(RPGCamera camera) {
          // Tests a box around the avatar in camera space: 30 units either side of `mDisplayIsoX`,
          // and from 30 below to 130 above `mDisplayIsoY`, scaled by zoom. Example: zoom 1, camera
          // at 0 and `mDisplayIsoX` 100 pass horizontally when 130 > `sLeft` and 70 < `sRight`.
          return camera.mX + ((this.mDisplayIsoX + 30.0f) * camera.mZoom) > RPGPlusApplication.sLeft
                    && camera.mX + ((this.mDisplayIsoX - 30.0f) * camera.mZoom) < RPGPlusApplication.sRight
                    && camera.mY + ((this.mDisplayIsoY + 130.0f) * camera.mZoom) > RPGPlusApplication.sBottom
                    && camera.mY + ((this.mDisplayIsoY - 30.0f) * camera.mZoom) < RPGPlusApplication.sTop;
     }

     @Override
     public boolean draw(RPGCamera camera, GL10 gl) {
          boolean drawn = false;
          // Needs an animation body as well as visibility, so an avatar made with the no-argument
          // constructor never draws.
          if (this.isVisible(camera) && this.mAnimationBody != null && this.mVisible) {
               gl.glPushMatrix();
               gl.glTranslatef(this.mDisplayIsoX, this.mDisplayIsoY, 0.0f);
               gl.glScalef(0.75f, 0.75f, 1.0f);

               this.mAnimationBody.draw(gl, false);

               gl.glPopMatrix();
               // Frames advance only when drawn, so the animation pauses while the avatar is off
               // screen or hidden.
               advanceFrame();
               drawn = true;
          }

          return drawn;
     }

     public void setLocalPlayerOutfit(final LocalPlayerOutfit outfit, final boolean useCurrentThread, boolean delayLoading,
               final boolean isMemberCreation, final WorkDoneCallback callback) {
          // Any current movement is stopped before the old body is replaced, and its facing is
          // carried over to the new one.
          this.outfit = outfit;
          // Stop movement if the animation is not null
          if (this.mAnimationBody != null) {
               stopMovement();
          }

          // Get the direction of the animationBody at the moment, default to SOUTH if null.
          Direction direction = (this.mAnimationBody != null) ? this.mAnimationBody.getFacing() : Direction.SOUTH;

          // The body is created with the kept facing. That is why each preload below skips the
          // direction that equals it.
          this.mAnimationBody = new AnimationBody("Avatar_Walk", direction, AvatarOutfit.fromLocal(this.outfit), useCurrentThread, isMemberCreation, callback);

          // Skip preloading in the avatar creator.
          if (!isMemberCreation) {
               // Preload the other directions
               if (direction != Direction.NORTH)
                    this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.NORTH);
               if (direction != Direction.SOUTHEAST)
                    this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.SOUTHEAST);

               // Don't load other directions until tutorial is complete
               if (!Tutorial.getInstance().isProgressing()) {
                    // The preloaded set is `NORTH` and `SOUTHEAST` always, plus `NORTHEAST`,
                    // `SOUTH` and `EAST` once the tutorial is not progressing.
                    if (direction != Direction.NORTHEAST)
                         this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.NORTHEAST);
                    if (direction != Direction.SOUTH)
                         this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.SOUTH);
                    if (direction != Direction.EAST)
                         this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.EAST);
               }

          }
     }

     public LocalPlayerOutfit getLocalPlayerOutfit() {
          return this.outfit;
     }

     /**
      * Distance is raised to at least 1, so the target tile itself is never chosen. The search
      * stops at 20 rings. If no tile is found it returns false and the avatar does not move.
      */
     public boolean moveNextToLocation(CCMapLocation newLocation, int distance) {
          boolean isSuccessful = true;
          distance = Math.max(1, distance);
          int maxDistance = 20;

          CCMapLocation location = findNearestWalkable(newLocation.mColumn, newLocation.mRow, distance, maxDistance);
          if (location != null) {
               moveToSpecifiedLocation(location);
          }
          else {
               isSuccessful = false;
          }

          return isSuccessful;
     }

     /**
      * For each distance d from `minD` to `maxD`, checks the ring at d in order: right column x+d,
      * top row y+d, left column x-d, bottom row y-d. It returns the first walkable tile, so nearer
      * rings always win. Example: target (10,10), d=1 checks
      * (11,9),(11,10),(11,11),(10,11),(9,9),(9,10),(9,11),(10,9).
      */
     private CCMapLocation findNearestWalkable(int x, int y, int minD, int maxD) {
          CCMapLocation location = null;
          MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
          int squareCorner1X, squareCorner1Y, squareCorner2X, squareCorner2Y, i;

          // Between min and max distance from the target location, look for walkable spots.
          for (int distance = minD; distance <= maxD; distance++) {
               squareCorner1X = x + distance;
               squareCorner1Y = y - distance;
               squareCorner2Y = y + distance;

               // Check the right border
               for (i = squareCorner1Y; i <= squareCorner2Y; i++) {
                    if (grid.isWalkable(squareCorner1X, i)) {
                         return new CCMapLocation(squareCorner1X, i);
                    }
               }

               // The row passes exclude both end columns because the column passes already cover
               // the corners.
               squareCorner1X = x + distance;
               squareCorner1Y = y + distance;
               squareCorner2X = x - distance;

               // Check the top border
               for (i = squareCorner2X + 1; i <= squareCorner1X - 1; i++) {
                    if (grid.isWalkable(i, squareCorner1Y)) {
                         return new CCMapLocation(i, squareCorner1Y);
                    }
               }

               squareCorner1X = x - distance;
               squareCorner1Y = y + distance;
               squareCorner2Y = y - distance;

               // Check the left border
               for (i = squareCorner2Y; i <= squareCorner1Y; i++) {
                    if (grid.isWalkable(squareCorner1X, i)) {
                         return new CCMapLocation(squareCorner1X, i);
                    }
               }

               squareCorner1X = x - distance;
               squareCorner2X = x + distance;
               squareCorner2Y = y - distance;

               // Check the bottom border
               for (i = squareCorner1X + 1; i <= squareCorner2X - 1; i++) {
                    if (grid.isWalkable(i, squareCorner2Y)) {
                         return new CCMapLocation(i, squareCorner2Y);
                    }
               }
          }

          // Still null here, meaning no ring up to `maxD` had a walkable tile.
          return location;
     }

     /**
      * Does nothing when there is no animation body.
      */
     public void moveToSpecifiedLocation(CCMapLocation newLocation) {
          final AreaModel areaModel = CCMapCity.getInstance().mAreaModel;
          final MapGrid grid = areaModel.mGrid;
          final TweenManager tweenManager = areaModel.mAreaView.mTweenManager;

          if (this.mAnimationBody != null) {
               // If the location is too far away, jump to a walkable tile near it first.
               if (Math.abs(mMapArea.mLocation.mColumn - newLocation.mColumn) > 3 || Math.abs(mMapArea.mLocation.mRow - newLocation.mRow) > 3) {
                    // Runs only when the target is more than 3 tiles away in column or row.
                    // Example: from (14,14) to (20,15) the column gap is 6, so a jump is tried.
                    boolean teleported = false;

                    // Teleport to an unobstructed location within 3 blocks.
                    CCMapLocation tempLocation = new CCMapLocation(newLocation.mColumn, newLocation.mRow);
                    // Only diagonals are tried: top right, then top left, bottom right and bottom
                    // left, each from d=3 down to 1. Each loop stops once `teleported` is set, so
                    // `tempLocation` holds the tile found. Example: target (20,15) checks (23,18)
                    // first.
                    final int nearbyDistances = 3;

                    // Top Right
                    for (int d = nearbyDistances; d > 0 && !teleported; d--) {
                         tempLocation.mColumn = newLocation.mColumn + d;
                         tempLocation.mRow = newLocation.mRow + d;
                         if (grid.isWalkable(tempLocation)) {
                              // Pending tweens are dropped before the jump so earlier movement
                              // does not continue from the old tile.
                              tweenManager.removeTweens(CCAvatar.this);
                              this.mAnimationBody.mTweens.clear();
                              teleported = true;
                         }
                    }

                    // Top Left
                    for (int d = nearbyDistances; d > 0 && !teleported; d--) {
                         tempLocation.mColumn = newLocation.mColumn - d;
                         tempLocation.mRow = newLocation.mRow + d;
                         if (grid.isWalkable(tempLocation)) {
                              tweenManager.removeTweens(CCAvatar.this);
                              this.mAnimationBody.mTweens.clear();
                              teleported = true;
                         }
                    }

                    // Bottom Right
                    for (int d = nearbyDistances; d > 0 && !teleported; d--) {
                         tempLocation.mColumn = newLocation.mColumn + d;
                         tempLocation.mRow = newLocation.mRow - d;
                         if (grid.isWalkable(tempLocation)) {
                              tweenManager.removeTweens(CCAvatar.this);
                              this.mAnimationBody.mTweens.clear();
                              teleported = true;
                         }
                    }

                    // Bottom Left
                    for (int d = nearbyDistances; d > 0 && !teleported; d--) {
                         tempLocation.mColumn = newLocation.mColumn - d;
                         tempLocation.mRow = newLocation.mRow - d;
                         if (grid.isWalkable(tempLocation)) {
                              tweenManager.removeTweens(CCAvatar.this);
                              this.mAnimationBody.mTweens.clear();
                              teleported = true;
                         }
                    }

                    // If no diagonal tile is walkable the avatar stays put. `tempLocation` then
                    // holds the last tile checked and is not used.
                    if (teleported) {
                         updateCharacter(tempLocation); // Avatar has no reason to hide
                    }
               }

               // Stop movement
               stopMovement();

               // The animation faces the target. Its callback runs `initMapArea` before
               // `moveToLocation` so the move starts from display coordinates that match
               // `mMapArea`, including after a jump.
               this.mAnimationBody.setAnimation("Avatar_Walk", getDirectionToNewLocation(newLocation), true, true, false,
                         new WorkDoneCallback() {

                              @Override
                              public void onWorkDone() {
                                   // Update the display position
                                   initMapArea();
                                   // Move to the new location
                                   moveToLocation(newLocation, true);
                                   mAnimationBody.start();
                              }
                         });
          }
     }

     @Override
     protected void updateCharacter(CCMapLocation location) {
          this.setVisible(true);
          // The plain branch sets only the location; display coordinates are recomputed later by
          // `initMapArea`.
          if (this.complexSubdivision) {
               super.updateCharacter(location);
          }
          else {
               this.mMapArea.mLocation = location;
          }
     }

     /**
      * A tile is 24 world units. Example: tile (14,14) gives world (336,336), which is projected
      * with the arguments (-336,-336,0), and `mWorldIsoX` and `mWorldIsoY` become 336.
      */
     final void initMapArea() {
          // Convert to screen (camera) position
          PointF worldPoint = new PointF(this.mMapArea.mLocation.mColumn * 24, this.mMapArea.mLocation.mRow
                    * 24);
          PointF pixelPoint = IsoMath.projectFromWorldToScreen(-worldPoint.y, -worldPoint.x, 0f);

          // Set the iso position
          this.mDisplayIsoX = pixelPoint.x;
          this.mDisplayIsoY = pixelPoint.y;

          // Set the world position for collisions
          this.mWorldIsoX = this.mMapArea.mLocation.mColumn * 24;
          this.mWorldIsoY = this.mMapArea.mLocation.mRow * 24;
     }

     
     /**
      * Stops movement and resets the walk animation to face `SOUTH`, with all three flags off and
      * a callback that does nothing.
      */
     public void animationDidStop() {
          stopMovement();
               // Prepare the idle animation state.
               this.mAnimationBody.setAnimation("Avatar_Walk", Direction.SOUTH, false, false, false, new WorkDoneCallback() {
                    @Override
                    public void onWorkDone() {

                    }
               });
     }

     @Override
     public PointF getTopCenterPixels() {
          final RPGCamera camera = RPGCamera.getInstance();
          final float x = IsoMath.projectFromCameraToPixelX(this.mDisplayIsoX, camera);
          // Adds `mDisplayIsoLength` to the display y to reach the top of the avatar before
          // converting it to screen pixels.
          final float y = IsoMath.projectFromCameraToPixelY(this.mDisplayIsoY + this.mDisplayIsoLength, camera);
          return new PointF(x, y);
     }
}
