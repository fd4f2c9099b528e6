// android.widget.TabHost (and its TabSpec) as the framework runs it: Robolectric's own shadow keeps added
// tabs out of the tab widget and calls the tab-change listener on every setCurrentTab/setCurrentTabByTag, where the
// framework calls it only when the tab changes (a listener that selects its own tab, as
// GoalBrowserTabListener does, ran on until the stack overflowed). This shadow implements nothing of its own (a
// view group's shadow, as TabHost is one), so the framework's own TabHost code runs. A Robolectric shadow, built with the tests and named in
// src/test/resources/robolectric.properties.
package glstub;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHostAsOnDevice extends ShadowViewGroup {

    /** TabHost.TabSpec as the framework runs it (Robolectric's keeps the indicator out of the framework's spec). */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecAsOnDevice {
    }
}
