package jp.talveren.rpgplus.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.common.CustomFragmentTabHost;

import unnamed.ResourceIds;

/**
 * Subclasses must call setContentView with a layout that holds a CustomFragmentTabHost at
 * android.R.id.tabhost and a container with id "realtabcontent". Until then tabHost is null.
 */
public abstract class TabFragmentActivity extends CCActivity {
    public CustomFragmentTabHost tabHost;

    /**
     * Add a tab to tab host
     * 
     * @param tabView the custom view to put on the tab
     * @param tag the tag of the tab
     * @param fragmentClass class of the fragment to instantiate to be loaded when tab is clicked
     */
    public void addTab(View tabView, String tag, Class<? extends Fragment> fragmentClass) {
        Bundle args = new Bundle();
        // An empty Bundle rather than null, so tab fragments always receive an arguments object.
        addTabWithArgs(tabView, tag, fragmentClass, args);
    }

    /**
     * Add a tab to tab host with arguments for the fragment.
     *
     * @param tabView the custom view to put on the tab.
     * @param tag     the tag of the tab
     * @param fragmentClass the fragment class to construct upon tab click
     * @param args    the arguments to pass to the new fragment
     */
    public void addTabWithArgs(View tabView, String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag goes on the view as well as the tab spec, so a tab view can be traced back to
        // its tab.
        tabView.setTag(tag);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabView);
        tabHost.addTab(tabSpec, fragmentClass, args);
    }

    /**
     * Sets the OnTabChangeListener for this tab host.
     * 
     * @param l
     *            the listener
     */
    public void setOnTabChangeListener(TabHost.OnTabChangeListener l) {
        tabHost.setOnTabChangedListener(l);
    }

    /**
     * Sets all the tabs enabled or disabled (except the first tab)
     */
    public void setAllTabsEnabled(boolean enabled) {
        TabWidget tabWidget = tabHost.getTabWidget();
        // The loop starts at 1, so the first tab always stays enabled. With zero or one tab
        // nothing changes.
        for (int i = 1; i < tabWidget.getTabCount(); i++) {
            setTabEnabled(i, enabled);
        }
    }

    /**
     * Set the tab's state to enabled or disabled at the given index
     * 
     * @param i Index of the tab
     * @param enabled enabled/disabled state
     */
    public void setTabEnabled(int i, boolean enabled) {
        TabWidget tabWidget = tabHost.getTabWidget();
        // i is the child index in the TabWidget. Each tab view must contain a TextView with id
        // "name", or the call at 396 fails.
        View tabView = tabWidget.getChildAt(i);
        tabView.setEnabled(enabled);

        TextView name = (TextView) tabView.findViewById(ResourceIds.getId("name"));
        name.setEnabled(enabled);
    }

    /**
     * Sets the current tab.
     * 
     * @param tag
     *            tag of the tab
     */

    public void setCurrentTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    /**
     * @return tag of current tab
     */
    public String getCurrentTabTag() {
        return tabHost.getCurrentTabTag();
    }

    /**
     * @return index of current tab
     */
    public int getCurrentTabIndex() {
        return tabHost.getCurrentTab();
    }

    /**
     * @return the TabWidget object.
     */
    public TabWidget getTabWidget() {
        return tabHost.getTabWidget();
    }

    /**
     * @return view of the tab requested
     */
    public View getTabView(int index) {
        return tabHost.getTabWidget().getChildTabViewAt(index);
    }

    /**
     * Redraws the tab buttons after their selection or colors were changed by hand.
     */
    public void updateTabs() {
        tabHost.getTabWidget().invalidate();
    }

    /**
     * Hides the activity keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
    }

    /**
     * Refreshes the drawable state of the tab content view
     */
    public void refreshTabContent() {
        tabHost.getTabContentView().refreshDrawableState();
    }

    /**
     * Forces a refresh of the current tab content
     */
    public void reattachCurrentFragment() {
        // Need to find the fragment that is used in the current tab.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());

        if (fragment != null) {
            // Detaching and reattaching forces the fragment's view to be recreated.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Detach and attach in one transaction rebuild the fragment's view without creating a
            // new fragment. commit runs asynchronously and throws if the activity state is already
            // saved.
            ft.detach(fragment);
            ft.attach(fragment);
            ft.commit();
        }
    }

    // Override all the setContentView() functions to include the TabHost initialization routine.

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload re-binds tabHost, so it always points at the host in the
        // current content view.
        setUpTabHost();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setUpTabHost();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setUpTabHost();
    }

    /**
     * Finds the tab host and sets it up with the fragment manager and the tab content container.
     */
    public final void setUpTabHost() {
        tabHost = (CustomFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), ResourceIds.getId("realtabcontent"));
    }
}
