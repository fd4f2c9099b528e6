package unnamed;

import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import jp.talveren.rpgplus.game.app.TabHelper;
import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * The tab change listener a TabHelper sets on its host: it colours the selected tab's label and passes the
 * change on to the activity when the activity listens for tab changes itself.
 */
public class TabChangeListener implements TabHost.OnTabChangeListener {
    public final TabHelper helper;
    public final FragmentActivity activity;
    public final CustomFragmentTabHost tabHost;

    public TabChangeListener(TabHelper helper, FragmentActivity activity, CustomFragmentTabHost tabHost) {
        this.helper = helper;
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String tabId) {
        helper.setSelectedTabColorAndFontSize(tabHost.getCurrentTab());
        if (activity instanceof TabHost.OnTabChangeListener) {
            ((TabHost.OnTabChangeListener) activity).onTabChanged(tabId);
        }
    }
}
