/*
 * Represents one player-owned building on the city map. It is built from a LocalPlayerBuilding
 * that supplies both the placed record (position, health, rank, owner) and the building definition
 * (footprint, image size, terrain type). The constructor derives the grid area and display size
 * from the facing direction. updateImage chooses a construction quad or a finished-building quad
 * and registers this object as a texture listener, so onTextureReady can position the rank badge
 * once the texture loads; draw relies on updateImage having created that badge. Placement checks
 * read the current city grid, and health changes are written straight back into the shared
 * PlayerBuilding record.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject.IconQuad;
import jp.talveren.rpgplus.game.datamodel.LocalGoalRequirement;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.OpenGlText;
import jp.talveren.rpgplus.game.model.graphics.Texture;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.common.callbacks.TextureListener;

/**
 * A map building model.
 */
public class CCMapPlayerBuilding extends PlayerMapObject implements TextureListener {

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // Instance Fields
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private TexturedQuad  constructionQuad;
    /**
     * Rank badge background, recreated on every updateImage call and positioned relative to mQuad
     * in onTextureReady.
     */
    public TexturedQuad   mRankQuad;
    /**
     * Rank number text drawn over the badge, recreated with it in updateImage.
     */
    public OpenGlText     mRankNo;
    /**
     * Source of both the placed record and the definition; nearly every method dereferences it,
     * and the no-argument constructor leaves it unset.
     */
    public LocalPlayerBuilding mLocalPlayerBuilding;
    /**
     * Passed to the health bar whenever it is shown; only fillHealthBarAndHide changes it, and
     * only when the building was damaged.
     */
    private boolean healthBarHidden = false;
    /**
     * Created only by the constructor, and only when a building definition exists.
     */
    private HealthBar healthBar;

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    // /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Build an empty building.
     */
    public CCMapPlayerBuilding() {
    }

    /**
     * Build a building from the specified player building
     * 
     * @param localPlayerBuilding
     *            The player building to represent.
     */
    public CCMapPlayerBuilding(LocalPlayerBuilding localPlayerBuilding) {
        // The player record is read unconditionally, but the definition may be null; in that case
        // only the id, name, position and an empty map area are set.
        PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
        Building building = localPlayerBuilding.getBuilding();

        mObjectId = playerBuilding.mId;
        mObjectName = playerBuilding.mName;
        mIsoX = playerBuilding.mIsoX;
        mIsoY = playerBuilding.mIsoY;
        mIsoDirection = playerBuilding.mIsoDirection;

        mLocalPlayerBuilding = localPlayerBuilding;
        // The area is always created, but its location and size stay unset when there is no
        // definition.
        mMapArea = new CCMapArea();
        if (building != null) {
            mMapArea.mLocation = new CCMapLocation(mIsoX, mIsoY);
            mHeading = getHeadingFromDirection(mIsoDirection);
            // NE and SW facings swap width and length. For example, a definition with width 2 and
            // length 3 facing NE gets display length 48, display width 72 and MapSize(3, 2); other
            // facings keep display length 72, width 48 and MapSize(2, 3).
            if (mIsoDirection.equals("NE") || mIsoDirection.equals("SW")) {
                mDisplayIsoLength = building.mIsoWidth * 24;
                mDisplayIsoWidth = building.mIsoLength * 24;
                mMapArea.mSize = new MapSize(building.mIsoLength, building.mIsoWidth);
            } else {
                mDisplayIsoLength = building.mIsoLength * 24;
                mDisplayIsoWidth = building.mIsoWidth * 24;
                mMapArea.mSize = new MapSize(building.mIsoWidth, building.mIsoLength);
            }
            localPlayerBuilding.adjustTimeAndState();
            healthBar = new HealthBar();
            // In a HOOD area, updateHealthBar(false) keeps the record only when the building is
            // damaged (current below max) and otherwise hides the bar. In a NEIGHBOR area the bar
            // is always hidden, and other area types leave the bar untouched.
            if(CCGameController.getInstance().mCurrentAreaIdentifier.type == MapViewActivity.TravelType.HOOD) {
                this.updateHealthBar(false);
            } else if (CCGameController.getInstance().mCurrentAreaIdentifier.type == MapViewActivity.TravelType.NEIGHBOR) {
                this.hideHealthBar();
            }
        }

    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Adjust the footprint for the provided MapSize.
     */
    @Override
    protected void adjustFootprint() {
        // Does nothing until the city has an area model, because isColliding reads that model's
        // grid.
        if (CCMapCity.getInstance().mAreaModel != null) {
            mIsColliding = isColliding();

            // Buffers are allocated once and reused; rewinding to position 0 lets the puts below
            // overwrite the previous corners. Twelve floats hold four corners of (x, y, z), and
            // eight hold four (x, y) points for the outline.
            if (mFootprintBuffer == null) {
                mFootprintBuffer = allocVertexBuffer(12);
            } else {
                mFootprintBuffer.position(0);
            }
            if (mLineBuffer == null) {
                mLineBuffer = allocVertexBuffer(8);
            } else {
                mLineBuffer.position(0);
            }

            // Each corner sits one cell outside the area on every side. For location column 5, row
            // 7 and size 2x3, the columns used are 4 and 8 and the rows are 6 and 11.
            PointF pt;

            // Calculate four corners relative to the coordinate system of the
            // building. Adjust the corner to take into account the border
            // width.
            pt = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn - 1, mMapArea.mLocation.mRow - 1, 0);
            mFootprintBuffer.put(pt.x).put(pt.y).put(0);
            mLineBuffer.put(pt.x).put(pt.y);

            // NE corner
            pt = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn + mMapArea.mSize.mWidth + 1, mMapArea.mLocation.mRow - 1, 0);
            mFootprintBuffer.put(pt.x).put(pt.y).put(0);
            mLineBuffer.put(pt.x).put(pt.y);

            // SW corner
            PointF swCorner = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn - 1, mMapArea.mLocation.mRow + mMapArea.mSize.mHeight + 1, 0);
            // SW is kept in its own variable because the outline needs it last, after SE.
            mFootprintBuffer.put(swCorner.x).put(swCorner.y).put(0);

