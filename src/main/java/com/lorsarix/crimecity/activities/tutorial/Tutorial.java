package com.lorsarix.crimecity.activities.tutorial;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.tutorial.sections.Section;
import com.lorsarix.crimecity.communication.ServiceLogger;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.dialog.ExitDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.graphics.MapItem;

import jp.talveren.modernwar.R;

/**
 * Process-wide tutorial state. Progress is stored as the index of the last completed checkpoint
 * section under "tutorialCompletedSection", with -1 meaning none; section 25 is the last.
 */
public class Tutorial {
	public static final String TAG = Tutorial.class.getSimpleName();

	/**
	 * Built when the class is first loaded. The constructor reads resources through
	 * CrimeCityApplication.getContext(), so that context must exist before the first use of this
	 * class.
	 */
	private static Tutorial theInstance = new Tutorial();

	public static Tutorial getInstance() {
		return theInstance;
	}

	// log components for tutorial progress
	private static final String LOG_COMPONENT = "Tutorial";
	private static final String LOG_START = LOG_COMPONENT + " - Start";
	private static final String LOG_COMPLETED = LOG_COMPONENT + " - Completed";
	private static final String LOG_STEP_COMPLETED = LOG_COMPONENT + " - Step Completed - %d: %s";

	private boolean mFinished = false;
	private boolean mProgressing = false;
	private boolean mTransitioning = false;

	private Activity mActivity;
	private Section mCurrentSection;

	/**
	 * Handler() binds to the Looper of the thread that loads this class, so every posted step runs
	 * on that thread.
	 */
	private Handler mHandler = new Handler();

	private Tutorial() {

		if (CrimeCityApplication.getContext().getResources().getBoolean(R.bool.TUTORIAL_RESET)) {
			reset();
		}
	}

	/**
	 * Runs on every start() and replaces mCurrentSection, so a second start() picks its section
	 * from saved progress again.
	 */
	private void init() {
		// read integer from xml, if it's negative continue with the tutorial,
		// otherwise skip to that section
		int skipTo = CrimeCityApplication.getContext().getResources().getInteger(R.integer.TUTORIAL_SKIP_TO);

		if (skipTo < 0) {

			int currSection = loadCompletedSection();
			int playerXP = CCGameInformation.getInstance().mActivePlayer.getExperience();

			// A saved 25 or more means the last section was already done, so it is marked finished
			// without logging completion again.
			if (currSection >= 25) {
				finish(false);
				return;

			} else if (currSection < 17 && !CCGoal.hasDisruptInsurgents()) {
				// The player does not have Disrupt Insurgents unlocked
				// always designate the insurgent camp section first
				skipTo = 17;
			}
			// Try to determine the section that the user left off on based on
			// the number of XP.
			else if ((currSection >= 2) && (playerXP <= 0)) {
				// A later section was saved but the player still has no XP,
				// so start over from the beginning.
				skipTo = 0;
			} else if ((currSection < 2) && (playerXP > 0)) {
				// Otherwise, estimate the section from the player's XP
				skipTo = findSectionFromXP(playerXP);
			} else {
				// Otherwise, start at the section last completed for this
				// player
				skipTo = (currSection + 1);
			}
		}

		// May be null; start() then sends the player to "Hometown" and runs no section.
		mCurrentSection = Section.createSection(skipTo);
	}

	/**
	 * Resets the local tutorial progress so that a new user can start the game.
	 */
	private void reset() {
		mFinished = false;
		mProgressing = false;
		// reset tutorial
		saveCompletedSection(-1);
	}

	/**
	 * Estimates the section where the user is based on player's XP.
	 * 
	 * @param playerXP
	 * @return
	 */
	private int findSectionFromXP(int playerXP) {
		// Examples: XP 0 or negative gives 0, XP 5 gives 5, XP 10 or more gives 17.
		int lastSection = 0;

		if (playerXP >= 10) {
			lastSection = 17;
		} else if (playerXP > 0) {
			lastSection = 5;
		}

		return lastSection;
	}

	public void activateActivity(Activity activity) {
		mActivity = activity;

		if (mCurrentSection != null) {
			mCurrentSection.activateActivity(mActivity);
		}
	}

	public void deactivateActivity(Activity activity) {
		if (mCurrentSection != null) {
			mCurrentSection.deactivateActivity(activity);
		}
	}

