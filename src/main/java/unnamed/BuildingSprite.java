/*
 * Map sprite for one player building, built from a PlayerBuildingState. The constructor derives
 * the grid footprint and pixel size from the building row and facing. refresh picks a construction
 * or finished image and registers for its texture, and onTextureReady then places the level badge
 * that draw adds on top. Placement on the MapGrid is checked by terrain type both in
 * rebuildBuffers, which also fills the highlight vertices, and in isPlacementValid. Taps go
 * through isTappable and hitDistance2, and health is kept on the PlayerBuilding through setHealth
 * and repair.
 */
package unnamed;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.TextureListener;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.graphics.Texture;

public class BuildingSprite extends MapSelectionOverlay implements TextureListener {
    public PlayerBuildingState buildingInstance;
    public TexturedQuad levelCircle;
    public TexturedQuad constructionImage;
    public TextSprite levelText;
    public Gauge buildingState;
    /**
     * Set only by repair, to the flag it was given, and only when health actually rose.
     */
    public boolean needsRefresh = false;

    public BuildingSprite() {}

    @Override
    public boolean isTappable() {
        // Only buildings carrying a boss encounter react to taps.
        return bossEncounter != null;
    }

    @Override
    public float hitDistance2(float screenX, float screenY) {
        // Float.MAX_VALUE marks a miss, so a caller choosing the smallest distance never picks
        // this sprite for a tap outside its box.
        float hit = Float.MAX_VALUE;

        float left;
        float top;
        float right;
        float bottom;

        float width;
        float height;
        if (tileSprite != null && tileSprite.texture != null) {
            Building mapItem = buildingInstance.building;
            float zoom = 0.75f;
            // The image size is divided by the 0.75 zoom, so an mImageWidth of 120 gives a hit box
            // 160 px wide.
            width = mapItem.mImageWidth / zoom;
            height = mapItem.mImageHeight / zoom;

            if (width == 0 || height == 0 && tileSprite.texture != null) {
                // Falls back to the texture's own size when the configured image size is missing.
                width = tileSprite.texture.width;
                height = tileSprite.texture.height;
                // Last fallback is 48 px per iso tile, so an mIsoWidth of 3 and an mIsoLength of 2
                // give 144 by 96.
                if (width == 0 || height == 0) {
                    height = mapItem.mIsoLength * 48;
                    width = mapItem.mIsoWidth * 48;
                }
            }

            left = tileSprite.left;
            top = tileSprite.top;
            right = left + width;
            // The box hangs down from tileSprite.top, so bottom is top minus height.
            bottom = top - height;
            // Strict comparisons, so a tap exactly on an edge misses.
            if (screenX > left && screenX < right && screenY > bottom && screenY < top) {
                float hitX = screenX - ((left + right) / 2.0f);
                float hitY = screenY - ((top + bottom) / 2.0f);
                // Squared distance from the box centre: with left 100, top 300, width 160 and
                // height 80 the centre is (180, 260), and a tap at (200, 270) scores 20*20 + 10*10
                // = 500.
                hit = (hitX * hitX) + (hitY * hitY);
            }
        }

        return hit;
    }

    @Override
    public int getSelectPreference2() {
        // Non-productive buildings return 4, all others 3.
        return buildingInstance.isNonProductive() ? 4 : 3;
    }

    /**
     * Restores the building back to 100 percent of its max health.
     */
    public void repair(boolean goldBoostApplied) {
        PlayerBuilding mapItem = buildingInstance.playerBuilding;
        // At full health nothing changes, and needsRefresh keeps its old value.
        if (mapItem.mMaxHealth > mapItem.mCurrentHealth) {
            mapItem.mCurrentHealth = mapItem.mMaxHealth;
            needsRefresh = goldBoostApplied;
        }
    }

