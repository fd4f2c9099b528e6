package unnamed;

import java.util.List;

/**
 * Used to set adapter data.
 */
public class ListUpdateRunnable implements Runnable {

    public final VipListCommandProtocol owner;

    public final List items;

    public ListUpdateRunnable(VipListCommandProtocol owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // The list is stored by reference, not copied, and the notify call comes after it so the
        // adapter redraws with the new items; the screen then shows the list (unless invites are
        // blocked), as it does when it opens with a list already loaded.
        VipListCommandProtocol.getCallback(owner).vips = items;
        VipListCommandProtocol.getCallback(owner).notifyDataSetChanged();
        VipListCommandProtocol.getCallback(owner).activity.updateInviteStatus();
    }
}