	public String start(final Activity activity) {

		init();

		String activityName;

		if (isFinished()) {
			// Only a tutorial still marked as progressing gets the completion log, so it is sent
			// once.
			if (mProgressing) {
				// if finished, don't start but end the tutorial
				finish(true);
			}
			activityName = "Hometown";

		} else if (mCurrentSection == null) {
			activityName = "Hometown";

		} else {
			mProgressing = true;
			mActivity = activity;

			// Sections before 17 take place in the insurgent camp, so the caller must open that
			// screen first.
			activityName = mCurrentSection.isBefore(17) ? "Insurgent Camp" : "Hometown";

			// start the section on the next pass of the message loop
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCurrentSection.start(activity);
				}
			});

			ServiceLogger.logSimpleMessage(LOG_COMPONENT, LOG_START);
		}

		return activityName;
	}

	private void finish(boolean log) {
		mFinished = true;
		mProgressing = false;
		// Drops the Activity reference so a finished tutorial does not hold it.
		mActivity = null;
		if (log) {
			ServiceLogger.logSimpleMessage(LOG_COMPONENT, LOG_COMPLETED);
		}
	}

	private void nextSection() {
		mCurrentSection = mCurrentSection.createNextSection();

		// createNextSection() can return null past the last section. Sections only start while the
		// tutorial is progressing.
		if (mCurrentSection != null && mProgressing) {
			mCurrentSection.start(mActivity);
		}
	}

	private void jumpSection(int index) {
		mCurrentSection = Section.createSection(index);

		if (mCurrentSection != null && mProgressing) {
			mCurrentSection.start(mActivity);
		}
	}

	public boolean isFinished() {
		boolean retVal;

		if (CCGameInformation.getInstance().mActivePlayer.mIsTutorialComplete || mFinished) {
			retVal = true;
		} else {
			retVal = false;
		}

		return retVal;
	}

	public boolean isProgressing() {
		return mProgressing;
	}

	public boolean isTransitioning() {
		return mTransitioning;
	}

	public boolean isBarracksFinish() {
		return (mCurrentSection != null) && mCurrentSection.isAfter(24);
	}

	/** whenever the user completes a mission, we should check the progress of the tutorial here. */
	public void onJobComplete(CCMapJob job) {
		if (mProgressing) {
			// If get() returns null, nothing is reported.
			CCMapObject mapObject = job.mJobTarget.get();
			if (null != mapObject) {
				if (mapObject instanceof CCMapAreaBuilding) {
					if (((CCMapAreaBuilding) mapObject).isTank()) {
						// Destroying a tank completes section 2, and defeating the insurgent
						// leader completes section 7. notifyComplete ignores both unless that
						// section is current.
						notifyComplete(2, this);
					}
				} else if (mapObject instanceof CCCharacter) {
					if (((CCCharacter) mapObject).isInsurgentLeader()) {
						notifyComplete(7, this);
					}
				}
			}
		}
	}

	public void onLootDrop(MapItem mapItem) {
		if (mProgressing) {
			mapItem.setIconImages(R.drawable.arrow_down_nuf_2x);
			// Relies on mCurrentSection being non-null whenever mProgressing is true.
			mCurrentSection.onLootDrop(mapItem);
		}
	}

	public void onLootActivate(MapItem mapItem) {
		if (mProgressing) {
			mCurrentSection.onLootActivate(mapItem);
		}
	}

	public boolean userCanInteractWith(CCMapObject mapObject) {
		// If the tutorial is not going, then let the user interact with everything
		if (!mProgressing) {
			return true;
		}

		return mCurrentSection.userCanInteractWith(mapObject);
	}

	public void onBackPressed(Activity activity) {
		// Always show exit dialog. Set true to indicate this is in the tutorial
		ExitDialog exit = new ExitDialog(activity, true);
		exit.show();
	}

	public void notifyComplete(int sectionIndex, Object caller) {
		// do not go backwards
		if (mCurrentSection != null && sectionIndex < mCurrentSection.getIndex()) {
			return;
		}

		if (mProgressing && mCurrentSection != null && mCurrentSection.isAt(sectionIndex)) {
			// Only checkpoint sections are saved. A restart resumes at the section after the last
			// saved checkpoint.
			if (mCurrentSection.isCheckpoint()) {
				// Save the currentSectionObject to the preferences
				saveCompletedSection(sectionIndex);
			}

			// log
			ServiceLogger.logSimpleMessage(LOG_COMPONENT,
					String.format(LOG_STEP_COMPLETED, mCurrentSection.getIndex() * 10, mCurrentSection.getLogMessage()));

			// finish?
			if (25 == sectionIndex) {
				// Section 25 ends the tutorial, and no further section is created.
				finish(true);

			} else if (!mCurrentSection.isCompleted()) {
				// Stays true until 100 ms after the next section has started.
				mTransitioning = true;

				// Removing before posting keeps at most one pending advance, so two reports in the
				// same pass advance only one section.
				mHandler.removeCallbacks(mNextSectionHandle);
				mHandler.post(mNextSectionHandle);
			}
		}
	}

	// complete the current section and, once past section 18, jump to the final section
	public void notifyIncomplete(int sectionIndex, Object caller) {

		if (mProgressing && mCurrentSection != null && mCurrentSection.isAt(sectionIndex)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCurrentSection.onComplete();
					
					// Any section past 18 that ends incomplete skips straight to the final section
					// 25.
					if(mCurrentSection.isAfter(18)){
						jumpSection(25);
					}
				}
			});
		}
	}

	private Runnable mNextSectionHandle = new Runnable() {
		@Override
		public void run() {
			// at the end, call the oncomplete
			mCurrentSection.onComplete();
			nextSection();

			// turn off transition flag
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTransitioning = false;
				}
			}, 100);
		}
	};

	private void saveCompletedSection(int sectionIndex) {
		Game.preferences().startEdit().putInt("tutorialCompletedSection", sectionIndex).commit();
	}

	private int loadCompletedSection() {
		int sectionIndex = Game.preferences().getInt("tutorialCompletedSection", -1);
		return sectionIndex;
	}

}
