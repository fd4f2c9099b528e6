/*
 * Refreshes the owning King of the Hill map fragment once event details load successfully, calling
 * update only when the fragment has a map updater. It returns true from onError for every error
 * code.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.kingofthehill.command.EventDetailsCommand;

/**
 * Updates the King of the Hill map once the event details have been loaded
 */
public class EventRefreshProtocol extends EventDetailsCommand.EventDetailsCommandProtocol {
    public final KothMapFragment owner;

    public EventRefreshProtocol(KothMapFragment owner, Context context, ProgressErrorPresenter presenter) {
        super(context, presenter);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        if (KothMapFragment.getMapUpdater(owner) != null) {
            KothMapFragment.getMapUpdater(owner).update();
        }
    }

    @Override
    public boolean onError(String errorCode) {
        return true;
    }
}
