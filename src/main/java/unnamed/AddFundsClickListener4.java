/*
 * Click handler shared by the need-more-gold and not-enough-gold dialogs, run through
 * ThrottleOnClickListener.doOnClick. A tap on the get-more-gold button opens MWAddFundsActivity
 * through the dialog's weakly held context. Every tap that reaches doOnClick then dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class AddFundsClickListener4 extends ThrottleOnClickListener{
    public final Dialog dialog;
    public final WeakReference<Context> contextRef;

    public AddFundsClickListener4(NeedMoreGoldDialog dialog){
        super();
        this.dialog = dialog;
        this.contextRef = dialog.contextRef;
    }

    public AddFundsClickListener4(NotEnoughGoldDialog dialog){
        super();
        this.dialog = dialog;
        this.contextRef = dialog.contextRef;
    }

    @Override
    public void doOnClick(View v) {
        if (v.getId() == R.id.get_more_gold_button) {
            ServerLogger.logInfo(NeedMoreGoldDialog.TAG, "start MWAddFundsActivity from CCNeedMoreGoldDialog");
            Context context = contextRef.get();
            // If the context has been collected, the activity launch is skipped, but the dialog
            // below is still dismissed.
            if (context != null) {
                Intent intent = new Intent();
                intent.setClass(context, MWAddFundsActivity.class);
                context.startActivity(intent);
            }
        }
        dialog.dismiss();
    }
}
