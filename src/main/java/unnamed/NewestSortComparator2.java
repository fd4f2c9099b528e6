package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.InventoryComparator;

public final class NewestSortComparator2 extends InventoryComparator {
	/**
	 * Places the card whose building has the higher id first.
	 */
	@Override
	public int invertableCompare(CardSubject card1, CardSubject card2) {
		int card1Key = card1.getBuilding().mId;
		int card2Key = card2.getBuilding().mId;
		// Higher ids sort first. For example, card1 id 5 against card2 id 9 gives 4, which puts 9
		// ahead.
		return (card2Key - card1Key);
	}

	@Override
	public int getNameResourceId() {
		return R.string.sort_newest; // Newest
	}
}
