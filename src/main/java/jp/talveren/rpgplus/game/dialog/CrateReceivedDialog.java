/*
 * Shows the results of a crate purchase in a dialog. The constructor picks a three-slot or
 * one-slot layout from the number of results, then looks up each result's item in the database
 * inside a DatabaseTask. When the task posts back, it binds the found items into the slots. Each
 * DatabaseTask keeps its lookups in its own fields so doInBackground can hand them to
 * onPostExecute, which calls bindItemView once per slot. Both close buttons only dismiss the
 * dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CrateResult;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.datamodel.RarityType;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * Shows the items received from a crate.
 */
public class CrateReceivedDialog extends Dialog {
    /**
     * @param context the activity context
     * @param crateItems a list of items you bought
     */
    public CrateReceivedDialog(Context context, final List<CrateResult> crateItems) {
        // The three-crates style is applied whatever the number of results; only the layout chosen
        // below changes.
        super(context, R.style.StyleDialog_CrateReceivedDialog_ThreeCrates);
        // Exactly three results fill the top, left and right slots in list order. Any other count
        // uses the single-slot layout and shows only the first result, so with two results only
        // the first is shown.
        if (crateItems.size() == 3) {
            setContentView(R.layout.dialog_crate_received_3_items);
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

                Item firstItem;
                Item secondItem;
                Item thirdItem;

                String firstTag;
                String secondTag;
                String thirdTag;

                @Override
                public void doInBackground(DatabaseAdapter databaseAdapter) {
                    // Each result's mItemId is resolved to an Item row and its mTag is kept
                    // alongside it, in the same order as the slots bound later.
                    CrateResult crateResult = crateItems.get(0);
                    firstItem = RPGPlusApplication.database().getItem(databaseAdapter, crateResult.mItemId);
                    firstTag = crateResult.mTag;


                    crateResult = crateItems.get(1);
                    secondItem = RPGPlusApplication.database().getItem(databaseAdapter, crateResult.mItemId);
                    secondTag = crateResult.mTag;

                    crateResult = crateItems.get(2);
                    thirdItem = RPGPlusApplication.database().getItem(databaseAdapter, crateResult.mItemId);
                    thirdTag = crateResult.mTag;
                }

                @Override
                public void onPostExecute() {
                    // Binding happens here rather than in doInBackground because the Item rows
                    // only exist once the background lookup has finished.
                    bindItemView(findViewById(R.id.CrateReceivedDialog_TopItem), firstItem, firstTag);
                    bindItemView(findViewById(R.id.CrateReceivedDialog_LeftItem), secondItem, secondTag);
                    bindItemView(findViewById(R.id.CrateReceivedDialog_RightItem), thirdItem, thirdTag);
                }
            }.execute();
        } else {
            setContentView(R.layout.dialog_crate_received_1_item);
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                Item item;
                String tag;

                @Override
                public void doInBackground(DatabaseAdapter databaseAdapter) {
                    CrateResult crateResult = crateItems.get(0);
                    tag = crateResult.mTag;
                    item = RPGPlusApplication.database().getItem(databaseAdapter, crateResult.mItemId);
                }

                @Override
                public void onPostExecute() {
                    bindItemView(findViewById(R.id.CrateReceivedDialog_Item), item, tag);
                }
            }.execute();
        }

        ((Button) findViewById(R.id.CrateReceivedDialog_CloseButton)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((ImageButton) findViewById(R.id.DialogXCloseButtonId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Content is set and buttons are wired in the constructor, so onCreate adds nothing beyond the
     * base behavior.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * binds the view so that it looks like an item
     * @param parent the parent view
     * @param item the item to bind
     * @param tag the rarity of the item
     */
    final void bindItemView(View parent, Item item, String tag) {
        AsyncImageView iconView = (AsyncImageView) parent.findViewById(R.id.CrateReceivedItem_Icon);
        // The icon loads asynchronously from the 2x store image path built from the item's
        // mBaseCacheKey.
        iconView.setUrl(AssetUtils.getStoreItemImage2xPath(item.mBaseCacheKey));

        TextView nameView = (TextView) parent.findViewById(R.id.CrateReceivedItem_Name);
        nameView.setText(Game.localize(item.mName));

        TextView attackView = (TextView) parent.findViewById(R.id.CrateReceivedItem_Attack);
        // Attack and defense are shown as plain decimal numbers, e.g. an mAttack of 12 displays as
        // "12".
        attackView.setText(String.valueOf(item.mAttack));

        TextView defenseView = (TextView) parent.findViewById(R.id.CrateReceivedItem_Defense);
        defenseView.setText(String.valueOf(item.mDefense));

        TextView label = (TextView) parent.findViewById(R.id.CrateReceivedItem_Label);
        label.setText(tag);
        // The tag picks the label color by matching rarity names: RARE gives purple and UNCOMMON
        // gives green. Anything else falls to blue, including COMMON, an unknown tag, or a null
        // tag, because equals returns false for null.
        if (RarityType.RARE.getName().equals(tag)) {
            label.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.label_purple));
        } else if (RarityType.UNCOMMON.getName().equals(tag)) {
            label.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.label_green));
        } else {
            label.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.label_blue));
        }
    }
}
