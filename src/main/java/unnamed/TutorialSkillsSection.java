package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.game.activities.tutorial.TutorialSkillsActivity;

/**
 * A TutorialSkillsSection is a tutorial step that occurs during the TutorialSkillsActivity.
 */
public class TutorialSkillsSection extends TutorialStep {

    /**
     * Creates a new TutorialSkillsSection with the given animation order.
     *
     * @param animationOrder The step's animation order.
     */
    public TutorialSkillsSection(int animationOrder) {
        super(animationOrder);
        // The step is tied to TutorialSkillsActivity and starts inactive until onResume calls
        // activate.
        this.activityClass = TutorialSkillsActivity.class;
        this.activated = false;
    }

    /**
     * Called when the TutorialSkillsSection is resumed in the given activity.
     */
    @Override
    public void onResume(Activity activity) {
        // Every resume runs activate and register again, in this order, after marking the step
        // resumed.
        resumed = true;
        activate(activity);
        register();
    }

    /**
     * Returns this TutorialSkillsSection's name.
     *
     * @return The String "TutorialSectionUpgradeSkills".
     */
    @Override
    public String getStepName() {
        return "TutorialSectionUpgradeSkills";
    }
}
