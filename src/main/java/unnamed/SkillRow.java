package unnamed;

/**
 * One row of the skills list: a skill type (1 attack, 2 defense, 3 energy, 4 stamina), its
 * texts, its current value, its maximum (-1 when the row shows one number) and the skill points
 * one purchase costs.
 */
public class SkillRow {
    public final int type;
    public final int iconId;
    public final int nameId;
    public final int descriptionId;
    /** -1 when the row has no second description. */
    public final int secondDescriptionId;
    public long value;
    public long maxValue;
    public final int cost;

    public SkillRow(int type, int iconId, int nameId, int descriptionId, int secondDescriptionId, long value, int cost) {
        this(type, iconId, nameId, descriptionId, secondDescriptionId, value, -1L, cost);
    }

    public SkillRow(int type, int iconId, int nameId, int descriptionId, int secondDescriptionId, long value, long maxValue,
            int cost) {
        this.type = type;
        this.iconId = iconId;
        this.nameId = nameId;
        this.descriptionId = descriptionId;
        this.secondDescriptionId = secondDescriptionId;
        this.value = value;
        this.maxValue = maxValue;
        this.cost = cost;
    }
}
