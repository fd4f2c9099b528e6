/*
 * Sets a building card's title and lock icon according to whether the player meets the building's
 * requirements. The checks run in a fixed order: the level requirement comes first, then clan
 * size. The first unmet requirement gives an orange title and a visible lock. When both are met,
 * the title turns light grey and the lock hides.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * {@link jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator} for buildings.
 */
public class BuildingCardPopulator extends AbstractCardPopulator<CardSubject> {

    public ImageView lockImage;
    public TextView titleText;

    public BuildingCardPopulator(View view) {
        super(view);
        lockImage = (ImageView) view.findViewById(R.id.lock_imageview);
        titleText = (TextView) view.findViewById(R.id.title_textview);
    }

    @Override
    public void populate(CardSubject cardSubject) {
        Resources res = view.getResources();

        Building building = cardSubject.getBuilding();
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;

        // Compares getWdHealthMax() with mUnlockLevel. With values 10 and 12, this branch shows
        // the level message even if the clan size is also too small, so only one message appears
        // at a time.
        if (playerState.getWdHealthMax() < building.mUnlockLevel) {
            titleText.setText(res.getString(R.string.needs_level_x, building.mUnlockLevel));
            titleText.setTextColor(res.getColor(R.color.orange));
            lockImage.setVisibility(View.VISIBLE);
        } else if (playerState.getRbHealthMax() < building.mMinClanSize) {
            titleText.setText(res.getString(R.string.store_equipment_needs_mafia,
                                            building.mMinClanSize));
            titleText.setTextColor(res.getColor(R.color.orange));
            lockImage.setVisibility(View.VISIBLE);
        } else {
            // This branch sets no title text, so the title keeps whatever text it already had.
            titleText.setTextColor(res.getColor(R.color.lighter_grey));
            // INVISIBLE rather than GONE keeps the lock's space in the layout, so the card does
            // not shift between locked and unlocked states.
            lockImage.setVisibility(View.INVISIBLE);
        }
    }

}
