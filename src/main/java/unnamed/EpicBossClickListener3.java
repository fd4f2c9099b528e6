/*
 * Builds and shows a new EpicBossLootDialog for the stored context and boss on every click. The
 * popup passed to the constructor is not stored.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.data.EpicBoss;

/**
 * Opens the loot dialog for an epic boss.
 */
public class EpicBossClickListener3 implements View.OnClickListener {
    public final Context context;
    public final EpicBoss boss;
    
    public EpicBossClickListener3(EpicBossInfoPopup aAdapter, Context context, EpicBoss boss) {
        this.context = context;
        this.boss = boss;
    }
    
    @Override
    public void onClick(View v) {
        EpicBossLootDialog dialog = new EpicBossLootDialog(context, boss);
        dialog.show();
    }
}
