package unnamed;

import android.app.Activity;

/**
 * Tutorial step on the map after the tank job, waiting for the tank's loot to drop.
 */
public class WaitForTankLootSection extends TutorialStep {
    public WaitForTankLootSection(int stepId) {
        super(stepId);
    }

    @Override
    public void onResume(Activity activity) {
        // Every resume marks the step resumed, then activates and registers it.
        this.resumed = true;
        activate(activity);
        register();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionWaitForTankLoot";
    }
}
