package jp.talveren.rpgplus.game.particles.units;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;
import unnamed.Color2;
import unnamed.Config;
import unnamed.DefaultTextures;
import unnamed.Direction;
import unnamed.GlRenderState;
import unnamed.TexturedSprite2;
import unnamed.UnitRemovalRunnable;

/**
 * A vehicle of a job animation on the legacy display tree: a sprite of the unit texture for its
 * facing, drawn with a shadow, that moves at its speed (pixels per frame) toward its target, or
 * along its facing when it has none, and holds effect children (e.g. the shot fire). Subclasses
 * run a timeline on mFrame in update and call the attack and sound hooks, which the listener hears.
 */
public abstract class Unit extends BaseDisplayObject implements Container {

    /** Callbacks of a running unit animation. */
    public interface Listener {
        void onAnimationUpdate();

        void onAnimationComplete();

        void onAttackStart();

        void onAttackEnd();

        void onSoundStart();
    }

    protected static final Random sRandom = new Random();

    /** Shadow colour: black, its alpha scaled by the unit alpha. */
    private static final float SHADOW_ALPHA = 0.3f;

    protected final String mTextureKey;
    protected final TexturedSprite2 mSprite = new TexturedSprite2();
    protected float mSpriteScale = 1f;
    /** Where the shadow is drawn relative to the sprite. */
    protected PointF mShadowOffset = new PointF();
    /** The unit position (same point as {@link #position}). */
    protected final PointF mPosition = position;
    protected Direction mDirection;
    /** Frames updated so far. */
    protected int mFrame = 0;
    protected float mAlpha = 0f;
    protected float mSpeed = 0f;
    /** Where the unit heads; null to move along its facing. */
    protected PointF mTarget;
    public Listener mListener;
    protected boolean mFinished = false;

    protected final List<DisplayObject> mChildren = new ArrayList<DisplayObject>();
    /** Unit vector of the current movement. */
    private final PointF mHeading = new PointF();
    private final Color2 mShadowColor = new Color2(0f, 0f, 0f, SHADOW_ALPHA);

