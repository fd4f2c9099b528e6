package unnamed;

public class DelayedRefreshRunnable2 implements Runnable {
    public final TutorialManager screen;

    public DelayedRefreshRunnable2(TutorialManager screen) {
        this.screen = screen;
    }

    /**
     * Advances the current step and jumps to section 25 once the step is past 18.
     */
    @Override
    public void run() {
        TutorialManager.getCurrentStep(this.screen).onComplete2();
        // The position is read after advancing, so moving from 18 to 19 triggers the jump.
        boolean pastStep = TutorialManager.getCurrentStep(this.screen).stepId > 18;
        if(pastStep) {
            TutorialManager.jumpSection(this.screen, 25);
        }

    }
}
