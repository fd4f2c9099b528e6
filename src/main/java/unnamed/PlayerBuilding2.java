/*
 * A map object for one player building. It holds the building row, its iso position and facing,
 * and the level and construction state set through setLevelState. refresh turns that state into a
 * tile sprite, using a construction image while constructing and the building image otherwise, and
 * builds the level label and circle. When the texture loads, onTextureReady copies the sprite
 * position into the object and places the badge; draw adds the badge when the level is positive.
 * Hit tests use the image size with fallbacks to the texture size and the iso footprint.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.TextureListener;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.AcConstructionAnimationConfig;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.model.graphics.Texture;
import jp.talveren.rpgplus.game.model.area.AreaModel;

public class PlayerBuilding2 extends MapObject implements TextureListener {
    public static final String TAG = "HR";
    /**
     * Stays -1 until setLevelState gives an index, and refresh builds no level badge while it is
     * -1.
     */
    public int animationIndex = -1;
    public Rect bounds = null;
    public TexturedQuad constructionTexture;
    public Building building;
    public Integer jobX;
    public Integer jobY;
    public boolean isConstructing = false;
    public boolean hovered = false;
    public Integer isoX;
    public Integer isoY;
    public String direction;
    public TextSprite levelLabel;
    public TexturedQuad levelCircle;
    /**
     * -1 until setLevelState stores the server state code.
     */
    public int stateCode = -1;
    public boolean isUpgrading;
    public int buildingLevel;
    /**
     * Caches one label per shown level number, so toggling hover swaps between existing labels
     * instead of building new text sprites.
     */
    public            Map<Integer, TextSprite> levelLabels = new HashMap<>();
    public            Integer                  buildingId;

    /**
     * This constructor takes the position as plain coordinates, sets the job tile to 0,0 and does
     * not create a placement itself.
     */
    public PlayerBuilding2(Building building, int x, int y, String direction) {
        this.building = building;
        this.buildingId = Integer.valueOf(this.building.mId);
        this.jobX = 0;
        this.jobY = 0;
        this.isoX = Integer.valueOf(x);
        this.isoY = Integer.valueOf(y);
        this.direction = direction;
        readAnimationConfig();
    }

    public PlayerBuilding2(AreaBuilding building, JobData data, Building buildingData) {
        super(data);
        this.objectId = building.mId;
        this.jobX = building.mJobX;
        this.jobY = building.mJobY;
        this.name = buildingData.mName;
        this.building = buildingData;
        this.isoX = building.mIsoX;
        this.isoY = building.mIsoY;
        this.direction = building.mIsoDirection;
        this.buildingId = Integer.valueOf(building.mBuildingId);
        // A placement, heading and animation config are set up only for a real area, a real
        // building id and non-negative iso coordinates; otherwise the placement stays as the
        // superclass left it.
        if (building.mAreaId != -1 && this.buildingId.intValue() != -1 && this.isoX.intValue() >= 0 && this.isoY.intValue() >= 0) {
            this.placement = new MapArea2();
            MapArea2 mapArea = this.placement;
            mapArea.location = new CCMapLocation(this.isoX, this.isoY);
            this.heading = directionToHeading(this.direction);
            readAnimationConfig();
        }
    }

    @Override
    public boolean draw(RPGCamera camera, GL10 gl) {
        boolean isSelected = this.isConstructing;
        if (!super.draw(camera, gl)) {
            return false;
        }
        // The badge needs a positive level, the "levelToggle" preference (true when unset), and
        // both label and circle, which only refresh creates.
        if (this.buildingLevel <= 0 || !GameServices.getUpdateManager().preferences.getBoolean("levelToggle", true) || this.levelLabel == null || this.levelCircle == null) {
            return true;
        }
        this.levelCircle.draw(gl);
        this.levelLabel.draw(gl, 0.9764F, 0.9686F, 0.7317F);
        return true;
    }

    @Override
    public void refresh(boolean updateBoundingBox) {
        int currentLevel = this.buildingLevel;
        // While hovered the badge shows one level lower, e.g. level 5 shows "4".
        if (this.hovered) {
            currentLevel--;
        }
        // Building upgrades (states 12 and 13) and an unset animation index leave the label and
        // circle as they were.
        if (this.animationIndex != -1 && !this.isUpgrading) {
            this.levelLabel = this.levelLabels.get(currentLevel);
            if (this.levelLabel == null) {
                this.levelLabel = new TextSprite(String.valueOf(currentLevel), 0.0f, 0.0f, FontLibrary.vonnesFont, 16.0f);
                this.levelLabels.put(currentLevel, this.levelLabel);
            }
            if (this.levelCircle == null) {
                this.levelCircle = new TexturedQuad();
                this.levelCircle.loadTexture(R.drawable.building_level_circle);
            }
        }
        if (this.isConstructing) {
            // The construction quad is reused only when it is still the current tile sprite; any
            // other sprite is replaced by a new quad.
            if (this.tileSprite == null || this.tileSprite != this.constructionTexture) {
                this.tileSprite = new TexturedQuad();
                this.constructionTexture = this.tileSprite;
            }
            boolean isWater = this.building.mBuildableTerrainType == 1;
            String area = this.building.mIsoWidth + "x" + this.building.mIsoLength;
            // Terrain type 0 picks the land image and any other type the water image, while
            // isWater is true only for type 1. A 3x2 land building gives
            // images/construction/Constructing_3x2.png, sized placement width times 36 by height
            // times 24, so a placement with a size is required.
            String fullPath = "images/construction/" + (this.building.mBuildableTerrainType == 0 ? "Constructing" : "Water_Constructing") + "_" + area + ".png";
            this.tileSprite.setupConstruction(isWater, area, fullPath, this.placement.size.mWidth * 36, this.placement.size.mHeight * 24, fullPath, this.isoX, this.isoY, this.direction);
        } else if (this.building.mName != null) {
            if (this.tileSprite == null) {
                this.tileSprite = new TexturedQuad();
            }
            this.tileSprite.setupFromConfig(ImagePaths.buildingPath(this.building.mBaseCacheKey, this.direction), this.building.mImageWidth, this.building.mImageHeight, this.building.mAssetData, this.isoX, this.isoY, this.direction, updateBoundingBox);
            // Registering here is what makes onTextureReady run and place the object and badge
            // once the image is loaded.
            this.tileSprite.texture.addReadyListener(this);
        }
    }

    public void setHoverIcon(int type) {
        // The drawable name is built from the prefix, the resource type and "_hover".
        StringBuilder iconName = CommonUtils.newBuilderIntSuffix("icon_ac_resource_", type, "_hover");
        try {
            addSlots(ResourceIds.getDrawable(iconName.toString()));
        } catch (Exception e) {
            String tag = TAG;
            e.getMessage();
        }
    }

    @Override
    public boolean contains2(float x, float y) {
        if (this.tileSprite != null) {
            // The hit box is the image size divided by 0.75, e.g. 90x60 gives 120x80; fallbacks
            // are the texture size, then iso width and length times 48.
            float w = ((float) this.building.mImageWidth) / 0.75F;
            float h = ((float) this.building.mImageHeight) / 0.75F;
            String str = "width: " + w + "height: " + h;
            if ((w == 0.0f || h == 0.0f) && this.tileSprite.texture != null) {
                w = this.tileSprite.texture.width;
                h = this.tileSprite.texture.height;
                if (w == 0.0f || h == 0.0f) {
                    w = ((float) this.building.mIsoWidth) * 48.0F;
                    h = ((float) this.building.mIsoLength) * 48.0F;
                }
            }
            float left = this.tileSprite.left;
            float top = this.tileSprite.top;
            // The box runs from top downward by h and from left rightward by w; points on the
            // edges do not count as hits.
            if (x > left && x < left + w && y > top - h && y < top) {
                return true;
            }
        }
        return false;
    }

    @Override
    public float hitDistance2(float x, float y) {
        if (this.tileSprite != null && this.tileSprite.texture != null) {
            float w = ((float) this.building.mImageWidth) / 0.75F;
            float h = ((float) this.building.mImageHeight) / 0.75F;
            // The texture is already known to be non-null here, so this falls back whenever either
            // size is zero, as contains2 does.
            if (w == 0.0f || (h == 0.0f && this.tileSprite.texture != null)) {
                w = this.tileSprite.texture.width;
                h = this.tileSprite.texture.height;
                if (w == 0.0f || h == 0.0f) {
                    w = ((float) this.building.mIsoWidth) * 48.0F;
                    h = ((float) this.building.mIsoLength) * 48.0F;
                }
            }
            float left = this.tileSprite.left;
            float top = this.tileSprite.top;
            float right = left + w;
            float bottom = top - h;
            // Misses return Float.MAX_VALUE, so any hit building ranks closer than a miss.
            if (x <= left || x >= right || y <= bottom || y >= top) {
                return Float.MAX_VALUE;
            }
            // squared distance from the sprite's center
            float cx = (left + right) / 2.0f;
            float cy = (top + bottom) / 2.0f;
            return ((y - cy) * (y - cy)) + ((x - cx) * (x - cx));
        }
        return Float.MAX_VALUE;
    }

    @Override
    public void hide() {
        this.hidden = true;
        if (this.tileSprite != null) {
            // hide turns the sprite's glow on and show turns it off again.
            this.tileSprite.glowing = true;
        }
        if (this.bossEncounter != null) {
            // A hidden building with a boss encounter also advances that encounter's step.
            updateBossStep(this.bossEncounter);
        }
    }

    @Override
    public void show() {
        this.hidden = false;
        if (this.tileSprite != null) {
            this.tileSprite.glowing = false;
        }
        // Showing the building also drops label2.
        this.label2 = null;
    }

    @Override
    public int getSelectPreference2() {
        // Every player building reports the same select preference, 1.
        return 1;
    }

    @Override
    public boolean isTappable() {
        // Only buildings with a boss encounter can be tapped.
        return this.bossEncounter != null;
    }

    public void setLevelState(int index, int level, boolean isConstructing2, int state) {
        this.animationIndex = index;
        this.buildingLevel = level;
        this.isConstructing = isConstructing2;
        // States 12 and 13 count as upgrading, which keeps refresh from building the level badge.
        this.isUpgrading = state == 12 || state == 13;
        this.stateCode = state;
    }

    @Override
    public PointF getScreenPosition() {
        if (this.placement == null || this.placement.location == null || this.placement.size == null) {
            return null;
        }
        CCMapLocation loc = this.placement.location;
        MapSize size = this.placement.size;
        RPGCamera camera = GameServices.camera;
        // Iso row and column are subtracted from the footprint size and scaled by 24 before
        // conversion to grid and then to pixels through the shared camera.
        PointF pt = TileMath.screenToGrid((size.mHeight - loc.mRow) * 24, (size.mWidth - loc.mColumn) * 24, 0.0f);
        float sx = TileMath.worldXToPixel(pt.x, camera);
        // The object's height is scaled into pixels by sPixelHeight over the world span sTop minus
        // sBottom, divided by 1.33334, and added to the y pixel.
        return new PointF(sx, TileMath.worldYToPixel(pt.y, camera) + (((this.height - RPGPlusApplication.sBottom) * (RPGPlusApplication.sPixelHeight / (RPGPlusApplication.sTop - RPGPlusApplication.sBottom))) / 1.33334f));
    }

    /**
     * Tries the job tile, then points 10 tiles past the right, bottom, left and top of the
     * footprint, and returns the first that is both empty and inside the grid, or null. At iso
     * (20,30) with a 4x2 footprint the candidates after the job tile are (34,31), (22,42), (6,31)
     * and (22,18).
     */
    public Point findEmptyTile() {
        AreaScene model = GameHolder.instance.map;
        // The same Point is moved between tries and the one that passes is returned.
        Point point = new Point(this.jobX.intValue(), this.jobY.intValue());
        if (model.isTileEmpty(point) && model.isTileInGrid(point)) {
            return point;
        }
        point.x = (this.isoX.intValue() + this.building.mIsoWidth) + 10;
        point.y = this.isoY.intValue() + (this.building.mIsoLength / 2);
        if (model.isTileEmpty(point) && model.isTileInGrid(point)) {
            return point;
        }
        point.x = this.isoX.intValue() + (this.building.mIsoWidth / 2);
        point.y = (this.isoY.intValue() + this.building.mIsoLength) + 10;
        if (model.isTileEmpty(point) && model.isTileInGrid(point)) {
            return point;
        }
        point.x = (this.isoX.intValue() - this.building.mIsoWidth) - 10;
        point.y = this.isoY.intValue() + (this.building.mIsoLength / 2);
        if (model.isTileEmpty(point) && model.isTileInGrid(point)) {
            return point;
        }
        point.x = this.isoX.intValue() + (this.building.mIsoWidth / 2);
        point.y = (this.isoY.intValue() - this.building.mIsoLength) - 10;
        if (model.isTileEmpty(point) && model.isTileInGrid(point)) {
            return point;
        }
        return null;
    }

    public final void readAnimationConfig() {
        // Whenever the list is non-null, get(0) needs at least one layer in it.
        List<AcConstructionAnimationConfig.Layer> layers = GameDataManager.INSTANCE.constructionAnimationConfig.layers;
        if (layers != null) {
            AcConstructionAnimationConfig.Layer overhaulLayer = layers.get(0);
            int totalFrames = overhaulLayer.frameCount;
            double frameDelay = overhaulLayer.frameDelay;
        }
    }

    public void setHovered(boolean hover) {
        this.hovered = hover;
    }

    public void showUpgradeHover() {
        addSlots(R.drawable.icon_upgradehover);
    }

    public void updateIsoSize() {
        // Facing NE or SW swaps the footprint: a 4 wide by 2 long building gets height 96, width
        // 48 and size (2,4); any other facing gets height 48, width 96 and size (4,2). Both
        // direction and placement must be non-null.
        if (this.direction.equals("NE") || this.direction.equals("SW")) {
            this.height = this.building.mIsoWidth * 24;
            this.width = this.building.mIsoLength * 24;
            this.placement.size = new MapSize(this.building.mIsoLength, this.building.mIsoWidth);
            return;
        }
        this.height = this.building.mIsoLength * 24;
        this.width = this.building.mIsoWidth * 24;
        this.placement.size = new MapSize(this.building.mIsoWidth, this.building.mIsoLength);
    }

    @Override // jp.talveren.rpgplus.common.callbacks.TextureListener
    public void onTextureReady(Texture texture) {
        float textX;
        float textY;
        // A map cleared (on travel) while the texture loaded left no sprite to place.
        if (this.tileSprite == null) {
            return;
        }
        // The object's own position follows the loaded sprite's position.
        this.x = this.tileSprite.positionX;
        this.y = this.tileSprite.positionY;
        if (this.isConstructing) {
            // The badge sits 15 right and 23 down from the sprite while constructing and 13 right
            // otherwise; at headings 45 and 225 the construction sprite's vertices are rebuilt.
            textX = this.tileSprite.positionX + 15.0f;
            textY = this.tileSprite.positionY - 23.0f;
            if (this.heading == 45 || this.heading == 225) {
                this.tileSprite.updateVertices();
            }
        } else {
            textX = this.tileSprite.positionX + 13.0f;
            textY = this.tileSprite.positionY - 23.0f;
        }
        if (this.levelCircle != null && this.levelLabel != null) {
            this.levelCircle.setCenteredPosition(textX, textY, 0.0f);
            // The label sits one unit left of the circle's center.
            this.levelLabel.setPosition(textX - 1.0f, textY);
        }
    }

    @Override
    public String toString() {
        TexturedQuad sprite = this.tileSprite;
        // Adds the sprite's left, right, bottom and top edges only when a tile sprite exists.
        return "player building. id:" + this.buildingId + (sprite == null ? "" : " (" + sprite.left + " " + sprite.right + " " + sprite.bottom + " " + sprite.top + ")");
    }
}
