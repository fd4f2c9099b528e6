package unnamed;

public class RefreshRunnable implements Runnable {
    public final PostingWorkDoneCallback owner;

    public RefreshRunnable(PostingWorkDoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reached through three owner links, all of which must be non-null when this runs.
        this.owner.owner.callback.outer.refresh(false);
    }
}
