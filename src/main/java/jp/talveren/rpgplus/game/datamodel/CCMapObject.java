/*
 * Base for anything placed on the isometric map. It holds a grid area, a screen anchor, a main
 * textured quad, overlay icons keyed by resource id, an optional popup bubble and child particle
 * effects. draw() asks updateImage, which subclasses supply, for a quad. It renders that quad only
 * when it is ready, its texture is loaded and it lies on screen, then hands the children to
 * ParticleAdapter. drawIcon() separately draws the icons, a health bar for player buildings and
 * the popup. Objects sort by their map areas, and the hit-test methods throw unless a subclass
 * overrides them.
 */
package jp.talveren.rpgplus.game.datamodel;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.datamodel.CCGameStaticObject;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCPerson;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.graphics.BuildingPopup;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.game.particles.explosions.ExplosionCombo;
import jp.talveren.rpgplus.game.particles.gunshots.Gunshots;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;
import jp.talveren.rpgplus.loader.CCDictionary;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;

/**
 * This is the base class for drawable objects on the map. It is also a container for child display objects, such as particle effects, which are drawn
 * together with it.
 */
public class CCMapObject extends CCGameStaticObject implements Comparable<CCMapObject>, Container {

    /**
     * Goal-arrow icon resource ids; hasGoalIcons reports true when either one is a key in mIcons.
     */
    public static final int RESOURCE_GOAL_ARROW2 = R.drawable.shared_drawable_0010;
    public static final int RESOURCE_GOAL_ARROW_HIGH = R.drawable.shared_drawable_0011;
    /**
     * Direction codes pair one-to-one with the headings below through getDirectionFromHeading and
     * getHeadingFromDirection.
     */
    public static final String CCMAP_DIRECTION_NORTH = "N";
    public static final String CCMAP_DIRECTION_NORTH_WEST = "NW";
    public static final String CCMAP_DIRECTION_NORTH_EAST = "NE";
    public static final String CCMAP_DIRECTION_SOUTH = "S";
    public static final String CCMAP_DIRECTION_SOUTH_WEST = "SW";
    public static final String CCMAP_DIRECTION_SOUTH_EAST = "SE";
    public static final String CCMAP_DIRECTION_EAST = "E";
    public static final String CCMAP_DIRECTION_WEST = "W";
    /**
     * Headings are compass degrees (east 90, south 180, west 270); north is 360 rather than 0
     * because 0 is CCMAP_INVALID_HEADING.
     */
    public static final int CCMAP_HEADING_NORTH = 360;
    public static final int CCMAP_HEADING_NORTH_WEST = 315;
    public static final int CCMAP_HEADING_NORTH_EAST = 45;
    public static final int CCMAP_HEADING_SOUTH = 180;
    public static final int CCMAP_HEADING_SOUTH_WEST = 225;
    public static final int CCMAP_HEADING_SOUTH_EAST = 135;
    public static final int CCMAP_HEADING_EAST = 90;
    public static final int CCMAP_HEADING_WEST = 270;
    /**
     * Returned by getHeadingFromDirection for an unrecognized code; getDirectionFromHeading maps
     * this and any other unlisted value to null.
     */
    public static final int CCMAP_INVALID_HEADING = 0;

    public int mHeading;

    public boolean mSelected = false;
    public float mWorldIsoX;
    public float mWorldIsoY;
    /**
     * When non-null, drawIcon draws only this icon and skips everything in mIcons.
     */
    protected IconQuad mIconOverride;
    /**
     * Screen-space anchor used for popups, person icons, the child particle origin and the
     * local/global conversions; computeIconPosition overwrites it from the parent quad's position.
     */
    public float mDisplayIsoX, mDisplayIsoY;
    /**
     * Display footprint used to offset icons in computeIconPosition and child effects in draw when
     * either value exceeds 96.
     */
    public float mDisplayIsoWidth, mDisplayIsoLength;
    /**
     * compareTo delegates to this area, so both objects must have it set before they are sorted.
     */
    public CCMapArea mMapArea;

    public TexturedQuad mQuad;

