package unnamed;

import android.graphics.PointF;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;

/**
 * A character placed on a single tile of the map grid.
 */
public class MapCharacter2 extends MapObject {

    /**
     * Tag passed to ServerLogger for tile errors.
     */
    public static final String TAG = "OR";


    /**
     * Default constructor
     */
    public MapCharacter2() {
        initState();
    }

    public MapCharacter2(JobData data) {
        super(data);
        initState();
    }

    /**
     * Helper method to initialize this Character's state.
     */
    public final void initState() {
        // Every character takes a single 1 x 1 tile, starting at row 0, column 0.
        this.placement = new MapArea2();

        this.placement.size     = new MapSize(1, 1);
        this.placement.location = new CCMapLocation(0, 0);
    }

    public void detachFromMap() {
    	// Movement is cancelled first so no further movement step runs for this character after
    	// its animation is stopped.
    	GameHolder.instance.map.mAreaView.spriteCache.addTarget(this);

        if (this.animation != null) {
        	this.animation.animationParts.removeAllElements();
        	this.animation.stop();
        }
    }

    public void moveTo(final CCMapLocation location, final boolean reset) {
		final CCMapLocation     placementLocation  = this.placement.location;
		// Row and column are scaled by 24 and negated before conversion.
		final PointF      newPoint           = TileMath.screenToGrid((float) -(location.mRow * 24), (float) -(location.mColumn * 24), 0f);
		final double      distance;
		final double      speedMilesPerSecond;
		final PointF      startPoint;
		final float       speedPixelsPerFrame;

		// Measured from the current drawn position, not from the placement tile.
		distance            = Math.hypot(x - newPoint.x, y - newPoint.y);
		speedMilesPerSecond = 0.5;

		this.animation.animationParts.removeAllElements();

		startPoint = TileMath.screenToGrid((float) -(placementLocation.mRow * 24), (float) -(placementLocation.mColumn * 24), 0f);
		// Speed grows with distance, so every move takes about 120 frames: a distance of 240 gives
		// 0.5 * 240 / 60 = 2 per frame.
		speedPixelsPerFrame = (float)(speedMilesPerSecond * distance) / 60.0F;
		GameHolder.instance.map.mAreaView.spriteCache.addMovement(this, startPoint, newPoint, speedPixelsPerFrame, 0);
        // The tile is updated when the move starts, not when it ends.
        updateCharacterTile(location);
    }

    public void playNextAnimation(GL10 gl, boolean refrain) {
        if (this.animation != null && this.animation.queue.size() != 0) {
            // Uses the most recently queued animation, then removes from the front up to and
            // including the first element equal to it, which usually empties the queue.
            AnimationBody.QueuedAnimation first = this.animation.queue.lastElement();
            this.animation.skeleton = first.skeleton;
            this.animation.currentAnimation = first.animationName;
            this.animation.facing = this.animation.resolveDirection(first.direction);
            this.animation.mirrored = this.animation.isWestward(first.direction);
            if (first.looping) {
                this.animation.start();
            } else {
                // A non-looping animation is shown still on frame 0.
                this.animation.playing = false;
                this.animation.frame = 0.0f;
            }
            WorkDoneCallback callback = first.callback;
            if (this.animation.queue != null) {
                while (this.animation.queue.size() != 0 && !this.animation.queue.firstElement().equals(first)) {
                    this.animation.queue.remove(0);
                }
                if (this.animation.queue.size() != 0 && this.animation.queue.firstElement().equals(first)) {
                    this.animation.queue.remove(0);
                }
            }
            // The callback runs only after the queue has been trimmed.
            if (callback != null) {
                callback.onWorkDone();
            }
        }
    }

    /**
     * Returns 0 when the given point lies within this character's bounds.
     */
    @Override
    public float hitDistance2(final float x, final float y) {
        // The hit box is 140 wide and runs from 30 below y to 150 above it.
        if (x > this.x - 70.0F && x < this.x + 70.0F && y > this.y - 30.0F && y < this.y + 150.0F) {
            return 0;
        }

        return Float.MAX_VALUE;
    }

