/*
 * A tutorial step that, on each resume, marks itself resumed, activates on the activity and then
 * registers.
 */
package unnamed;

import android.app.Activity;

public class WaitForInsurgentLootSection extends TutorialStep {
    public WaitForInsurgentLootSection(int strId) {
        super(strId);
    }

    @Override
    public void onResume(Activity activity) {
        this.resumed = true;
        activate(activity);
        register();
    }

    @Override
    public String getStepName() {
        return "TutorialSectionWaitForInsurgentLoot";
    }
}
