/*
 * On dismissal it reads the war result from the shared KothEventState. A missing result, or a null
 * or empty bonus list, ends without showing a dialog. Otherwise the dialog opens only if at least
 * one bonus is marked available.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.kingofthehill.data.ResultBonus;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;

/**
 * Displays the Koth Total Point Dialog, {@link KothTotalPointDialog} if there are available rewards.
 */
public final class KothResultDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Used as the context of the dialog that is created.
     */
    public final MapViewActivity activity;

    public KothResultDismissListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        KothEventState state = KothEventState.getInstance();
        WarResult warResult = state.warResult;
        if (warResult == null) {
            return;
        }
        List<ResultBonus> resultBonusList = warResult.resultBonuses;

        if (resultBonusList == null || resultBonusList.isEmpty()) {
            return;
        }
        // The loop stops at the first available bonus. For example, the bonuses [unavailable,
        // available, unavailable] need two checks and open one dialog.
        boolean hasAvailable = false;
        for (ResultBonus bonus : warResult.resultBonuses) {
            if (bonus.isAvailable) {
                hasAvailable = true;
                break;
            }
        }
        if (hasAvailable) {
            KothTotalPointDialog dialog = new KothTotalPointDialog(this.activity);
            dialog.show();
        }
    }
}
