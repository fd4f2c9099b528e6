package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;

/**
 * Refreshes the king-of-the-hill war status once it is created: while the context is still alive,
 * it asks the server for the event details again (only for a player in a guild).
 */
public class WarStatusUpdater {
    public final WeakReference<Context> contextRef;

    public WarStatusUpdater(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
        Context context = contextRef.get();
        if (context != null) {
            EventDetailsCommand.sendCommandIfInGuild(context);
        }
    }
}
