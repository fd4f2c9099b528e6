package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import jp.talveren.rpgplus.kingofthehill.data.ResultBonus;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;

/**
 * Listener for when war results are dismissed by the user, at which point it will pop up the total point 
 * dialog if any result bonus is available.
 */
public class WarResultDismissListener implements DialogInterface.OnDismissListener {
    public final Context context;

    /**
     * The receiver is not stored; only the context is kept, for the follow-up dialog.
     */
    public WarResultDismissListener(KingOfTheHillManager.WarResultReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Show the points popup if necessary
        KothEventState data = KothEventState.getInstance();
        // The result is read from the shared store when the dialog closes, not when the listener
        // is built.
        WarResult warResult = data.warResult;
        if (warResult != null) {
            List<ResultBonus> resultBonuses = warResult.resultBonuses;
            if (resultBonuses != null && !resultBonuses.isEmpty()) {
                // One available bonus is enough. A null or empty list, or no available bonus,
                // shows nothing.
                boolean showPoints = false;
                for (ResultBonus bonus : warResult.resultBonuses) {
                    if (bonus.isAvailable) {
                        showPoints = true;
                        break;
                    }
                }

                if (showPoints) {
                    new KothTotalPointDialog(context).show();
                }
            }
        }
    }
}
