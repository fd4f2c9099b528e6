/*
 * Tab change listener that restyles every tab of a TabFragmentActivity. The current tab is marked
 * selected and tinted with selectedColor, plus one extra tab when the current index equals
 * lastIndex; all other tabs are unselected and get unselectedColor. The keyboard is then hidden.
 * The activity is held weakly, so a collected or finishing activity makes the callback do nothing.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;

public class TabStyleListener implements TabHost.OnTabChangeListener {
    /**
     * Weak so this listener does not keep a destroyed activity alive.
     */
    public final WeakReference<TabFragmentActivity> activityRef;
    /**
     * Both start at -1, which no tab index matches, so only the current tab is highlighted until
     * they are assigned.
     */
    public int lastIndex = -1;
    public int lastSubIndex = -1;

    /**
     * Color resource ids, resolved through Resources.getColor on each tab change.
     */
    public int selectedColor = R.color.sand;
    public int unselectedColor = R.color.white;

    public TabStyleListener(TabFragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;

        if (!activity.isFinishing()) {
            TabWidget tabWidget = activity.getTabWidget();
            int currentIndex = activity.getCurrentTabIndex();
            for (int i = 0; i < tabWidget.getTabCount(); i++) {
                View tabView = tabWidget.getChildAt(i);
                TextView titleTextView = (TextView) tabView.findViewById(ResourceIds.getId("name"));
                Resources resources = activity.getResources();
                // Example: with lastIndex 2 and lastSubIndex 0, switching to tab 2 highlights tabs
                // 2 and 0, while switching to tab 1 highlights only tab 1.
                if (i == currentIndex || (currentIndex == lastIndex && i == lastSubIndex)) {
                    tabView.setSelected(true);
                    titleTextView.setTextColor(resources.getColor(selectedColor));
                } else {
                    tabView.setSelected(false);
                    titleTextView.setTextColor(resources.getColor(unselectedColor));
                }
            }
        }
        activity.hideKeyboard();
    }

}
