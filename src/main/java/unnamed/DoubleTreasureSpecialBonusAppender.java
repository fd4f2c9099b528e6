package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Adds an item's special bonus (the game data's bonus text for the item) to a card whose subject
 * carries no bonus text of its own. Runs after the default populators, which hide the bonus view
 * in that case. The bonus view may be missing from the layout.
 */
public class DoubleTreasureSpecialBonusAppender extends AbstractCardPopulator<CardSubject> {
    public final TextView bonusText;

    public DoubleTreasureSpecialBonusAppender(View view) {
        super(view);
        this.bonusText = (TextView) view.findViewById(ResourceIds.getId("bonus_text"));
    }

    @Override
    public void populate(CardSubject subject) {
        Item item = subject.getItem();
        if (bonusText == null || item == null || subject.hasValidBonus()) {
            return;
        }
        String specialBonus = GameDataManager.INSTANCE.getBonusText(item.mId);
        if (!TextUtils.isEmpty(specialBonus.trim())) {
            bonusText.setText(specialBonus);
            bonusText.setVisibility(View.VISIBLE);
        }
    }
}
