package unnamed;

import java.util.List;

/**
 * A runnable that sets the items on the adapter and notifies its observers of the change.
 */
public class SetItemsRunnable implements Runnable {
    public final GuildListLoader.GuildInviteLookupProtocol holder;
    public final List items;

    public SetItemsRunnable(GuildListLoader.GuildInviteLookupProtocol adapter, List data) {
        holder = adapter;
        items = data;
    }

    @Override
    public void run() {
        // Assigns the given list instance rather than a copy, then notifies so the display
        // refreshes.
        GuildListLoader.GuildInviteLookupProtocol.getCallback(holder).guilds = items;
        GuildListLoader.GuildInviteLookupProtocol.getCallback(holder).notifyDataSetChanged();
    }
}
