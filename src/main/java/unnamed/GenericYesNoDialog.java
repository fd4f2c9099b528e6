/*
 * Builds a modal two-button dialog from a layout and ids that are looked up by name. The
 * constructor fills in the title and message, can relabel and resize the okay and negative
 * buttons, and wraps each caller listener in a DismissOnClickListener3 together with this dialog.
 * It also shows or hides the close button. All view setup happens in the constructor, after the
 * superclass call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.button.StyleableButton;

public class GenericYesNoDialog extends CenteredDialog {
    /**
     * The textSize values are in pixels. Each one is used only when it is positive and its label
     * is non-empty. The dismissOnClickListener parameter is not used, because new wrappers are
     * built below.
     */
    public GenericYesNoDialog(Context context, String title, String description, String labelOkay,
                              String labelCancel, float textSizeOkay, float textSizeCancel,
                              View.OnClickListener clickListenerOkay,
                              View.OnClickListener clickListenerCancel,
                              boolean showClose,
                              DismissOnClickListener3 dismissOnClickListener) {
        super(ResourceIds.getLayout("generic_yes_no_dialog"), R.style.TransparentDialog,
                context, CenteredDialog.DialogFlag.MODAL);
        // Dims whatever is behind the dialog window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TextView titleView = findViewById(ResourceIds.getId("title"));
        TextView messageView = findViewById(ResourceIds.getId("message"));
        StyleableButton okayButton = findViewById(ResourceIds.getId("okay_button"));
        StyleableButton negButton = findViewById(ResourceIds.getId("neg_button"));
        View closeButton = findViewById(ResourceIds.getId("close_button"));

        titleView.setText(title);
        messageView.setText(description);
        // A null or empty label keeps the layout's default text and size. For example, labelOkay
        // "" with textSizeOkay 20 leaves the okay button as it was inflated.
        if (!TextUtils.isEmpty(labelOkay)) {
            okayButton.setText(labelOkay);
            if (textSizeOkay > 0) {
                // COMPLEX_UNIT_PX applies the size as raw pixels, with no scaling for density or
                // font settings.
                okayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeOkay);
            }
        }
        if (!TextUtils.isEmpty(labelCancel)) {
            negButton.setText(labelCancel);
            if (textSizeCancel > 0) {
                negButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCancel);
            }
        }

        okayButton.setOnClickListener(new DismissOnClickListener3(this, clickListenerOkay));
        negButton.setOnClickListener(new DismissOnClickListener3(this, clickListenerCancel));
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
            // The close button has its own listener, built with this dialog.
            closeButton.setOnClickListener(new YesNoDismissClickListener(this));
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the other views do
            // not shift.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

}
