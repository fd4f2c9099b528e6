/*
 * Tells a database task whether its owner is still alive, holding the owner only through a weak
 * reference so the task does not keep it in memory. The owner counts as running while it has not
 * been collected. An Activity must also not be finishing, and a Fragment must still be attached to
 * an activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import jp.talveren.databasesdk.DatabaseAgent;

public class WeakOwnerValidator
implements DatabaseAgent.ParentValidator {
    public final Object owner;
    public final WeakReference ownerRef;

    public WeakOwnerValidator(DatabaseAgent.DatabaseTask databaseTask, Object object) {
        this.owner = null;
        this.ownerRef = new WeakReference(object);
    }

    @Override
    public boolean isRunning() {
        Object object;
        boolean bl = this.ownerRef.get() != null;
        if (bl && (object = this.ownerRef.get()) instanceof Activity) {
            Activity activity = (Activity)object;
            bl = !activity.isFinishing();
        }
        if (bl && (object = this.ownerRef.get()) instanceof Fragment) {
            Fragment fragment = (Fragment)object;
            bl = fragment.getActivity() != null;
        }
        return bl;
    }
}
