/*
 * Models a walking person on the city map: either an NPC built from database data with a map job,
 * or a rival built from player data with a battle job. Each character owns an AnimationBody that
 * draws its outfit and plays its walk. When a walk stops, animationDidStop asks
 * startRandomAnimation for an adjacent walkable tile, and moveCharacter steps there, so wandering
 * goes on until the character is selected or marked stationary. draw culls against the camera,
 * renders the body at three-quarter scale, draws a lazily built name tag and advances the frame.
 * Selection stops movement and opens a popup; unselection clears it and may resume wandering.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.Point;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Npc;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCBattleJob;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.CCPlayer;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.graphics.NameTag;
import jp.talveren.rpgplus.util.WorkDoneCallback;
import unnamed.AvatarOutfit;
import unnamed.Direction;

/**
 * A character on the map.
 */
public class CCCharacter extends CCPerson {

	/**
	 * Built lazily by drawNameTag and rebuilt by clearTexture; stays null while mObjectName is
	 * null.
	 */
	private NameTag nameTag = null;
	/**
	 * Stays -1 for rivals, since the rival constructor never sets it.
	 */
	private int npcId = -1;
	/**
	 * When true, draw stops advancing frames, and neither animationDidStop nor unselect starts a
	 * new walk.
	 */
	public boolean mIsStationary = false;
	
