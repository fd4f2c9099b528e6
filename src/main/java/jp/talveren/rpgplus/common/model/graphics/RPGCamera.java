package jp.talveren.rpgplus.common.model.graphics;

import android.graphics.PointF;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCPerson;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.loading.ExpansionTile;
import jp.talveren.rpgplus.game.util.IsoMath;
import unnamed.AreaSessionManager;
import unnamed.GameHolder;

/**
 * Singleton holding the camera position, zoom and scroll velocity.
 * Call getInstance() to access it.
 */
public class RPGCamera {

    /**
     * An eager singleton, created at class load.
     */
    private static final RPGCamera sInstance = new RPGCamera();

    // Camera offsets and zoom; can be modified directly
    public float mX;
    public float mY;
    public float mZoom;

    public float mXVelocity;
    public float mYVelocity;

    /**
     * While true, update() applies no inertia or clamping, so whoever sets it moves the camera
     * directly.
     */
    public boolean mUnderDirectControl = false;


    // Zoom value must stay within the range of these two constants, otherwise it is set to the violated bound
    public static final float ZOOM_MIN = 0.35f;
    public static final float ZOOM_MAX = 1f;

    // Camera bounds, relative to the camera's x and y offsets
    float mMinX;
    float mMaxX;
    float mMinY;
    float mMaxY;


    // Constructor
    private RPGCamera() {
        // Default offsets
        mX = 240.0f;
        mY = 320.0f;

        // Default zoom level
        mZoom = 0.5f;

        mXVelocity = 0;
        mYVelocity = 0;
    }

    public static RPGCamera getInstance() {
        return sInstance;
    }

    /**
     * Velocity decays by 15% per frame, e.g. 10, 8.5, 7.225. A component whose magnitude falls
     * below 0.1 snaps to 0. Returns true only while some velocity is still nonzero after the step.
     * That includes velocity left over after validateCamera clears any axis it clamped.
     */
    public boolean update(){
        boolean cameraChanged = false;

        if (!mUnderDirectControl) {

            if (mXVelocity != 0 || mYVelocity != 0) {
                mXVelocity *= 0.85f;
                mYVelocity *= 0.85f;

                if (mXVelocity < 0.1f && mXVelocity > -0.1f) {
                    mXVelocity = 0;
                }
                if (mYVelocity < 0.1 && mYVelocity > -0.1) {
                    mYVelocity = 0;
                }

                mX += mXVelocity;
                mY += mYVelocity;

                validateCamera();

                if (mXVelocity != 0 || mYVelocity != 0) {
                    cameraChanged = true;
                }
            }
        }

        return cameraChanged;
    }

    /**
     * Clamps the camera position to the current camera bounds.
     */
    public void validateCamera(){
        // Grab screen dimensions from the game for use in calculations
        float screenRight = RPGPlusApplication.sRight;
        float screenLeft = RPGPlusApplication.sLeft;
        float screenTop = RPGPlusApplication.sTop;
        float screenBottom = RPGPlusApplication.sBottom;
        // This is the midpoint of left and right; left 0 and right 480 give 240.
        float screenCX = screenRight - (screenRight - screenLeft) / 2.0f;
        float screenCY = screenTop - (screenTop - screenBottom) / 2.0f;

        // Static areas clamp directly in screen offsets. Their Y bounds are negated, so a larger
        // mMaxY gives a lower maxY.
        if(CCGameController.getInstance().isStaticArea()) {
            float minX = mMinX * mZoom;
            float maxX = mMaxX * mZoom;
            float minY = -mMinY * mZoom;
            float maxY = -mMaxY * mZoom;

            //subtracting twice screenCX because of orientation of world.
            if (-(mX - (screenCX*2)) > maxX) {
                mX = -(maxX - (screenCX*2));
            }
            if (-mX < minX) {
                mX = -minX;
            }

            if (mY > maxY) {
                mY = maxY;
            }
            if (mY - (screenCY * 2) < minY) {
                mY = minY + (screenCY * 2);
            }

        } else {
            float camX = mX - screenCX;
            float camY = mY - screenCY;

            // Non-static areas clamp in world space. The camera position is projected to the
            // world, x and y are swapped into logical axes, clamped, then projected back.
            PointF worldPoint = IsoMath.projectFromCameraToWorld(camX, camY);
            // Convert to logical axes
            PointF realPoint = new PointF(worldPoint.y, worldPoint.x);

            float minX = mMinX * mZoom;
            float maxX = mMaxX * mZoom;
            float minY = mMinY * mZoom;
            float maxY = mMaxY * mZoom;

            if (realPoint.x < minX) {
                realPoint.x = minX;

                // Clearing the velocity of the clamped axis stops inertia at the edge instead of
                // pushing against it every frame.
                mXVelocity = 0;
            }

            if (realPoint.x > maxX) {
                realPoint.x = maxX;

                mXVelocity = 0;
            }

            if (realPoint.y < minY) {
                realPoint.y = minY;

                mYVelocity = 0;
            }

            if (realPoint.y > maxY) {
                realPoint.y = maxY;

                mYVelocity = 0;
            }

            PointF posCam = IsoMath.projectFromWorldToCamera(realPoint.x, realPoint.y, 0.0f);

            mX = (screenCX - posCam.x);
            mY = (screenCY + posCam.y);

        }

    }

