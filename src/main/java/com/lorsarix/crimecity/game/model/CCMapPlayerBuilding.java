/*
 * Puts a player's building on the city map and keeps its icons, hit area and rank badge in step
 * with the building's state. The constructor copies the position from the player building record
 * and looks up the static Building data. It then sets the display size and the map area size,
 * swapping them for NE and SW, and calls adjustTimeAndState. updateImage chooses a construction
 * quad or the normal building texture and builds the rank badge and number. It also registers this
 * object as texture listener, so onTextureReady can place the badge. The badge exists only after
 * updateImage has run, so draw needs updateImage first. Touch picking uses the image rectangle,
 * and the select preference rises when the building can be harvested.
 */
package com.lorsarix.crimecity.game.model;

import android.graphics.PointF;

import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCGoalRequirement;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.OpenGlText;
import com.lorsarix.crimecity.game.model.graphics.Texture;
import com.lorsarix.crimecity.game.model.graphics.TextureListener;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.util.AssetUtils;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

public class CCMapPlayerBuilding extends PlayerMapObject implements TextureListener {
    public CCPlayerBuilding mPlayerBuilding;
    public Building mBuilding;
    private TexturedQuad mConstructionQuad;
    public OpenGlText mRankNo;
    public TexturedQuad mRankQuad;

    public CCMapPlayerBuilding() {
        super();
    }

    public CCMapPlayerBuilding(CCPlayerBuilding pb) {

        super();
        mObjectId = pb.mObjectId;
        mName = pb.mName;

        mIsoX = pb.mIsoX;
        mIsoY = pb.mIsoY;
        mIsoDirection = pb.mIsoDirection;
        mPlayerBuilding = pb;
        mMapArea = new CCMapArea();
        // If the building id has no static data, the map area keeps no location or size and
        // adjustTimeAndState is not called.
        mBuilding = Game.data().get(Building.class, mPlayerBuilding.mBuildingId);
        if (mBuilding != null) {
            mMapArea.mLocation = new CCMapLocation(mIsoX, mIsoY);

            mHeading = getHeadingFromDirection(mIsoDirection);
            // Example: a building 3 wide and 2 long facing NE gets map size 2x3, display length 72
            // and display width 48.
            if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {//flip width and length for vert dir
                mDisplayIsoLength = (mBuilding.mIsoWidth * 24.0F);
                mDisplayIsoWidth = (mBuilding.mIsoLength * 24.0F);
                mMapArea.mSize = new CCMapSize((int) mBuilding.mIsoLength, (int) mBuilding.mIsoWidth);
            } else {//horz
                mDisplayIsoLength = (mBuilding.mIsoLength * 24.0F);
                mDisplayIsoWidth = (mBuilding.mIsoWidth * 24.0F);
                mMapArea.mSize = new CCMapSize((int) mBuilding.mIsoWidth, (int) mBuilding.mIsoLength);
            }

            mPlayerBuilding.adjustTimeAndState();
        }
    }

    /**
     * Returns an approximate pixel location for the top-centre pixel of the display quad,
     * raised by the building's image height at the current zoom.
     */
    @Override
    protected PointF getApproximateTopCenter() {
        PointF result = super.getApproximateTopCenter();
        // Screen y grows downward here, so subtracting raises the point: an image 100 high at zoom
        // 0.5 moves it up 50 pixels.
        result.y -= mBuilding.mImageHeight*CCCamera.getInstance().mZoom;
        return result;
    }

