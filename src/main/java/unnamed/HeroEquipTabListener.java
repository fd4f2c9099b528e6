package unnamed;

import android.widget.TabHost;

import jp.talveren.rpgplus.heroequip.activity.HeroEquipEquipmentActivity;

public class HeroEquipTabListener implements TabHost.OnTabChangeListener {
    public final HeroEquipEquipmentActivity activity;

    public HeroEquipTabListener(HeroEquipEquipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {

        int index = activity.getTabHost().getCurrentTab();
        HeroEquipEquipmentActivity.showSlotItem(activity, index);

        // A tab index past the known equip slots filters by an empty item type instead of raising
        // an index error.
        HeroEquipEquipmentActivity.getSorter(activity).filterAndSort(index,
         new String[]{index < HeroEquipUtils.HERO_EQUIP_SLOTS.size()
         ? HeroEquipUtils.HERO_EQUIP_SLOTS.get(index).allowedItemType : ""});
    }

}
