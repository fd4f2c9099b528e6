/*
 * Drives the tutorial as a sequence of numbered Section objects through a single shared instance.
 * start() picks the first section, either from a resource override or from the saved checkpoint
 * and the player's experience, returns the starting map name, and posts the section's start to the
 * handler. Game events are passed to the current section only while progressing is true. A
 * matching notifyComplete saves checkpoints and queues advanceRunnable, which completes the
 * section, moves to the next one and clears transitioning 100 ms later.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.app.Activity;
import android.os.Handler;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.tutorial.sections.Section;
import jp.talveren.rpgplus.game.communication.ServiceLogger;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.dialog.ExitDialog;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

/**
 * 
 * This is the class that holds the business logic for the tutorial
 */
public class Tutorial {
    
    public static final String TAG = Tutorial.class.getSimpleName();
    /**
     * Built when the class loads, so the resource lookup and the Handler's Looper binding happen
     * on whichever thread first touches Tutorial.
     */
    private static final Tutorial instance = new Tutorial();
    final Handler   handler = new Handler();
    Section         section;
    boolean         transitioning = false;
    private Activity        activity;
    private boolean         finished = false;
    /**
     * True from start() until finish(). The event hooks below check it first, and advanceSection
     * only starts new sections while it is true.
     */
    private boolean         progressing = false;

    /**
     * A single instance, so notifyComplete can remove a copy that is still pending before posting
     * again; two quick reports therefore advance only once.
     */
    private final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            section.onComplete();
            advanceSection();
            
