/*
 * Runs the supplied action each time the owner's fragment back stack changes and ends up with no
 * entries, for example after the last pushed fragment is popped.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

public class BackStackEmptyListener implements FragmentManager.OnBackStackChangedListener {
    public final AccountLoginHelper.LinkedAccountCheckProtocol owner;
    public final Runnable action;
    public BackStackEmptyListener(AccountLoginHelper.LinkedAccountCheckProtocol owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onBackStackChanged() {
        if(owner.fragmentManager.getBackStackEntryCount() == 0) {
            action.run();
        }

    }

}
