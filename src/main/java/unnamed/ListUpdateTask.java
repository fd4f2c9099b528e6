/*
 * Runnable that sets the given items as the invites of the listener from
 * GuildInvitesProtocol.getListener, and then calls notifyDataSetChanged on it, so the refresh sees
 * the new list.
 */
package unnamed;

import java.util.List;

/**
 * Replaces the listener's items and refreshes it
 */
public class ListUpdateTask implements Runnable {
    private final GuildInvitesProtocol controller;
    private final List items;

    public ListUpdateTask(GuildInvitesProtocol controller, List items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public void run() {
        GuildInvitesProtocol.getListener(controller).invites = items;
        GuildInvitesProtocol.getListener(controller).notifyDataSetChanged();
    }
}
