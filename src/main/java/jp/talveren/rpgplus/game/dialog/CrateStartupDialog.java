/*
 * Shows two crates for sale side by side, each slot getting the crate's name, cost, icon, info
 * button, buy button and rarity chances. onCreate sets the layout and wires cancel. It then either
 * dismisses when fewer than two crates were passed, or binds the first two mystery groups through
 * bindCrateGroup. Name, cost and icon are set at once, while the chances are computed in a
 * DatabaseTask and written into the slot when it posts back. Buying passes the group stored on the
 * button to a CratePurchaseCommand.
 */
package jp.talveren.rpgplus.game.dialog;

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
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.datamodel.RarityType;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.store.CrateInfoOnClickListener;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.datamodel.communication.CratePurchaseCommand;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalMysteryGift;
import jp.talveren.rpgplus.model.LocalMysteryGroup;
import unnamed.WaitDialog;

public class CrateStartupDialog extends CCBasicDialog {
    private View firstCrateView;
    private View secondCrateView;
    /**
     * The crates list is supplied by the caller; only its first two entries are displayed and any
     * further ones are ignored.
     */
    private final List<LocalMysteryGroup> crates;

    public CrateStartupDialog(Context context, List<LocalMysteryGroup> crates) {
        super(context, R.style.StyleDialog_CrateStartupDialog);
        this.crates = crates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since the slot views and the
        // cancel button come from it.
        this.setContentView(R.layout.dialog_browse_crates);

        Button button = (Button) findViewById(R.id.DialogCancelButtonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrateStartupDialog.this.dismiss();
            }
        });

        firstCrateView = findViewById(R.id.browseCrateDialog_crateTop);
        secondCrateView = findViewById(R.id.browseCrateDialog_crate2);

        // Dismiss if we don't have 2 crates to display.
        if (crates.size() < 2) {
            // With fewer than two crates the dialog binds nothing and dismisses itself. dismiss()
            // is ignored until show() marks the dialog showing, so it is posted to run after.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    CrateStartupDialog.this.dismiss();
                }
            });
        } else {
            // Bind our crates
            bindCrateGroup(firstCrateView, crates.get(0).getMysteryGroup());
            // Each slot is bound separately, so a null group in the first slot dismisses the
            // dialog, yet the second slot is still bound.
            bindCrateGroup(secondCrateView, crates.get(1).getMysteryGroup());
        }

    }

    /**
     * A null group dismisses the dialog and leaves the slot unbound. Otherwise the slot is filled
     * partly now and partly when the chance lookup returns.
     */
    private void bindCrateGroup(final View view, final MysteryGroup group) {
        if (group == null) {
            this.dismiss();
        } else {
            TextView nameView = (TextView) view.findViewById(R.id.browseCrateSlot_crateName);
            nameView.setText(Game.localize(group.mName));

            // Look up the rarity chances for this mystery group.
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                int commonChance;
                int rareChance;
                int uncommonChance;

                @Override
                public void doInBackground(DatabaseAdapter databaseAdapter) {
                    // Gifts are loaded by the group's mId and passed with the group to
                    // StoreActivity.getRarity once per rarity, giving one int chance for each.
                    List<LocalMysteryGift> gifts = RPGPlusApplication.database().getMysteryGiftsWithMysteryGroupId(databaseAdapter, group.mId);
                    commonChance = StoreActivity.getRarity(group, RarityType.COMMON, gifts);
                    uncommonChance = StoreActivity.getRarity(group, RarityType.UNCOMMON, gifts);
                    rareChance = StoreActivity.getRarity(group, RarityType.RARE, gifts);
                }

                @Override
                public void onPostExecute() {
                    TextView common = (TextView) view.findViewById(R.id.browseCrateSlot_commonChance);
                    TextView uncommon = (TextView) view.findViewById(R.id.browseCrateSlot_uncommonChance);
                    TextView rare = (TextView) view.findViewById(R.id.browseCrateSlot_rareChance);

                    // Each chance is printed as a whole number followed by a percent sign, so a
                    // chance of 25 shows "25%".
                    common.setText(String.format("%d%%", commonChance));
                    uncommon.setText(String.format("%d%%", uncommonChance));
                    rare.setText(String.format("%d%%", rareChance));
                }
            }.execute();

            TextView costView = (TextView) view.findViewById(R.id.browseCrateSlot_cost);
            costView.setText(String.valueOf(group.mGoldCost));

            AsyncImageView iconView = (AsyncImageView) view.findViewById(R.id.browseCrateSlot_icon);
            iconView.setUrl(AssetUtils.getStoreItemImage2xPath(group.mBaseCacheKey));

            ImageButton infoButton = (ImageButton) view.findViewById(R.id.browseCrateSlot_infoButton);
            infoButton.setOnClickListener(new CrateInfoOnClickListener(getContext(), group));

            Button buyButton = (Button) view.findViewById(R.id.browseCrateSlot_buyButton);
            // The group is stored on the button so the click handler reads it back from the
            // clicked view instead of capturing it.
            buyButton.setTag(group);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MysteryGroup group = (MysteryGroup) v.getTag();
                    // WaitDialog.show is called before the purchase command starts; this dialog
                    // itself stays open.
                    WaitDialog.show(getContext());
                    new CratePurchaseCommand(getContext(), group).execute();
                }
            });

        }
    }
}
