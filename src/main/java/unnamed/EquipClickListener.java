/*
 * On a click, ends the hero's equipping through the shared hero equipment with true, then runs the
 * stored callback.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.Callback;

public final class EquipClickListener implements View.OnClickListener {

    public final Callback callback;

    public EquipClickListener(Callback callback) {

        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

        HeroEquipUtils.getHeroEquipment().endEquip(true);
        callback.onCallback();
    }
}
