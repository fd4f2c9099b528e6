/*
 * Base object for things placed on the isometric city map: it ties a grid footprint (mMapArea) to
 * a screen position (mDisplayIsoX/Y), a main textured quad, status icons, a text popup and a list
 * of particle children. A render pass calls draw, which draws the quad if it is loaded and on
 * screen and then advances the children through ParticleAdapter; drawIcon is a separate call for
 * icons and popup. Subclasses supply the real image through updateImage, which here does nothing,
 * and hit testing through contains/getHitDistance. Icon and popup references are read into locals
 * or iterated as snapshots, so other code may replace them while a frame draws.
 */
package com.lorsarix.crimecity.datamodel;

import android.graphics.Point;
import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapArea;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.CCMapSize;
import com.lorsarix.crimecity.game.model.CCPerson;
import com.lorsarix.crimecity.game.model.animation.AnimationBody;
import com.lorsarix.crimecity.game.model.graphics.BuildingPopup;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.MapItem;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.loader.CCDictionary;
import com.lorsarix.crimecity.media.RGSoundManager;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.particles.explosions.ExplosionCombo;
import com.lorsarix.crimecity.particles.gunshots.Gunshots;
import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.codehaus.jackson.annotate.JsonIgnore;

public class CCMapObject extends CCGameStaticObject implements Comparable<CCMapObject>, Container {
    /**
     * Headings are multiples of 45 degrees; north uses 360 rather than 0 because 0 is reserved for
     * an invalid heading.
     */
    private static final int CCMAP_DEGREES_PER_HEADING = 45;
    public static final int CCMAP_INVALID_HEADING = 0;
    public static final int CCMAP_HEADING_NORTH = 360;
    public static final int CCMAP_HEADING_NORTH_EAST = CCMAP_DEGREES_PER_HEADING;
    public static final int CCMAP_HEADING_EAST = 2 * CCMAP_DEGREES_PER_HEADING;
    public static final int CCMAP_HEADING_SOUTH_EAST = 3 * CCMAP_DEGREES_PER_HEADING;
    public static final int CCMAP_HEADING_SOUTH = 4 * CCMAP_DEGREES_PER_HEADING;
    public static final int CCMAP_HEADING_SOUTH_WEST = 5 * CCMAP_DEGREES_PER_HEADING;
    public static final int CCMAP_HEADING_WEST = 6 * CCMAP_DEGREES_PER_HEADING;
    public static final int CCMAP_HEADING_NORTH_WEST = 7 * CCMAP_DEGREES_PER_HEADING;

    public static final String CCMAP_DIRECTION_NORTH = "N";
    public static final String CCMAP_DIRECTION_NORTH_EAST = "NE";
    public static final String CCMAP_DIRECTION_EAST = "E";
    public static final String CCMAP_DIRECTION_SOUTH_EAST = "SE";
    public static final String CCMAP_DIRECTION_SOUTH = "S";
    public static final String CCMAP_DIRECTION_SOUTH_WEST = "SW";
    public static final String CCMAP_DIRECTION_WEST = "W";
    public static final String CCMAP_DIRECTION_NORTH_WEST = "NW";

    @JsonIgnore
    public CCMapArea mMapArea;

    @JsonIgnore
    public float mWorldIsoX;

    @JsonIgnore
    public float mWorldIsoY;

    @JsonIgnore
    public float mDisplayIsoWidth;

    @JsonIgnore
    public float mDisplayIsoLength;

    @JsonIgnore
    public float mDisplayIsoX;

    @JsonIgnore
    public float mDisplayIsoY;

    @JsonIgnore
    public TexturedQuad mQuad;

    @JsonIgnore
    public boolean mSelected = false;

    /**
     * Copy-on-write list, so the loops in drawIcon and flushQuads walk a snapshot and do not fail
     * if icons are added or removed meanwhile.
     */
    @JsonIgnore
    protected final List<IconQuad> mIcons = new CopyOnWriteArrayList<IconQuad>();

    /**
     * When set, this single icon is drawn instead of every icon in mIcons.
     */
    protected IconQuad mIconOverride;

    @JsonIgnore
    public volatile BuildingPopup mPopupImage = null;

    @JsonIgnore
    public CCMapJob mMapJob = null;

    @JsonIgnore
    public AnimationBody mAnimationBody = null;

    @JsonIgnore
    public int mHeading;

    protected boolean mVisible = true;

