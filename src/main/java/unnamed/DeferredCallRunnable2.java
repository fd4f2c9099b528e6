/*
 * When run, recenters the tank through the static recenterTank helper of the given tutorial mini
 * mart job.
 */
package unnamed;

public class DeferredCallRunnable2 implements Runnable {
    public final TutorialMiniMartJob target;

    public DeferredCallRunnable2(TutorialMiniMartJob target) {
        this.target = target;
    }

    @Override
    public void run() {
        TutorialMiniMartJob.recenterTank(target);
    }
}
