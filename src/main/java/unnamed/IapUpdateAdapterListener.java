package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.common.communication.IapPlayerSyncCommand;

/**
 * When the info has synced, and the activity is still around, create the adapter items
 * and notify the list view
 */
public class IapUpdateAdapterListener implements IapPlayerSyncCommand.IapUpdateListener {

    public final AddFundsAdapter owner;

    public IapUpdateAdapterListener(AddFundsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Activity activity = owner.activity;
        // Skipped when the activity is gone or finishing. Items are rebuilt before the notify call
        // so the list sees them.
        if (activity != null && !activity.isFinishing()) {
            owner.rebuildItems();
            owner.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail() {

    }
}