    /**
     * Returns Float.MAX_VALUE if the object doesn't intercept the location of the input event, 
     * otherwise returns the distance squared of the requested location from the 
     * centre of the building's hot zone.
     */    
    @Override
    public float getHitDistance(float x, float y) {
        TexturedQuad quad = mQuad;
        if ( quad == null || quad.mTexture == null ) {
            return Float.MAX_VALUE;
        }
        // Calculate hot zone width and height
        float widthPixels = (mBuilding.mImageWidth / 0.75f);
        // The hot zone is the image size divided by 0.75, so a 150x120 image gives a 200x160 zone.
        float heightPixels = (mBuilding.mImageHeight / 0.75f);

        // Correct for Iso cube dimensions if needed
        if ( widthPixels == 0 || heightPixels == 0  && quad.mTexture != null) {
            widthPixels = quad.mTexture.mWidth;
            heightPixels = quad.mTexture.mHeight;
            if ( widthPixels == 0 || heightPixels == 0) {
                widthPixels = mBuilding.mIsoWidth * 48.0F;
                heightPixels = mBuilding.mIsoLength * 48.0F;
            }
        }

        float leftPixels = quad.mBLeft; //left edge of hot zone
        float topPixels = quad.mBTop;   //top edge of hot zone
        float rightPixels = leftPixels + widthPixels; //right edge of hot zone
        // The bottom edge is the top minus the height, so y grows upward in this hit space.
        float bottomPixels = topPixels - heightPixels; //bottom edge of hot zone

        if( x > leftPixels   && x < rightPixels 
         && y > bottomPixels && y < topPixels    ) {
            float centerX = (leftPixels + rightPixels)/2;
            float centerY = (topPixels + bottomPixels)/2;
            
            // Returns the squared distance to the zone centre. For example, a zone from x 0 to 200
            // with top 100 and bottom -60 has centre (100, 20), and a tap at (110, 30) gives 200.
            return (x-centerX)*(x-centerX) + (y-centerY)*(y-centerY);
        }
        return Float.MAX_VALUE;
    }


    @Override
    public int getSelectPreference() {
        // A harvestable building returns 4, otherwise 2; player props return a fixed 3 and area
        // props 0.
        return mPlayerBuilding
                .isHarvestable() ? 4 : 2;
    }


    @Override
    public boolean isColliding() {
        // We need to test differently depending on whether the building can be constructed on land or water
        MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
        // Terrain type 0 collides on any water and type 1 on any land. Every other type must pass
        // the hybrid placement test. In each case the superclass collision check also applies.
        switch(mBuilding.mBuildableTerrainType) {
            case 0:
                if(grid.containsWater(mMapArea) || super.isColliding()) {
                    return true;
                }
                break;
            case 1:
                if(grid.containsLand(mMapArea) || super.isColliding()) {
                    return true;
                }
                break;
            default:
                if(!grid.isHybridPlacement(mMapArea) || super.isColliding()) {
                    return true;
                }
                break;
        }
        return false;
    }

    public void showCollectIcon() {
        // Only buildings whose output is money get an icon. A partial harvest shows the stolen
        // icon, and a full one shows the collect icon with the cash overlay.
        if (mBuilding.mOutputType.equals("money")) {
            if ( mPlayerBuilding.mGeneratedPlayerBuildingValues.actualHarvestQuantity()
               < mPlayerBuilding.mGeneratedPlayerBuildingValues.fullHarvestQuantity()) {
                setIconImages(R.drawable.hover_moneystolen_2x);
            } else {
                showHomeplateIconWithMapObject(R.drawable.hover_collect_2x, R.drawable.icon_cash_big_hover);
            }
        }
    }

    public void showUpgradeIcon() {
        // A goal arrow icon takes precedence, and the plain upgrade icon is set only when no
        // clicked goal targets this building.
        if (!checkForGoalArrowDisplay(R.drawable.arrow_goal_high, R.drawable.icon_upgrade_progress_2x)) {
            setIconImages(R.drawable.icon_upgrade_progress_2x);
        }
    }

    public void showProtectionIcon() {
        mIconOverride = new CCMapObject.IconQuad(R.drawable.hover_defense);
    }

    public void removeProtectionIcon() {
        mIconOverride = null;
    }

