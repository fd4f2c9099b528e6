/*
 * Handles completion of the background stats load: on success it fills the owner's activity with
 * the player's stats, and on failure it shows an error dialog. Both paths close the wait dialog.
 */
package unnamed;

import java.util.Collection;

import jp.talveren.rpgplus.util.NonBlockingFuture;

public class StatsLoadConsumer extends NonBlockingFuture<Collection<PlayerItemComparable>>.PostConsumer {

    public StatsLoadConsumer(final PlayerLoadTask playerLoadTask, NonBlockingFuture blinger,
            String msgPrefix) {
        // As an inner class of NonBlockingFuture, the consumer binds to the given future through a
        // qualified super call.
        blinger.super(msgPrefix);
        owner = playerLoadTask;
    }

    public final PlayerLoadTask owner;

    /*
     * (non-Javadoc)
     *
     * @see
     * jp.talveren.rpgplus.util.NonBlockingFuture.PostConsumer#consume(java.lang
     * .Object)
     */
    @Override
    public void consume(Collection<PlayerItemComparable> result) {
        // The loaded collection is not read, and the stats come from owner.player.
        owner.activity.populateStats(owner.player);
        WaitDialog.close();
    }

    /*
     * (non-Javadoc)
     *
     * @see jp.talveren.rpgplus.util.NonBlockingFuture.PostConsumer#onError()
     */
    @Override
    public void onError() {
        // The wait dialog closes before the error dialog opens, so the two never overlap.
        WaitDialog.close();
        ErrorDialogs.showDialog(owner.activity.getString(ResourceIds.getString("stats_background_load_error")),
                owner.activity, null);
    }
}
