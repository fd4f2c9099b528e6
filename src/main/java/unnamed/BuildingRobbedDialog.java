/*
 * A modal, centered dialog that reports a robbed building's money as looted over stored, and
 * closes from either of two buttons.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

public class BuildingRobbedDialog extends CenteredDialog {
    public BuildingRobbedDialog(Activity activity, long moneyLooted, long moneyStored) {
        super(ResourceIds.getLayout("hood_building_robbed"), ResourceIds.getStyle("Theme_Translucent"), activity, CenteredDialog.DialogFlag.MODAL);

        TextView scratchView = (TextView) findViewById(ResourceIds.getId("hood_building_robbed_collected_amt_textview"));
        // Plain concatenation with no digit grouping. For example, 120 and 500 show as "$120 /
        // $500".
        scratchView.setText("$" + moneyLooted + " / $" + moneyStored);

        // One listener instance serves both the okay and close buttons.
        final CloseButtonListener listener = new CloseButtonListener(this);
        findViewById(ResourceIds.getId("okay_button")).setOnClickListener(listener);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(listener);
    }
}
