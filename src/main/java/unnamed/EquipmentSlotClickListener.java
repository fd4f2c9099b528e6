package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.heroequip.HeroEquipment;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipEquipmentActivity;

/**
 * Equips the tapped item into the slot of the current tab.
 */
public class EquipmentSlotClickListener implements View.OnClickListener {

    /**
     * Only ever reads the activity's tab host; the current tab index doubles as the equipment slot
     * number.
     */
    public final HeroEquipEquipmentActivity activity;

    public EquipmentSlotClickListener(HeroEquipEquipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View slot) {
        // Each slot view must carry its CardSubject as its tag, or this cast fails.
        CardSubject slotCard = (CardSubject) slot.getTag();
        int currentTab = activity.getTabHost().getCurrentTab();
        HeroEquipment equipment = HeroEquipUtils.getHeroEquipment();
        CardSubject currsubject = equipment.getEquippedItemBySlot(currentTab);
        // Only equip when the slot does not already hold this item
        if (currsubject == null || currsubject.getItem().mId != slotCard.getItem().mId) {
            // Items are compared by mId, so tapping the equipped item neither re-equips nor
            // refreshes.
            equipment.equipItem(currentTab, slotCard);
            HeroEquipEquipmentActivity.refreshCurrentTab(this.activity);
        }
    }
}
