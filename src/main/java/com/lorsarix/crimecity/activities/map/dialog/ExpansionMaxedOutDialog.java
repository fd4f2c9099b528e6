/*
 * Shows a dialog telling the player no further neighbourhood expansion is possible. The okay
 * button and the close button share one listener, and either one dismisses the dialog. The close
 * button's touch area is widened after layout through a posted runnable.
 */
package com.lorsarix.crimecity.activities.map.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.lorsarix.crimecity.activities.map.MapViewActivity;

import jp.talveren.modernwar.R;

public class ExpansionMaxedOutDialog extends AbstractExpansionDialog implements View.OnClickListener {

    public ExpansionMaxedOutDialog(Activity context) {
        super(R.layout.hood_expansion_maxed_out, context,
                context instanceof MapViewActivity ? (MapViewActivity) context : null);
        this.findViewById(R.id.okay_button).setOnClickListener(this);
        this.findViewById(R.id.close_dialog_button).setOnClickListener(this);

        // apply touch delegate
        final View parent = this.findViewById(R.id.parent_layout);
        // Deferred until the views are laid out so the close button's touch area can be set up
        // from its measured bounds.
        parent.post(new Runnable() {
            public void run() {
                useTouchDelegate((ImageButton) findViewById(R.id.close_dialog_button), parent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
