package unnamed;

import android.content.DialogInterface;

/**
 * This {@link android.content.DialogInterface.OnDismissListener} refreshes the adapter of the
 * owning {@link VaultTabFragment} when a dialog is dismissed.
 */
public class DismissAdapterRefresher implements DialogInterface.OnDismissListener {
    public final VaultTabFragment owner;

    public DismissAdapterRefresher(VaultTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether by button, back or cancel, so the list is redrawn from
        // the current data.
        VaultTabFragment.getAdapter(owner).notifyDataSetChanged();
    }
}
