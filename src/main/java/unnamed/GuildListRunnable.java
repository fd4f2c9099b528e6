/*
 * Runnable that gives a prepared list to the loader's callback, replacing its items and then
 * calling notifyDataSetChanged so attached views redraw.
 */
package unnamed;

import java.util.List;

public class GuildListRunnable implements Runnable {

    public final GuildListLoader loader;
    public final List items;


    public GuildListRunnable(GuildListLoader loader, List items) {
        this.loader = loader;
        this.items = items;
    }

    @Override
    public void run() {
        GuildListLoader.getCallback(loader).items = items;
        GuildListLoader.getCallback(loader).notifyDataSetChanged();
    }
}
