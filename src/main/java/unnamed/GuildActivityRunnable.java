/*
 * Runnable that reloads the fragment's host activity, which must be a GuildFragmentActivity or the
 * cast throws ClassCastException.
 */
package unnamed;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;

public class GuildActivityRunnable implements Runnable {
    public final FactionListFragment fragment;

    public GuildActivityRunnable(FactionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((GuildFragmentActivity) fragment.getActivity()).reload();
    }
}
