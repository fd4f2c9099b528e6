package unnamed;

import java.util.List;

import jp.talveren.rpgplus.data.GuildSummary;

/**
 * Puts the loaded guild list into the loader's adapter and redraws it; runs on the loader's
 * handler.
 */
public class OwnerListUpdater implements Runnable {
    public final GuildListLoader loader;
    public final List<GuildSummary> items;

    public OwnerListUpdater(GuildListLoader loader, List<GuildSummary> items) {
        this.loader = loader;
        this.items = items;
    }

    @Override
    public void run() {
        loader.callback.guilds = items;
        loader.callback.notifyDataSetChanged();
    }
}
