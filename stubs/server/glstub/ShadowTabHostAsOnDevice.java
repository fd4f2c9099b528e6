// Stand-in for android.widget.TabHost's tab switching as the framework does it: Robolectric's own shadow
// calls the tab-change listener on every setCurrentTab/setCurrentTabByTag, the framework only when the tab
// changes (a listener that selects its own tab, as GoalBrowserTabListener does, ran on until the stack
// overflowed). A Robolectric shadow, built with the tests and named in src/test/resources/robolectric.properties.
package glstub;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

@Implements(TabHost.class)
public class ShadowTabHostAsOnDevice extends ShadowTabHost {

    /** The framework's setCurrentTab returns at once when the index is the current tab. */
    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        if (index != getCurrentTab()) {
            super.setCurrentTab(index);
        }
    }

    /** By tag: the framework's setCurrentTab with the tag's index, so nothing when it is already shown. */
    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        if (tag == null || !tag.equals(getCurrentTabTag())) {
            super.setCurrentTabByTag(tag);
        }
    }
}
