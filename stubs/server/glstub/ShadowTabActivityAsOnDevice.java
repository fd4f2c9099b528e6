// Stand-in for android.app.TabActivity's getTabHost as the framework does it: Robolectric's own shadow hands
// out a new TabHost of its own, with no tab content, instead of the host of the activity's layout that the
// framework sets up when the content is set (BrowseRivalsActivity adds its lists to that host's tab content).
// A Robolectric shadow, built with the tests and named in src/test/resources/robolectric.properties.
package glstub;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(TabActivity.class)
public class ShadowTabActivityAsOnDevice extends ShadowTabActivity {

    @RealObject
    private TabActivity activity;

    /**
     * The layout's tab host (android:id/tabhost) once the content is set; with no content yet, as the framework,
     * its own tab layout is set as the content (EquipmentActivity adds its panels to that host's tab content).
     */
    @Implementation
    @Override
    protected TabHost getTabHost() {
        TabHost host = activity.findViewById(android.R.id.tabhost);
        if (host == null) {
            ReflectionHelpers.callInstanceMethod(TabActivity.class, activity, "ensureTabHost");
            host = activity.findViewById(android.R.id.tabhost);
        }
        return host != null ? host : super.getTabHost();
    }
}