    /**
     * Keyed by resource id, so each icon appears at most once and adding an existing id replaces
     * its quad.
     */
    protected final Map<Integer, IconQuad> mIcons = new HashMap<Integer, IconQuad>();
    /**
     * Volatile so a popup set or cleared on another thread is seen by the next drawIcon, which
     * reads it once into a local.
     */
    public volatile BuildingPopup mPopupImage = null;

    /**
     * The job constructor also points the job back at this object through mJobTarget.
     */
    public CCMapJob mMapJob = null;

    /**
     * Kept so the next playExplosion can detach the previous explosion effect before adding a new
     * one.
     */
    private ExplosionCombo explosion;
    private Gunshots gunshots;

    public AnimationBody mAnimationBody = null;
    /** If this is true, this map object is drawn. */
    protected boolean mVisible = true;

    /** Child display objects, drawn by the particle adapter. */
    private final List<DisplayObject> children = new ArrayList<DisplayObject>();
    /**
     * Mirrors children.size(); addChild, removeChild and removeAllChildren keep it in step, and
     * draw and getChildAt rely on it.
     */
    private int childCount = 0;
    /**
     * Returned as-is by getMatrix; nothing in this class changes it.
     */
    protected Matrix mMatrix = new Matrix();

    public CCMapObject() {
    }

    public CCMapObject(CCDictionary nsDict) {
        super(nsDict);
    }

    public CCMapObject(CCMapJob job) {
        this.mMapJob = job;
        // A weak reference, so the job's link alone does not keep this object from being
        // garbage-collected.
        this.mMapJob.mJobTarget = new WeakReference<CCMapObject>(this);
    }

    /**
     * Create an invisible object to act as a container and overlay for unit graphics.
     */
    public static CCMapObject createUnitHolder(Point position) {
        // Screen position of the grid cell at height 0, used as the holder's display anchor.
        PointF projection = IsoMath.projectFromGridToScreen((float) position.x, (float) position.y, 0f);

        CCMapObject unitHolder = new CCMapObject();
        // A 1x1 area at the given cell lets the holder sort like a single-tile object; it has no
        // quad (base updateImage does nothing), so draw renders only its children.
        unitHolder.mMapArea = new CCMapArea();
        unitHolder.mMapArea.mLocation = new CCMapLocation(position.x, position.y);
        unitHolder.mMapArea.mSize = new MapSize(1, 1);

        unitHolder.mDisplayIsoX = projection.x;
        unitHolder.mDisplayIsoY = projection.y;

        return unitHolder;
    }

    public void activate() {
        // Activation here only clears the selection flag.
        unselect();
    }

    @Override
    public boolean addChild(DisplayObject child) {
        // Duplicates (by equals) are rejected with false and onAdded is not called again.
        if (children.indexOf(child) < 0) {
            children.add(child);
            childCount++;
            child.onAdded(this);
            return true;
        }
        return false;
    }

    protected void addJobPopup(CCMapJob job) {
        // Without a boss the popup reads "Step: 0/1".
        int maxAttacks = 1;
        int effectiveAttacks = 0;

        if (job.mBoss != null) {
            maxAttacks = job.mBoss.mNumClicks;
            // Progress is looked up by boss id; when absent, a fresh PlayerBoss is registered for
            // later lookups and this popup shows 0.
            PlayerBoss playerBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(job.mBossId);
            if (playerBoss == null) {
                CCGameInformation.getInstance().mPlayerBossSparseArray.put(job.mBossId, new PlayerBoss(job.mBossId));
            } else {
                effectiveAttacks = playerBoss.mEffectiveAttacks;
                // Progress wraps once it reaches the click count: with mNumClicks 3,
                // mEffectiveAttacks 2 shows "Step: 2/3" and 3 shows "Step: 0/3".
                if (effectiveAttacks >= job.mBoss.mNumClicks) {
                    effectiveAttacks = 0;
                }
            }
        }
        addPopup(String.format("Step: %d/%d", effectiveAttacks, maxAttacks));
    }

