package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Okay button of the epic boss info popup: closes the popup and starts the battle against the
 * current epic boss, if it is still valid.
 */
public class EpicBossOkayClickListener implements View.OnClickListener {
    public final EpicBossInfoPopup dialog;
    public final CCActivity activity;
    public final EpicBoss boss;

    public EpicBossOkayClickListener(EpicBossInfoPopup dialog, CCActivity activity, EpicBoss boss) {
        this.dialog = dialog;
        this.activity = activity;
        this.boss = boss;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startEpicBossBattle();
    }
}