            // SE corner
            pt = IsoMath.projectFromGridToCamera(mMapArea.mLocation.mColumn + mMapArea.mSize.mWidth + 1, mMapArea.mLocation.mRow + mMapArea.mSize.mHeight + 1, 0);
            mFootprintBuffer.put(pt.x).put(pt.y).put(0);

            // The footprint buffer holds the corners in NW, NE, SW, SE order, while the outline
            // holds NW, NE, SE, SW, so consecutive outline points follow the perimeter.
            mLineBuffer.put(pt.x).put(pt.y);
            mLineBuffer.put(swCorner.x).put(swCorner.y);
        }
    }

    @Override
    public boolean canBeActivated() {
        // A building can be activated only while a map job is attached.
        return mMapJob != null;
    }

    /**
     *  Check if we should be showing a goal arrow.
     *
     * @param ids - The arrow icon res
     * @return Whether or not we are showing a goal arrow.
     */
    public boolean checkForGoalArrowDisplay(int... ids) {
        // Outside the hometown the method returns false without touching the icons.
        if (CCGameController.getInstance().isHometown()) {

            // Goals target the building type id, not this instance's object id, so every placed
            // building of that type matches.
            int buildingId = mLocalPlayerBuilding.getPlayerBuilding().mBuildingId;

            // Only goals marked clicked count. A requirement matches when it is an Upgrade or
            // Collect, not yet completed, and targets this type. The first match sets the icons
            // and returns, and individual goals are checked before guild goals.
            for (CCGoal individualGoal : CCGoal.goalValues("individual")) {
                if (individualGoal.mIsClicked) {
                    for (LocalGoalRequirement localGoalRequirement : individualGoal.mRequirements) {
                        GoalRequirement goalRequirement = localGoalRequirement.mGoalRequirement;

                        if ((goalRequirement.mType == GoalRequirement.Type.Upgrade || goalRequirement.mType == GoalRequirement.Type.Collect)
                                && !goalRequirement.mIsCompleted && goalRequirement.mTargetId == buildingId) {
                            setIconImages(ids); // Show the correct overlays based on the goal
                            return true;
                        }
                    }
                }
            }

            // The same check repeated for guild goals.
            for (CCGoal individualGoal : CCGoal.goalValues("guild")) {
                if (individualGoal.mIsClicked) {
                    for (LocalGoalRequirement localGoalRequirement : individualGoal.mRequirements) {
                        GoalRequirement goalRequirement = localGoalRequirement.mGoalRequirement;

                        if ((goalRequirement.mType == GoalRequirement.Type.Upgrade || goalRequirement.mType == GoalRequirement.Type.Collect)
                                && !goalRequirement.mIsCompleted && goalRequirement.mTargetId == buildingId) {
                            setIconImages(ids); // Show the correct overlays based on the goal
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Draw this CCMapObject in the world.
     * 
     * @param camera
     *            The context that identifies our drawing region.
     * @param gl
     *            The context to use for drawing.
     * @return Whether or not the object has been drawn.
     */
    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        // The result mirrors super.draw. The badge is drawn only after the base image, never while
        // the building is moving, and only when the levelToggle preference is on (default true).
        boolean drawn = true;

        if (!super.draw(camera, gl)) {
            drawn = false;
        } else {
            // Draw level icon
            if (!mIsMoving && Game.preferences().getBoolean("levelToggle", true)) {
                mRankQuad.drawTexture(gl);
                mRankNo.draw(gl, 0.9764f, 0.9686f, 0.7317f);
            }
        }
        return drawn;
    }

    public void drawHealthBar(GL10 gl) {
        healthBar.draw(gl);
    }

    @Override
    public boolean equals(Object other) {
        boolean equals = false;
        // Two buildings are equal when both the building type id and the object id match. Because
        // hashCode uses only mObjectId, equal objects always share a hash.
        if (other instanceof CCMapPlayerBuilding) {
            CCMapPlayerBuilding otherBuilding = (CCMapPlayerBuilding) other;

            PlayerBuilding mine = mLocalPlayerBuilding.getPlayerBuilding();
            PlayerBuilding theirs = otherBuilding.mLocalPlayerBuilding.getPlayerBuilding();
            if (mine.mBuildingId == theirs.mBuildingId && mObjectId == otherBuilding.mObjectId) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * @param hide - whether to hide the health bar.
     */
    public void fillHealthBarAndHide(boolean hide) {
        // The building is refilled to max only when it is damaged. The hide flag changes only in
        // that case, so an already full building keeps its previous flag until the next
        // showHealthBarWithHealth call.
        PlayerBuilding building = this.mLocalPlayerBuilding.getPlayerBuilding();
        if (building.mMaxHealth > building.mCurrentHealth) {
            building.mCurrentHealth = building.mMaxHealth;
            healthBarHidden = hide;
        }
    }

    @Override
    public PointF getApproximateTopCenter() {
        // Lifts the point by the image height scaled by camera zoom; smaller y is higher here. For
        // example, zoom 0.5 and image height 120 lift the point by 60.
        PointF center = super.getApproximateTopCenter();
        Building b = mLocalPlayerBuilding.getBuilding();
        center.y -= RPGCamera.getInstance().mZoom * b.mImageHeight;
        return center;
    }

    /*
     * Get the map model's relative distance from a point on the map. The point on the
     * map is the nGl coordinates in the constructor.
     */
    @Override
    public float getHitDistance(float nGlX, float nGlY) {
        // Float.MAX_VALUE is returned when there is no texture or the point misses the box, so any
        // real hit has a smaller distance.
        float distSq = Float.MAX_VALUE;
        TexturedQuad q = mQuad;
        if (q != null && q.mTexture != null) {
            Building b = mLocalPlayerBuilding.getBuilding();
            float width, height;
            // scale the image dimensions by 1 / 0.75
            width = b.mImageWidth / 0.75f;
            height = b.mImageHeight / 0.75f;
            // if the image dimensions are unspecified, use the texture's dimensions
            if (width == 0 || height == 0 && q.mTexture != null) {
                width = q.mTexture.width;
                height = q.mTexture.height;
                // finally, fall back to using ISO dimensions
                if (width == 0 || height == 0) {
                    width = b.mIsoWidth * 48.0f;
                    height = b.mIsoLength * 48.0f;
                }
            }
            // The box starts at the quad's mBLeft and mBTop, extends right by width and up by
            // height, and the squared distance to its centre is returned. For left 0, bottom 100,
            // width 120 and height 80, the centre is (60, 60), and the point (70, 50) gives 100 +
            // 100 = 200.
            float left = q.mBLeft;
            float bottom = q.mBTop;
            float right = left + width;
            float top = bottom - height;
            if (nGlX > left && nGlX < right && nGlY > top && nGlY < bottom) {
                float cX = (right + left) / 2;
                float cY = (bottom + top) / 2;
                distSq = (nGlY - cY) * (nGlY - cY) + (nGlX - cX) * (nGlX - cX);
            }
        }
        return distSq;
    }

    @Override
    public int getSelectPreference() {
        // Harvestable buildings report 4 and all others report 3, the same value props use.
        return mLocalPlayerBuilding.isHarvestable() ? 4 : 3;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(mObjectId).hashCode();
    }

    /**
     * Hide the health bar.
     */
    public void hideHealthBar() {
        this.healthBar.hideHealthBar();
    }

    /**
     * @return true if the building is a Barracks.
     */
    public boolean isBarracks() {
        // Compares the definition name ignoring case.
        return mLocalPlayerBuilding.getBuilding().mName.equalsIgnoreCase("Barracks");
    }

    /*
     * Indicate whether or not this model is colliding on the grid.
     */
    @Override
    public boolean isColliding() {
        // The building starts as colliding and is cleared only when both the terrain rule and the
        // grid overlap check pass. Terrain type 0 must contain no water, type 1 no land, and any
        // other value must be a hybrid placement.
        boolean colliding = true;

        MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
        switch (mLocalPlayerBuilding.getBuilding().mBuildableTerrainType) {
            case 0:
                if (!grid.containsWater(mMapArea) && !grid.isColliding(this, mMapArea)) {
                    colliding = false;
                }
                break;

            case 1:
                if (!grid.containsLand(mMapArea) && !grid.isColliding(this, mMapArea)) {
                    colliding = false;
                }
                break;

            default:
                if (grid.isHybridPlacement(mMapArea) && !grid.isColliding(this, mMapArea)) {
                    colliding = false;
                }
        }

        return colliding;
    }

    public boolean isHealthHidden() {
        return this.healthBar.isHidden();
    }

    public boolean isPizzaParlor() {
        // True for either of two base cache keys, compared ignoring case.
        Building b = mLocalPlayerBuilding.getBuilding();
        return b.mBaseCacheKey.equalsIgnoreCase("CommandHQ2")
                || b.mBaseCacheKey.equalsIgnoreCase("CommandHQ");
    }

    /**
     * Part of the TextureListener interface. Positions the rank icon and text, and flips
     * buildings under construction where needed.
     */
    @Override
    public void onTextureReady(Texture texture) {
        // Nothing happens until mQuad exists. The badge sits at x + 13 and y - 23 from the quad
        // origin, or x + 15 while the building is under construction.
        if (mQuad != null) {
            float x, y;
            if (mLocalPlayerBuilding.isConstructing()) {
                // buildings under construction use a different offset
                x = mQuad.mX + 15f;
                y = mQuad.mY - 23f;
                // Only the construction image is flipped, and only for headings 45 and 225.
                if (mHeading == 45 || mHeading == 225) {
                    mQuad.flipHorizontally();
                }
            } else {
                x = mQuad.mX + 13f;
                y = mQuad.mY - 23f;
            }
            updateSprite();
            mRankQuad.setCenteredPosition(x, y, 0);

            // The number is placed one unit left of the badge centre.
            mRankNo.setPosition(x - 1, y);
        }
    }

    /**
     * @param b - The building to check against
     * @return Whether both buildings' graphical representation are identical.
     */
    public boolean physicallyIdenticalTo(CCMapPlayerBuilding b) {
        // Unlike equals, this ignores the object id and compares the building type and the
        // occupied map area, so two separate instances with the same type and area match.
        PlayerBuilding mine = mLocalPlayerBuilding.getPlayerBuilding();
        PlayerBuilding theirs = b.mLocalPlayerBuilding.getPlayerBuilding();
        return mine.mBuildingId == theirs.mBuildingId && mMapArea.equals(b.mMapArea);
    }

    public void removeProtectionIcon() {
        // Drops the override that showProtectionIcon installed.
        mIconOverride = null;
    }

    @Override
    public void select() {
        super.select();
        mQuad.mSelected = true;

        String ownerId = mLocalPlayerBuilding.getPlayerBuilding().mPlayerId;
        String activePlayerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();

        // Clicking Another Player's Building Changes Popup
        if (!ownerId.equals(activePlayerId) && mMapJob != null) {
            addPopup("rivalbuilding");
        }
    }

    public void showCollectIcon() {
        Building building = mLocalPlayerBuilding.getBuilding();
        // Only buildings with money output get an icon. The filling icon shows while the actual
        // harvest is below the full harvest, and the full icon shows otherwise.
        if (building.mOutputType.equals("money")) {
            PlayerBuilding playerBuilding = mLocalPlayerBuilding.getPlayerBuilding();
            if (playerBuilding.mGeneratedPlayerBuildingValues.actualHarvestQuantity() < playerBuilding.mGeneratedPlayerBuildingValues
                    .fullHarvestQuantity()) {
                this.setIconImages(R.drawable.map_icon_money_filling);
            } else {
                this.setIconImages(R.drawable.map_icon_money_full);
            }
        }
    }

    public void showConstructionIcon() {
        // The construction icon is skipped while a goal arrow is shown or when it is already set.
        // The repair and upgrade icons follow the same pattern, but robbable checks only for
        // itself.
        if (!this.hasIcon(R.drawable.map_icon_arrow)
                && !this.hasIcon(R.drawable.map_icon_status_construction)) {
            this.setIconImages(R.drawable.map_icon_status_construction);
        }
    }

    public void showHealthBarWithHealth(PointF centerTop, float currentHealth, float totalHealth) {
        // Passes the flag set by fillHealthBarAndHide to the bar.
        this.healthBar.showAt(centerTop, currentHealth, totalHealth, healthBarHidden);
    }

    public void showProtectionIcon() {
        // Uses mIconOverride rather than setIconImages, so removeProtectionIcon can clear it on
        // its own.
        mIconOverride = new IconQuad(this, R.drawable.map_icon_protection_plus);
    }

    public void showRepairIcon() {
        if (!this.hasIcon(R.drawable.map_icon_arrow)
                && !this.hasIcon(R.drawable.map_icon_status_repair)) {
            this.setIconImages(R.drawable.map_icon_status_repair);
        }
    }

    public void showRobbableIcon() {
        if (!this.hasIcon(R.drawable.map_icon_status_robbable)) {
            this.setIconImages(R.drawable.map_icon_status_robbable);
        }
    }

    public void showUpgradeIcon() {
        if (!this.hasIcon(R.drawable.map_icon_arrow)
                && !this.hasIcon(R.drawable.map_icon_status_upgrade)) {
            this.setIconImages(R.drawable.map_icon_status_upgrade);
        }
    }

    @Override
    public String toString() {
        return "PlayerBuilding[" + mLocalPlayerBuilding.getBuilding().mName + " " + mQuad + "]";
    }

    @Override
    public void unselect() {
        super.unselect();

        String ownerId = mLocalPlayerBuilding.getPlayerBuilding().mPlayerId;
        String activePlayerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();

        // Remove the popup and make the building unselected
        if (!ownerId.equals(activePlayerId)) {
            clearPopup();
        }

        if (mQuad != null)
            mQuad.mSelected = false;
    }

    /**
     * Update the health bar, match the current and total health of the building.
     * @param canCancel - Whether or not this health bar update call can cancel the health bar.
     * @return - Whether or not the health bar was updated.
     */
    public boolean updateHealthBar(boolean canCancel) {
        PlayerBuilding playerBuilding = mLocalPlayerBuilding.getPlayerBuilding();
        return this.updateHealthBarWithHealth(playerBuilding.mCurrentHealth, playerBuilding.mMaxHealth, canCancel);
    }

    public boolean updateHealthBarWithHealth(float currentHealth, float totalHealth,
                                                                boolean canHide) {
        boolean updatedHealth = false;
        // With canHide false, values are written only when current is below total, so full health
        // hides the bar. With canHide true, any non-negative current is written and a negative one
        // hides the bar. For example, (100, 100, false) hides the bar and (100, 100, true) writes.
        // Values are truncated to int.
        if ((!canHide && currentHealth < totalHealth) || (canHide && currentHealth >= 0)) {
            updatedHealth = true;
            PlayerBuilding playerBuilding = mLocalPlayerBuilding.getPlayerBuilding();
            playerBuilding.mCurrentHealth = (int) currentHealth;
            playerBuilding.mMaxHealth = (int) totalHealth;
        } else {
            this.hideHealthBar();
        }

        return updatedHealth;
    }

    @Override
    public void updateImage(boolean synchronous) {
        Building building = mLocalPlayerBuilding.getBuilding();
        PlayerBuilding playerBuilding = mLocalPlayerBuilding.getPlayerBuilding();

        // While an upgrade is in progress the badge shows the previous rank, so rank 4 being
        // upgraded shows 3.
        int level = (mLocalPlayerBuilding.isUpgrading()) ? playerBuilding.mUpgradeRank - 1 : playerBuilding.mUpgradeRank;
        mRankNo = new OpenGlText(String.valueOf(level), 0, 0, FontManager.getVonnesFont(), 16f);

        mRankQuad = new TexturedQuad();
        mRankQuad.setTexture(R.drawable.map_icon_lvul_lvll);

        if (mLocalPlayerBuilding.isConstructing()) {
            // Reuses the construction quad if it is already current; otherwise a new one is stored
            // in both fields so later calls can recognise it.
            if (mQuad == null || mQuad != constructionQuad) {
                mQuad = constructionQuad = new TexturedQuad();
            }
            // Terrain 0 uses the Constructing image and any other type uses Water_Constructing. A
            // 2x3 land building gives images/construction/Constructing_2x3.png. The size passed
            // uses the direction-adjusted map area, with width times 36 and height times 24.
            boolean isWater = building.mBuildableTerrainType == 1;
            String assetDataSizeKey = building.mIsoWidth + "x" + building.mIsoLength;
            String constructionBaseKey = building.mBuildableTerrainType == 0 ? "Constructing"
                    : "Water_Constructing";
            String constructionCacheKey = "images/construction/" + constructionBaseKey + "_" + assetDataSizeKey + ".png";
            mQuad.setConstructionTexture(isWater, assetDataSizeKey, constructionCacheKey,
                    mMapArea.mSize.mWidth * 36, mMapArea.mSize.mHeight
                            * 24, constructionCacheKey, mIsoX, mIsoY, mIsoDirection);
        } else {
            // Use a new quad when transitioning from a construction image to a
            // completed building image.
            if (mQuad == null || mQuad == constructionQuad) {
                mQuad = new TexturedQuad();
            }
            // The image path depends on the base cache key and the facing direction.
            mQuad.setTexture(AssetUtils.getBuildingImagePath(building.mBaseCacheKey, mIsoDirection), building.mImageWidth,
                    building.mImageHeight, building.mAssetData, mIsoX, mIsoY, mIsoDirection, synchronous);
        }

        // Get notified when this texture is ready.
        mQuad.mTexture.addReadyListener(this);
    }
}
