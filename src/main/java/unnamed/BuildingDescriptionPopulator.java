/*
 * Fills a card's building description from a CardSubject, choosing the enhancement text or the
 * plain description based on the local player's building. The text is hidden when there is no
 * building, when the chosen text is empty, or when the player's building is a money or defense
 * one. Both views are looked up once in the constructor and may be null, so every text and
 * visibility change checks them first.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Building;

public class BuildingDescriptionPopulator extends AbstractCardPopulator<CardSubject> {
    public final TextView descriptionView;
    public final View bonusTextView;

    public BuildingDescriptionPopulator(View parent) {
        super(parent);
        // findViewById returns null when the inflated layout lacks the id, which is why populate
        // checks both fields before each use.
        descriptionView = (TextView) view.findViewById(R.id.building_description);
        bonusTextView = (TextView) view.findViewById(R.id.bonus_text);
    }

    @Override
    public void populate(CardSubject item) {
        Building building = item.getBuilding();
        if (building != null) {
            PlayerBuildingState building1 = item.getLocalPlayerBuilding();

            // Money and defense share one flag, and either one hides the description even when
            // text exists. With no player building, both flags stay false and the plain
            // description is used.
            boolean isMoney = building1 != null && (building1.isMoney() || building1.isDefense());
            boolean isEnhancement = building1 != null && building1.isEnhancement();
            String desc = isEnhancement ? building.mEnhancementDescription : building.mDescription;
            if (TextUtils.isEmpty(desc) || isMoney) {
                if (descriptionView != null) {
                    descriptionView.setVisibility(View.GONE);
                }
                return;
            }

            if (descriptionView != null) {
                descriptionView.setText(desc);
            }

            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
            }

            // INVISIBLE keeps the bonus text's layout space while the description shows; the
            // hidden paths above leave it unchanged.
            if (bonusTextView != null) {
                bonusTextView.setVisibility(View.INVISIBLE);
            }

        } else {
            if (descriptionView != null) {
                descriptionView.setVisibility(View.GONE);
            }
        }
    }
}
