/*
 * Runnable that passes its item to the owner's task through onPostExecute2, unless that task
 * reports isCanceled2 at the moment it runs.
 */
package unnamed;

public class ObjectQueueRunnable implements Runnable {

    public final BackgroundTaskRunnable owner;
    public final Object item;

    public ObjectQueueRunnable(BackgroundTaskRunnable owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if(!this.owner.task.task.isCanceled2()) {
            this.owner.task.task.onPostExecute2(this.item);
        }
    }
}
