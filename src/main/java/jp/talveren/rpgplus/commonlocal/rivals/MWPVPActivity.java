/*
 * A PVP screen with two tabs, "rivals" and "rankings", each backed by its own fragment class.
 * setupTabs registers a listener before it adds the tabs and picks a current tab. On each tab
 * change the listener recolors every tab title and hides the keyboard. It also shows the refresh
 * view only while the default tab is selected. While the tutorial has started, the screen is
 * locked to the default tab, with tab selection and the refresh button disabled.
 */
package jp.talveren.rpgplus.commonlocal.rivals;

import android.content.res.Resources;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.rivals.PVPActivity;

import unnamed.ItemUtils;
import unnamed.RivalsFragment2;
import unnamed.RivalsFragment;
import unnamed.ResourceIds;
import unnamed.TabColorChangeListener;
import unnamed.TutorialManager;

public class MWPVPActivity extends PVPActivity {
    /**
     * Holds one view, tabView, and the one tab id it belongs to; the view is visible only while
     * that tab is selected.
     */
    private static class TabChangeListener extends TabColorChangeListener {
        public final String tabId;
        public final View tabView;

        public TabChangeListener(PVPActivity activity, View tabView, final String tabId) {
            super(activity);
            this.tabView = tabView;
            this.tabId = tabId;
        }

        @Override
        public void onTabChanged(String tabId) {
            // activityRef is a weak reference, so it returns null once the activity is gone, and
            // the recoloring and keyboard steps are then skipped.
            TabFragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                //Update the colors of the tabs
                if (!activity.isFinishing()) {
                    TabWidget widget = activity.getTabWidget();
                    final int selectedTabIndex = activity.getCurrentTabIndex();
                    // Each tab's "name" text view gets the selected color when its index equals
                    // the current tab, and the unselected color otherwise. For example, with two
                    // tabs and current index 1, tab 0 gets the unselected color and tab 1 the
                    // selected one.
                    for (int i = 0; i < widget.getTabCount(); i++) {
                        View tabWidget = widget.getChildAt(i);
                        TextView title = (TextView) tabWidget.findViewById(ResourceIds.getId("name"));
                        Resources res = activity.getResources();
                        if (i == selectedTabIndex) {
                            title.setTextColor(res.getColor(selectedTabColor));
                        } else {
                            title.setTextColor(res.getColor(unselectedTabColor));
                        }
                    }
                }

                //hide the virtual keyboard
                activity.hideKeyboard();
            }

            //If the current tab doesn't match the one I'm responsible for then we hide my tabView
            //Otherwise make sure it's visible
            if (tabId.equals(this.tabId) ) {
                // The visibility update runs even when the activity is gone or finishing; tabView
                // may be null, and then nothing happens.
                if ( tabView != null ) {
                    tabView.setVisibility(View.VISIBLE);
                }
            } else if ( tabView != null ) {
                // INVISIBLE rather than GONE, so the view keeps its place in the layout.
                tabView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setupTabs() {
        if (isFinishing()) {
            return;
        }

        // The listener is registered before the tabs are added and a current tab is chosen below.
        // The refresh button is tied to the default tab id.
        setOnTabChangeListener(new TabChangeListener(MWPVPActivity.this, refreshButton, defaultTab));
        PlaybackStateCompatApi21.addTab(this, "rivals", "tabstore_left", RivalsFragment.class);
        PlaybackStateCompatApi21.addTab(this, "rankings", "tabstore_right", RivalsFragment2.class);


        // Outside the tutorial the screen opens on startingTab; during it, the screen is forced to
        // defaultTab.
        if (!TutorialManager.INSTANCE.started) {
            setCurrentTab(startingTab);
        } else {
            //if the tutorial manager is waiting do not enable tab selection
            setCurrentTab(defaultTab);
            // Disabling all tabs and the refresh button keeps the user on the default tab until
            // the tutorial no longer reports started.
            setAllTabsEnabled(false);
            ItemUtils.setEnabledState(refreshButton, false);
        }

    }
}