    public void showConstructionIcon() {
        if (!checkForGoalArrowDisplay(R.drawable.arrow_goal_high, R.drawable.icon_construction_progress_2x)) {
            setIconImages(R.drawable.icon_construction_progress_2x);
        }
    }

    public void showRobbableIcon() {
        if (! checkForGoalArrowDisplay(R.drawable.icon_pickup_fight)) {
            setIconImages(R.drawable.icon_pickup_fight);
        }
    }
    
    @Override
    public boolean canBeActivated() {
        return mMapJob != null;
    }

    void showHomeplateIconWithMapObject(int homeplateId, int homeplateOverlayId) {
        // If a goal arrow is already shown, it is kept as the third layer over the collect icon.
        if (hasIcon(R.drawable.arrow_goal_2x) || hasIcon(R.drawable.arrow_goal_high)) {
            setIconImages(homeplateId, homeplateOverlayId, R.drawable.arrow_goal_high);
        } else {
            setIconImages(homeplateId, homeplateOverlayId);
        }
    }

    public boolean checkForGoalArrowDisplay(int... foregroundIcon) {
        // Only in the hometown are all goals scanned. The first clicked goal with an unfinished
        // Upgrade or Collect requirement for this building's type id sets the icons. Because the
        // match is on the type id, every building of that type gets the arrow.
        if (CCGameController.getInstance().isHometown()) {
            //only display arrow if the goal is clicked
            for (CCGoal goal : CCGoal.sGoalsMap.values()) {
                if (goal.mIsClicked) {
                    for (CCGoalRequirement goalRequirement : goal.mRequirements) {
                        if ((goalRequirement.mType == CCGoalRequirement.Type.Upgrade || goalRequirement.mType == CCGoalRequirement.Type.Collect) && !goalRequirement.mIsCompleted) {
                            if (goalRequirement.mTargetId == mPlayerBuilding.mBuildingId) {
                                setIconImages(foregroundIcon);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void updateImage(boolean synchronously) {
        final Building building = Game.data().get(Building.class, mPlayerBuilding.mBuildingId);
        int levelNumber;
        if (mPlayerBuilding.isUpgrading()) {
            // While upgrading, the badge shows the rank being left, so rank 5 upgrading shows 4.
            levelNumber = mPlayerBuilding.mUpgradeRank - 1;
        } else {
            levelNumber = mPlayerBuilding.mUpgradeRank;
        }
        // Each call replaces the rank text and badge quad with new ones.
        mRankNo = new OpenGlText(String.valueOf(levelNumber), 0F, 0F, FontManager.getVonnesFont(),
                16F);
        mRankQuad = new TexturedQuad();
        mRankQuad.setTexture(R.drawable.building_level_circle);

        if (mPlayerBuilding.isConstructing()) {

            // An existing construction quad is reused, but a normal quad is replaced when the
            // building enters construction.
            if (mQuad == null || mQuad != mConstructionQuad) {// create a construction quad unless one is already in use
                mConstructionQuad = new TexturedQuad();
                mQuad = mConstructionQuad;
            }
            // isWater is true only for type 1, yet the path uses the plain prefix only for type 0.
            // Any other type therefore gets the water prefix; a 2x3 type 0 gives
            // images/construction/Constructing_2x3.png.
            boolean isWater = mBuilding.mBuildableTerrainType == 1;
            String areaString = (int)mBuilding.mIsoWidth + "x" + (int)mBuilding.mIsoLength;
            String constructionImagePath =
                    "images/construction/" + (mBuilding.mBuildableTerrainType == 0 ? "Constructing" : "Water_Constructing") + "_" + areaString + ".png";
            mQuad.setConstructionTexture(isWater, areaString, constructionImagePath,
                    mMapArea.mSize.mWidth * 36, mMapArea.mSize.mHeight * 24,
                    constructionImagePath, mIsoX, mIsoY, mIsoDirection);
        } else {
            // Leaving construction drops the construction quad for a new normal quad, and an
            // existing normal quad is reused.
            if (mQuad == null || mQuad == mConstructionQuad) {
                mQuad = new TexturedQuad();
            }
            mQuad.setTexture(AssetUtils.getBuildingImagePath(building.mBaseCacheKey, mIsoDirection), building.mImageWidth, building.mImageHeight, building.mAssetData, mIsoX, mIsoY, mIsoDirection,synchronously);
        }
        // onTextureReady runs once the texture loads and positions the badge relative to the quad.
        mQuad.mTexture.notifyWhenReady(this);


    }

    @Override
    public boolean draw(CCCamera cam, GL10 gl) {
        // When the base drawing is skipped, the rank badge is skipped as well.
        if (!super.draw(cam, gl)) {
            return false;
        }

        // draw the rank level
        if (!mIsMoving && Game.preferences().getBoolean("levelToggle", true)) {//Check to see if levels disabled
            mRankQuad.drawTexture(gl);
            mRankNo.draw(gl, 0.9764F, 0.9686F, 0.7317F);
        }
        return true;
    }

    @Override
    public void onTextureReady(Texture texture) {
        if (mQuad != null) {
            float x;
            float y;
            // Construction art puts the badge at offset (15, -23) and flips the quad horizontally
            // for headings 45 and 225; the normal art offset is (13, -23).
            if (mPlayerBuilding.isConstructing()) {
                x = mQuad.mX + 15;
                y = mQuad.mY - 23;
                if (mHeading == 45 || mHeading == 225) {
                    mQuad.flipHorizontally();
                }
            } else {
                x = mQuad.mX + 13;
                y = mQuad.mY - 23;
            }
            updateSprite();
            // position the rank badge and its number
            mRankQuad.setCenteredPosition(x, y, 0);
            // The number sits 1 pixel left of the badge centre.
            mRankNo.setPosition(x - 1, y);
        }
    }

    @Override
    public int hashCode() {
        // The hash uses only the object id, which equals also compares, so equal objects hash
        // alike.
        return Integer.valueOf(mObjectId).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Both objects need a non-null mPlayerBuilding here, which the no-argument constructor
        // does not set.
        return o instanceof CCMapPlayerBuilding
                && this.mPlayerBuilding.mBuildingId == ((CCMapPlayerBuilding) o).mPlayerBuilding.mBuildingId
                && this.mObjectId == ((CCMapPlayerBuilding) o).mObjectId;
    }

    // like equals(), but without using object id in the comparison,
    // so if object id of two buildings change, they become "equal"
    public boolean physicallyIdenticalTo(CCMapPlayerBuilding other) {
        return this.mPlayerBuilding.mBuildingId == other.mPlayerBuilding.mBuildingId
                && this.mMapArea.equals(other.mMapArea);
    }

    @Override
    public String toString() {
        return "PlayerBuilding[" + mBuilding.mName + " " + mQuad + "]";
    }

    @Override
    public void unselect() {

        super.unselect();

        // clear popup unless the building belongs to the active player
        if (mPlayerBuilding.mPlayerId != CCGameInformation.getInstance().mActivePlayer.mPlayerID) {
            clearPopup();
        }
        if (mQuad != null)
            mQuad.mSelected = false;
    }

    @Override
    public void select() {
        super.select();
        // mQuad must already exist, that is, updateImage must have run, before select is called.
        mQuad.mSelected = true;
        if (mPlayerBuilding.mPlayerId != CCGameInformation.getInstance().mActivePlayer.mPlayerID) {
            // The rival popup appears only when a map job exists, the same condition
            // canBeActivated tests.
            if (mMapJob != null) {
                addPopup("rivalbuilding");
            }
        }
    }

    public boolean isBarracks() {
        // The match ignores case but needs the exact name.
        return this.mBuilding.mName.equalsIgnoreCase("Barracks");
    }

    public boolean isPizzaParlor() {
        return this.mBuilding.mName.equalsIgnoreCase("Pizza Parlor");
    }

}