    public boolean completeRequirements(int... slotIds) {
        AreaSessionManager tracker = AreaSessionManager.instance;
        // Outside the hood view no goal is checked and the result is false.
        if (tracker.isHood()) {
            int id = buildingInstance.playerBuilding.mBuildingId;
            for (Goal mapItem : Goal.getGoals("individual")) {
                if (!mapItem.clicked) continue;
                for (LocalGoalRequirement req : mapItem.requirements) {
                    GoalRequirement requirement = req.mGoalRequirement;
                    // Only Upgrade or Collect requirements that are not yet completed get past
                    // this test.
                    if (requirement.mType != GoalRequirement.Type.Upgrade &&
                        requirement.mType != GoalRequirement.Type.Collect ||
                        requirement.mIsCompleted) continue;
                    if (requirement.mTargetId != id) continue;
                    // The first matching requirement in a clicked goal ends the search; individual
                    // goals are scanned before guild goals, which apply the same test.
                    setSlotIds(slotIds);
                    return true;
                }
            }
            for (Goal mapItem : Goal.getGoals("guild")) {
                if (!mapItem.clicked) continue;
                for (LocalGoalRequirement req : mapItem.requirements) {
                    GoalRequirement requirement = req.mGoalRequirement;
                    if (requirement.mType != GoalRequirement.Type.Upgrade &&
                        requirement.mType != GoalRequirement.Type.Collect ||
                        requirement.mIsCompleted) continue;
                    if (requirement.mTargetId != id) continue;
                    setSlotIds(slotIds);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Both mBuildingId and objectId must match. hashCode uses only objectId, which equal
        // sprites always share.
        return o instanceof BuildingSprite &&
            buildingInstance.playerBuilding.mBuildingId == (((BuildingSprite) o).buildingInstance.playerBuilding.mBuildingId) &&
            objectId == ((BuildingSprite) o).objectId;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(objectId).hashCode();
    }

    @Override
    public void hide() {
        hidden = true;
        if (tileSprite != null) {
            tileSprite.glowing = true;
        }

        // Builds the highlight buffers the first time, when none exist yet.
        if (mVertices == null) {
            rebuildBuffers();
        }

        if (tileSprite != null) {
            tileSprite.glowing = true;
        }

        // A building owned by another player gets this label only while it has a boss encounter.
        if (!buildingInstance.playerBuilding.mPlayerId.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID) && bossEncounter != null) {
            setLabel("rivalbuilding");
        }
    }

    @Override
    public void show() {
        hidden = false;
        if (tileSprite != null) {
            tileSprite.glowing = false;
        }

        // Only other players' buildings lose label2 here; the player's own keep theirs.
        if (!buildingInstance.playerBuilding.mPlayerId.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
            label2 = null;
        }

        if (tileSprite != null) {
            tileSprite.glowing = false;
        }
    }

    /** Stops the animation running on the building (the upgrade's), as characters leaving the map do. */
    public void detachFromMap() {
        if (this.animation != null) {
            this.animation.animationParts.removeAllElements();
            this.animation.stop();
        }
    }

    @Override
    public void rebuildBuffers() {
        boolean blocked;
        // Without a map nothing is recomputed, and any existing buffers keep their old contents.
        if (GameHolder.instance.map == null) return;

        MapGrid grid = GameHolder.instance.map.mGrid;
        int terrain = buildingInstance.building.mBuildableTerrainType;
        // Terrain 0 and 1 take the land and water tests named in the log text, and any other type
        // only needs a clear area; in every branch canPlace returning true also sets blocked.
        switch (terrain) {
            case 0: {
                CommonUtils.newStringBuilder("is land building, contains water: ").append(grid.containsHovered(this.placement)).toString();
                blocked = grid.containsHovered(placement) || grid.canPlace(this, placement);
                break;
            }
            case 1: {
                CommonUtils.newStringBuilder("is water building, contains land: ").append(grid.hasFreeAround(this.placement)).toString();
                blocked = grid.hasFreeAround(placement) || grid.canPlace(this, placement);
                break;
            }
            default:
                blocked = !grid.isAreaClear(this.placement) || grid.canPlace(this, this.placement);
                break;
        }

        mBlocked = blocked;
        // Buffers are allocated once and rewound on later calls: 4 corners of 3 floats for the
        // quad, 4 corners of 2 floats for the outline.
        if (mVertices == null) {
            mVertices = allocateFloatBuffer(4 * 3);
        } else {
            mVertices.position(0);
        }

        if (mOutlineVertices == null) {
            mOutlineVertices = allocateFloatBuffer(2 * 4);
        } else {
            mOutlineVertices.position(0);
        }

        CCMapLocation ml = placement.location;
        // Corners lie one tile beyond the footprint on every side: at column 10, row 5 with size 2
        // by 3 they fall on (9, 4), (13, 4), (9, 9) and (13, 9).
        PointF point = TileMath.toIsoOffset(ml.mColumn - 1, ml.mRow - 1, 0);
        mVertices.put(point.x).put(point.y).put(0);
        mOutlineVertices.put(point.x).put(point.y);

        ml = placement.location;
        point = TileMath.toIsoOffset(ml.mColumn + placement.size.mWidth + 1, ml.mRow - 1, 0);
        mVertices.put(point.x).put(point.y).put(0);
        mOutlineVertices.put(point.x).put(point.y);

        ml = placement.location;
        // This corner is kept so the outline can end with it: the quad stores corners as first,
        // second, third, fourth, while the outline stores first, second, fourth, third, which
        // walks around the border.
        PointF bottomLeft = TileMath.toIsoOffset(ml.mColumn - 1, ml.mRow + placement.size.mHeight + 1, 0);
        mVertices.put(bottomLeft.x).put(bottomLeft.y).put(0);

        ml = placement.location;
        point = TileMath.toIsoOffset(ml.mColumn + placement.size.mWidth + 1, ml.mRow + placement.size.mHeight + 1, 0);
        mVertices.put(point.x).put(point.y).put(0);
        mOutlineVertices.put(point.x).put(point.y);

        mOutlineVertices.put(bottomLeft.x).put(bottomLeft.y);
    }

    @Override
    public boolean isPlacementValid() {
        boolean blocked;

        // Same terrain test as rebuildBuffers, but neither mBlocked nor the buffers change; the
        // blocked flag computed here is what is returned.
        MapGrid grid = GameHolder.instance.map.mGrid;
        int terrain = buildingInstance.building.mBuildableTerrainType;
        switch (terrain) {
            case 0: {
                CommonUtils.newStringBuilder("is land building, contains water: ").append(grid.containsHovered(this.placement)).toString();
                blocked = grid.containsHovered(placement) || grid.canPlace(this, placement);
                break;
            }
            case 1: {
                CommonUtils.newStringBuilder("is water building, contains land: ").append(grid.hasFreeAround(this.placement)).toString();
                blocked = grid.hasFreeAround(placement) || grid.canPlace(this, placement);
                break;
            }
            default:
                blocked = !grid.isAreaClear(this.placement) || grid.canPlace(this, this.placement);
                break;
        }

        return blocked;
    }

    public void markNeedsUpdate() {
        // Used by the constructor in the neighbor view and by setHealth when it turns values down.
        buildingState.finished = true;
    }

    @Override
    public void onTextureReady(Texture textureReady) {
        // There is nothing to place until refresh has created a tile sprite.
        if (tileSprite == null) return;

        float iconX;
        float iconY;

        if (buildingInstance.isConstructing()) {
            // The badge sits 15 px right of a construction image and 13 px right of a finished
            // one, with y lowered by 23 in both cases.
            iconX = tileSprite.positionX + 15;
            iconY = tileSprite.positionY - 23;
            // At headings 45 and 225 the construction quad's vertices are rebuilt once its texture
            // is ready.
            if (heading == 45 || heading == 225)
                tileSprite.updateVertices();
        } else {
            iconX = tileSprite.positionX + 13;
            iconY = tileSprite.positionY - 23;
        }

        updatePosition();

        levelCircle.setCenteredPosition(iconX, iconY, 0);
        // The level number is drawn one pixel left of the circle's centre.
        levelText.setPosition(iconX - 1, iconY);
    }

    @Override
    public String toString() {
        return CommonUtils.appendObjectAndString(new StringBuilder("PlayerBuilding[").append(buildingInstance.building.mName).append(" "), tileSprite, "]");
    }

    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        if (!super.draw(camera, gl)) return false;

        // The badge is skipped while the outline shows, and also when the levelToggle preference
        // is off; the preference defaults to on.
        if (!mHasOutline) {
            if (GameServices.getUpdateManager().preferences.getBoolean("levelToggle", true)) {
                levelCircle.draw(gl);
                levelText.draw(gl, 0.9764f, 0.9686f, 0.7317f);
            }
        }

        return true;
    }

    public BuildingSprite(PlayerBuildingState buildingInstance) {
        PlayerBuilding playerBuilding = buildingInstance.playerBuilding;
        Building mapItem = buildingInstance.building;

        objectId = playerBuilding.mId;
        name = playerBuilding.mName;
        mX = playerBuilding.mIsoX;
        mY = playerBuilding.mIsoY;
        String direction = playerBuilding.mIsoDirection;
        // A missing direction defaults to SE.
        mDirection = direction == null ? "SE" : direction;
        this.buildingInstance = buildingInstance;
        placement = new MapArea2();
        // Without a building row the sprite keeps only its id, name, position and direction;
        // placement location and size, heading and the health gauge stay unset.
        if (mapItem == null) return;

        placement.location = new CCMapLocation(mX, mY);

        heading = directionToHeading(mDirection);
        // NE and SW swap the footprint. At 24 px per iso unit, mIsoWidth 3 and mIsoLength 2 give
        // width 72, height 48 and size 3 by 2 facing SE, but width 48, height 72 and size 2 by 3
        // facing NE.
        if ("NE".equals(mDirection) || "SW".equals(mDirection)) {
            height = mapItem.mIsoWidth * 24;
            width = mapItem.mIsoLength * 24;
            placement.size = new MapSize(mapItem.mIsoLength, mapItem.mIsoWidth);
        } else {
            height = mapItem.mIsoLength * 24;
            width = mapItem.mIsoWidth * 24;
            placement.size = new MapSize(mapItem.mIsoWidth, mapItem.mIsoLength);
        }

        buildingInstance.refreshState();
        buildingState = new Gauge();
        // In the hood view health goes through setHealth with initial false, so a building at full
        // health is rejected there and marked for update; the neighbor view marks it directly.
        if (AreaSessionManager.instance.viewState.state == MapConstants.MapType.HOOD) {
            setHealth(buildingInstance.playerBuilding.mCurrentHealth, buildingInstance.playerBuilding.mMaxHealth, false);
        } else if (AreaSessionManager.instance.viewState.state == MapConstants.MapType.NEIGHBOR) {
            markNeedsUpdate();
        }
    }

    /**
     * Stores the given health values if they are accepted, otherwise marks the building for an update.
     */
    public boolean setHealth(float health, float maxHealth, boolean initial) {
        boolean ok;
        // Later updates are kept only when health is below max; initial values only need health of
        // zero or more. Both are truncated to int, so 99.7 is stored as 99.
        if (!initial && health < maxHealth || initial && health >= 0) {
            ok = true;
            buildingInstance.playerBuilding.mCurrentHealth = (int) health;
            buildingInstance.playerBuilding.mMaxHealth = (int) maxHealth;
        } else {
            markNeedsUpdate();
            ok = false;
        }

        return ok;
    }

    @Override
    public void refresh(boolean hasChanged) {
        Building mapItem = buildingInstance.building;
        PlayerBuilding pbItem = buildingInstance.playerBuilding;

        // An upgrading building still shows its old rank, so rank 4 mid-upgrade displays 3.
        int level = buildingInstance.isUpgrading() ? pbItem.mUpgradeRank - 1 : pbItem.mUpgradeRank;

        // Text and circle are created anew on every refresh, and onTextureReady positions them
        // later.
        levelText = new TextSprite(String.valueOf(level), 0, 0, FontLibrary.vonnesFont, 16);
        levelCircle = new TexturedQuad();
        levelCircle.loadTexture(R.drawable.building_level_circle);

        if (buildingInstance.isConstructing()) {
            // The construction quad is reused only while it is already the tile sprite; otherwise
            // a new one replaces the current image.
            if (tileSprite == null || tileSprite != constructionImage) {
                constructionImage = new TexturedQuad();
                tileSprite = constructionImage;
            }
            boolean mIsWaterBasedBuilding = mapItem.mBuildableTerrainType == 1;
            String sizeStates = mapItem.mIsoWidth + "x" + mapItem.mIsoLength;
            StringBuilder sb = new StringBuilder();
            sb.append("images/construction/");
            // Type 0 gives the land image and any other type the water one, so a 3 by 2 land
            // building loads images/construction/Constructing_3x2.png.
            sb.append(mapItem.mBuildableTerrainType == 0 ? "Constructing" : "Water_Constructing");
            sb.append("_");
            sb.append(sizeStates);
            sb.append(".png");

            String constructionUrl = sb.toString();
            // The construction image is sized at 36 px per footprint column and 24 px per row.
            tileSprite.setupConstruction(mIsWaterBasedBuilding, sizeStates, constructionUrl, placement.size.mWidth * 36, placement.size.mHeight * 24, constructionUrl, mX, mY, mDirection);
        } else {
            // Leaving construction replaces the construction quad with a new one; a finished image
            // already in place is reused.
            if (tileSprite == null || tileSprite == constructionImage) {
                tileSprite = new TexturedQuad();
            }

            tileSprite.setupFromConfig(ImagePaths.buildingPath(mapItem.mBaseCacheKey, mDirection), mapItem.mImageWidth, mapItem.mImageHeight, mapItem.mAssetData, mX, mY, mDirection, hasChanged);
        }
        // Registers after either branch, so onTextureReady can place the badge for the current
        // image.
        tileSprite.texture.addReadyListener(this);
    }

    @Override
    public PointF getDisplayPosition() {
        PointF size = getRenderPosition();
        // Shifts the point by the image height scaled by camera zoom: an image 100 high at zoom
        // 0.5 moves y by 50.
        size.y -= buildingInstance.building.mImageHeight * GameServices.camera.mZoom;
        return size;
    }
}
