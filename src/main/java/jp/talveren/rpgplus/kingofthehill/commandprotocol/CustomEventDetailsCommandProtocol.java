/*
 * Extends the event details command protocol so that a successful command sends a local broadcast
 * with the war_updated action, for registered receivers to react to. Nothing is sent when
 * contextRef yields no context.
 */
package jp.talveren.rpgplus.kingofthehill.commandprotocol;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;

import unnamed.ProgressErrorPresenter;

public class CustomEventDetailsCommandProtocol extends EventDetailsCommand.EventDetailsCommandProtocol {
    public final Intent broadcastIntent;

    public CustomEventDetailsCommandProtocol(Context context, ProgressErrorPresenter progressBarManager) {
        super(context, progressBarManager);

        // Built once here and reused by every onSuccess call, so each broadcast carries the same
        // action.
        broadcastIntent = new Intent("jp.talveren.kingofthehill.war_updated");
    }

    @Override
    public void onSuccess() {
        Context context = contextRef.get();
        if(context != null) {
            // notify listeners that the war was updated
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
    }
}