    public void addPopup(String text) {
        // Replaces any current popup; drawIcon positions and draws it.
        mPopupImage = new BuildingPopup(text);
    }

    /**
     * @return true if it can receive clicks when the level is ready to go
     */
    public boolean canBeActivated() {
        // The base object never takes clicks; subclasses that should must return true.
        return false;
    }

    public void clearPopup() {
        mPopupImage = null;
    }

    public void clearTexture(GL10 gl) {
        // The GL context is not used; this only calls updateImage(false).
        this.updateImage(false);
    }

    @Override
    public int compareTo(CCMapObject another) {
        // Ordering is exactly that of the two map areas.
        return this.mMapArea.compareTo(another.mMapArea);
    }

    /**
     * Determines if the point (x, y) in screen coordinates falls within the main image frame of this object. An overlaying icon is not Within.
     */
    public boolean contains(float x, float y) {
        // The base throws, so callers may only hit-test subclasses that override this.
        throw new UnsupportedOperationException("contains(x,y) not supported by class " + this.getClass().getCanonicalName());
    }

    public void deactivate() {

    }

    public void dispose() {
        // Only detaches children, calling onRemoved on each; quads, icons and popup are left as
        // they are.
        removeAllChildren();
    }

    public boolean draw(RPGCamera camera, GL10 gl) {
        boolean drawn = false;
        // Requests an image when none exists; a subclass may set mQuad now or on a later frame,
        // and until then the quad is skipped.
        if (mQuad == null) {
            updateImage(false);
        }
        // Because of short-circuit order, the texture is loaded into GL before the camera test, so
        // an off-screen object still gets its texture uploaded.
        if ((mQuad != null) && mQuad.isReady() && mQuad.mTexture.loadGLTexture(gl) && this.isVisible(camera)) {

            // set the map object's texture
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mQuad.mTexture.textureId[0]);

            drawn = mQuad.drawOptimized(gl);
        }

        // Children are drawn even when the main quad was not, which is how an invisible unit
        // holder shows its effects.
        if (childCount > 0) {
            float positionX = mDisplayIsoX;
            float positionY = mDisplayIsoY;
            // Large footprints move the effect origin. For example, width 192 and length 96 give x
            // += 48 and y -= 72, while footprints of at most 96 in both use the raw anchor.
            if (this.mDisplayIsoWidth > 96 || this.mDisplayIsoLength > 96) {
                positionX += (this.mDisplayIsoWidth - this.mDisplayIsoLength) / 2;
                positionY -= (this.mDisplayIsoWidth + this.mDisplayIsoLength) / 4;
            }
            // The adapter receives the time of the previous draw, which is 0 before the first one.
            ParticleAdapter.getInstance().updateAndDraw(gl, children, positionX, positionY, lastDrawTime);
            drawn = true;
        }

