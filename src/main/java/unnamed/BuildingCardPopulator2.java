/*
 * Fills a card's building stats row from the subject's Building. A cash-output building shows the
 * cash icon, the income title and a bonus-adjusted income; a defense building shows the defense
 * icon, the defense title and a bonus-adjusted defense; any other case hides the whole row. The
 * four views are looked up once in the constructor, and any of them may be missing from the
 * layout, so every use is null-guarded.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Building;

public class BuildingCardPopulator2 extends AbstractCardPopulator<CardSubject> {
    public final View buildingStatsLayout;
    public final TextView buildingTypeTitle;
    public final TextView buildingTypeValue;
    public final ImageView buildingTypeImage;

    public BuildingCardPopulator2(View parentView) {
        super(parentView);

        // Each lookup returns null when the inflated layout lacks that id, and populate checks
        // every field before touching it, so the same populator works for layouts with or without
        // a stats row.
        buildingStatsLayout = parentView.findViewById(ResourceIds.getId("building_stats_layout"));
        buildingTypeTitle = (TextView) parentView.findViewById(ResourceIds.getId("building_type_title"));
        buildingTypeValue = (TextView) parentView.findViewById(ResourceIds.getId("building_type_value"));
        buildingTypeImage = (ImageView) parentView.findViewById(ResourceIds.getId("building_type_image"));
    }

    @Override
    public void populate(CardSubject data) {
        Building building = data.getBuilding();
        // A subject with no building hides the row and returns, so nothing below ever runs with a
        // null building.
        if (building == null) {
            if (buildingStatsLayout != null)
                buildingStatsLayout.setVisibility(View.GONE);
            return;
        }
        if (buildingStatsLayout != null)
            buildingStatsLayout.setVisibility(View.VISIBLE);

        // TYPE_CASH is "money". Calling equals on the constant side means a null mOutputType fails
        // both tests and falls into the branch that hides the row.
        if (GameUiHelper.TYPE_CASH.equals(building.mOutputType)) {
            if (buildingTypeImage != null)
                buildingTypeImage.setVisibility(View.VISIBLE);
            int cashIcon = ResourceIds.getDrawable("icon_cash_currency_small");
            if (buildingTypeImage != null)
                buildingTypeImage.setImageResource(cashIcon);
            String incomeTitle = RPGPlusApplication.appContext.getString(ResourceIds.getString("building_income"));
            if (buildingTypeTitle != null)
                buildingTypeTitle.setText(incomeTitle);
            if (buildingTypeValue != null)
                CommonUtils.setTextColorByName("money_green", view.getResources(), buildingTypeValue);
            // The player's active effects scale the base output for this bonus key, and the int
            // cast drops the fraction, so a bonused 157.8 shows as 157.
            int income = (int) GameDataManager.INSTANCE.playerState.attackEffects.applyBonusForType("building_collect_money_increase", building.mBaseOutputQty);
            String incomeText = NumberFormatter.format(income);
            if (buildingTypeValue != null)
                buildingTypeValue.setText(incomeText);
        } else if ("defense".equals(building.mOutputType)) {
            if (buildingTypeImage != null)
                buildingTypeImage.setVisibility(View.VISIBLE);
            int defenseIcon = ResourceIds.getDrawable("icon_defense");
            if (buildingTypeImage != null)
                buildingTypeImage.setImageResource(defenseIcon);
            String defenseTitle = RPGPlusApplication.appContext.getString(ResourceIds.getString("building_defense"));
            if (buildingTypeTitle != null)
                buildingTypeTitle.setText(defenseTitle);
            if (buildingTypeValue != null)
                CommonUtils.setTextColorByName("white", view.getResources(), buildingTypeValue);
            int defense = (int) GameDataManager.INSTANCE.playerState.attackEffects.applyBonusForType("building_defense_increase", building.mItemDefense);
            String defenseText = NumberFormatter.format(defense);
            if (buildingTypeValue != null)
                buildingTypeValue.setText(defenseText);
        } else {
            // Only the layout is hidden here; the icon, title and value keep whatever an earlier
            // populate call set on them.
            if (buildingStatsLayout != null)
                buildingStatsLayout.setVisibility(View.GONE);
        }
    }
}
