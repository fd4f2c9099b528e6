/*
 * Builds a tab host with a resources tab and a materials tab. Each tab shows its own fragment
 * class and receives this fragment's arguments. addTab resolves a string key to the tab label,
 * builds an indicator view with the icon, and uses the raw key as the tab tag.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommandCenterFragment extends TabHostFragment {
    public void addTab(String tabResKey, int iconResKey, Class<? extends Fragment> activityClass,
                       Bundle args) {
        // The key is mapped to a string resource id and then to text; the unresolved key is passed
        // on below as the tag.
        String tagString = getString(ResourceIds.getString(tabResKey));

        View view = PlaybackStateCompatApi21.createTabIndicator(getActivity(), tagString, iconResKey);
        addTabWithArgs(view, tabResKey, activityClass, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(ResourceIds.getLayout("ac_command_center_main_group"), container, false);

        setupTabHost(result);

        Bundle args = mArguments;

        addTab("ac_command_center_tab_resources", ResourceIds.getDrawable("donation_tab"), ListViewFragment.class, args);
        // Both tabs use the same drawable and the same arguments bundle.
        addTab("ac_command_center_tab_materials", ResourceIds.getDrawable("donation_tab"), CommandCenterFragment2.class, args);
        return result;
    }
}
