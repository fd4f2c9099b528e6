/*
 * Defers repositioning the held tutorial section's building until the runnable is run.
 */
package unnamed;

public class CallbackRunnable2 implements Runnable {

  public final TutorialPlaceBuildingSection target;

  public CallbackRunnable2(TutorialPlaceBuildingSection tutorialPlaceBuildingSection) {
    target = tutorialPlaceBuildingSection;
  }

  @Override
  public void run() {
    TutorialPlaceBuildingSection.repositionBuilding(target);
  }
}
