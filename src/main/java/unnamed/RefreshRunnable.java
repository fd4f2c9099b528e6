package unnamed;

public class RefreshRunnable implements Runnable {
    public final PostingWorkDoneCallback owner;

    public RefreshRunnable(PostingWorkDoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Hides the progress popup that the rotation showed; every link on the way must be
        // non-null when this runs.
        this.owner.owner.avatarHolder.avatarView.setPopupVisible(false);
    }
}