    /**
     * Static areas keep whatever bounds were set last through the other overloads.
     */
    public void setCameraBounds() {
        if(!AreaSessionManager.instance.isPve()) {
            setCameraBounds(GameHolder.instance.map.mGrid);
        }
    }

    public void setCameraBounds(MapGrid aGrid) {
        // Bounds from the grid size in tiles of 24 units, with a 150 unit margin
        mMinX = - 150;
        // Tiles are 24 units wide. A 100 tile wide grid gives the range -150 to 2250.
        mMaxX = aGrid.mWidth * 24 - 150;
        mMinY = - 150;
        mMaxY = aGrid.mHeight * 24 - 150;
    }

    public void setCameraBounds(PointF asw, PointF nen) {
        // The x range is pulled in by 2 tiles at each end. World axes are swapped and negated
        // before projecting to camera space.
        PointF nlow = new PointF((asw.x + 2) * 24, asw.y * 24);
        PointF cornlow = IsoMath.projectFromWorldToCamera(-nlow.y, -nlow.x, 0.0f);
        PointF nhigh = new PointF((nen.x - 2) * 24, nen.y * 24);
        PointF cornhigh = IsoMath.projectFromWorldToCamera(-nhigh.y, -nhigh.x, 0.0f);

        mMinX = cornlow.x;
        mMaxX = cornhigh.x;
        mMinY = cornlow.y;
        mMaxY = cornhigh.y;

    }

