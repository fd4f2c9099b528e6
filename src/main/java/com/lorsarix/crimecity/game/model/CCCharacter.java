/*
 * Walking map character built either from a rival player, with a battle job, or from a database
 * Npc, with a job looked up by the Npc id and target type "NPC". Each constructor builds an
 * AnimationBody facing a random diagonal and preloads walk animations. draw renders the body and
 * the name tag in a translated, 0.75-scaled matrix and advances the frame unless the character is
 * stationary. When a walk ends, animationDidStop calls startRandomAnimation, which chooses the
 * next walkable tile, and moveCharacter then moves there and starts a new walk. Selecting the
 * character stops it and opens a popup; unselecting it can resume the wandering.
 */
package com.lorsarix.crimecity.game.model;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.datamodel.CCBattleJob;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodelnew.AnimationMap;
import com.lorsarix.crimecity.datamodelnew.Job;
import com.lorsarix.crimecity.datamodelnew.Npc;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.animation.AnimationBody;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.NameTag;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.util.WorkDoneCallback;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

/**
 * Non player character
 */
public class CCCharacter extends CCPerson {
	/**
	 * Built by createNameTag on surface creation, on texture clear or lazily on first draw; it
	 * stays null while mName is null.
	 */
	private NameTag mNameTag = null;
	/**
	 * Only the Npc constructor sets this, so characters built from a rival keep -1.
	 */
	private int mNpcId = -1;

	/**
	 * When true, draw does not advance frames, and neither animationDidStop nor unselect starts a
	 * new walk.
	 */
	public boolean mIsStationary = false;

	/**
	 * Only the Npc constructor sets this: false until the body's load callback fires. Rival-built
	 * characters keep the default false.
	 */
	public boolean mIsLoaded;

