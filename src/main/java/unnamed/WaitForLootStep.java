package unnamed;

import android.app.Activity;

/**
 * Waits for the loot to be tapped
 *
 */
public class WaitForLootStep extends TutorialStep {
    /**
     * Number of loot taps.
     */
    public int tapCount = 0;

    /**
     * @param id tutorial identifier
     */
    public WaitForLootStep(int id) {
        super(id);
    }

    /**
     * Called when the loot has been pressed or touched
     *
     * @param loot the loot pressed or touched
     * @return always true
     */
    @Override
    public boolean isPending(MapLootItem loot) {
        // Counts every tap; from the second tap on, each tap calls register.
        tapCount++;
        // The step is done after the second tap
        if (tapCount >= 2) {
            register();
        }
        return true;
    }

    /**
     * Called when the tutorial is resumed.
     *
     * @param activity activity from which the tutorial has been resumed.
     */
    @Override
    public void onResume(Activity activity) {
        // resumed is set before activate runs.
        resumed = true;
        activate(activity);
    }

    /**
     * Return the step name.
     *
     * @return The step name of the current state
     */
    @Override
    public String getStepName() {
        return "TutorialSectionWaitForLoot";
    }
}
