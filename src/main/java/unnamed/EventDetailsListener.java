package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;

/**
 * Handles the event details the King of the Hill map polls: once the new details are stored, the
 * "war_updated" broadcast tells the map's receivers to redraw.
 */
public class EventDetailsListener extends EventDetailsCommand.EventDetailsCommandProtocol {
    public final KothMapFragment fragment;

    public EventDetailsListener(KothMapFragment fragment, Context context, ProgressErrorPresenter progressBarManager) {
        super(context, progressBarManager);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Without a context of its own, the fragment's activity sends the broadcast while attached.
        Context context = contextRef.get();
        if (context == null) {
            context = fragment.getActivity();
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.talveren.kingofthehill.war_updated"));
        }
    }
}
