/*
 * Base activity whose content layout must hold a CustomFragmentTabHost with the
 * android.R.id.tabhost id and an R.id.realtabcontent container. Each setContentView variant,
 * including setContentViewWithTab, calls initTabs. initTabs finds the host, builds a fresh
 * TabController around it and sets the host up with the support fragment manager. The tab methods
 * all delegate to that controller or host, so they work only after a content view has been set.
 * Pause and resume go to a LifecycleHelper made in onCreate, and onStop finishes the activity when
 * ShutdownHelper.shouldFinish(false) returns true.
 */
package jp.talveren.rpgplus.game.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activitylifecycle.LifecycleFragmentActivity;
import jp.talveren.uilib.common.CustomFragmentTabHost;

import unnamed.FontLoader;
import unnamed.LifecycleHelper;
import unnamed.ShutdownHelper;
import unnamed.TabController;

public abstract class TabFragmentActivity extends LifecycleFragmentActivity {
    public TabController tabController;
    public CustomFragmentTabHost tabHost;
    private LifecycleHelper lifecycleHelper;

    public final void addTab(CustomFragmentTabHost tabHost, int id, int textResId, Class<? extends Fragment> fragmentClass) {
        Typeface typeface = FontLoader.getDefaultTypeface();
        this.tabController.addTab(tabHost, id, textResId, fragmentClass, typeface, R.layout.tab_button);
    }

    public final void setTabsEnabled(boolean enabled) {
        this.tabController.setTabsEnabled(enabled);
    }

    public final void setTabEnabled(int tabPosition, boolean enable) {
        this.tabController.setTabEnabled(tabPosition, enable);
    }

    public final int getSelectedTabIndex() {
        return this.tabHost.getCurrentTab();
    }

    /**
     * Redraws the tab buttons after their selection or colors were changed by hand.
     */
    public final void updateTabs() {
        this.tabHost.getTabWidget().invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new LifecycleHelper(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ShutdownHelper.shouldFinish(false)) {
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTabs();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTabs();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTabs();
    }

    public final void setContentViewWithTab(int layoutResID, int initialTabIndex) {
        super.setContentView(layoutResID);
        initTabs();
        // Assigned after initTabs because initTabs replaces the controller, so a value set before
        // it would be lost.
        this.tabController.initialTabIndex = initialTabIndex;
    }

    /**
     * Selects by tag directly on the controller's host, unlike the index overload, which goes
     * through the controller.
     */
    public final void setCurrentTab(String tag) {
        this.tabController.tabHost.setCurrentTabByTag(tag);
    }

    public final void setCurrentTab(int initialTabIndex) {
        this.tabController.setCurrentTab(initialTabIndex);
    }

    public final void setTabChangeListener() {
        TabController controller = this.tabController;
        // The listener is built from the current controller's context and host, so it has to be
        // registered again after another setContentView replaces the controller.
        TabController.TabChangeListener listener = controller.new TabChangeListener(controller, controller.context, controller.tabHost);
        controller.tabHost.setOnTabChangedListener(listener);
    }

    private void initTabs() {
        this.tabHost = (CustomFragmentTabHost) findViewById(android.R.id.tabhost);
        // A new controller is made on each call, and any state kept on the previous one, such as
        // initialTabIndex, is dropped.
        this.tabController = new TabController(this, this.tabHost, net.gree.uilib.R.dimen.pixel_15dp);
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.tabController.tabHost.setup(this.tabController.context, fragmentManager, R.id.realtabcontent);
    }
}
