/*
 * Represents a character that occupies a single 1x1 map area. It turns a target cell into a
 * facing, and moves the character on screen by handing a tween to the city's tween manager. It
 * also keeps the character in the subdivision bin of the tile it stands on. Drawing calls are
 * forwarded to mAnimationBody and skipped when it is null. moveToLocation reads the stored map
 * location for the tween start before updateCharacter overwrites it, so those two steps must stay
 * in that order.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;
import unnamed.Direction;

public class CCPerson
    extends CCMapObject
{
    private static final String TAG = CCPerson.class.getSimpleName();

    public String               mHeading;

    public CCPerson()
    {
        super();
        initMapArea();
    }


    public CCPerson(CCMapJob job)
    {
        super(job);
        initMapArea();
    }


    /**
     * Both constructors call this after the superclass constructor, so every person starts as a
     * 1x1 area at (0,0).
     */
    private void initMapArea()
    {
        mMapArea = new CCMapArea();
        mMapArea.mSize = new MapSize(1, 1);
        mMapArea.mLocation = new CCMapLocation(0, 0);
    }


    /**
     * Compares only the signs of the column and row deltas. Moving from (10,10) to (9,10) gives
     * col -1, row 0, so NORTHWEST. Moving to (11,9) gives col 1, row -1, so EAST. A target equal
     * to the current cell falls through to SOUTH.
     */
    public Direction getDirectionToNewLocation(CCMapLocation newMapLoc)
    {
        int col = newMapLoc.mColumn - mMapArea.mLocation.mColumn;
        int row = newMapLoc.mRow - mMapArea.mLocation.mRow;

        Direction dir;
        if ((col < 0) && (row == 0))
            dir = Direction.NORTHWEST;
        else if ((col > 0) && (row == 0))
            dir = Direction.SOUTHEAST;
        else if ((col == 0) && (row < 0))
            dir = Direction.NORTHEAST;
        else if ((col == 0) && (row > 0))
            dir = Direction.SOUTHWEST;
        else if ((col < 0) && (row < 0))
            dir = Direction.NORTH;
        else if ((col > 0) && (row < 0))
            dir = Direction.EAST;
        else if ((col > 0) && (row > 0))
            dir = Direction.SOUTH;
        else if ((col < 0) && (row > 0))
            dir = Direction.WEST;
        else
            dir = Direction.SOUTH;

        return dir;
    }


    @Override
    public void flushQuads()
    {
        super.flushQuads();
        this.mAnimationBody = null;
    }


    @Override
    public float getHitDistance(float mouseX, float mouseY)
    {
        // just use a simple bounding box

        if (mouseX > mDisplayIsoX - 70.0f && mouseX < mDisplayIsoX + 70.0f && mouseY > mDisplayIsoY - 30.0f && mouseY < mDisplayIsoY + 150.0f)
        {
            return 0;
        }
        return Float.MAX_VALUE;
    }


    @Override
    public int getSelectPreference()
    {
        return 5;
    }

    
    @Override
    public void setTinted(boolean tinted) {
        if (mAnimationBody != null) {
            mAnimationBody.additiveBlend = tinted;
        }
    }

    
    @Override
    public void clearTexture(GL10 gl)
    {
        if (mAnimationBody != null) {
            // Drop the texture's layout before dropping the texture itself.
            if (mAnimationBody.texture != null) {
                mAnimationBody.texture.layout = null;
            }
            mAnimationBody.texture = null;
        }
    }


    public void moveToLocation(CCMapLocation theLocation, boolean isNonGL)
    {
        PointF screenIso = IsoMath.projectFromWorldToCamera(-(theLocation.mRow * 24), -(theLocation.mColumn * 24), 0.0f);

        float distance = (float) Math.hypot(mDisplayIsoX - screenIso.x, mDisplayIsoY - screenIso.y);

        // With the display position 240 units from the target, this gives 120 and then a time of
        // 2.
        distance *= 0.5;                // make the movement speed half

        float time = distance / 60;     // 60 pixels a sec

        // Queued tweens on the body are dropped so they do not compete with the new move.
        if (mAnimationBody != null) mAnimationBody.mTweens.removeAllElements();

        // The tween starts from the projection of the stored map cell, while the distance above is
        // measured from the displayed position.
        PointF currentIso = IsoMath.projectFromWorldToCamera(-(mMapArea.mLocation.mRow * 24), -(mMapArea.mLocation.mColumn * 24), 0.0f);
        CCMapCity.getInstance().mAreaModel.mAreaView.mTweenManager.moveObject(this, currentIso, screenIso, time, 0);

        updateCharacter(theLocation);
    }


    protected void updateCharacter(CCMapLocation newLocation)
    {
        // check to see if the new tile is different from the character's current tile
        // if it is different, then remove the character from the old tile's
        // subdivision, and add the character to the new tile's subdivision
        MapGrid mapGrid = CCMapCity.getInstance().mAreaModel.mGrid;

        CCMapTile oldTile = mapGrid.getTileAt(mMapArea.mLocation);
        CCMapTile newTile = mapGrid.getTileAt(newLocation);

        // If both tiles are missing, the error is logged and the location is left unchanged.
        if ((oldTile == null) && (newTile == null))
        {
            ServerLog.error(TAG, String.format("CCPerson.updateCharacter() from %s and to %s NULL", locationToString(mMapArea.mLocation), locationToString(newLocation)));
            return;
        }
        else if (oldTile == null)
        {
            // If only the old tile is missing, the character joins the new tile's bin and its
            // location is updated.
            ServerLog.error(TAG, String.format("CCPerson.updateCharacter() from %s NULL to %s tile", locationToString(mMapArea.mLocation), locationToString(newLocation)));
            newTile.mSubdivision.add(this);
        }
        else if (newTile == null)
        {
            // If the new tile is missing, the character stays in its old bin and keeps its old
            // location.
            ServerLog.error(TAG, String.format("CCPerson.updateCharacter() from %s to %s NULL tile", locationToString(mMapArea.mLocation), locationToString(newLocation)));
            return;
        }
        else if (oldTile.mSubdivision != newTile.mSubdivision)
        {
            // if the old and new subdivisions are different, then update
            // pull character out of the old subdivision bin
            // put character in the new subdivision bin
            oldTile.mSubdivision.remove(this);
            newTile.mSubdivision.add(this);
        }

        // Reached whenever the new tile exists. When both tiles share a subdivision, only the
        // location changes.
        mMapArea.mLocation = newLocation;
    }


    protected String locationToString(CCMapLocation lc)
    {
        // A null location prints as <NULL>; otherwise the result is <column,row>, such as <3,7>.
        return lc == null ? "<NULL>" : String.format("<%d,%d>", lc.mColumn, lc.mRow);
    }


    public void checkAnimationQueue(GL10 gl, boolean movingAsAvatar)
    {
        if (mAnimationBody != null) mAnimationBody.checkAnimationQueue(gl, false);
    }


    public void advanceFrame()
    {
        if (mAnimationBody != null) mAnimationBody.advanceFrame();
    }


    public void stopMovement()
    {
        // Clears tweens in both places, the shared tween manager and the body's own list, then
        // stops the body.
        CCMapCity.getInstance().mAreaModel.mAreaView.mTweenManager.removeTweens(this);

        if (mAnimationBody != null)
        {
            mAnimationBody.mTweens.removeAllElements();
            mAnimationBody.stop();
        }
    }
}