        // Stored after drawing so the next call passes this frame's time.
        lastDrawTime = Game.time().getCurrentTimeInMillis();
        return drawn;
    }

    private long lastDrawTime = 0;

    /**
     * Draws the icons.
     * 
     * @param gl
     */
    public void drawIcon(GL10 gl) {
        // icons
        TexturedQuad parentQuad = mQuad;
        // An override icon suppresses all regular icons.
        if (mIconOverride != null) {
            drawIconQuad(gl, mIconOverride, parentQuad);
        } else {
            for (IconQuad icon : mIcons.values()) {
                drawIconQuad(gl, icon, parentQuad);
            }
        }

        // health bars
        if (this instanceof CCMapPlayerBuilding) {
            // The health bar sits at the icon anchor; computeIconPosition also refreshes
            // mDisplayIsoX/Y from the quad.
            CCMapPlayerBuilding pb = (CCMapPlayerBuilding) this;
            PlayerBuilding playerBuilding = pb.mLocalPlayerBuilding.getPlayerBuilding();
            // Health values are read every frame but drawn only when the bar is not hidden.
            if (!pb.isHealthHidden()) {
                pb.showHealthBarWithHealth(computeIconPosition(parentQuad), playerBuilding.mCurrentHealth, playerBuilding.mMaxHealth);
                pb.drawHealthBar(gl);
            }
        }

        // pop-up bubble
        BuildingPopup popup = mPopupImage;
        // The volatile field is read once into a local, so a concurrent clearPopup cannot null it
        // between the check and the draw.
        if (popup != null) {
            if (this instanceof CCCharacter) {
                // Characters get the bubble 150 units above their anchor.
                popup.setPosition(mDisplayIsoX, mDisplayIsoY + 150);
            } else if (this instanceof CCMapAreaBuilding || this instanceof CCMapPlayerBuilding) {
                // popup is drawn relative to the texture, but only up to a max height
                float imageHeight = parentQuad.mTexture.height;
                // Height is quad offset plus texture height, capped at 50: an offset of 10 with
                // height 80 gives 90, clipped to 50.
                float heightAboveTexture = Math.min(parentQuad.mYOffset + imageHeight, 50);
                popup.setPosition(mDisplayIsoX, mDisplayIsoY + heightAboveTexture);
            }
            // Objects of other types draw the popup at whatever position it already holds.
            popup.draw(gl);
        }

    }

    /**
     * Draws the specified {@link IconQuad}
     * 
     * @param gl
     *            GL10
     * @param icon
     *            IconQuad to draw
     * @param parentQuad
     *            The parent to anchor the icon.
     */
    private void drawIconQuad(GL10 gl, IconQuad icon, TexturedQuad parentQuad) {
        // An icon's texture is assigned lazily from its resource id on first draw.
        if (icon.mTexturedQuad.mTexture == null) {
            icon.mTexturedQuad.setTexture(icon.mResourceId);
        }

        // OpenGL never hands out texture name 0, so 0 here means the texture has not been uploaded
        // yet.
        if (icon.mTexturedQuad.mTexture.textureId[0] == 0) {
            icon.mTexturedQuad.mTexture.loadGLTexture(gl);
        }

        // Persons get the icon centered 130 units above their anchor.
        if (this instanceof CCPerson) {
            gl.glPushMatrix();

            // Everything drawn is scaled by 0.8, so positions are divided by the scale to land at
            // the unscaled spot: anchor y 200 gives (200+130)/0.8 = 412.5, which draws at 330.
            float IconScale = 0.8f;
            gl.glScalef(IconScale, IconScale, IconScale);

            // height of the icon above the person
            float heightOffset = 130;
            icon.mTexturedQuad.setCenteredPosition(mDisplayIsoX / IconScale, (mDisplayIsoY + heightOffset) / IconScale, 0);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, icon.mTexturedQuad.mTexture.textureId[0]);
            icon.mTexturedQuad.drawTexture(gl);

            gl.glPopMatrix();

        } else if (parentQuad != null) {
            gl.glPushMatrix();
            float IconScale = 0.8f;

            gl.glScalef(IconScale, IconScale, IconScale);

            float x, y;
            // Also overwrites mDisplayIsoX/Y with the parent quad's position.
            PointF iconPos = computeIconPosition(parentQuad);
            if (this instanceof MapItem) {
                if (icon.mTexturedQuad.mTexture == null) {
                    icon.mTexturedQuad.setTexture(icon.mResourceId);
                }
                // For map items, x comes from the quads' left/right bounds. With parent mBLeft
                // 100, mBRight 20 and icon mBLeft 30, mBRight 10, x = 100 - 40 + 5 - 25 = 40.
                float topStripWidth = icon.mTexturedQuad.mBLeft - icon.mTexturedQuad.mBRight;
                float rightStripWidth = (parentQuad.mBLeft - (parentQuad.mBRight));
                x = (parentQuad.mBLeft - (rightStripWidth / 2)) + (topStripWidth / 4) - 25;
                y = iconPos.y + icon.mTexturedQuad.mImgHeight;
            } else {
                // Other objects center the icon horizontally on the anchor and shift it up by its
                // image height.
                x = iconPos.x - (icon.mTexturedQuad.mImgWidth / 2);
                y = iconPos.y + icon.mTexturedQuad.mImgHeight;
            }

            // Divided by the scale for the same reason as the person branch.
            icon.mTexturedQuad.setPosition(x / IconScale, y / IconScale, 0);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, icon.mTexturedQuad.mTexture.textureId[0]);
            icon.mTexturedQuad.drawTexture(gl);

            gl.glPopMatrix();
        }

    }

    /**
     * Wipes out the texture, size, and position data-- any data that may have been loaded for drawing MapObject. This forces all this data to be reloaded.
     */
    public void flushQuads() {
        // Icons are dropped entirely, not only their quads, so they must be added again after a
        // flush. The override icon stays, with a fresh quad that its next draw loads again.
        this.mQuad = null;
        // Quads are nulled first, then the map itself is emptied.
        for (IconQuad icon : this.mIcons.values()) {
            icon.mTexturedQuad = null;
        }
        if (this.mIconOverride != null) {
            this.mIconOverride.mTexturedQuad = new TexturedQuad();
        }
        this.mIcons.clear();
    }

    protected PointF getApproximateCenter() {
        PointF centerFromSource = null;
        // Returns null when the object has no map location.
        if ((this.mMapArea != null) && (this.mMapArea.mLocation != null)) {
            RPGCamera camera = RPGCamera.getInstance();
            // Grid cells are 24 world units with row and column negated; row 2, column 3 gives
            // world (-48, -72) before projection.
            PointF locationInWorldIso = IsoMath.projectFromWorldToCamera(-mMapArea.mLocation.mRow * 24, -mMapArea.mLocation.mColumn
                    * 24, 0);
            centerFromSource = new PointF(IsoMath.projectFromCameraToPixelX(locationInWorldIso.x, camera), IsoMath.projectFromCameraToPixelY(locationInWorldIso.y,
                    camera));
        }

        return centerFromSource;
    }

    public PointF getApproximateTopCenter() {
        // Here the approximate top center is simply the center; subclasses can override it.
        PointF topCenterFromSource = getCenterPixels();
        return topCenterFromSource;
    }

    public PointF getCenterPixels() {
        PointF centerFromSource = null;
        RPGCamera currentCamera = RPGCamera.getInstance();

        // Uses the loaded quad for an exact center, otherwise the grid estimate, which can itself
        // be null.
        if ((this.mQuad != null) && this.mQuad.isReady()) {
            centerFromSource = mQuad.getCenterPixels(currentCamera);
        } else {
            centerFromSource = this.getApproximateCenter();
        }

        return centerFromSource;
    }

    @Override
    public DisplayObject getChildAt(int index) {
        // Indices at or past the child count return null instead of throwing.
        if (index < childCount) {
            return children.get(index);
        }
        return null;
    }

    public String getDirectionFromHeading(int heading) {
        String mapFacing = null;
        // Only the eight listed headings map to a code; 0 and every other angle return null.
        switch (heading) {
        case CCMAP_HEADING_NORTH:
            mapFacing = CCMAP_DIRECTION_NORTH;
            break;
        case CCMAP_HEADING_NORTH_WEST:
            mapFacing = CCMAP_DIRECTION_NORTH_WEST;
            break;
        case CCMAP_HEADING_NORTH_EAST:
            mapFacing = CCMAP_DIRECTION_NORTH_EAST;
            break;
        case CCMAP_HEADING_SOUTH:
            mapFacing = CCMAP_DIRECTION_SOUTH;
            break;
        case CCMAP_HEADING_SOUTH_WEST:
            mapFacing = CCMAP_DIRECTION_SOUTH_WEST;
            break;
        case CCMAP_HEADING_SOUTH_EAST:
            mapFacing = CCMAP_DIRECTION_SOUTH_EAST;
            break;
        case CCMAP_HEADING_EAST:
            mapFacing = CCMAP_DIRECTION_EAST;
            break;
        case CCMAP_HEADING_WEST:
            mapFacing = CCMAP_DIRECTION_WEST;
            break;
        default:
            break;
        }

        return mapFacing;
    }

    public int getHeadingFromDirection(String isoDirection) {
        int heading = CCMAP_INVALID_HEADING;

        // equals is called on the argument, so it must be non-null; unmatched codes yield
        // CCMAP_INVALID_HEADING.
        if (isoDirection.equals(CCMAP_DIRECTION_NORTH_EAST)) {
            heading = CCMAP_HEADING_NORTH_EAST;
        } else if (isoDirection.equals(CCMAP_DIRECTION_EAST)) {
            heading = CCMAP_HEADING_EAST;
        } else if (isoDirection.equals(CCMAP_DIRECTION_SOUTH_EAST)) {
            heading = CCMAP_HEADING_SOUTH_EAST;
        } else if (isoDirection.equals(CCMAP_DIRECTION_SOUTH)) {
            heading = CCMAP_HEADING_SOUTH;
        } else if (isoDirection.equals(CCMAP_DIRECTION_SOUTH_WEST)) {
            heading = CCMAP_HEADING_SOUTH_WEST;
        } else if (isoDirection.equals(CCMAP_DIRECTION_WEST)) {
            heading = CCMAP_HEADING_WEST;
        } else if (isoDirection.equals(CCMAP_DIRECTION_NORTH_WEST)) {
            heading = CCMAP_HEADING_NORTH_WEST;
        } else if (isoDirection.equals(CCMAP_DIRECTION_NORTH)) {
            heading = CCMAP_HEADING_NORTH;
        }

        return heading;
    }

    /**
     * Prefer objects with smaller results.
     */
    public float getHitDistance(float x, float y) {
        // The base throws; only subclasses that override can be ranked by hit distance.
        throw new UnsupportedOperationException("hitDistance(x,y) not supported by class " + this.getClass().getCanonicalName());
    }

    /**
     * Computes the icon position relative to the passed in {@link TexturedQuad}
     * 
     * @param parentQuad
     *            The parent quad that contains the icon
     */
    private PointF computeIconPosition(TexturedQuad parentQuad) {
        // update the display coords right before we do positioning.
        this.mDisplayIsoX = parentQuad.mX;
        // Refreshes the display anchor from the parent quad on every call, which later popup and
        // effect placement then uses.
        this.mDisplayIsoY = parentQuad.mY;

        float x = 0, y = 0;
        // offset the coordinate system based on the object being analyzed.
        x += mDisplayIsoWidth / 2;
        x -= mDisplayIsoLength / 2;

        // position icon relative to the image quad
        y -= (mDisplayIsoWidth / 4);
        y -= (mDisplayIsoLength / 4);

        // align and center icon with top of image
        x += 10;
        y -= 25;

        // cap max y-offset
        float img_size = 0;
        // Requests an image when the parent quad has no texture yet; if one is still missing, no
        // texture offset is added.
        if (parentQuad.mTexture == null) {
            updateImage(false);
        }
        if (parentQuad.mTexture != null) {
            img_size = parentQuad.mTexture.height;
            // This reduces to adding mYOffset; continuing the example, an offset of 40 turns y
            // from -65 into -25.
            y += img_size - (img_size - parentQuad.mYOffset);
        }
        // The icon never sits more than 120 above the anchor.
        y = Math.min(y, 120);
        return new PointF(x + mDisplayIsoX, y + mDisplayIsoY);
    }

    public CCMapJob getMapJob() {
        return this.mMapJob;
    }

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }

    @Override
    public int getNumChildren() {
        return childCount;
    }

    @Override
    public int getNumGrandChildren() {
        // Counts direct children plus, recursively, every descendant of children that are
        // containers.
        int count = childCount;
        for (int i = 0; i < childCount; i++) {
            DisplayObject child = children.get(i);
            if (child instanceof Container) {
                count += ((Container) child).getNumGrandChildren();
            }
        }
        return count;
    }

    public int getSelectPreference() {
        // The base throws; only overriding subclasses have a selection preference.
        throw new UnsupportedOperationException("getSelectPreference() not supported by class " + this.getClass().getCanonicalName());
    }

    @Override
    public PointF getSize() {
        // The base object reports no size.
        return null;
    }

    public PointF getTopCenterPixels() {
        PointF topCenterFromSource = null;

        if ((this.mQuad != null) && this.mQuad.isReady()) {
            // Exact top center from a ready quad, otherwise the approximate value, which falls
            // back to the center.
            topCenterFromSource = this.mQuad.getTopCenterPixels();
        } else {
            topCenterFromSource = this.getApproximateTopCenter();
        }

        return topCenterFromSource;
    }

    public boolean getVisible() {
        return mVisible;
    }

    @Override
    public PointF globalToLocal(PointF global) {
        // Offsets from the display anchor; localToGlobal(PointF) is its inverse.
        return new PointF(global.x - mDisplayIsoX, global.y - mDisplayIsoY);
    }

    @Override
    public void globalToLocal(PointF global, PointF local) {

    }

    public boolean hasIcon(int iconId) {
        return mIcons.containsKey(iconId);
    }

    public boolean hasGoalIcons() {
        return (mIcons.containsKey(RESOURCE_GOAL_ARROW2) || mIcons.containsKey(RESOURCE_GOAL_ARROW_HIGH));
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void invalidate(int rect) {

    }

    protected boolean isVisible(RPGCamera camera) {
        boolean isVisible = false;
        // An object flagged invisible reports false without requesting an image.
        if ((mVisible)) {
            // A missing quad is requested here, and the object counts as not visible for this
            // frame.
            if (this.mQuad == null) {
                // the quad isn't loaded yet, so request it
                updateImage(false);
            } else {
                // Visible when the quad's bounds, scaled by zoom and shifted by the camera offset,
                // overlap the screen rectangle sLeft..sRight by sBottom..sTop.
                isVisible = this.mQuad.mBRight * camera.mZoom + camera.mX > RPGPlusApplication.sLeft && this.mQuad.mBLeft * camera.mZoom + camera.mX < RPGPlusApplication.sRight
                        && this.mQuad.mBTop * camera.mZoom + camera.mY > RPGPlusApplication.sBottom
                        && this.mQuad.mBBottom * RPGCamera.getInstance().mZoom + camera.mY < RPGPlusApplication.sTop;
            }
        }
        return isVisible;
    }

    @Override
    public PointF localToGlobal(PointF local) {
        return new PointF(mDisplayIsoX + local.x, mDisplayIsoY + local.y);
    }

    @Override
    public void localToGlobal(PointF local, PointF global) {

    }

    public void onSurfaceCreated(GL10 gl, boolean lazy) {
        // After the GL surface is recreated, the image is reloaded synchronously.
        updateImage(true);
    }

    public void playExplosion() {
        // play the sweet explosion effect.
        if (explosion != null) {
            // The old explosion is detached before the new one is added as a child.
            explosion.removeFromParentSafely();
        }
        explosion = new ExplosionCombo();
        addChild(explosion);

        // The big explosion sound plays on every call.
        ParticleAdapter.getInstance().playSound(Sound.EXPLOSION_BIG);
    }

    public void playGunshots() {
        if (gunshots != null) {
        }
        // play the sweet gunfire effect.
        gunshots = new Gunshots();
        // Each call adds a fresh Gunshots child and plays the machine-gun sound.
        addChild(gunshots);

        ParticleAdapter.getInstance().playSound(Sound.ATTACK_MACHINEGUN);
    }

    @Override
    public boolean queueEvent(Runnable r) {
        // Events are never queued here; false tells the caller it was not accepted.
        return false;
    }

    @Override
    public void removeAllChildren() {
        // onRemoved is called on every child before the list is emptied.
        for (int i = 0; i < childCount; i++) {
            DisplayObject child = children.get(i);
            child.onRemoved();
        }
        children.clear();
        childCount = 0;
    }

    @Override
    public boolean removeChild(DisplayObject child) {
        // Removes only the first equal child; absent children return false and onRemoved is not
        // called.
        if (children.remove(child)) {
            childCount--;
            child.onRemoved();
            return true;
        }
        return false;
    }

    public void removeIconImages() {
        // Clears regular icons only; mIconOverride is unaffected.
        mIcons.clear();
    }

    public void removeIconImages(int... imageIds) {
        // Ids that are not present are ignored.
        if (imageIds.length > 0) {
            for (int imageId : imageIds) {
                mIcons.remove(imageId);
            }
        }
    }

    public void select() {
        mSelected = true;
    }

    /**
     * Adds additional images to draw relative to the mImage on-screen position.
     * 
     * @param imageResources
     *            Image resource(s) to be added.
     */
    public void addIconImages(int... imageResources) {
        // Ids already present get a fresh IconQuad, so their texture is set again on the next
        // draw.
        if (imageResources.length > 0) {
            Map<Integer, IconQuad> newImageQuads = new HashMap<Integer, IconQuad>();
            for (int imageId : imageResources) {
                newImageQuads.put(imageId, new IconQuad(this, imageId));
            }

            // add the new icons
            mIcons.putAll(newImageQuads);
        }
    }

    /**
     * Sets the icons to overlay this map object, replacing any previous icons.
     * 
     * @param iconResources
     *            Icon resources to be added.
     */
    public void setIconImages(int... iconResources) {
        // An empty call leaves the current icons untouched rather than clearing them.
        if (iconResources.length > 0) {
            Map<Integer, IconQuad> newImageQuads = new HashMap<Integer, IconQuad>();
            for (int icon : iconResources) {
                newImageQuads.put(icon, new IconQuad(this, icon));
            }

            mIcons.clear();
            mIcons.putAll(newImageQuads);
        }
    }

    /**
     * Tint (grey-fy) this map object, by putting a reference to that option is the quad.
     * 
     * @param b
     *            If true, the map object will be drawn tinted. Otherwise it will be drawn normally.
     */
    public void setTint(boolean b) {
        // Has no effect while no quad is loaded.
        if (mQuad != null) {
            mQuad.mTint = b;
        }
    }

    public void setTinted(boolean b) {
    }

    /**
     * If this is false, the object will not be drawn. If true it probably will be.
     * 
     * @param b
     *            the boolean visibility status to set
     */
    public void setVisible(boolean b) {
        // draw consults this through isVisible(camera) before rendering the main quad.
        mVisible = b;
    }

    @Override
    public boolean swapChildren(DisplayObject child1, DisplayObject child2) {
        // discover indices of child1 and child2
        int index1 = children.indexOf(child1);
        // Both children must be present (first match by equals); otherwise nothing changes and
        // false is returned.
        if (index1 >= 0) {
            int index2 = children.indexOf(child2);
            if (index2 >= 0) {
                // swap them
                children.set(index1, child2);
                children.set(index2, child1);

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean swapChildren(int obj1Index, int obj2Index) {
        // check if obj1Index is valid
        DisplayObject obj1 = children.get(obj1Index);
        if (obj1 == null) {
            return false;
        }
        // check if obj2Index is valid
        DisplayObject obj2 = children.get(obj2Index);
        if (obj2 == null) {
            return false;
        }

        // swap them
        children.set(obj1Index, obj2);
        children.set(obj2Index, obj1);

        return true;
    }

    public void unselect() {
        mSelected = false;
    }

    /**
     * Refreshes the image of this object. It is to be subclassed.
     * 
     * @param sync
     *            Load synchronously if true.
     */
    public void updateImage(boolean sync) {
    }

    /**
     * Pairs an icon's resource id with its quad; flushQuads may null or replace the quad, and
     * drawIconQuad sets its texture from the id.
     */
    public static class IconQuad {
        final CCMapObject owner;
        /** The Android resource id for the image above this object */
        public final int mResourceId;

        public TexturedQuad mTexturedQuad;

        public IconQuad(CCMapObject owningObject, int resourceId) {
            owner = owningObject;
            mResourceId = resourceId;
            // The quad starts without a texture; drawIconQuad assigns one from mResourceId on
            // first draw.
            mTexturedQuad = new TexturedQuad();
        }
    }
}
