/*
 * Shows a loot dialog with three rows of up to three mystery gifts each: rare, uncommon and common
 * from top to bottom. Callers chain the three setters before the dialog is first shown, because
 * onCreate reads all three sets. For each gift slot, a database task looks up the matching Item by
 * object id. When the task finishes, it fills in the item's localized name, store image, attack
 * and defense. Slots with no gift, or with no matching item, keep their layout defaults.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class CrateLootDialog extends Dialog {

    /**
     * Each set is read only in onCreate; if a set is still null there, fillRow throws on it.
     */
    private Set<MysteryGift> rareItems;
    private Set<MysteryGift> uncommonItems;
    private Set<MysteryGift> commonItems;

    public CrateLootDialog(Context context) {
        super(context, R.style.shared_style_001d);
    }

    /**
     * Returns this so the three setters can be chained after construction.
     */
    public CrateLootDialog setRareItemSet(Set<MysteryGift> rareItemSet) {
        rareItems = rareItemSet;
        return this;
    }

    public CrateLootDialog setUncommonItemSet(Set<MysteryGift> uncommonItemSet) {
        uncommonItems = uncommonItemSet;
        return this;
    }

    public CrateLootDialog setCommonItemSet(Set<MysteryGift> commonItemSet) {
        commonItems = commonItemSet;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_crate_loot);
        
        Button okButton = (Button) this.findViewById(R.id.dialog_crate_loot_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrateLootDialog.this.dismiss();
            }
        });
        
        fillRow(this.findViewById(R.id.dialog_crate_loot_row_1), rareItems);
        fillRow(this.findViewById(R.id.dialog_crate_loot_row_2), uncommonItems);
        fillRow(this.findViewById(R.id.dialog_crate_loot_row_3), commonItems);
    }

    private void fillRow(View rowParent, Set<MysteryGift> set) {
        // With three or fewer gifts, the passed array is filled and unused slots stay null, e.g.
        // two gifts give [a, b, null]. With more than three, toArray returns a larger array and
        // only the first three, in the set's iteration order, are shown.
        MysteryGift[] items = set.toArray(new MysteryGift[3]);

        // Each row layout holds three item views with the same ids, so they are looked up relative
        // to that row's parent.
        View[] rowItems = new View[] {
                rowParent.findViewById(R.id.dialog_deal_loot_item_1),
                rowParent.findViewById(R.id.dialog_deal_loot_item_2),
                rowParent.findViewById(R.id.dialog_deal_loot_item_3)
        };

        for (int i = 0; i < 3; i++) {
            showGift(rowItems[i], items[i]);
        }
    }

    private void showGift(final View rowItem, final MysteryGift item) {
        // A missing gift leaves the slot's views as laid out.
        if (item == null) {
            return;
        }

        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            // Carries the looked-up row from doInBackground to onPostExecute.
            private Item dbItem;

            @Override
            public void doInBackground(DatabaseAdapter databaseAdapter) {
                dbItem = RPGPlusApplication.database().getItem(databaseAdapter, item.mObjectId);
            }

            @Override
            public void onPostExecute() {
                TextView nameText = (TextView) rowItem.findViewById(R.id.store_buy_item_dialog_name);
                AsyncImageView imageView = (AsyncImageView) rowItem.findViewById(R.id.store_buy_item_dialog_image);
                // If no Item matches the gift's object id, the slot's views stay as laid out.
                if (dbItem != null) {
                    nameText.setText(Game.localize(dbItem.mName));
                    imageView.setUrl(AssetUtils.getStoreItemImage2xPath(dbItem.mBaseCacheKey));

                    TextView damageText = (TextView) rowItem.findViewById(R.id.store_buy_item_dialog_damage_value);
                    // Attack is shown in the damage field; both numbers are written as plain
                    // decimal strings.
                    damageText.setText(String.valueOf(dbItem.mAttack));

                    TextView defenseText = (TextView) rowItem.findViewById(R.id.store_buy_item_dialog_defense_value);
                    defenseText.setText(String.valueOf(dbItem.mDefense));
                }
            }
        }.execute();
    }

}
