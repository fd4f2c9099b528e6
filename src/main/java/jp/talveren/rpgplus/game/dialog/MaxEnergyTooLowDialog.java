/*
 * Shows the shared general dialog layout with the styled dialog theme; its main button and its
 * close button each just dismiss it.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.ui.StyleableButton;

/**
 * No title, icon or text is set here, so the dialog shows whatever the general_dialog layout
 * itself contains.
 */
public class MaxEnergyTooLowDialog extends Dialog {
    public MaxEnergyTooLowDialog(Activity activity) {
        super(activity, R.style.StyledDialog);

        // The content view must be set before the findViewById calls below, which look up views in
        // this layout.
        setContentView(R.layout.general_dialog);

        StyleableButton button = (StyleableButton) findViewById(R.id.general_dialog_button);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageButton closeButton = (ImageButton) findViewById(R.id.general_dialog_close_button);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
