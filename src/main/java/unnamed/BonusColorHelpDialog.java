/*
 * Shows a help dialog in a translucent, dimmed theme from the bonus_color_help_dialog layout;
 * onClick is registered only on the close button and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BonusColorHelpDialog extends BaseDialog implements View.OnClickListener {
    public BonusColorHelpDialog(Context context) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.getLayout("bonus_color_help_dialog"));
        this.findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
    }

    public void onClick(View v) {
        this.dismiss();
    }
}
