/*
 * Goal requirement built from a GoalRequirement through the superclass that also holds the Item it
 * refers to.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemRequirement extends LocalGoalRequirement {
    public final Item item;

    public ItemRequirement(GoalRequirement requirement, Item item) {
        super(requirement);
        this.item = item;
    }
}
