// Stand-in for android.app.LocalActivityManager's starting of embedded activities (a TabActivity's intent tabs)
// as the framework does it: under Robolectric the framework's own code stops in ActivityThread. This starts the
// tab's activity through Robolectric (created, started and resumed, its parent the tab screen, its window not
// attached elsewhere, so the tab host shows its content) and keeps it by tab id. A Robolectric shadow, built with
// the tests and named in src/test/resources/robolectric.properties.
package glstub;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManagerAsOnDevice {

    @RealObject
    private LocalActivityManager manager;

    private final Map<String, Activity> started = new LinkedHashMap<>();
    private String currentId;

    /** Starts the tab's activity once (later calls show the same one) and gives its window. */
    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        Activity activity = started.get(id);
        if (activity == null) {
            Activity parent = ReflectionHelpers.getField(manager, "mParent");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true,
                    parent.getClassLoader());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Shadows.shadowOf(controller.get()).setParent(parent);
            activity = controller.create().start().postCreate(null).resume().get();
            started.put(id, activity);
        }
        currentId = id;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return started.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : started.get(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }
}
