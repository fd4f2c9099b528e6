/*
 * Holds the single camera offset and zoom for the map view and keeps the offset inside the map's
 * bounds. Callers set bounds with one of the setCameraBounds overloads. They then move the camera
 * by centring on an object, by zooming, or by flinging it with velocities that update decays each
 * frame, and validateCamera clamps the offset after most of these moves. Bounds are stored
 * unzoomed and multiplied by mZoom at clamp time. Static areas clamp the offset directly, and
 * other areas clamp the iso world point under the screen centre.
 */
package com.lorsarix.crimecity.game.model.graphics;

import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.model.CCPerson;
import com.lorsarix.crimecity.game.model.MapGrid;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.loading.MWExpansionTile;
import com.lorsarix.crimecity.util.IsoMath;

public class CCCamera {
    public float mX = 240;
    public float mY = 320;
    
    public float mZoom = .5f;

    /**
     * While this is true, update leaves velocity and position alone, so a fling only coasts once
     * direct control ends.
     */
    public boolean mUnderDirectControl = false;

    public float mXVelocity = 0;
    public float mYVelocity = 0;

    /**
     * Bounds in unzoomed units, written by setCameraBounds and scaled by mZoom in validateCamera;
     * a static area compares them with the offset, other areas with the world point at screen
     * centre.
     */
    float mLeft;
    float mTop;
    float mRight;
    float mBottom;

    private static final CCCamera sInstance = new CCCamera();

    public static final float ZOOM_MIN = .35f;
    public static final float ZOOM_MAX = 1.0f;

    public static CCCamera getInstance() {
        return sInstance;
    }

    private CCCamera() {

    }

    /**
     * Velocity decays by 0.85 per call and snaps to zero inside ±0.1, e.g. 10 goes to 8.5, then
     * 7.225. The result is true only if a nonzero velocity remains after the move, so the frame
     * that stops the fling adds zero and returns false.
     */
    public boolean update() {
        boolean didMove = false;
        if(!mUnderDirectControl && ((mXVelocity != 0) || (mYVelocity != 0))) {
            mXVelocity *= .85f;
            mYVelocity *=.85f;

            if(mXVelocity < .1f && mXVelocity > -0.1f) {
                mXVelocity = 0;
            }
            if(mYVelocity < .1 && mYVelocity > -0.1) {
                mYVelocity = 0;
            }
            mX += mXVelocity;
            mY += mYVelocity;
            validateCamera();

            if(mXVelocity != 0 || mYVelocity != 0) {
                didMove = true;
            }
        }
        return didMove;
    }

    public void validateCamera() {
        float screenWidthInGLUnits = CrimeCityApplication.sRight - CrimeCityApplication.sLeft;
        float screenMidpointGLX = (CrimeCityApplication.sRight) - (screenWidthInGLUnits / 2f);
        float screenHeightInGLUnits = CrimeCityApplication.sTop - CrimeCityApplication.sBottom;
        float screenMidpointGLY = CrimeCityApplication.sTop- (screenHeightInGLUnits / 2f);
       if(CCGameController.getInstance().isStaticArea()) {
           float l = mLeft * mZoom;
         float r = mRight * mZoom;
         float t = -mTop * mZoom;
         float b = -mBottom * mZoom;

         // Static areas clamp mX and mY straight against the zoomed edges, allowing one full
         // screen width (twice the midpoint) on the right side and one full screen height on the
         // top side.
         if(-(mX - (screenMidpointGLX * 2)) > r) {
            mX = -(r - (screenMidpointGLX *2));
         }
         if(-mX < l) {
            mX = -(l);
         }

         if(mY > b) {
         mY = b;
         }
         if(mY - (screenMidpointGLY * 2) < t) {
            mY = t + (screenMidpointGLY*2);
         }
       } else {
           PointF pInWorld;
           // The world point under the screen centre comes from the offset relative to the
           // midpoint, and its projected x and y are swapped before being clamped against the
           // bounds.
           float cameraX = mX - screenMidpointGLX;
           float cameraY = mY - screenMidpointGLY;

           pInWorld = IsoMath.projectFromCameraToWorld(cameraX, cameraY);

           PointF world = new PointF(pInWorld.y, pInWorld.x);

           float l = mLeft * mZoom;
           float r = mRight * mZoom;
           float t = mTop * mZoom;
           float b = mBottom * mZoom;

           // Hitting an edge also zeroes velocity on that axis, so a fling stops there instead of
           // pushing against the edge every frame.
           if(world.x < l){
               world.x = l;
               mXVelocity = 0;
           }
           if(world.x > r){
               world.x = r;
               mXVelocity = 0;
           }
           if(world.y < t){
               world.y = t;
               mYVelocity = 0;
           }
           if(world.y > b){
               world.y = b;
               mYVelocity = 0;
           }

           // The clamped point is projected back to camera space and turned into a new offset
           // around the screen midpoint.
           PointF worldCentre = IsoMath.projectFromWorldToCamera(world.x, world.y, 0);

           // project worldCentre to the new camera coords
           mX = -(worldCentre.x) + screenMidpointGLX;
           mY = worldCentre.y + screenMidpointGLY;
       }
    }