	public CCCharacter(Npc npc, LocalPlayerOutfit other, CCMapJob job, AnimationMap attackAnimationMap, final WorkDoneCallback callback) {
		super(job);
		mObjectName = npc.mName;
		npcId = npc.mId;
		// The starting facing is a random diagonal from initMapArea; the inner callback forwards
		// completion only when a callback was given, so null is accepted.
		this.mAnimationBody = new AnimationBody("Avatar_Walk", this.initMapArea(), AvatarOutfit.fromLocal(other), true, false, new WorkDoneCallback() {
			@Override
			public void onWorkDone() {
				if (callback != null) {
					callback.onWorkDone();
				}
			}
		});
		this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.NORTHEAST); // Moving in the NE direction.
		// NE and SE walk skeletons are requested in the background before any move needs them.
		this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.SOUTHEAST);
		// Preload the attack animation if we have one
		if (attackAnimationMap != null) {
		    // The attack skeleton is preloaded only facing east, under the map's target action
		    // name.
		    this.mAnimationBody.loadSkeletonAsync(attackAnimationMap.mTargetAction, Direction.EAST);
		}
	}
	
	/**
	 * @param rival The rivals player data
	 * @param other The rivals avatar data
	 * @param animationMap The attack animation to use
	 * @param workDoneCallback Passed to the animation body
	 */
	public CCCharacter(CCPlayer rival, LocalPlayerOutfit other, AnimationMap animationMap, WorkDoneCallback workDoneCallback) {
		mObjectName = rival.getUsername();
		// The battle job holds only a weak reference back to this character.
		mMapJob = new CCBattleJob(rival, animationMap, new WeakReference<CCMapObject>(this));
		this.mAnimationBody = new AnimationBody("Avatar_Walk", this.initMapArea(), AvatarOutfit.fromLocal(other), true, false, workDoneCallback);
		this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.NORTHEAST); // Moving in the NE direction.
		this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.SOUTHEAST);
		// Rivals also preload the south-facing walk, which the NPC constructor does not.
		this.mAnimationBody.loadSkeletonAsync("Avatar_Walk", Direction.SOUTH);
	}

	@Override
	protected boolean isVisible(RPGCamera camera) {
	    float zoom = camera.mZoom;
	    // A padded box around the display point is scaled by zoom, shifted by the camera and
	    // compared with the screen edges; the vertical pad of 130 is larger than the 30 used on
	    // the other sides.
	    return (mDisplayIsoX + 30) * zoom + camera.mX > RPGPlusApplication.sLeft &&
	    		(mDisplayIsoX - 30) * zoom + camera.mX < RPGPlusApplication.sRight &&
	    		(mDisplayIsoY + 130) * zoom + camera.mY > RPGPlusApplication.sBottom &&
	    		(mDisplayIsoY - 30) * zoom + camera.mY < RPGPlusApplication.sTop;
	}
	
	@Override
	public void setTint(boolean isTinted) {
		if (mAnimationBody != null) {
			mAnimationBody.additiveBlend = isTinted;
		}
	}
	
	@Override
	public boolean draw(RPGCamera camera, GL10 gl) {
		boolean drawn = false;
		if (!isVisible(camera) || this.mAnimationBody == null || !this.mVisible) {
			return false;
		}
		// Push and pop limit the translate and the 0.75 scale to this character; the early return
		// below pops too, keeping the matrix stack balanced.
		gl.glPushMatrix();
		gl.glTranslatef(mDisplayIsoX, mDisplayIsoY, 0);
		gl.glScalef(0.75f, 0.75f, 1.0f);
		if (!this.mAnimationBody.draw(gl, false)) {
			gl.glPopMatrix();
			return false;
		}
		this.drawNameTag(gl);
		gl.glPopMatrix();
		// Frames advance only after a successful draw, so an off-screen or unloaded character does
		// not animate.
		if (!mIsStationary) {
		    advanceFrame();
		}
		drawn = true;
		return drawn;
	}

	public void startRandomAnimation(boolean nonAnimatedEnabled) {
		MapGrid grid = CCMapCity.getInstance().mAreaModel.mGrid;
		this.startRandomAnimation(grid, nonAnimatedEnabled);
	}
	
	public void startRandomAnimation(MapGrid grid, boolean nonAnimatedEnabled) {
		Direction direction = this.mAnimationBody.getFacing();
		// nextInt(100) below 3 gives freaky a 3 in 100 chance of turning even when the tile ahead
		// is walkable.
		int freaky = Game.random().nextInt(100) < 3 ? 1 : 0;
		CCMapLocation location = grid.getAdjacentLocation(this.mMapArea.mLocation, direction);
		if (freaky != 0 || location == null || !grid.isWalkable(location)) {
			// nextInt() can be negative, so these remainders can be negative: nextInt() % 4 runs
			// from -3 to 3, and with multiplier 90 a heading of 45 can become anything from -225
			// to 315 before wrapping.
			int multiplier = Game.random().nextInt() % 2 == 0 ? 90 : -90;
			int heading = direction.degrees;
			// About one call in three keeps the current heading for the first try.
			if (Game.random().nextInt() % 3 != 0) {
				heading += multiplier * (Game.random().nextInt() % 4);
			}
			// Wraps into 1..360, so -225 becomes 135.
			while (heading > 360) {
				heading -= 360;
			}
			while (heading < 1) {
				heading += 360;
			}
			direction = Direction.fromDegrees(heading);
			int i = 0;
			// Up to four headings are tried, each turned by a further multiplier through
			// adjustHeading; if none leads to a walkable tile, the method returns without moving.
			while (i < 4) {
				location = grid.getAdjacentLocation(this.mMapArea.mLocation, direction);
				if (location != null && grid.isWalkable(location)) {
					this.moveCharacter(direction, location, nonAnimatedEnabled);
					return;
				}
				heading = this.adjustHeading(multiplier, heading);
				direction = Direction.fromDegrees(heading);
				++i;
			}
		} else {
			this.moveCharacter(direction, location, nonAnimatedEnabled);
		}
	}
	
	/**
	 * Turns by multiplier and keeps only diagonal headings: 135 + 90 = 225 passes because 270 is a
	 * multiple of 90, while 90 + 90 = 180 fails and is replaced by 45. The result is wrapped into
	 * 1..360, so 315 + 90 = 405 becomes 45.
	 */
	private int adjustHeading(int multiplier, int heading) {
		heading += multiplier;
		if ((heading + 45) % 90 != 0) {
			heading = 45;
		}
		
		while (heading <= 0) {
			heading += 360;
		}
		while (heading > 360) {
			heading -= 360;
		}
		return heading;
	}
	
	public void moveCharacter(Direction direction, CCMapLocation location, boolean nonAnimatedEnabled) {
		// mMapArea.mLocation is assigned only after moveToLocation and updateCharacter, so both
		// still see the old tile there.
		this.moveToLocation(location, nonAnimatedEnabled);
		this.updateCharacter(location);
		this.mMapArea.mLocation = location;
		this.stopMovement();
		// Restarts the walk facing the chosen direction; the completion callback does nothing.
		this.mAnimationBody.setAnimation("Avatar_Walk", direction, nonAnimatedEnabled, true, false, new WorkDoneCallback() {
			@Override
			public void onWorkDone() {
			}
		});

	}

	public void animationDidStop() {
		// Only an unselected, non-stationary character that is currently walking picks its next
		// step.
		if (!this.mSelected && !mIsStationary && this.mAnimationBody.currentAnimation.equals("Avatar_Walk")) {
			this.startRandomAnimation(false);
		}
	}
	
	@Override
	public void clearTexture(GL10 gl) {
		super.clearTexture(gl);
		// A new NameTag is built on the given GL context as soon as the parent has cleared
		// textures.
		this.createNameTag(gl);
	}
	
	public void createNameTag(GL10 gl) {
		if (this.mObjectName != null) {
			this.nameTag = new NameTag(gl, this.mObjectName);
		}
	}

	public void updateNameTag() {
		if (this.nameTag != null) {
			this.nameTag.updatePosition(mDisplayIsoX, mDisplayIsoY);
		}
	}
	
	public void drawNameTag(GL10 gl) {
		// Created on first draw if clearTexture has not built one yet.
		if (this.nameTag == null && this.mObjectName != null) {
			this.createNameTag(gl);
		}
		if (this.nameTag != null) {
			this.nameTag.draw(gl);
		}
	}

	@Override
	public void select() {
		super.select();
		this.stopMovement();
		if (mMapJob != null) {
			// Rival jobs open the fixed rival popup and any other job opens the job popup; without
			// a job, no popup opens.
			if (mMapJob.mTargetType.equals("rival")) {
				this.addPopup("rivalcharacter");
			} else {
				this.addJobPopup(this.mMapJob);
			}
		}
	}

	@Override
	public boolean canBeActivated() {
		return this.mMapJob != null ? true : false;
	}
	
	@Override
	public void unselect() {
		super.unselect();
		this.clearPopup();
		if (this.mAnimationBody != null) {
			if (!mIsStationary && this.mAnimationBody.currentAnimation.equals("Avatar_Walk")) {
				// While a tutorial is progressing, the insurgent leader stays put; every other
				// walking character resumes wandering with nonAnimatedEnabled true.
				if (!Tutorial.getInstance().isProgressing() || !this.isInsurgentLeader()) {
					this.startRandomAnimation(true);
				}
			}
			// start runs whether or not a new walk was chosen.
			this.mAnimationBody.start();
		}
	}

	public void showAttackableIcon() {
		this.setIconImages(R.drawable.cc_character_drawable_0122);
	}

	@Override
	public boolean contains(float x, float y) {
		// The hit box spans 70 units either side of the display X, and from display Y - 30 to
		// display Y + 150.
		return (x > mDisplayIsoX  - 60 - 10 && x < mDisplayIsoX  + 60 + 10)
				&& (y > mDisplayIsoY - 30 && y < mDisplayIsoY + 60 + 90);
	}

	@Override
	public String toString() {
		return "CCCharacter " + this.mObjectName + " " + mDisplayIsoX + " " + mDisplayIsoY + " ";
	}

	public int getNpcId() {
		return npcId;
	}
	
	public boolean isInsurgentLeader(){
		return mObjectName.equalsIgnoreCase("Insurgent Leader") ? true : false;
	}

	/**
	 * Returns one of the four diagonal facings at random, used as the animation body's starting
	 * facing.
	 */
	private Direction initMapArea() {
		Direction[] directions = new Direction[] {
				Direction.NORTHEAST,
				Direction.SOUTHEAST,
				Direction.SOUTHWEST,
				Direction.NORTHWEST
		};
		return directions[Game.random().nextInt(directions.length)];
	}
	
	/**
	 * Figure out what area to attack on a character and make sure the char can walk there
	 * @return the tile to attack from, or null if none is free
	 */
	public Point getAttackingTile() {
	    AreaModel model = CCMapCity.getInstance().mAreaModel;
	    // For a character at column c and row r, the candidates in order are (c+10, r), (c, r+10),
	    // (c, r-10) and (c-10, r); the first empty one is returned.
	    Point attackPoint = new Point(mMapArea.mLocation.mColumn + 10, mMapArea.mLocation.mRow);
	    if (!model.isTileEmpty(attackPoint)) {
            attackPoint.x -= 10;
            attackPoint.y += 10;
            if (!model.isTileEmpty(attackPoint)) {
                attackPoint.y -= 20;
                if (!model.isTileEmpty(attackPoint)) {
                    attackPoint.x -= 10;
                    attackPoint.y += 10;
                    if (!model.isTileEmpty(attackPoint)) {
                        attackPoint = null;
                    }
                }
            }
        }
	    return attackPoint;
	}

}
