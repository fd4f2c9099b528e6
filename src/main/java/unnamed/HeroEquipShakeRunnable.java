/*
 * Repositions the hero-equip tutorial popup at the given view. It passes an offset of 10 when
 * shakeRight is true and -10 otherwise, with 0 as the last argument.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;

public class HeroEquipShakeRunnable implements Runnable {
    public final HeroEquipProfileActivity activity;
    public final View view;
    public final boolean shakeRight;

    // Constructor
    public HeroEquipShakeRunnable(HeroEquipProfileActivity activity, View view, boolean shakeRight) {
        this.activity = activity;
        this.view = view;
        this.shakeRight = shakeRight;
    }

    public void run() {
        HeroEquipProfileActivity.getTutorialPopup(this.activity).positionAt(view, shakeRight ?
        		10 : -10, 0);
    }

}
