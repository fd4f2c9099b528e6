/*
 * Shows a modal, dimmed hood-layout error dialog whose okay and close buttons both just dismiss
 * it.
 */
package com.lorsarix.crimecity.controller;

import android.content.Context;
import android.view.View;

import com.lorsarix.crimecity.dialog.DialogView;

import jp.talveren.modernwar.R;

public class HoodLayoutErrorDialog extends DialogView implements View.OnClickListener {

    public HoodLayoutErrorDialog(Context ctxt) {
        super(R.layout.hood_error_dialog, R.style.Theme_Translucent_Dim, ctxt, Flag.MODAL, Flag.DIM_BEHIND);

        // Both buttons route to onClick, which dismisses the dialog without checking which button
        // was pressed.
        registerOnClick(new int[] { R.id.okay_button, R.id.close_dialog_button });
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
