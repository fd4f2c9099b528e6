/*
 * Fills the defense stats section of a card. The section is shown with the defense value and the
 * building's defense radius only when the local player owns the building and it is a defense
 * building; otherwise it is hidden.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class BuildingDefensePopulator extends AbstractCardPopulator<CardSubject> {
    public final View statsLayout;
    public final TextView defenseValueView;
    public final TextView rangeValueView;

    public BuildingDefensePopulator(View container) {
        super(container);

        // The two value views are looked up inside the stats layout, not the whole container.
        statsLayout = container.findViewById(R.id.building_defense_stats_layout);
        defenseValueView = (TextView) statsLayout.findViewById(R.id.building_defense_value);
        rangeValueView = (TextView) statsLayout.findViewById(R.id.range_value);
    }
    
    @Override
    public void populate(CardSubject subject) {
        PlayerBuildingState playerBuilding = subject.getLocalPlayerBuilding();

        // The section is hidden both when the player has no such building and when the building is
        // not a defense building.
        if (playerBuilding == null || !playerBuilding.isDefense()) {
            if (statsLayout != null) {
                statsLayout.setVisibility(View.GONE);
            }
        } else {
            defenseValueView.setText(String.valueOf(subject.getDefense()));
            // Range comes from the building definition's mItemDefenseIsoRadius, while the defense
            // value comes from the subject.
            rangeValueView.setText(String.valueOf(subject.getBuilding().mItemDefenseIsoRadius));
            if (statsLayout != null) {
                statsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
