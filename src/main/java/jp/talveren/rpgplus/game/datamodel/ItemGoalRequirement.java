/*
 * Pairs a goal requirement with the Item it names, keeping both as final fields.
 */
package jp.talveren.rpgplus.game.datamodel;

import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemGoalRequirement extends LocalGoalRequirement {
	final public Item	mItem;

	public ItemGoalRequirement(GoalRequirement pbs, Item item) {
		super(pbs);
		mItem = item;
	}
}