    /**
     * The same as zoomForExpansion(ExpansionTile) for the newer map's expansion overlays: zooms out and
     * centers on the given point, or on the map's center if there is none.
     */
    public void zoomForExpansion(PointF center) {
        mZoom = ZOOM_MIN;
        if (center == null) {
            resetToCenter();
            return;
        }
        float camCenterX = RPGPlusApplication.sRight - (RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2.0f;
        float camCenterY = RPGPlusApplication.sTop - (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2.0f;
        mX = camCenterX + (-center.x * mZoom);
        mY = camCenterY + (-center.y * mZoom);
        validateCamera();
    }

    /**
     * Zooms out and centers on the given expansion tile, or on the avatar if there is none
     */
    public void zoomForExpansion(ExpansionTile expansionTile) {
        // If there is a center tile, zoom to that
        // Otherwise, center on the avatar
        CCMapObject avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
        // Effective minimum zoom
        mZoom = ZOOM_MIN;
        if (expansionTile != null) {
            PointF loc = expansionTile.getCenter();

            float camCenterX = RPGPlusApplication.sRight - (RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2.0f;
            float camCenterY = RPGPlusApplication.sTop - (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2.0f;

            mX = camCenterX + (-loc.x * mZoom);
            mY = camCenterY + (-loc.y * mZoom);

        } else if (avatar == null) {
            resetToCenter();

        }
        // characters
        else if (avatar instanceof CCPerson) {
            float camCenterX = RPGPlusApplication.sRight - (RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2.0f;
            float camCenterY = RPGPlusApplication.sTop - (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2.0f;

            mX = camCenterX + (-avatar.mDisplayIsoX * mZoom);
            mY = camCenterY + (-avatar.mDisplayIsoY * mZoom);

        }
        // buildings
        else {
            PointF cp = avatar.getCenterPixels();

            if (cp != null) {
                float cpp = IsoMath.projectFromPixelToOpenGLX(RPGPlusApplication.sPixelWidth / 2);
                float cpp2 = IsoMath.projectFromPixelToOpenGLY(RPGPlusApplication.sPixelHeight / 2);

                float cp3x = IsoMath.projectFromPixelToOpenGLX(cp.x);
                float cp3y = IsoMath.projectFromPixelToOpenGLY(cp.y);

                // Ultimate offset amounts
                float offX = cpp - cp3x;
                float offY = cpp2 - cp3y;

                mX += offX;
                mY -= offY;

            } else {
                resetToCenter();
            }
        }

        validateCamera();
    }

    /**
     * Changes the zoom by the given amount, keeping the screen center fixed
     *
     * @param zoomAmount Amount to zoom, i.e: -.1 would be 10 percent zoom out
     */
    public void zoom(float zoomAmount) {
        // To keep zooming to the center of the screen
        float cOffsetX = RPGPlusApplication.sRight - (RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2.0f;
        float cOffsetY = RPGPlusApplication.sTop - (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2.0f;

        // Undo current zoom by dividing camera position by current zoom ratio
        // The negative signs follow the orientation of the world
        float camX = -(mX - cOffsetX) / mZoom;
        float camY = -(mY - cOffsetY) / mZoom;

        // Apply new zoom
        float futureZoom = mZoom + zoomAmount;

        // Validate zoom request is within bounds, if not change it to the nearest bound
        if (futureZoom >= ZOOM_MAX) {
            mZoom = ZOOM_MAX;
        } else if (futureZoom <= ZOOM_MIN) {
            mZoom = ZOOM_MIN;
        } else {
            mZoom = futureZoom;
        }


        // Maintain center
        mX = cOffsetX + (-camX * mZoom);
        mY = cOffsetY + (-camY * mZoom);

    }


    /**
     * Centers the Camera's position over the object in question
     */
    public void centerCameraOver(CCMapObject mapObject) {
        centerCameraOver(mapObject, false);
    }

    /**
     * Centers the camera over an object of the newer map family, by its display position in pixels.
     */
    public void centerCameraOver(unnamed.MapObject mapObject) {
        PointF cp = mapObject == null ? null : mapObject.getDisplayPosition();
        if (cp == null) {
            resetToCenter();
        } else {
            mX += IsoMath.projectFromPixelToOpenGLX(RPGPlusApplication.sPixelWidth / 2) - IsoMath.projectFromPixelToOpenGLX(cp.x);
            mY -= IsoMath.projectFromPixelToOpenGLY(RPGPlusApplication.sPixelHeight / 2) - IsoMath.projectFromPixelToOpenGLY(cp.y);
        }
        validateCamera();
    }

    public void centerCameraOver(CCMapObject mapObject, boolean zoomOut) {
        if (zoomOut) {
            // Zooming out resets to the default 0.5, not to ZOOM_MIN.
            mZoom = 0.50f;
        }

        if (mapObject == null) {
            resetToCenter();

        }
        // characters
        else if (mapObject instanceof CCPerson) {
            float camCenterX = RPGPlusApplication.sRight - (RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2.0f;
            float camCenterY = RPGPlusApplication.sTop - (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2.0f;

            mX = camCenterX + (-mapObject.mDisplayIsoX * mZoom);
            mY = camCenterY + (-mapObject.mDisplayIsoY * mZoom);

        }
        // buildings
        else {
            PointF cp = mapObject.getCenterPixels();

            if (cp != null) {
                float cpp = IsoMath.projectFromPixelToOpenGLX(RPGPlusApplication.sPixelWidth / 2);
                float cpp2 = IsoMath.projectFromPixelToOpenGLY(RPGPlusApplication.sPixelHeight / 2);

                float cp3x = IsoMath.projectFromPixelToOpenGLX(cp.x);
                float cp3y = IsoMath.projectFromPixelToOpenGLY(cp.y);

                // Ultimate offset amounts
                float offX = cpp - cp3x;
                float offY = cpp2 - cp3y;

                mX += offX;
                mY -= offY;

            } else {
                resetToCenter();
            }
        }

        validateCamera();

    }

    /**
     * These match the constructor defaults. Zoom and velocity are left unchanged.
     */
    private void resetToCenter() {
        // Default camera offsets
        mX = 240;
        mY = 320;
    }

    /**
     * Shifts the camera to be centered over the object, then moves it by the requested horizontal and vertical offsets
     */
    public void centerCamera(CCMapObject mapObject, int x, int y) {
        // The offsets are added after centerCameraOver has clamped, so the result is not
        // re-clamped. moveCamera does not clamp either.
        centerCameraOver(mapObject);
        mX += x;
        mY += y;
    }

    /** The same as centerCamera(CCMapObject, int, int) for the newer map objects. */
    public void centerCamera(unnamed.MapObject mapObject, int x, int y) {
        centerCameraOver(mapObject);
        mX += x;
        mY += y;
    }

    public void moveCamera(int x, int y) {
        mX += x;
        mY += y;
    }

}
