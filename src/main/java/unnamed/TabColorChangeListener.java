/*
 * Tab change listener that recolors each tab's name label, the selected tab in selectedTabColor
 * and the rest in unselectedTabColor, then hides the keyboard.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;

/**
 * Generic color change listener for tabs.
 */
public class TabColorChangeListener implements TabHost.OnTabChangeListener {

    /**
     * Held weakly; onTabChanged does nothing once the activity is collected or finishing.
     */
    public final WeakReference<TabFragmentActivity> activityRef;

    /**
     * Public and mutable, so a caller can change the colors; the new values apply from the next
     * tab change.
     */
    public int selectedTabColor = R.color.sand;
    public int unselectedTabColor = R.color.white;

    public TabColorChangeListener(TabFragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onTabChanged(String tabTag) {
        TabFragmentActivity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!activity.isFinishing()) {
            TabWidget tabWidget = activity.getTabWidget();
            int selectedTabIndex = activity.getCurrentTabIndex();
            for (int i = 0; i < tabWidget.getTabCount(); i++) {
                // Every tab view must contain a TextView with id name, or this line fails.
                TextView textView = (TextView) tabWidget.getChildAt(i).findViewById(ResourceIds.getId("name"));
                Resources resources = activity.getResources();
                if (i == selectedTabIndex) {
                    textView.setTextColor(resources.getColor(this.selectedTabColor));
                }
                else {
                    textView.setTextColor(resources.getColor(this.unselectedTabColor));
                }
            }
        }
        // Runs after recoloring, on every tab change that passes the early return.
        activity.hideKeyboard();
    }
}
