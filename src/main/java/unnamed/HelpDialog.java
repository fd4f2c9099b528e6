/*
 * Dialog that shows the given text in the info view of faction_header_dialog. Close dismisses it,
 * and about opens an AllianceCityPopup.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Dialog showing an info text with a close and an about button.
 */
public class HelpDialog extends BaseDialog implements View.OnClickListener {

    public final Context mContext;

    /**
     * @param context The context used to build this dialog.
     */
    public HelpDialog(Context context, String helpTitle) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("faction_header_dialog"));
        // Kept so the about button can build the popup from the same context.
        mContext = context;
        TextView tv = (TextView) findViewById(ResourceIds.getId("info_textview"));
        // The helpTitle argument becomes the body text of the info view.
        tv.setText(helpTitle);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("about_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getId("close_button")) {
            this.dismiss();
        }
        else if (v.getId() == ResourceIds.getId("about_button")) {
            // This dialog is not dismissed, so it stays open under the popup.
            new AllianceCityPopup(mContext).show();
        }
    }

}
