package unnamed;

import android.view.View;

import jp.talveren.rpgplus.uplink.UplinkManager;

/**
 * UplinkStatusRefresher is a runnable that refreshes the chat adapters and grabs the UplinkManager from
 * the {@link AreaSessionManager} singleton. If the uplink is connected the tab layout is shown and the
 * disconnected view is hidden. If the uplink is not connected the tabs and lists are all hidden and
 * the disconnected view is shown.
 */
public class UplinkStatusRefresher implements Runnable {
    public final KingOfTheHillChatFragment.ChatViewHolder viewHolder;

    public UplinkStatusRefresher(KingOfTheHillChatFragment.ChatViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        viewHolder.guildAdapter.notifyDataSetChanged();
        viewHolder.warAdapter.notifyDataSetChanged();
        // The visibility calls below run after this refresh, so they win for the views they set.
        viewHolder.refreshVisibility();

        AreaSessionManager tracker = AreaSessionManager.instance;

        UplinkManager uplinkManager = tracker.uplinkManager;
        // A missing manager counts as disconnected.
        boolean uplinkConnected = (uplinkManager != null) && uplinkManager.isConnected();

        viewHolder.tabLayout.setVisibility(uplinkConnected ? View.VISIBLE : View.GONE);
        if (uplinkConnected) {
            // If Uplink is connected, show the message layout and remove the error view
            KingOfTheHillChatFragment.ChatViewHolder.setMessageLayoutVisible(viewHolder, true);
            KingOfTheHillChatFragment.ChatViewHolder.setUplinkDisconnectedVisible(viewHolder, false);
        } else {
            // Otherwise show the error view
            viewHolder.warTab.setVisibility(View.GONE);
            viewHolder.guildTab.setVisibility(View.GONE);
            viewHolder.warList.setVisibility(View.GONE);
            viewHolder.guildList.setVisibility(View.GONE);

            KingOfTheHillChatFragment.ChatViewHolder.setMessageLayoutVisible(viewHolder, false);
            KingOfTheHillChatFragment.ChatViewHolder.setUplinkDisconnectedVisible(viewHolder, true);
        }
    }
}
