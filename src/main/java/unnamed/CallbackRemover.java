/*
 * Removes a finished raid boss fight from the active list and then refreshes the owner's fragment,
 * so the refresh sees the removal.
 */
package unnamed;

public class CallbackRemover implements Runnable {
    public final TimeUpListener3 task;

    public CallbackRemover(TimeUpListener3 timeUpListener3) {
        task = timeUpListener3;
    }

    @Override
    public void run() {
        RaidBossManager.getInstance().activeFights.remove(task.entry);
        RaidBossSelectFragment.refreshFights(task.owner.fragment);
    }
}
