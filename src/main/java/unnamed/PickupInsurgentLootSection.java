package unnamed;

/**
 * Tutorial step on the map in which the player picks up the loot the insurgent leader dropped; it runs like the first
 * loot pickup step.
 */
public class PickupInsurgentLootSection extends PickupLootTutorialSection {

    public PickupInsurgentLootSection(int index) {
        super(index);
    }

    @Override
    public String getName() {
        return "TutorialSectionPickupInsurgentLoot";
    }
}