    public void setCameraBounds() {
        if(!CCGameController.getInstance().isStaticArea()) {
            setCameraBounds(CCMapCity.getInstance().mAreaModel.mGrid);
        }
    }

    public void setCameraBounds(MapGrid mapGrid) {
        // Each grid cell spans 24 units and the bounds start 150 units before the origin, so a
        // 40-cell-wide grid gives left -150 and right 810.
        mLeft = -150;
        mRight = -150 + mapGrid.mWidth * 24f;
        mTop = -150;
        mBottom = -150 + mapGrid.mHeight * 24f;
    }


    /**
     * Bounds from two corner cells: x is pulled in by 2 cells on each side and cells become 24
     * units each. The components are then negated and swapped before projecting, so the stored
     * bounds are in camera units.
     */
    public void setCameraBounds(PointF upperLeft, PointF lowerRight) {
        PointF point = new PointF((upperLeft.x+2) * 24f, (upperLeft.y * 24f));
        PointF ul = IsoMath.projectFromWorldToCamera(-point.y, -point.x, 0);
        point = new PointF((lowerRight.x-2) * 24f, (lowerRight.y * 24f));
        PointF lr = IsoMath.projectFromWorldToCamera(-point.y, -point.x, 0);

        mLeft = ul.x;
        mRight = lr.x;
        mTop =  ul.y;
        mBottom = lr.y;
    }

    /**
     * Jumps to minimum zoom and centres on the expansion tile's centre, else on the avatar. It
     * falls back to the default scene position when there is no avatar or no pixel centre for it,
     * and the result is clamped at the end.
     */
    public void zoomForExpansion(MWExpansionTile curExpansionTile){
        CCMapObject target = CCMapCity.getInstance().mAreaModel.mAvatar;
        mZoom = ZOOM_MIN;
        if(curExpansionTile != null){
            PointF center = curExpansionTile.getCenter();
            float screenWidthInGLUnits = CrimeCityApplication.sRight - CrimeCityApplication.sLeft;
            float screenMidpointGLX = (CrimeCityApplication.sRight) - (screenWidthInGLUnits / 2f);
            float screenHeightInGLUnits = CrimeCityApplication.sTop - CrimeCityApplication.sBottom;
            float screenMidpointGLY = CrimeCityApplication.sTop- (screenHeightInGLUnits / 2f);
            mX = (-(center.x * mZoom)) + screenMidpointGLX;
            mY = (- (center.y * mZoom)) + screenMidpointGLY;
        } else if(target == null) {
            centerCameraOnScene();
        } else if(target instanceof CCPerson) {
            float screenWidthInGLUnits = CrimeCityApplication.sRight - CrimeCityApplication.sLeft;
            float screenMidpointGLX = (CrimeCityApplication.sRight) - (screenWidthInGLUnits / 2f);
            float screenHeightInGLUnits = CrimeCityApplication.sTop - CrimeCityApplication.sBottom;
            float screenMidpointGLY = CrimeCityApplication.sTop- (screenHeightInGLUnits / 2f);
            mX = (-(target.mDisplayIsoX * mZoom)) + screenMidpointGLX;
            mY = (- (target.mDisplayIsoY * mZoom)) + screenMidpointGLY;
        } else {
            // Pixel path: shifts the current offset by the gap between the screen centre and the
            // object's centre, both converted to GL units; the y gap is subtracted while the x gap
            // is added.
            PointF c = target.getCenterPixels();
            if(c != null) {
                float cameraScreenMidpointX = IsoMath.projectFromPixelToOpenGLX(CrimeCityApplication.sPixelWidth / 2);
                float cameraScreenMidpointY = IsoMath.projectFromPixelToOpenGLY(CrimeCityApplication.sPixelHeight / 2);
                float offsetX = cameraScreenMidpointX - IsoMath.projectFromPixelToOpenGLX(c.x);
                float offsetY = cameraScreenMidpointY - IsoMath.projectFromPixelToOpenGLY(c.y);
                mX += offsetX;
                mY -= offsetY;
            } else {
                centerCameraOnScene();
            }
        }
        validateCamera();
    }

