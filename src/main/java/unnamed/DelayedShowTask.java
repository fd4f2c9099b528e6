/*
 * Runnable that completes the tutorial's current step, moves the tutorial to its next section, and
 * then posts a RefreshRunnable2 on the tutorial's handler to run 100 ms later.
 */
package unnamed;

public class DelayedShowTask implements Runnable {
	public final TutorialManager owner;
	
	public DelayedShowTask(final TutorialManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		final TutorialStep currentStep = TutorialManager.getCurrentStep(owner);
		currentStep.onComplete2();
	    TutorialManager.nextSection(owner);
	    TutorialManager.getHandler(owner).postDelayed(new RefreshRunnable2(this), 100);
	}
}