            // Clear the transitioning flag shortly after advancing
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    transitioning = false;
                }
            }, 100);
        }
    };

    private Tutorial() {        
        // Restart the tutorial when the resources ask for it
        if (RPGPlusApplication.getContext().getResources().getBoolean(R.bool.TUTORIAL_RESET)) {
            reset();
        }
    }

    public static Tutorial getInstance() {
        return instance;
    }
    
    private void initSection() {
        int initialSection = RPGPlusApplication.getContext().getResources().getInteger(R.integer.TUTORIAL_SKIP_TO);
        // A negative TUTORIAL_SKIP_TO derives the start from saved progress; any other value is
        // used as the index directly.
        if (initialSection < 0) {
            int lastCompletedSection = getCompletedSection();
            int playerExp = CCGameInformation.getInstance().mActivePlayer.getExperience();
            int nextSection = 17;
            // Returns before section is reassigned, so section keeps its previous value.
            if (lastCompletedSection >= 25) {
                // Tutorial is already finished
                this.finish(false);
                return;
            }
            // Without a checkpoint of 17 or more and without the disrupt-insurgents goal, the
            // start stays at 17. Otherwise, checkpoint 20 with 500 experience gives 21, checkpoint
            // 5 with 0 experience restarts at 0, and checkpoint -1 with 5 experience gives 5.
            if (lastCompletedSection >= 17 || CCGoal.hasDisruptInsurgents()) {
                if (lastCompletedSection >= 2 && playerExp <= 0) {
                    nextSection = 0;
                } else if (lastCompletedSection < 2 && playerExp > 0) {
                    nextSection = sectionForExperience(playerExp);
                } else {
                    // Set up to move to the next section
                    nextSection = lastCompletedSection + 1;
                }
            }
            initialSection = nextSection;
        }
        section = Section.createSection(initialSection);
    }

    /**
     * Reset the Tutorial state
     */
    private void reset() {
        finished = false;
        progressing = false;
        saveCompletedSection(-1);
    }
    
    private int sectionForExperience(final int experience) {
        // 10 or more experience gives 17, 1 to 9 gives 5, and 0 or less gives 0.
        return experience >= 10 ? 17 : experience > 0 ? 5 : 0;
    }

    public void activateActivity(Activity activity) {
        this.activity = activity;
        if (section != null) {
            section.activateActivity(this.activity);
        }
    }

    public void deactivateActivity(Activity activity) {
        if (section != null) {
            section.deactivateActivity(activity);
        }
    }

    public String start(final Activity activity) {
        // Runs first because it may call finish(false), which isFinished then reports.
        initSection();
        final String startingMap;
        if (this.isFinished()) {
            if (progressing) {
                finish(true);
            }
            startingMap = "Hometown";
        } else if (section == null) {
            startingMap = "Hometown";
        } else {
            progressing = true;
            this.activity = activity;
            // Sections before 17 start on the Insurgent Camp map. section.start is posted, so it
            // runs only after start has returned the map name.
            startingMap = section.isBefore(17) ? "Insurgent Camp" : "Hometown";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    section.start(activity);
                }
            });
            ServiceLogger.logSimpleMessage("Tutorial", "Tutorial - Start");
        }
        return startingMap;
    }
    
    private void finish(boolean logResult) {
        finished = true;
        progressing = false;
        this.activity = null;
        if (logResult) {
            ServiceLogger.logSimpleMessage("Tutorial", "Tutorial - Completed");
        }
    }

    final void advanceSection() {
        // A null next section starts nothing and leaves progressing unchanged.
        section = section.createNextSection();
        if (section != null && progressing) {
            section.start(activity);
        }
    }
    
    final void jumpToSection(final int newSection) {
        section = Section.createSection(newSection);
        if (section != null && progressing) {
            section.start(activity);
        }
    }

    public boolean isFinished() {
        // Either the local flag or the active player's tutorial-complete state counts as finished.
        boolean goalFinished = CCGameInformation.getInstance().mActivePlayer.isTutorialComplete();
        return finished || goalFinished;
    }

    public boolean isProgressing() {
        return progressing;
    }

    public boolean isTransitioning() {
        return transitioning;
    }
    
    public boolean isBarracksFinish() {
        return section != null && section.isAfter(24);
    }

    public void onJobComplete(CCMapJob job) {
        if (!progressing) {
            return;
        }

        // A null target is ignored. A tank building reports section 2, and an insurgent leader
        // reports section 7.
        CCMapObject subject = job.mJobTarget.get();
        if (subject == null) {
            return;
        }
        if (subject instanceof CCMapAreaBuilding) {
            CCMapAreaBuilding mab = (CCMapAreaBuilding)subject;
            if (mab.isTank()) {
                notifyComplete(2, this);
            }
        } else if (subject instanceof CCCharacter) {
            CCCharacter ch = (CCCharacter)subject;
            if (ch.isInsurgentLeader()) {
                notifyComplete(7, this);
            }
        }
    }

    /**
     * Invoked when a new loot item has been dropped
     *
     * @param i The newly dropped loot item
     */
    public void onLootDrop(MapItem i) {
        if (progressing) {
            i.setIconImages(R.drawable.shared_drawable_000e);
            section.onLootDrop(i);
        }
    }

    /**
     * Invoked when a new loot item has been activated (clicked)
     *
     * @param i the loot item activated
     */
    public void onLootActivate(MapItem i) {
        if (progressing) {
            section.onLootActivate(i);
        }
    }
    
    public boolean userCanInteractWith(CCMapObject obj) {
        // Outside the tutorial every object is usable; during it, the current section decides.
        return !progressing ? true : section.userCanInteractWith(obj);
    }

    public void onBackPressed(final Activity activity) {
        new ExitDialog(activity, true).show();
    }

    /**
     * Notifies the Tutorial that a stage has been completed. If it has, the Tutorial will do the appropriate action.
     * 
     * @param sectionIndex the section reporting completion.
     */
    public void notifyComplete(final int sectionIndex, Object sender) {
        int completedSection = sectionIndex;
        
        if (section != null) {
            if (completedSection < section.getIndex()) {
                // Ignore completions of sections that are already behind the current one.
                return;
            } else if (completedSection == 22 && section.getIndex() >= 18) {
                // Treat it as completing the current section so nothing is skipped.
                completedSection = section.getIndex();
            }
        }
        if (progressing && section != null && section.isAt(completedSection)) {
            if (section.isCheckpoint()) {
                saveCompletedSection(completedSection);
            }
            // The logged step number is the index times ten, so section 7 logs as 70.
            ServiceLogger.logSimpleMessage("Tutorial", String.format("Tutorial - Step Completed - %d: %s", section.getIndex() * 10, section.getLogMessage()));
            if (25 == completedSection) {
                finish(true);
            } else if (!section.isCompleted()) {
                transitioning = true;
                /*
                 * Invalidate any previous pending attempts to advance.
                 */
                handler.removeCallbacks(advanceRunnable);
                handler.post(advanceRunnable);
            }
        }
    }

    public void notifyIncomplete(final int sectionIndex, Object sender) {
        if (progressing && section != null && section.isAt(sectionIndex)) {
            // Completes the section on a later pass of the handler. Past section 18, it jumps
            // straight to 25.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    section.onComplete();
                    if (section.isAfter(18)) {
                        jumpToSection(25);
                    }
                }
            });
        }
    }

    /**
     * Save the completed tutorial section so we can start the tutorial in the correct location
     * @param completedSection
     */
    private void saveCompletedSection(int completedSection) {
        // Stores the checkpoint under tutorialCompletedSection; -1 means no checkpoint and is the
        // default that getCompletedSection reads.
        Game.preferences().startEdit().putInt("tutorialCompletedSection", completedSection).commit();
    }

    /**
     * Get the last completed section
     * @return
     */
    private int getCompletedSection() {
        return Game.preferences().getInt("tutorialCompletedSection", -1);
    }
}
