/*
 * Click handler that asks an epic boss info popup to refresh one boss. It passes the clicked
 * view's context with the activity and boss captured at construction.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Click listener for an epic boss
 */
public class EpicBossClickListener4 implements View.OnClickListener {
    public final EpicBossInfoPopup owner;
    public final CCActivity activity;
    public final EpicBoss boss;

    public EpicBossClickListener4(EpicBossInfoPopup owner, CCActivity activity, EpicBoss boss) {
        this.owner = owner;
        this.activity = activity;
        this.boss = boss;
    }

    @Override
    public void onClick(View v) {
        // refreshBoss is static, so the popup is passed explicitly as its first argument.
        EpicBossInfoPopup.refreshBoss(this.owner, v.getContext(), this.activity, this.boss);
    }
}
