package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * Builds the tabs of one activity's CustomFragmentTabHost and switches them on and off. Each tab's
 * tag is its label text.
 */
public class TabController {
    public final FragmentActivity context;
    public final CustomFragmentTabHost tabHost;
    public final int sidePaddingDimenId;
    /** The tab selected once it has been added; 0 leaves the host's own first tab. */
    public int initialTabIndex;

    public TabController(FragmentActivity context, CustomFragmentTabHost tabHost, int sidePaddingDimenId) {
        this.context = context;
        this.tabHost = tabHost;
        this.sidePaddingDimenId = sidePaddingDimenId;
    }

    /**
     * Inflates layoutResId as the tab indicator and puts the label (textResId) into its view
     * labelViewId.
     */
    public void addTab(CustomFragmentTabHost tabHost, int labelViewId, int textResId, Class<? extends Fragment> fragmentClass, Typeface typeface, int layoutResId) {
        View indicator = context.getLayoutInflater().inflate(layoutResId, null);
        String label = context.getString(textResId);
        TextView labelView = (TextView) indicator.findViewById(labelViewId);
        if (labelView != null) {
            labelView.setText(label);
            labelView.setTypeface(typeface);
            int sidePadding = Math.round(context.getResources().getDimension(sidePaddingDimenId));
            labelView.setPadding(sidePadding, labelView.getPaddingTop(), sidePadding, labelView.getPaddingBottom());
        }
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(indicator), fragmentClass, new Bundle());
        if (tabHost.getTabWidget().getTabCount() - 1 == initialTabIndex) {
            tabHost.setCurrentTab(initialTabIndex);
        }
    }

    public void setTabsEnabled(boolean enabled) {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            setTabEnabled(i, enabled);
        }
    }

    public void setTabEnabled(int tabPosition, boolean enable) {
        View tab = tabHost.getTabWidget().getChildTabViewAt(tabPosition);
        if (tab != null) {
            tab.setEnabled(enable);
        }
    }

    public void setCurrentTab(int tabIndex) {
        tabHost.setCurrentTab(tabIndex);
    }

    /**
     * Passes tab changes on to the activity when it listens for them itself.
     */
    public class TabChangeListener implements TabHost.OnTabChangeListener {
        public final TabController controller;
        public final Context context;
        public final CustomFragmentTabHost tabHost;

        public TabChangeListener(TabController controller, Context context, CustomFragmentTabHost tabHost) {
            this.controller = controller;
            this.context = context;
            this.tabHost = tabHost;
        }

        @Override
        public void onTabChanged(String tabId) {
            if (context instanceof TabHost.OnTabChangeListener) {
                ((TabHost.OnTabChangeListener) context).onTabChanged(tabId);
            }
        }
    }
}
