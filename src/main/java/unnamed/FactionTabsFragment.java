/*
 * Builds the three faction tabs (donate, bonuses and fortification) and can open on the
 * fortification tab if the launching intent asks for it. addTab resolves the string, drawable,
 * layout and dimension resources by name. It then inflates a tab view with horizontal padding and
 * registers it, together with its fragment class, through addTabWithArgs, using the localized tab
 * name as the tag.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

public class FactionTabsFragment extends DonateTabFragment {
    public void addTab(String tabNameLocalString, String bgDrawableLocalString, Class<? extends Fragment> fragmentClass) {
        // The localized label also serves as the tab tag, and setupViews depends on this when it
        // selects a tab by tag.
        String tabName = getActivity().getString(ResourceIds.getString(tabNameLocalString));
        int bgDrawable = ResourceIds.getDrawable(bgDrawableLocalString);

        View tabView = getActivity().getLayoutInflater().inflate(ResourceIds.getLayout("donation_button"), null);
        final TextView tabNameTextView = (TextView) tabView.findViewById(ResourceIds.getId("name"));
        tabNameTextView.setText(tabName);
        tabNameTextView.setBackgroundResource(bgDrawable);

        float padding = getActivity().getResources().getDimension(ResourceIds.getDimen("pixel_15dp"));
        int paddingInt = Math.round(padding);
        // Rounds the padding dimension; for example, 22.5 px becomes 23.
        tabNameTextView.setPadding(paddingInt, 0, paddingInt, 0);

        addTabWithArgs(tabView, tabName, fragmentClass, null);
    }

    @Override
    public void setupViews() {
        addTab("faction_donate", "koth_reward_tab_background", VaultTabFragment.class);
        addTab("faction_bonuses", "koth_reward_tab_background", FactionDonateBonusesFragment.class);
        addTab("faction_fortification", "koth_reward_tab_background", FactionFortificationFragment.class);
        this.tabHost.setOnTabChangedListener(this);

        String tab = getActivity().getIntent().getStringExtra("jp.talveren.rpgplus.extras.startingTab2");
        if(tab != null) {
            // Only "faction_fortification" is honored. Any other value leaves the default tab
            // selected. The lookup uses the localized name because that is the tag under which the
            // tab was registered.
            if(tab.equals("faction_fortification")) {
                String tabName = getActivity().getString(ResourceIds.getString("faction_fortification"));
                this.tabHost.setCurrentTabByTag(tabName);
            }
        }
    }
}
