/*
 * Click handler for the equip confirmation. It ends the hero's current equip with true first, then
 * fires the callback taken from the held EquipCommandProtocol.
 */
package unnamed;

import android.view.View;

/**
 * Dialog click to confirm equip
 *  
 */
public class EquipConfirmListener implements View.OnClickListener {

    public final EquipCommandProtocol callbackHolder;

    public EquipConfirmListener(EquipCommandProtocol callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onClick(View v) {
        HeroEquipUtils.getHeroEquipment().endEquip(true);
        EquipCommandProtocol.getCallback(callbackHolder).onCallback();
    }
}