	public CCCharacter(CCPlayer rival, CCPlayerOutfit rivalOutfit, final WorkDoneCallback workDoneCallback) {
		mName = rival.mUsername;

		// pass in weak ref of CCCharacter so when it gets collected, the CCMapJob will too!
		mMapJob = new CCBattleJob(rival, new WeakReference<CCMapObject>(this));

		// Forwards the caller's callback but, unlike the Npc path, does not touch mIsLoaded.
		mAnimationBody = new AnimationBody("Avatar_Walk", getRandomDirection(), rivalOutfit, true, new WorkDoneCallback() {
			@Override
			public void onWorkDone() {
				workDoneCallback.onWorkDone();
			}
		});

		mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.NORTHEAST);
		mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.SOUTHEAST);
		mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.SOUTH);
	}

	/**
	 * Create a character from an Npc
	 * 
	 * @param npc
	 */
	public CCCharacter(Npc npc, final WorkDoneCallback callback) {
		mName = npc.mName;
		mNpcId = npc.mId;

		// Job row matched on target id equal to the Npc id and target type "NPC".
		mMapJob = new CCMapJob(Game.data().get(Job.class, new Criteria(ModernWarContent.DbJob.COLUMNS.TARGET_ID, npc.mId).addEq( // characterID in DB table 'jobs' column 'targetId'
				ModernWarContent.DbJob.COLUMNS.TARGET_TYPE, "NPC")), new WeakReference<CCMapObject>(this));
		mIsLoaded = false;

		mAnimationBody = new AnimationBody("Avatar_Walk", getRandomDirection(), npc.mNpcOutfit.toPlayerOutfit(), true, new WorkDoneCallback()
			{
		@Override
		public void onWorkDone() {
			// Set before the caller's callback runs, so the callback already sees the character as
			// loaded.
			mIsLoaded = true;
			callback.onWorkDone();
		}
	});

		// Looked up by the job's animation type; it may be null, which the guard below handles.
		AnimationMap animationMap = Game.data().get(AnimationMap.class, new Criteria().addEq(ModernWarContent.DbAnimationMap.COLUMNS.ANIMATION_TYPE, mMapJob.mAnimationType));

		// pre-load, actually pre-created
		mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.NORTHEAST);
		mAnimationBody.preloadNewAnimation("Avatar_Walk", CCMapDirection.SOUTHEAST);

		if (animationMap != null) {
			// Preloads the job's target action, facing east only.
			mAnimationBody.preloadNewAnimation(animationMap.mTargetAction, CCMapDirection.EAST);
		}
	}

	@Override
	protected boolean isVisible(CCCamera camera) {
		// The character's box runs from 30 left to 30 right and from 30 below to 130 above its
		// display point. Each edge is mapped through the camera zoom and offset, and the box
		// counts as visible if it overlaps the screen bounds. With zoom 1, camera x 0 and sLeft 0,
		// x = -29 passes the left test (1 > 0) but x = -31 fails it.
		return (mDisplayIsoX + 30) * camera.mZoom + camera.mX > CrimeCityApplication.sLeft && (mDisplayIsoX - 30) * camera.mZoom + camera.mX < CrimeCityApplication.sRight
				&& (mDisplayIsoY + 130) * camera.mZoom + camera.mY > CrimeCityApplication.sBottom && (mDisplayIsoY - 30) * camera.mZoom + camera.mY < CrimeCityApplication.sTop;
	}

	@Override
	public void setTint(boolean tint) {
		if (mAnimationBody != null) {
			mAnimationBody.setTinted(tint);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, boolean force) {
		super.onSurfaceCreated(gl, force);
		createNameTag(gl);
	}

	@Override
	public boolean draw(CCCamera camera, GL10 gl) {
		// Stays false when the character is off screen, hidden, has no body, or when the textures
		// fail to draw.
		boolean isDrawn = false;
		// if location is visible and animation is set
		if (isVisible(camera) && mAnimationBody != null && mVisible) {
			gl.glPushMatrix();
			gl.glTranslatef(mDisplayIsoX, mDisplayIsoY, 0);

			// scale 0.75
			gl.glScalef(0.75f, 0.75f, 1f);

			// if loading textures fails
			if (!mAnimationBody.drawTextures(gl, false)) {
				// restore matrix
				gl.glPopMatrix();
			} else {
				// Drawn before the pop, so the tag shares the character's translation and 0.75
				// scale.
				drawNameTag(gl);

				// restore matrix
				gl.glPopMatrix();

				if (!mIsStationary) {
					advanceFrame();
				}

				isDrawn = true;
			}
		}

		return isDrawn;
	}

	public void startRandomAnimation(boolean preloadNext) {
		// Uses the grid of the city singleton's area model.
		startRandomAnimation(CCMapCity.getInstance().mAreaModel.mGrid, preloadNext);
	}

	public void startRandomAnimation(MapGrid grid, boolean preloadNext)

	{

		// get current direction
		CCMapDirection direction = mAnimationBody.getDirection();

		// try to keep its direction in order to make it walk a bit longer
		boolean needRandomDirection = Game.random().nextInt(100) < 3;
		// A null result is handled the same way as an unwalkable tile.
		CCMapLocation location = grid.getAdjacentLocation(mMapArea.mLocation, direction);

		if (needRandomDirection || location == null || !grid.isWalkable(location)) {

			int heading = direction.degrees;
			int turningrate;

			// Random rate, left or right
			if (Game.random().nextInt() % 2 == 0) {
				turningrate = 90;
			} else {
				turningrate = -90;
			}

			// nextInt() % 3 ranges from -2 to 2, so about two rolls in three turn. nextInt() % 4
			// ranges from -3 to 3, so a turn of -270 to 270 degrees. Example: heading 45, rate 90
			// and factor -3 give -225, which the loop below wraps to 135.
			int rand_num = Game.random().nextInt() % 3;
			if (rand_num != 0) {
				heading += ((Game.random().nextInt() % 4) * turningrate);
			}

			// keep heading within 1..360
			while (heading > 360) {
				heading -= 360;
			}
			while (heading < 1) {
				heading += 360;
			}

			// try to get a new direction
			direction = CCMapDirection.forHeading(heading);

			// if walkable, then move to that direction, otherwise keep turning
			for (int i = 0; i < 4; i++) {
				// check the adjacent quad on that direction
				location = grid.getAdjacentLocation(mMapArea.mLocation, direction);
				// Up to four headings are tried, each turned by turnWithDegrees. If all four are
				// blocked, the method returns without moving and no new walk starts.
				if (location == null || !grid.isWalkable(location)) {
					// try a new direction.. 4 times max
					heading = turnWithDegrees(turningrate, heading);
					direction = CCMapDirection.forHeading(heading);
				} else {
					// move to that direction and stop
					moveCharacter(direction, location, preloadNext);
					return;
				}
			}
		} else {
			// otherwise, move to the same direction and stop
			moveCharacter(direction, location, preloadNext);
		}
	}

	/**
	 * Adds the turn and snaps any result off the 45 + n * 90 diagonals to 45, then wraps it into
	 * 1..360. Examples: 315 + 90 = 405 gives 45, and 45 - 90 = -45 gives 315.
	 */
	private int turnWithDegrees(int turn, int heading) {
		int aux = heading;
		aux += turn;

		// headings not on a diagonal (45 + n * 90) fall back to 45
		if (((aux + 45) % 90) != 0) {
			aux = 45;
		}

		while (aux <= 0) {
			aux += 360;
		}
		while (aux > 360) {
			aux -= 360;
		}

		return aux;
	}

	public void moveCharacter(CCMapDirection direction, CCMapLocation location, boolean preloadNext) {
		// updateCharacter receives the new location before mMapArea.mLocation is overwritten
		// below.
		moveToLocation(location, preloadNext);
		updateCharacter(location);

		// update player location
		mMapArea.mLocation = location;

		// stop at that tile
		stopMovement();

		// start the walk animation in the new direction
		mAnimationBody.prepareNewAnimation("Avatar_Walk", direction, preloadNext, true, new WorkDoneCallback() {
			@Override
			public void onWorkDone() {
				// dont care
			}
		});
	}

	/**
	 * Closes the wandering loop: a finished walk triggers the next random move, but not while the
	 * character is selected or stationary.
	 */
	public void animationDidStop() {
		// this is for auto, random movement
		if (!mSelected && !mIsStationary) {
			// this is for auto, random movement when stopped walking
			if (mAnimationBody.getAction().equals("Avatar_Walk")) {
				startRandomAnimation(false);
			}
		}
	}

	@Override
	public void clearTexture(GL10 gl) {
		super.clearTexture(gl);
		// others
		createNameTag(gl);
	}

	public void createNameTag(GL10 gl) {
		if (mName != null) {
			mNameTag = new NameTag(gl, mName);
		}
	}

	public void updateNameTag() {
		if (mNameTag != null) {
			// Places the tag at the character's display iso coordinates.
			mNameTag.updatePosition(mDisplayIsoX, mDisplayIsoY);
		}
	}

	public void drawNameTag(GL10 gl) {
		if (mNameTag == null && mName != null) {
			createNameTag(gl);
		}

		if (mNameTag != null) {
			mNameTag.draw(gl);
		}
	}

	@Override
	public void select() {
		super.select();

		// Keeps the character on its tile while the popup is open. Jobs with target type "rival"
		// get the rival popup, and all other jobs get the job popup.
		stopMovement();
		// override the default popup
		if (mMapJob != null) {
			if (mMapJob.mTargetType.equals("rival")) {
				addPopup("rivalcharacter");
			} else {
				addJobPopup(mMapJob);
			}
		}
	}

	@Override
	public boolean canBeActivated() {
		return mMapJob != null;
	}

	@Override
	public void unselect() {
		super.unselect();

		// need selection
		clearPopup();

		if (mAnimationBody != null) {
			if (!mIsStationary && mAnimationBody.getAction().equals("Avatar_Walk")) {
				// While the tutorial is progressing, the Insurgent Leader does not resume
				// wandering. startAnimating below runs either way.
				if (!Tutorial.getInstance().isProgressing() || !isInsurgentLeader()) {
					startRandomAnimation(true);
				}
			}
			// re-start
			mAnimationBody.startAnimating();
		}
	}

	public void showAttackableIcon() {
		setIconImages(R.drawable.icon_pickup_fight);
	}

	@Override
	public boolean contains(float x, float y) {
		// The hit box spans 70 on either side, 30 below and 150 above the display point, which is
		// larger than the visibility padding.
		return (x > (mDisplayIsoX - 70)) && (x < ((mDisplayIsoX + 70) )) && (y > (mDisplayIsoY - 30)) && (y < ((mDisplayIsoY + 150)));
	}

	@Override
	public String toString() {
		return "CCCharacter " + mName + " " + mDisplayIsoX + " " + mDisplayIsoY + " ";
	}

	public int getNpcId() {
		return mNpcId;
	}

	public boolean isInsurgentLeader() {
		// Matched on the display name without regard to case.
		return mName.equalsIgnoreCase("Insurgent Leader");
	}

	private CCMapDirection getRandomDirection() {
		// Only the four diagonals can be chosen, matching the headings that turnWithDegrees
		// produces.
		final CCMapDirection[] permitedDirections = {CCMapDirection.NORTHEAST, CCMapDirection.SOUTHEAST, CCMapDirection.SOUTHWEST, CCMapDirection.NORTHWEST};
		return permitedDirections[Game.random().nextInt(permitedDirections.length)];
	}

}