    public Unit(String textureKey, Direction direction) {
        mTextureKey = textureKey;
        mSprite.onAdded(this);
        setDirection(direction);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public PointF getPosition() {
        return mPosition;
    }

    public void setPosition(float x, float y) {
        mPosition.set(x, y);
        invalidate(FLAG_ALL);
    }

    public void setPosition(PointF position) {
        setPosition(position.x, position.y);
    }

    public void setOrigin(PointF origin) {
        this.origin.set(origin.x, origin.y);
        invalidate(FLAG_ALL);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setTarget(PointF target) {
        mTarget = new PointF(target.x, target.y);
    }

    /** Faces the direction and shows the texture for it (west facings mirror the east texture). */
    public void setDirection(Direction direction) {
        mDirection = direction;
        final Texture texture = Config.TEXTURE_MANAGER == null ? null : Config.TEXTURE_MANAGER.getUnitTexture2(mTextureKey, direction);
        mSprite.texture = texture;
        mSprite.uvs = DefaultTextures.createDefault();
        mSprite.uvsDirty = false;
        if (direction.equals(Direction.NORTHWEST) || direction.equals(Direction.SOUTHWEST)) {
            mSprite.applyFlags(1);
        }
        mSprite.invalidate(0x8000);
        if (texture != null) {
            mSprite.setSize(texture.getSize().x, texture.getSize().y);
        }
        invalidate(FLAG_ALL);
    }

    protected void setSpriteScale(float scale) {
        mSpriteScale = scale;
        mSprite.scale.set(scale, scale);
        mSprite.invalidate(4);
        invalidate(FLAG_ALL);
    }

    /** Centre of the sprite in the parent's space. */
    public PointF getCenter() {
        return new PointF(mPosition.x - origin.x + mSprite.size.x * mSpriteScale / 2f,
                mPosition.y - origin.y + mSprite.size.y * mSpriteScale / 2f);
    }

    protected void attackStart() {
        if (mListener != null) {
            mListener.onAttackStart();
        }
    }

    protected void attackEnd() {
        if (mListener != null) {
            mListener.onAttackEnd();
        }
    }

    protected void soundStart() {
        if (mListener != null) {
            mListener.onSoundStart();
        }
    }

    /** Ends the animation: the unit leaves its parent and the listener hears that it completed. */
    public void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        final UnitRemovalRunnable removal = new UnitRemovalRunnable(this);
        if (!queueEvent(removal)) {
            removal.run();
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    public boolean removeFromParent() {
        return parent != null && parent.removeChild(this);
    }

    /** Moves one frame at the speed, updates the children and counts the frame. */
    @Override
    public boolean update(int deltaTime) {
        if (mFinished) {
            return false;
        }
        if (mSpeed != 0f) {
            if (mTarget != null) {
                final float dx = mTarget.x - mPosition.x;
                final float dy = mTarget.y - mPosition.y;
                final float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Once about to reach the target the heading is kept, so fly-overs go on past it.
                if (distance > Math.abs(mSpeed)) {
                    mHeading.set(dx / distance, dy / distance);
                } else if (mHeading.x == 0f && mHeading.y == 0f) {
                    setFacingHeading();
                }
            } else {
                setFacingHeading();
            }
            mPosition.offset(mHeading.x * mSpeed, mHeading.y * mSpeed);
            invalidate(FLAG_ALL);
        }
        for (DisplayObject child : new ArrayList<DisplayObject>(mChildren)) {
            if (child instanceof BaseDisplayObject) {
                ((BaseDisplayObject) child).update(deltaTime);
            }
        }
        mFrame++;
        if (mListener != null) {
            mListener.onAnimationUpdate();
        }
        return true;
    }

    /** Screen heading of the facing in the isometric view (y up): NE = (cos 30, sin 30). */
    private void setFacingHeading() {
        final float x = 0.8660254f;
        final float y = 0.5f;
        if (mDirection.equals(Direction.NORTHEAST)) {
            mHeading.set(x, y);
        } else if (mDirection.equals(Direction.SOUTHEAST)) {
            mHeading.set(x, -y);
        } else if (mDirection.equals(Direction.SOUTHWEST)) {
            mHeading.set(-x, -y);
        } else {
            mHeading.set(-x, y);
        }
    }

    @Override
    public float getAlpha() {
        return Math.max(0f, Math.min(1f, mAlpha));
    }

    /** Draws the shadow, the sprite, then the children. */
    @Override
    public boolean draw(GlRenderState renderState) {
        drawStart(renderState);
        if (mSprite.texture != null) {
            mSprite.color = mShadowColor;
            mSprite.position.set(mShadowOffset.x, mShadowOffset.y);
            mSprite.draw(renderState);
            mSprite.color = null;
            mSprite.position.set(0f, 0f);
            mSprite.draw(renderState);
        }
        for (DisplayObject child : new ArrayList<DisplayObject>(mChildren)) {
            if (child.isVisible()) {
                child.draw(renderState);
            }
        }
        drawEnd(renderState);
        return true;
    }

    @Override
    public boolean addChild(DisplayObject child) {
        if (mChildren.contains(child)) {
            return false;
        }
        mChildren.add(child);
        child.onAdded(this);
        invalidate();
        return true;
    }

    @Override
    public boolean removeChild(DisplayObject child) {
        if (!mChildren.remove(child)) {
            return false;
        }
        child.onRemoved();
        invalidate();
        return true;
    }

    @Override
    public void removeAllChildren() {
        for (DisplayObject child : mChildren) {
            child.onRemoved();
        }
        mChildren.clear();
        invalidate();
    }

    @Override
    public DisplayObject getChildAt(int index) {
        return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
    }

    @Override
    public int getNumChildren() {
        return mChildren.size();
    }

    @Override
    public int getNumGrandChildren() {
        int count = mChildren.size();
        for (DisplayObject child : mChildren) {
            if (child instanceof Container) {
                count += ((Container) child).getNumGrandChildren();
            }
        }
        return count;
    }

    @Override
    public boolean swapChildren(int index1, int index2) {
        if (index1 < 0 || index2 < 0 || index1 >= mChildren.size() || index2 >= mChildren.size()) {
            return false;
        }
        final DisplayObject child1 = mChildren.get(index1);
        mChildren.set(index1, mChildren.get(index2));
        mChildren.set(index2, child1);
        invalidate();
        return true;
    }

    @Override
    public boolean swapChildren(DisplayObject child1, DisplayObject child2) {
        return swapChildren(mChildren.indexOf(child1), mChildren.indexOf(child2));
    }
}
