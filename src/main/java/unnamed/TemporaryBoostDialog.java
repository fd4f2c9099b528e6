package unnamed;

import android.app.Activity;

/**
 * A popup shown when too many temporary boosts are active. Its close button gets
 * ActionClickListener3, and its purchase button gets TemporaryBoostClickListener3, which is given
 * both this dialog and the calling activity.
 */
public class TemporaryBoostDialog extends BaseDialog {

    public TemporaryBoostDialog(final Activity activity) {
        super(activity, ResourceIds.getStyle("Theme_Translucent_Dim"));

        setContentView(ResourceIds.getLayout("ac_temporary_boost_too_many"));

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new ActionClickListener3(this));
        findViewById(ResourceIds.getId("temporary_boost_purchase_button")).setOnClickListener(new TemporaryBoostClickListener3(this, activity));
    }
}