    // Container
    private List<DisplayObject> mChildren = new ArrayList<DisplayObject>();
    /**
     * Mirrors mChildren.size(); addChild, removeChild and removeAllChildren keep the two in step,
     * and the loops below use this count as their bound.
     */
    private int mNumChildren = 0;

    /**
     * Time of the previous draw, passed to ParticleAdapter so children can advance; it is 0 until
     * the first draw.
     */
    private long mLastFrameTimeRendered = 0l;

    public CCMapObject() {
    }

    public CCMapObject(CCDictionary nsDict) {
        super(nsDict);
    }

    /**
     * Builds a bare holder for a single grid tile, e.g. grid (3,4) gets a 1x1 area at row 3,
     * column 4 and a display position projected at height 0. It has no quad, so draw renders only
     * its children.
     */
    static public CCMapObject createUnitHolder(Point grid) {
        final PointF worldPos = IsoMath.projectFromGridToScreen(grid.x, grid.y, 0);
        final CCMapObject holder = new CCMapObject();

        holder.mMapArea = new CCMapArea();
        holder.mMapArea.mLocation = new CCMapLocation(grid.x, grid.y);
        holder.mMapArea.mSize = new CCMapSize(1, 1);// single tile resolution
        holder.mDisplayIsoX = worldPos.x;
        holder.mDisplayIsoY = worldPos.y;

        return holder;
    }

    /**
     * The GL handle is unused; this only asks updateImage for a non-flushing refresh.
     */
    public void clearTexture(GL10 gl) {
        updateImage(false);
    }

    /**
     * Also empties mIcons. The override icon stays but gets a fresh quad with no texture.
     */
    public void flushQuads() {
        mQuad = null;
        for (IconQuad icon : mIcons) {
            icon.mTexturedQuad = null;
        }
        if (mIconOverride != null) {
            mIconOverride.mTexturedQuad = new TexturedQuad();
        }
        mIcons.clear();
    }

    /**
     * A missing quad triggers updateImage and reports not visible for this frame, so it can appear
     * on a later frame. Otherwise each quad bound is scaled by zoom, shifted by the camera offset
     * and tested for overlap with the screen edges; comparisons are strict, so a quad touching an
     * edge counts as hidden.
     */
    protected boolean isVisible(CCCamera camera) {
        boolean isVisible = false;

        if (mVisible) {
            if (mQuad == null) {
                updateImage(false);
            } else if (mQuad.mBRight * camera.mZoom + camera.mX > CrimeCityApplication.sLeft
                    && mQuad.mBLeft * camera.mZoom + camera.mX < CrimeCityApplication.sRight
                    && mQuad.mBTop * camera.mZoom + camera.mY > CrimeCityApplication.sBottom
                    && mQuad.mBBottom * CCCamera.getInstance().mZoom + camera.mY < CrimeCityApplication.sTop) {
                isVisible = true;
            }
        }
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.mVisible = isVisible;
    }

    public void setTint(boolean isTinted) {
        if (mQuad != null) {
            mQuad.mTint = isTinted;
        }
    }

    /**
     * Requires updateImage(true) to leave mQuad non-null; the base updateImage does not set it, so
     * a subclass must create the quad there.
     */
    public void onSurfaceCreated(GL10 gl, boolean isAvatarCreatorScreen) {
        updateImage(true);
        mQuad.onSurfaceCreated(gl);
    }

    public void updateImage(boolean flush) {
    }

