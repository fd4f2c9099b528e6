package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Opens the epic boss info popup, or the invalid boss dialog, and dismisses the owning popup
 */
public class EpicBossClickListener implements View.OnClickListener {

    public final EpicBossEventPopup dialog;
    public final CCActivity       activity;

    public EpicBossClickListener( EpicBossEventPopup dialog, CCActivity activity ) {
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * The info popup opens only when a boss exists and isValid(); otherwise the invalid dialog
     * opens. In both cases the owning popup is dismissed after the new one is shown.
     */
    @Override
    public void onClick( View v ) {
        final EpicBoss epicBoss = GameDataManager.INSTANCE.epicBoss;
        if ( epicBoss != null && epicBoss.isValid() ) {
            // open the dialog with info about the current epic boss
            EpicBossInfoPopup dialog = new EpicBossInfoPopup(v.getContext(), activity, epicBoss);
            dialog.show();
        } else {
            // alert user the epic boss is invalid
            EpicBossInvalidDialog dialog = new EpicBossInvalidDialog(v.getContext());
            dialog.show();
        }
        this.dialog.dismiss();
    }
}
