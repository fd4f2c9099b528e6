/*
 * Opens a one-button info dialog about the monument on each click. A new dialog is built for every
 * click, using the translucent alert theme wrapped around the activity.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;

public class MonumentInfoClickListener implements View.OnClickListener {
    public final MonumentBuildingActivity activity;

    public MonumentInfoClickListener(MonumentBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the monument explanation; the OK button just closes the dialog.
        SafeAlertDialogBuilder builder = new SafeAlertDialogBuilder(new ContextThemeWrapper(activity,
                ResourceIds.getStyle("Theme_Translucent_Alert")));
        // The title, message and button text are passed as resource ids, which ResourceIds looks
        // up by name at run time.
        builder.setTitle(ResourceIds.getString("ac_monument_info_title"));
        builder.setMessage(ResourceIds.getString("ac_monument_info_description"));
        builder.setPositiveButton(ResourceIds.getString("ok"), null);
        builder.show();
    }
}