    /**
     * Returns true if the quad was drawn or any child was updated. The texture upload is attempted
     * before the visibility test, so off-screen objects still load their texture.
     */
    public boolean draw(CCCamera camera, GL10 gl) {
        boolean isDrawn = false;
        // refresh image
        if (mQuad == null) {
            updateImage(false);
        }
        if (mQuad != null && mQuad.isReady()) {
            boolean isOK = mQuad.mTexture.loadGLTexture(gl);

            if (isOK && isVisible(camera)) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mQuad.mTexture.mName[0]);
                isDrawn = mQuad.drawOptimized(gl);
            }
        }

        if (mNumChildren > 0) {
            float offsetX = mDisplayIsoX;
            float offsetY = mDisplayIsoY;

            // Children are anchored at the display position, shifted for footprints wider than 96
            // on either side: width 192, length 96 moves x by +48 and y by -72.
            if (mDisplayIsoWidth > 96 || mDisplayIsoLength > 96) {
                offsetX += (mDisplayIsoWidth - mDisplayIsoLength) / 2f;
                offsetY -= (mDisplayIsoWidth + mDisplayIsoLength) / 4f;
            }

            ParticleAdapter.getInstance().updateAndDraw(gl, mChildren, offsetX, offsetY, mLastFrameTimeRendered);
            isDrawn = true;
        }
        // Stamped after drawing so the next frame passes this frame's time as the previous one.
        mLastFrameTimeRendered = Game.time().inMillis();

        return isDrawn;
    }

    /**
     * Touch handling is unsupported in the base class; subclasses that can be tapped must override
     * these three methods.
     */
    public boolean contains(float x, float y) {
        throw new UnsupportedOperationException("contains(x,y) not supported by class "
                + getClass().getCanonicalName());
    }

    public int getSelectPreference() {
        throw new UnsupportedOperationException("getSelectPreference() not supported by class "
                + getClass().getCanonicalName());
    }

    public float getHitDistance(float x, float y) {
        throw new UnsupportedOperationException("hitDistance(x,y) not supported by class "
                + getClass().getCanonicalName());
    }

    @Override
    public int compareTo(CCMapObject another) {
        // Ordering comes from the map areas alone; both objects need a non-null mMapArea.
        return mMapArea.compareTo(another.mMapArea);
    }

    @JsonIgnore
    public PointF getCenterPixels() {
        final CCCamera camera = CCCamera.getInstance();
        // Uses the quad's exact centre once it is ready, otherwise an estimate from the grid
        // location.
        return (mQuad != null && mQuad.isReady()) ? mQuad.getCenterPixels(camera) : getApproximateCenter();
    }

    /**
     * Each grid step is treated as 24 world units with negated row and column, e.g. row 2, column
     * 3 becomes world (-48, -72, 0) before the camera and pixel projections. Returns null when
     * there is no area or location.
     */
    protected PointF getApproximateCenter() {
        final PointF center;
        if (mMapArea != null && mMapArea.mLocation != null) {

            final CCCamera camera = CCCamera.getInstance();
            final PointF pcamera = IsoMath.projectFromWorldToCamera(
                    -mMapArea.mLocation.mRow * 24,
                    -mMapArea.mLocation.mColumn * 24,
                    0);
            center = new PointF(
                    IsoMath.projectFromCameraToPixelX(pcamera.x, camera),
                    IsoMath.projectFromCameraToPixelY(pcamera.y, camera));
        } else {
            center = null;
        }
        return center;
    }

    @JsonIgnore
    public PointF getTopCenterPixels() {
        return (mQuad != null && mQuad.isReady()) ? mQuad.getTopCenterPixels() : getApproximateTopCenter();
    }

    /**
     * Falls back to the centre estimate, so this can also return null.
     */
    protected PointF getApproximateTopCenter() {
        return getCenterPixels();
    }

    /**
     * Matching is exact and case-sensitive: "ne" or any unknown string gives CCMAP_INVALID_HEADING
     * (0), and a null argument throws.
     */
    public int getHeadingFromDirection(String isoDirection) {
        return isoDirection.equals(CCMAP_DIRECTION_NORTH_EAST) ? CCMAP_HEADING_NORTH_EAST :
                isoDirection.equals(CCMAP_DIRECTION_EAST) ? CCMAP_HEADING_EAST :
                        isoDirection.equals(CCMAP_DIRECTION_SOUTH_EAST) ? CCMAP_HEADING_SOUTH_EAST :
                                isoDirection.equals(CCMAP_DIRECTION_SOUTH) ? CCMAP_HEADING_SOUTH :
                                        isoDirection.equals(CCMAP_DIRECTION_SOUTH_WEST) ? CCMAP_HEADING_SOUTH_WEST :
                                                isoDirection.equals(CCMAP_DIRECTION_WEST) ? CCMAP_HEADING_WEST :
                                                        isoDirection.equals(CCMAP_DIRECTION_NORTH_WEST) ? CCMAP_HEADING_NORTH_WEST :
                                                                isoDirection.equals(CCMAP_DIRECTION_NORTH) ? CCMAP_HEADING_NORTH :
                                                                        CCMAP_INVALID_HEADING;
    }

    /**
     * Inverse of getHeadingFromDirection; 0 or any value that is not one of the eight constants
     * (such as 30) returns null.
     */
    public String getDirectionFromHeading(int newDirection) {
        String direction = null;

        switch (newDirection) {
            case CCMAP_HEADING_NORTH:
                direction = CCMAP_DIRECTION_NORTH;
                break;
            case CCMAP_HEADING_NORTH_EAST:
                direction = CCMAP_DIRECTION_NORTH_EAST;
                break;
            case CCMAP_HEADING_EAST:
                direction = CCMAP_DIRECTION_EAST;
                break;
            case CCMAP_HEADING_SOUTH_EAST:
                direction = CCMAP_DIRECTION_SOUTH_EAST;
                break;
            case CCMAP_HEADING_SOUTH:
                direction = CCMAP_DIRECTION_SOUTH;
                break;
            case CCMAP_HEADING_SOUTH_WEST:
                direction = CCMAP_DIRECTION_SOUTH_WEST;
                break;
            case CCMAP_HEADING_WEST:
                direction = CCMAP_DIRECTION_WEST;
                break;
            case CCMAP_HEADING_NORTH_WEST:
                direction = CCMAP_DIRECTION_NORTH_WEST;
                break;
        }
        return direction;
    }

    public void unselect() {
        mSelected = false;
    }

    public void select() {
        mSelected = true;
    }

    /**
     * Activation only clears the selection here; subclasses add behaviour.
     */
    public void activate() {
        unselect();
    }

    public void deactivate() {

    }

    /**
     * Replaces any existing popup; only one popup is shown per object.
     */
    public void addPopup(String text) {
        mPopupImage = new BuildingPopup(text);

    }

    public void clearPopup() {
        mPopupImage = null;
    }

    /**
     * The override icon, if any, suppresses the normal icon list. The popup is drawn after the
     * icons.
     */
    public void drawIcon(GL10 gl) {
        TexturedQuad quad = mQuad;
        if (mIconOverride != null) {
            drawIcon(gl, mIconOverride, quad);

        } else {
            for (IconQuad icon : mIcons) {
                drawIcon(gl, icon, quad);
            }
        }

        BuildingPopup popup = mPopupImage;
        if (popup != null) {
            // Characters place the popup 150 above their position; buildings use the quad's
            // texture height plus its y offset, capped at 50. Other types keep whatever position
            // the popup already has.
            if (this instanceof CCCharacter) {
                popup.setPosition(mDisplayIsoX, mDisplayIsoY + 150f);
            } else if (this instanceof CCMapAreaBuilding || this instanceof CCMapPlayerBuilding) {
                float yPosition = quad.mTexture.mHeight + quad.mYOffset;
                yPosition = Math.min(yPosition, 50);
                popup.setPosition(mDisplayIsoX, mDisplayIsoY + yPosition);
            }
            popup.draw(gl);
        }
    }

    /**
     * Textures are bound lazily: the resource id becomes a texture on first use, and a GL name of
     * 0 means it has not been uploaded yet.
     */
    private void drawIcon(GL10 gl, IconQuad icon, TexturedQuad quad) {
        // refresh image
        if (icon.mTexturedQuad.mTexture == null) {
            icon.mTexturedQuad.setTexture(icon.mResourceId);
        }
        if (icon.mTexturedQuad.mTexture.mName[0] == 0) {
            icon.mTexturedQuad.mTexture.loadGLTexture(gl);
        }

        // People get icons scaled to 0.8 and centred 130 above them. Coordinates are divided by
        // 0.8 so the scale brings them back to the intended spot: x 80 is set as 100 and drawn at
        // 80.
        if (this instanceof CCPerson) {
            gl.glPushMatrix();
            gl.glScalef(0.8f, 0.8f, 0.8f);
            icon.mTexturedQuad.setCenteredPosition(mDisplayIsoX / 0.8f, (mDisplayIsoY + 130) / 0.8f, 0);
            // bind the texture
            gl.glBindTexture(GL10.GL_TEXTURE_2D, icon.mTexturedQuad.mTexture.mName[0]);
            // draw
            icon.mTexturedQuad.drawTexture(gl);
            gl.glPopMatrix();
        } else if (quad != null) {

            gl.glPushMatrix();
            gl.glScalef(0.8f, 0.8f, 0.8f);

            float correctedIconOffsetX = 0f;
            float correctedIconOffsetY = 0f;
            // Side effect: the object's display position is overwritten with the quad's position.
            mDisplayIsoX = quad.mX;
            mDisplayIsoY = quad.mY;

            // Horizontal offset is (width - length)/2 + 10 and vertical offset is -(width +
            // length)/4 - 25, e.g. a 96x96 footprint gives +10 and -73.
            correctedIconOffsetX += mDisplayIsoWidth / 2f;
            correctedIconOffsetX -= mDisplayIsoLength / 2f;
            correctedIconOffsetY -= mDisplayIsoWidth / 4f;
            correctedIconOffsetY -= mDisplayIsoLength / 4f;

            correctedIconOffsetX += 10f;
            correctedIconOffsetY -= 25f;

            // refresh image
            if (quad.mTexture == null) {
                updateImage(false);
            }
            if (quad.mTexture != null) {
                // The height terms cancel, so this adds the quad's y offset: with offset 100 the
                // vertical offset goes from -73 to 27.
                correctedIconOffsetY += quad.mTexture.mHeight - (quad.mTexture.mHeight - quad.mYOffset);
            }

            // Caps how far above the object an icon may float.
            correctedIconOffsetY = Math.min(correctedIconOffsetY, 120);

            final float iconPosX;
            final float iconPosY;
            // Map items place the icon horizontally from the quad's and icon's bound edges rather
            // than from the display x used for other objects.
            if (this instanceof MapItem) {
                if (icon.mTexturedQuad.mTexture == null) {
                    icon.mTexturedQuad.setTexture(icon.mResourceId);
                }

                final float iconWidth = icon.mTexturedQuad.mBLeft - icon.mTexturedQuad.mBRight;
                final float mapItemWidth = quad.mBLeft - quad.mBRight;
                iconPosX = quad.mBLeft - mapItemWidth / 2f + iconWidth / 4f - 25f;
                iconPosY = mDisplayIsoY + correctedIconOffsetY + icon.mTexturedQuad.mImgHeight;

            } else {
                iconPosX = mDisplayIsoX + correctedIconOffsetX - icon.mTexturedQuad.mImgWidth / 2f;
                iconPosY = mDisplayIsoY + correctedIconOffsetY + icon.mTexturedQuad.mImgHeight;
            }

            icon.mTexturedQuad.setPosition(iconPosX / 0.8f, iconPosY / 0.8f, 0);

            // bind the texture
            gl.glBindTexture(GL10.GL_TEXTURE_2D, icon.mTexturedQuad.mTexture.mName[0]);

            // draw
            icon.mTexturedQuad.drawTexture(gl);
            gl.glPopMatrix();
        }
    }

    /**
     * An empty argument list leaves the current icons untouched rather than clearing them. The new
     * list is built first, then swapped in by clear plus addAll.
     */
    public void setIconImages(int... resIds) {

        if (resIds.length > 0) {
            final ArrayList<IconQuad> icons = new ArrayList<IconQuad>(resIds.length);
            for (int resId : resIds) {
                icons.add(new IconQuad(resId));
            }

            mIcons.clear();
            mIcons.addAll(icons);
        }
    }

    /**
     * Appends without checking for duplicates, so the same resource can appear more than once.
     */
    public void addIconImages(int... resIds) {

        if (resIds.length > 0) {
            final ArrayList<IconQuad> icons = new ArrayList<IconQuad>(resIds.length);
            for (int resId : resIds) {
                icons.add(new IconQuad(resId));
            }

            mIcons.addAll(icons);
        }
    }

    public void removeIconImages() {
        mIcons.clear();
    }

    /**
     * Removes every icon whose id matches any argument. IconQuad does not override equals, so
     * removeAll matches these exact instances.
     */
    public void removeIconImages(int... resIds) {
        final ArrayList<IconQuad> iconsToRemove = new ArrayList<IconQuad>();

        if (resIds.length > 0) {
            for (int i = 0; i < mIcons.size(); i++) {
                IconQuad icon = mIcons.get(i);
                for (int j = 0; j < resIds.length; j++) {
                    if (icon.mResourceId == resIds[j]) {
                        iconsToRemove.add(icon);
                    }
                }
            }

            mIcons.removeAll(iconsToRemove);
        }
    }

    /**
     * True if at least one icon uses this resource id.
     */
    public boolean hasIcon(int resId) {
        final int len = mIcons.size();
        for (int i = 0; i < len; i++) {
            final IconQuad icon = mIcons.get(i);
            if (icon.mResourceId == resId) {
                return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public CCMapJob getMapJob() {
        return mMapJob;
    }

    public boolean canBeActivated() {
        return false;
    }

    public void setTinted(boolean isTinted) {
    }

    /**
     * Jobs without a boss show "Step: 0/1". With a boss, the total is its click count and progress
     * is the player's effective attacks, e.g. 2 of 5 gives "Step: 2/5". A missing player-boss
     * record is created with zero progress, so this call also changes game state.
     */
    protected void addJobPopup(CCMapJob mapJob) {
        int currentSteps = 0;
        int neededSteps = 1;
        if (mapJob.mBoss != null) {
            neededSteps = mapJob.mBoss.mNumClicks;
            CCPlayerBoss playerBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(mapJob.mBossId);
            if (playerBoss != null) {
                currentSteps = playerBoss.getEffectiveAttacks(mapJob.mBoss);
            } else {
                currentSteps = 0;
                CCGameInformation.getInstance().mPlayerBossSparseArray.put(mapJob.mBossId, new CCPlayerBoss(mapJob.mBossId));
            }
        }
        addPopup(String.format("Step: %d/%d", currentSteps, neededSteps));
    }

    /**
     * Duplicates are detected with indexOf (equals) and refused, returning false; onAdded is
     * called only for a new child.
     */
    @Override
    public boolean addChild(DisplayObject child) {
        // make sure it's not already child
        if (mChildren.indexOf(child) < 0) {
            mChildren.add(child);
            mNumChildren++;

            child.onAdded(this);
            return true;
        }

        return false;
    }

    @Override
    public boolean removeChild(DisplayObject child) {
        // The counter drops and onRemoved fires only when the child was actually in the list.
        if (mChildren.remove(child)) {
            mNumChildren--;

            child.onRemoved();
            return true;
        }

        return false;
    }

    @Override
    public void removeAllChildren() {
        // Notifies every child before clearing, then resets the counter to match.
        DisplayObject child;
        for (int i = 0; i < mNumChildren; i++) {
            child = mChildren.get(i);
            child.onRemoved();
        }

        mChildren.clear();
        mNumChildren = 0;
    }

    @Override
    public DisplayObject getChildAt(int index) {
        // Indexes at or beyond the child count give null; a negative index is passed to the list.
        return index < mNumChildren ? mChildren.get(index) : null;
    }

    @Override
    public int getNumChildren() {
        return mNumChildren;
    }

    /**
     * Counts direct children plus, recursively, the descendants of any child that is itself a
     * container.
     */
    @Override
    public int getNumGrandChildren() {
        int numGrands = mNumChildren;
        DisplayObject child;
        for (int i = 0; i < mNumChildren; i++) {
            child = mChildren.get(i);
            if (child instanceof Container) {
                numGrands += ((Container) child).getNumGrandChildren();
            }
        }
        return numGrands;
    }

    @Override
    public PointF getSize() {
        return null;
    }

    /**
     * Converts by the display position only, without the large-footprint shift used in draw: (10,
     * 5) with display (100, 200) becomes (110, 205).
     */
    @Override
    public PointF localToGlobal(PointF pt) {
        return new PointF(mDisplayIsoX + pt.x, mDisplayIsoY + pt.y);
    }

    @Override
    public PointF globalToLocal(PointF pt) {
        return new PointF(pt.x - mDisplayIsoX, pt.y - mDisplayIsoY);
    }

    /**
     * Detaches all particle children, firing onRemoved for each.
     */
    public void dispose() {
        removeAllChildren();
    }

    //explosion
    private ExplosionCombo mExplosion;
    private Gunshots mGunshots;

    /**
     * The previous explosion is detached before a new one is attached, and the large explosion
     * sound plays each time.
     */
    public void playExplosion() {
        if (mExplosion != null) {
            mExplosion.removeFromParentSafely();
        }

        addChild(mExplosion = new ExplosionCombo());
        ParticleAdapter.getInstance().playSound(RGSoundManager.SOUND_EXPLOSION_BIG);
    }

    /**
     * Earlier gunshot effects are not removed, so several can run at once; mGunshots keeps only
     * the newest.
     */
    public void playGunshots() {

        addChild(mGunshots = new Gunshots());
        ParticleAdapter.getInstance().playSound(RGSoundManager.SOUND_ATTACK_MACHINEGUN);
    }

    /**
     * Pairs an icon resource id with its quad; the quad starts with no texture, which drawIcon
     * sets on first use and flushQuads drops.
     */
    public class IconQuad {

        public final int mResourceId;
        public TexturedQuad mTexturedQuad;

        public IconQuad(int resourceId) {
            mResourceId = resourceId;
            mTexturedQuad = new TexturedQuad();
        }
    }

    /**
     * No cached state needs invalidating at this level.
     */
    @Override
    public void invalidate() {
    }
}
