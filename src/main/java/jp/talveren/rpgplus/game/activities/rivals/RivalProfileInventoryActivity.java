/*
 * Fills the inventory tab's list from the category lists on rivalInfo, choosing the list by the
 * currently selected category button.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.profile.ProfileInventoryActivity;
import jp.talveren.rpgplus.game.datamodel.CCPlayerItem;

import unnamed.ProfileInfoManager;

public class RivalProfileInventoryActivity extends ProfileInventoryActivity {

    @Override
    protected void updateItemList() {
        ArrayList<CCPlayerItem> itemList = null;
        if (ProfileInfoManager.getInstance().rivalInfo != null) {
            // Only the four category button ids map to a list. Any other id, or a missing
            // rivalInfo, leaves itemList null, so the list is shown empty.
            switch (selectedButtonId) {
            case R.id.cc16WeaponsButton:
                itemList = ProfileInfoManager.getInstance().rivalInfo.mGuns;
                break;
            case R.id.meleeWeaponsButton:
                itemList = ProfileInfoManager.getInstance().rivalInfo.mMelee;
                break;
            case R.id.explosivesWeaponsButton:
                itemList = ProfileInfoManager.getInstance().rivalInfo.mExplosives;
                break;
            case R.id.armorWeaponsButton:
                itemList = ProfileInfoManager.getInstance().rivalInfo.mArmor;
                break;
            default:
                break;
            }
        }

        // Turning off notify-on-change stops clear and each add from refreshing the view. The
        // single notifyDataSetChanged at the end then redraws once, with either the new items or
        // none.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        if (itemList != null && itemList.size() > 0) {
            for (CCPlayerItem item : itemList) {
                adapter.add(item);
            }
        }

        adapter.notifyDataSetChanged();
    }
}
