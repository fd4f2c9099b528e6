/*
 * Switches the profile tab host to tabTag when called back, but skips the switch once the holder's
 * activity is finishing.
 */
package unnamed;

import jp.talveren.rpgplus.common.Callback;

public class TabSelectCallback implements Callback {
    public final ProfileTabChangeListener holder;
    public final String tabTag;

    public TabSelectCallback(ProfileTabChangeListener holder, String tabTag) {
        this.holder = holder;
        this.tabTag = tabTag;
    }

    @Override
    public void onCallback() {
        if (!holder.activity.isFinishing()) {
            holder.host.setCurrentTabByTag(tabTag);
        }
    }

}