    /**
     * Zooms around the screen centre. The unzoomed point under the centre is computed first, the
     * zoom is clamped to ZOOM_MIN..ZOOM_MAX, and the offset is rebuilt so that point stays
     * centred. With midpoint 240, mX 140 and zoom 0.5, the point is 200; adding 0.5 gives zoom 1.0
     * and mX 40. No bounds clamp is applied here.
     */
    public void zoom(float amt) {
        float screenWidthInGLUnits = CrimeCityApplication.sRight - CrimeCityApplication.sLeft;
        float screenMidpointGLX = (CrimeCityApplication.sRight) - (screenWidthInGLUnits / 2f);
        float screenHeightInGLUnits = CrimeCityApplication.sTop - CrimeCityApplication.sBottom;
        float screenMidpointGLY = CrimeCityApplication.sTop - (screenHeightInGLUnits / 2f);

        float cameraIsoPointX = -(mX-screenMidpointGLX)/mZoom;
        float cameraIsoPointY = -(mY-screenMidpointGLY)/mZoom;

        float nz = mZoom + amt;

        if(nz >= ZOOM_MAX) {
            mZoom = ZOOM_MAX;
        } else if(nz <= ZOOM_MIN) {
            mZoom = ZOOM_MIN;
        } else {
            mZoom = nz;
        }

        // Project that spot, post-zoom
        mX = (-(cameraIsoPointX * mZoom)) + screenMidpointGLX;
        mY = (- (cameraIsoPointY * mZoom)) + screenMidpointGLY;

    }

    public void centerCameraOver(CCMapObject target) {
        centerCameraOver(target, false);
    }

    /**
     * smartMove resets the zoom to 0.5 before centring, and a null target puts the camera back at
     * the default scene position.
     */
    public void centerCameraOver(CCMapObject target, boolean smartMove) {
        if(smartMove) {
            mZoom = 0.5f;
        }
        if(target == null) {
            centerCameraOnScene();
            validateCamera();
            return;
        }
        // People are centred from their display iso position scaled by the zoom; other objects use
        // the pixel path below.
        if(target instanceof CCPerson) {
            float screenWidthInGLUnits = CrimeCityApplication.sRight - CrimeCityApplication.sLeft;
            float screenMidpointGLX = (CrimeCityApplication.sRight) - (screenWidthInGLUnits / 2f);
            float screenHeightInGLUnits = CrimeCityApplication.sTop - CrimeCityApplication.sBottom;
            float screenMidpointGLY = CrimeCityApplication.sTop- (screenHeightInGLUnits / 2f);
            mX = (-(target.mDisplayIsoX * mZoom)) + screenMidpointGLX;
            mY = (- (target.mDisplayIsoY * mZoom)) + screenMidpointGLY;
        } else {
            PointF c = target.getCenterPixels();
            if(c != null) {
                float cameraScreenMidpointX = IsoMath.projectFromPixelToOpenGLX(CrimeCityApplication.sPixelWidth / 2);
                float cameraScreenMidpointY = IsoMath.projectFromPixelToOpenGLY(CrimeCityApplication.sPixelHeight / 2);
                float offsetX = cameraScreenMidpointX - IsoMath.projectFromPixelToOpenGLX(c.x);
                float offsetY = cameraScreenMidpointY - IsoMath.projectFromPixelToOpenGLY(c.y);
                mX += offsetX;
                mY -= offsetY;
            } else {
                centerCameraOnScene();
            }
        }
        validateCamera();
    }

    private void centerCameraOnScene() {
        mX = 240;
        mY = 320;
    }

    /**
     * The offsets are added after centerCameraOver has clamped, and nothing clamps them again.
     */
    public void centerCamera(CCMapObject target, int xo, int yo) {
        centerCameraOver(target);
        mX += xo;
        mY += yo;
    }
}
