/*
 * Base fragment that hosts a tab bar of child fragments. When the activity is created,
 * onActivityCreated first wires the tab host in this fragment's view to a TabHelper and the child
 * fragment manager, then calls the subclass's setupTabs, where the addTab calls belong. Every
 * helper method here forwards to that TabHelper, so none of them may run before initTabs has
 * finished.
 */
package jp.talveren.rpgplus.game.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.uilib.common.CustomFragmentTabHost;

public abstract class TabFragment extends Fragment {
    private CustomFragmentTabHost tabHost;
    private TabHelper             tabHelper;

    protected void addTab(int labelResourceId, int backgroundResourceId, Class<? extends Fragment> klass) {
        Typeface font = FontManager.getEuroTileFont();
        tabHelper.addTab(tabHost, labelResourceId, backgroundResourceId, klass, font);

    }

    protected void addTab(int labelResourceId, int backgroundResourceId, Class<? extends Fragment> klass, String progressbar_manager_tag_key, int tag)
    {
        Typeface font = FontManager.getEuroTileFont();
        tabHelper.addTab(tabHost, labelResourceId, backgroundResourceId, klass, font, progressbar_manager_tag_key, tag);
    }

    protected void enableOtherTabs(boolean enable) {
        tabHelper.enableOtherTabs(enable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initTabs must come first: setupTabs normally calls addTab, which dereferences tabHelper
        // and tabHost, and only initTabs assigns them.
        initTabs();
        setupTabs();
    }

    public void setCurrentTab(String tabTag) {
        tabHelper.setCurrentTab(tabTag);
    }

    protected void setSelectedTabColorAndFontSize() {
        int currentTab = tabHost.getCurrentTab();
        tabHelper.setSelectedTabColorAndFontSize(currentTab);
    }

    protected void setupOnTabChangedListeners() {
        tabHelper.setupOnTabChangedListeners();
    }

    protected abstract void setupTabs();

    private void initTabs() {
        // Relies on the fragment's view existing by onActivityCreated; the layout must hold a
        // CustomFragmentTabHost under android.R.id.tabhost, or the lookup or the cast fails.
        tabHost = (CustomFragmentTabHost) getView().findViewById(android.R.id.tabhost);
        FragmentActivity activity = getActivity();
        tabHelper = new TabHelper(activity, tabHost);
        FragmentManager childFragmentManager = getChildFragmentManager();
        tabHelper.setupTabHost(childFragmentManager);
    }
}
