/*
 * A callback that, when invoked, hands its stored HeroEquipProfileActivity to
 * HeroEquipProfileActivity.callSuperOnBackPressed; the activity reference is fixed at
 * construction.
 */
package unnamed;

import jp.talveren.rpgplus.common.Callback;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;

public class HeroEquipProfileCallback implements Callback {
    public final HeroEquipProfileActivity activity;

    public HeroEquipProfileCallback(HeroEquipProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        HeroEquipProfileActivity.callSuperOnBackPressed(this.activity);
    }
}
