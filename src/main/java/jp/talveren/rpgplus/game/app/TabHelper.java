/*
 * Builds and manages the tabs of a CustomFragmentTabHost for an activity. setupTabHost binds the
 * host to a fragment manager and the realtabcontent container. Each addTab then inflates the
 * shared tab_tab layout, styles its label and registers the tab with a fragment class and an
 * argument bundle. After that, the enable, selection-color and current-tab methods find tab views
 * in the host's TabWidget by index or by tag, and setupOnTabChangedListeners hands this helper to
 * a TabChangeListener.
 */
package jp.talveren.rpgplus.game.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.uilib.common.CustomFragmentTabHost;

import unnamed.TabChangeListener;

public class TabHelper {

    private final FragmentActivity activity;
    private final CustomFragmentTabHost tabHost;
    /**
     * Dimension resource used as left and right label padding; -1 means none, and createTab then
     * skips the padding step.
     */
    private final int                   sidePaddingDimensionResourceId;

    public TabHelper(FragmentActivity activity, CustomFragmentTabHost tabHost) {
        // Passes -1, so tabs built through this constructor get no side padding.
        this(activity, tabHost, -1);
    }

    public TabHelper(FragmentActivity activity, CustomFragmentTabHost tabHost, int sidePaddingDimensionResourceId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.sidePaddingDimensionResourceId = sidePaddingDimensionResourceId;
    }

    public void addTab(CustomFragmentTabHost tabHost, int labelResourceId, int backgroundResourceId, Class<? extends Fragment> klass, Typeface font) {
        int tabTabResourceId = R.layout.tab_tab;
        int labelTvResourceId = R.id.tab_label_TV;

        // A null key and a -1 tag mean nothing is put into the fragment's argument bundle.
        this.createTab(tabHost, labelResourceId, backgroundResourceId, klass, font, null, -1, tabTabResourceId, labelTvResourceId);
    }

    public void addTab(CustomFragmentTabHost tabHost, int labelResourceId, int backgroundResourceId, Class<? extends Fragment> klass, Typeface font, String progressBarManagerTagKey,
            int tag) {
        int tabTabResourceId = R.layout.tab_tab;
        int labelTextViewResourceId = R.id.tab_label_TV;

        this.createTab(tabHost, labelResourceId, backgroundResourceId, klass, font, progressBarManagerTagKey, tag, tabTabResourceId, labelTextViewResourceId);
    }

    /**
     * Registers the tab on the tabHost passed in; the enable, select and listener methods of this
     * class act on the host given to the constructor.
     */
    private void createTab(CustomFragmentTabHost tabHost, int labelResourceId, int backgroundResourceId, Class<? extends Fragment> klass, Typeface font, String progressBarManagerTagKey,
            int progressBarManagerTag, int tabTabResourceId, int labelTvResourceId) {
        // Create the tab:
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View tab = layoutInflater.inflate(tabTabResourceId, null);

        // Set the tab name:
        TextView tabLabelTv = (TextView) tab.findViewById(labelTvResourceId);
        tabLabelTv.setText(labelResourceId);
        tabLabelTv.setBackgroundResource(backgroundResourceId);
        tabLabelTv.setTypeface(font);

        // Setup the arguments passed to the Fragment.
        Bundle args = new Bundle();
        // The label's resolved text doubles as the tab tag, so setCurrentTab must be given that
        // same text, and two tabs with the same label get the same tag.
        String tabName = activity.getString(labelResourceId);

        //tie a tag to the arguments so it can be used by the fragment
        if (progressBarManagerTagKey != null) {
            // Example: key "k" with tag 3 gives the fragment the args {k: 3}; with a null key the
            // bundle stays empty.
            args.putInt(progressBarManagerTagKey, progressBarManagerTag);
        }

        if (this.sidePaddingDimensionResourceId != -1) {
            // getDimension returns pixels as a float; rounding gives the int padding, so 7.5 px
            // becomes 8.
            int sidePadding = Math.round(activity.getResources().getDimension(this.sidePaddingDimensionResourceId));
            tabLabelTv.setPadding(sidePadding, 0, sidePadding, 0);
        }

        tabHost.addTab(tabHost.newTabSpec(tabName).setIndicator(tab), klass, args);
    }

    protected void enableOtherTabs(boolean enable) {
        TabWidget tabWidget = tabHost.getTabWidget();
        // Starts at index 1, so the first tab always stays as it is and only the tabs after it are
        // toggled; their label TextViews are not touched here.
        for (int i = 1; i < tabWidget.getTabCount(); i++) {
            View view = tabWidget.getChildAt(i);
            view.setEnabled(enable);
        }
    }

    protected void enableTab(int index, boolean enable) {
        View view = tabHost.getTabWidget().getChildAt(index);
        view.setEnabled(enable);
        // Unlike enableOtherTabs, this also sets the label TextView's enabled state.
        TextView textView = (TextView) view.findViewById(R.id.tab_label_TV);
        textView.setEnabled(enable);
    }

    public void setCurrentTab(String tabTag) {
        tabHost.setCurrentTabByTag(tabTag);
    }

    public void setSelectedTabColorAndFontSize(int indexOfSelectedTab) {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            View linearLayout = tabWidget.getChildAt(i);
            TextView tabTextView = (TextView) linearLayout.findViewById(R.id.tab_label_TV);

            // At most one index gets the enabled color; an index outside 0..count-1 leaves every
            // label in the disabled color.
            if (i == indexOfSelectedTab) {
                int selectedColor = activity.getResources().getColor(R.color.square_enabled_text);
                tabTextView.setTextColor(selectedColor);

            } else {
                int selectedColor = activity.getResources().getColor(R.color.square_disabled_text);
                tabTextView.setTextColor(selectedColor);
            }
        }
    }

    public void setupOnTabChangedListeners() {
        // The listener receives this helper, the activity and the host it acts on.
        TabChangeListener customOnTabChangeListener = new TabChangeListener(this, activity, tabHost);

        tabHost.setOnTabChangedListener(customOnTabChangeListener);
    }

    public void setupTabHost(FragmentManager manager) {
        int containerResourceIdToUse = R.id.realtabcontent;

        // In TabFragment this runs in initTabs, before setupTabs adds any tab.
        tabHost.setup(activity, manager, containerResourceIdToUse);
    }
}
