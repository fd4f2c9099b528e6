/*
 * Database task that fills a temporary-boost confirmation dialog. doInBackground loads the boost
 * type, maps every AC material id to its item icon key, name and the quantity held by the
 * activity's building, and works out the reward icon, bonus percent and boosted duration.
 * onPostExecute writes these into the views it was given and marks each of four material
 * requirement slots with a checkmark or crossmark. It enables the purchase button only if no slot
 * falls short. The purchase click listener receives this task.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class TemporaryBoostTask extends DatabaseAgent.DatabaseTask {
    public final TemporaryBoostConfirmDialog dialog;
    public final int boostTypeId;
    // views
    public final CustomTextView titleView;
    public final RPGPlusAsyncImageView rewardIconView;
    public final CustomTextView rewardNameView;
    public final CustomTextView bonusView;
    public final CustomTextView timeView;
    /**
     * The four material view arrays are indexed together by requirement slot 0 to 3, so each needs
     * at least four elements.
     */
    public final CustomTextView[] materialNameViews;
    public final ImageView[] materialCheckmarkViews;
    public final CustomTextView[] materialQuantityViews;
    public final RPGPlusAsyncImageView[] materialIconViews;
    // data
    public AcTemporaryBoostType boostType = null;
    /**
     * Keyed by AC material id and filled for every material row in doInBackground.
     */
    public final Map<Integer, String> materialNames = new HashMap<>();
    public final Map<Integer, String> materialIconKeys = new HashMap<>();
    /**
     * Quantity the building holds for each material's type and level, compared against the
     * required quantities in onPostExecute.
     */
    public final Map<Integer, Long> materialCounts = new HashMap<>();
    public String rewardIconKey;
    public int bonusPercent;
    public int timeIncreaseSeconds;

    public TemporaryBoostTask(TemporaryBoostConfirmDialog dialog, DatabaseAgent requester, int boostTypeId,
                       CustomTextView titleView, RPGPlusAsyncImageView rewardIconView,
                       CustomTextView rewardNameView, CustomTextView bonusView, CustomTextView timeView,
                       ImageView[] materialCheckmarkViews, CustomTextView[] materialQuantityViews,
                       CustomTextView[] materialNameViews, RPGPlusAsyncImageView[] materialIconViews) {
        requester.super();
        this.dialog = dialog;
        this.boostTypeId = boostTypeId;
        this.titleView = titleView;
        this.rewardIconView = rewardIconView;
        this.rewardNameView = rewardNameView;
        this.bonusView = bonusView;
        this.timeView = timeView;
        this.materialCheckmarkViews = materialCheckmarkViews;
        this.materialQuantityViews = materialQuantityViews;
        this.materialNameViews = materialNameViews;
        this.materialIconViews = materialIconViews;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        boostType = RPGPlusApplication.database.getAcTemporaryBoostType(databaseAdapter, boostTypeId);
        // Owned quantities come from the building of the dialog's activity, looked up per material
        // type and level.
        AcMaterials acMaterials = TemporaryBoostConfirmDialog.getActivity(dialog).building.acMaterials;
        for (AcMaterial material : RPGPlusApplication.database.getAcMaterials(databaseAdapter)) {
            Item item = RPGPlusApplication.database.getItem(databaseAdapter, material.item_id);
            materialIconKeys.put(material.id, ImagePaths.rowImagePath(item));
            materialNames.put(material.id, item.mName);
            long count = acMaterials.getQuantity(material.type_id, material.level);
            materialCounts.put(material.id, count);
        }

        // reward_item_id is used three times: for the reward icon here, for the bonus carrier
        // below, and for the bonus text in onPostExecute.
        Item rewardItem = RPGPlusApplication.database.getItem(databaseAdapter, boostType.reward_item_id);
        rewardIconKey = ImagePaths.rowImagePath(rewardItem);

        BonusCarrier carrier = RPGPlusApplication.database.getBonusCarrier(databaseAdapter, boostType.reward_item_id);
        BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(databaseAdapter, carrier.mBonusGroupId);
        BonusCalculator calculator = GameDataManager.INSTANCE.playerState.attackEffects;
        // The bonus amount is scaled by how many reward items the boost gives; for example, an
        // amount of 10 and a quantity of 3 pass 30 to getPercentIncrease.
        bonusPercent = calculator.getPercentIncrease(
                boostType.getApplyBonusType(bonusGroup.mBonusTypeId),
                bonusGroup.mBonusAmount * boostType.reward_item_quantity);
        long time = boostType.duration_seconds;
        // applyCostPercent adjusts the duration under the ac_boost_time_increase key; the result
        // is truncated to whole seconds and then narrowed to int.
        time = (long) calculator.applyCostPercent("ac_boost_time_increase", time);
        timeIncreaseSeconds = (int) time;
    }

    @Override
    public void onPostExecute() {
        titleView.setText(boostType.name);
        rewardIconView.loadImage(rewardIconKey);
        rewardNameView.setText(GameDataManager.INSTANCE.getBonusText(boostType.reward_item_id));
        // %d%% prints the integer followed by a literal percent sign, so a bonusPercent of 30
        // shows as "Bonus: 30%".
        bonusView.setText(String.format("Bonus: %d%%", bonusPercent));
        timeView.setText(CommonUtils.newStringBuilder("Time: ").append(NumberFormatter.formatDuration(timeIncreaseSeconds)).toString());
        // Starts true and turns false at the first slot the player cannot cover, then stays false.
        boolean canAfford = true;
        // The four id and quantity column pairs become an ordered list so one loop can handle
        // slots 0 to 3 in order.
        List<Map.Entry<Integer, Integer>> materialRequirements = new ArrayList<>();
        materialRequirements.add(new AbstractMap.SimpleEntry<>(boostType.required_ac_material_id1, boostType.required_ac_material_quantity1));
        materialRequirements.add(new AbstractMap.SimpleEntry<>(boostType.required_ac_material_id2, boostType.required_ac_material_quantity2));
        materialRequirements.add(new AbstractMap.SimpleEntry<>(boostType.required_ac_material_id3, boostType.required_ac_material_quantity3));
        materialRequirements.add(new AbstractMap.SimpleEntry<>(boostType.required_ac_material_id4, boostType.required_ac_material_quantity4));
        int index = 0;
        for (Map.Entry<Integer, Integer> requirementEntry : materialRequirements) {
            int materialId = requirementEntry.getKey();
            int quantity = requirementEntry.getValue();
            String materialName = materialNames.get(materialId);
            String materialIconKey = materialIconKeys.get(materialId);
            // With a zero quantity the slot's four views are hidden; INVISIBLE keeps their space
            // in the layout.
            if (quantity == 0) {
                this.materialNameViews[index].setVisibility(View.INVISIBLE);
                this.materialIconViews[index].setVisibility(View.INVISIBLE);
                this.materialQuantityViews[index].setVisibility(View.INVISIBLE);
                this.materialCheckmarkViews[index].setVisibility(View.INVISIBLE);
            } else {
                this.materialNameViews[index].setText(materialName);
                this.materialIconViews[index].loadImage(materialIconKey);
                this.materialQuantityViews[index].setText(String.format("x%d", quantity));
            }
            // A material id of 0 skips the affordability check, so such a slot never changes
            // canAfford or its mark.
            if (materialId != 0) {
                // For example, 3 held against 5 required shows a crossmark and a red quantity and
                // disables purchase, while 5 held against 5 shows a checkmark.
                if (materialCounts.get(materialId) < quantity) {
                    canAfford = false;
                    this.materialCheckmarkViews[index].setImageResource(ResourceIds.getDrawable("icon_crossmark"));
                    Resources res = TemporaryBoostConfirmDialog.getActivity(dialog).getResources();
                    CommonUtils.setTextColorByName("red", res, this.materialQuantityViews[index]);
                } else {
                    this.materialCheckmarkViews[index].setImageResource(ResourceIds.getDrawable("icon_checkmark"));
                }
            }
            index++;
        }
        // The button is found in the dialog's view tree, and its enabled state follows canAfford
        // once all four slots have been checked.
        TextView innerPurchaseButton = (StyleableButton) dialog.findViewById(ResourceIds.getId("temporary_boost_purchase_button"));
        innerPurchaseButton.setEnabled(canAfford);
        innerPurchaseButton.setOnClickListener(new TemporaryBoostPurchaseClickListener(this));
    }
}
