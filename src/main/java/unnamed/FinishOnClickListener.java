/*
 * Finishes the given IAPActivity when any button of the dialog it is attached to is clicked;
 * neither the dialog nor the which index is looked at.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.common.activity.IAPActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
        public final IAPActivity activity;
        
        public FinishOnClickListener(IAPActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }
