/*
 * Runnable that, when run, calls the static TutorialBarracksSection.highlightBuilding with the
 * section supplied at construction.
 */
package unnamed;

/**
 * A simple runnable for triggering a highlight action.
 */
public class ActionRunner implements Runnable {

    public final TutorialBarracksSection tutorialBarracksSection;

    public ActionRunner(TutorialBarracksSection tutorialBarracksSection) {
        this.tutorialBarracksSection = tutorialBarracksSection;
    }

    @Override
    public void run() {
        TutorialBarracksSection.highlightBuilding(tutorialBarracksSection);
    }
}
