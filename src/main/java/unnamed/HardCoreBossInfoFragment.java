/*
 * Fragment that builds a tab host for hard core boss info. The boss tab is always added, and a
 * squad tab is added only when the current epic boss is valid and a hard core boss. Every tab
 * fragment receives this fragment's arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.data.EpicBoss;

/**
 * Fragment holding the boss and squad tabs of the hard core boss info.
 */
public class HardCoreBossInfoFragment extends TabHostFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(ResourceIds.getLayout("hard_core_boss_info"), container, false);
        setupTabHost(result);

        Bundle args = mArguments;
        EpicBoss currentBoss = GameDataManager.INSTANCE.epicBoss;
        if (currentBoss.isValid() && currentBoss.isHardCoreBoss) {
            addTab("hcb_info_tab_boss", ResourceIds.getDrawable("tab_selectable_sub_left"), HardCoreBossFragment.class, args);
            addTab("hcb_info_tab_squad", ResourceIds.getDrawable("tab_selectable_sub_right"), HardCoreBossSquadFragment.class, args);
        } else {
            // A single tab uses the left-right drawable in place of the separate left and right
            // ones used when two tabs are shown.
            addTab("hcb_info_tab_boss", ResourceIds.getDrawable("tab_selectable_sub_left_right"), HardCoreBossFragment.class, args);
        }
        return result;
    }

    /**
     * The tag serves both as the tab's tag and as the name of the string resource for its title,
     * so each tag needs a matching string resource.
     */
    public void addTab(String tag, int drawableId, Class<? extends Fragment> someClass, Bundle args) {
        String title = getString(ResourceIds.getString(tag));
        addTabWithArgs(PlaybackStateCompatApi21.createTabIndicator(getActivity(), title, drawableId, "selectable_tab_button_sub"), tag, someClass, args);
    }
}
