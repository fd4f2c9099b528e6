/*
 * Runnable that replaces the wall posts in the guild chat protocol's adapter with the given list
 * and then notifies the adapter so its rows refresh.
 */
package unnamed;

import java.util.List;

import jp.talveren.rpgplus.common.faction.GuildChatFragment;

public class GuildWallRefresher implements Runnable {
    public final GuildChatFragment.WallGuildCommandProtocol protocol;
    public final List list;

    public GuildWallRefresher(GuildChatFragment.WallGuildCommandProtocol protocol, List list) {
        this.protocol = protocol;
        this.list = list;
    }


    @Override
    public void run() {
        // The posts are set before the notification, so the refresh draws the new list.
        protocol.adapter.setWallPosts(list);
        protocol.adapter.notifyDataSetChanged();
    }
}
