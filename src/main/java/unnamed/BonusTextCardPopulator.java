/*
 * Picks the colour of a card's bonus indicator. Stackable bonuses get one colour; non-stackable
 * ones get a colour that depends on whether the player owns more of the item than the card's
 * quantity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Populates the 'Bonus' indicator, if applicable, in a card
 */
public class BonusTextCardPopulator extends CardBonusPopulator {

	public BonusTextCardPopulator(View parent) {
		super(parent, false);
	}

	@Override
	public int getBonusColor(CardSubject subject) {
		if (subject.isBonusStackable()) {
			return ResourceIds.getColor("bonus_stackable");
		} else if (GameDataManager.INSTANCE.playerState.getItemQuantity(subject.getItem().mId) - (int) subject.getQuantity() > 0) {
			return ResourceIds.getColor("bonus_non_stackable_owned");
		} else {
			return ResourceIds.getColor("bonus_non_stackable");
		}
	}

}