	public void updateCharacterTile(final CCMapLocation location) {
		final MapObject2  oldCCTile  = GameHolder.instance.map.mGrid.getCell(this.placement.location);
		final MapObject2  tileAtmove = GameHolder.instance.map.mGrid.getCell(location);

		// When either tile is missing, the error is logged. If the target tile is missing, the
		// placement location is kept.
		if ((oldCCTile == null) && (tileAtmove == null)) {
			ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s and to %s NULL", describeLocation(this.placement.location), describeLocation(location)));
			return;
		} else if (oldCCTile == null) {
			// The old tile is missing, so only join the new one
			ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s NULL to %s tile", describeLocation(this.placement.location), describeLocation(location)));
			tileAtmove.overlay.addItem(this);
		} else if (tileAtmove == null) {
			// Strangely missing the tile we want to move to
			ServerLogger.logError(TAG, String.format("CCPerson.updateCharacter() from %s to %s NULL tile", describeLocation(this.placement.location),
					describeLocation(location)));
			return;
		} else if (oldCCTile.overlay != tileAtmove.overlay) {
			// The region has changed
			oldCCTile.overlay.removeItem(this);
			// The character moves between overlays only when the two tiles belong to different
			// ones.
			tileAtmove.overlay.addItem(this);
		}

		this.placement.location = location;
	}

	public String describeLocation(final CCMapLocation location) {
		return location == null ? "<NULL>" : String.format("<%d,%d>", location.mColumn, location.mRow);
	}

    public void advanceFrame() {
    	if ((this.animation != null) && this.animation.playing) {
    		final AnimationSkeleton skeleton = this.animation.skeleton;

    		if ((skeleton != null) && (skeleton.mNumFramesInAnimation != 0)) {
    			final boolean  pvpAnimation;
    			final float    framesPerSecond;
    			final float    increment; // How many frames to add to the current
	    		// frame count for each frame rendered

    			// True for the base animation and the attack animations
    			pvpAnimation    = !((!this.animation.currentAnimation.equals(this.animation.baseName)) && (!this.animation.currentAnimation.equals("Avatar_AttackBat")) && (!this.animation.currentAnimation.equals("Avatar_Punch")) && (!this.animation.currentAnimation.equals("Avatar_AttackShoot")) && (!this.animation.currentAnimation.equals("Avatar_AttackKnife")));
    			// Holds the clock time elapsed since the last advance, not a rate.
    			framesPerSecond = GameServices.messageCenter.nowMillis() - this.animation.startTime;

    			// Elapsed time in frames; other animations run at double
    			// speed once the skeleton has finished loading.
    			increment = framesPerSecond / 33.333332F * (skeleton.mRepeat || pvpAnimation ? 1f : 2f);

	    		// Increment the count of how many frames have elapsed.
    			this.animation.frame += increment;
    			this.animation.startTime = GameServices.messageCenter.nowMillis();

	    		// The last frame has been reached
	    		if ((this.animation.frame + 1) >= skeleton.mNumFramesInAnimation) {
	    			// While the skeleton is still loading, restart at frame 0.
	    			if (skeleton.mRepeat) {
	    				this.animation.frame = 0;
	    			} else if (!pvpAnimation) {
		    			// Stop on the last frame so that it keeps being rendered.
		    			CommonUtils.newStringBuilder("advanceFrame stop animating ").append(this.animation.frame).append(" ").append(this.animation.skeleton.mNumFramesInAnimation).toString();

		    			// Non-PvP animations hold the last frame and stop; PvP and loading ones
		    			// loop back to 0.
		    			this.animation.frame   = skeleton.mNumFramesInAnimation - 1;
		    			this.animation.playing = false;
    				} else {
		   				this.animation.frame = 0;
	    			}

    				// Call the finish listener.
    				if (this.animation.listener != null) {
    					AnimationBody.AnimationListener listener = this.animation.listener;
    					listener.onAnimationFinished(this.animation.currentAnimation);
    				}
	    		}
    		}
    	}
    }

    @Override
    public void clearSlots() {
        this.tileSprite = null;
        // Sprites are released before the map is emptied so that no detached slot still holds
        // one.
        Iterator<MapObject.Slot> iterator = this.slots.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().sprite = null;
        }
        // The single slot is handled separately from the map.
        MapObject.Slot primary = this.singleSlot;
        if (primary != null) {
            primary.sprite = null;
        }
        this.slots.clear();
        this.animation = null;
    }

    @Override
    public int getSelectPreference2() {
        return 5;
    }
}
