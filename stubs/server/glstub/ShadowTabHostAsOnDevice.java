// android.widget.TabHost (and its TabSpec) as the framework runs it: Robolectric's own shadow keeps added
// tabs out of the tab widget and calls the tab-change listener on every setCurrentTab/setCurrentTabByTag, where the
// framework calls it only when the tab changes (a listener that selects its own tab, as
// GoalBrowserTabListener does, ran on until the stack overflowed). This shadow implements nothing of its own (a
// view group's shadow, as TabHost is one), so the framework's own TabHost code runs; likewise TabActivity, and
// LocalActivityManager starts a tab's activity through Robolectric. Robolectric shadows, built with the tests and named in
// src/test/resources/robolectric.properties.
package glstub;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHostAsOnDevice extends ShadowViewGroup {

    /** TabHost.TabSpec as the framework runs it (Robolectric's keeps the indicator out of the framework's spec). */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecAsOnDevice {
    }

    /**
     * android.app.TabActivity as the framework runs it: Robolectric's own getTabHost hands out a new, empty TabHost
     * instead of the layout's, so the tabs that a tab activity adds had no tab widget or content.
     */
    @Implements(TabActivity.class)
    public static class TabActivityAsOnDevice extends ShadowActivityGroup {
    }

    /**
     * android.app.LocalActivityManager, which holds a tab's activity (a tab whose content is an intent): the framework
     * starts it through ActivityThread, which Robolectric can't; here Robolectric starts it, and its window is the
     * tab's content as on a device.
     */
    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerAsOnDevice {
        private final Map<String, Activity> started = new HashMap<>();
        private String current;

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (!started.containsKey(id)) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                started.put(id, Robolectric.buildActivity(type, intent).setup().get());
            }
            current = id;
            return started.get(id).getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : started.get(current);
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
