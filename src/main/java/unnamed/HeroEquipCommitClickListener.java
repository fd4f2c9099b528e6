/*
 * On click, shows a wait dialog over the hero equipment activity. It then asks the shared
 * HeroEquipment to commit pending changes through an EquipCommandProtocol that wraps a
 * CallbackForwarder bound to this listener.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.heroequip.HeroEquipment;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;

public class HeroEquipCommitClickListener implements View.OnClickListener {

    public final HeroEquipProfileActivity activity;

    public HeroEquipCommitClickListener(HeroEquipProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        WaitDialog.show(activity);
        HeroEquipment heroEquipment = HeroEquipUtils.getHeroEquipment();
        heroEquipment.commitChanges(activity, new EquipCommandProtocol(activity, new CallbackForwarder(this)));
    }
}
