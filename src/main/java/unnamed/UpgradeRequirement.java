package unnamed;

/**
 * One requirement of an alliance city building upgrade: what is required (0 for soft currency, a
 * resource item id or a building id), how much or which level the guild has now, and how much or
 * which level is required. It is met once current reaches required.
 */
public class UpgradeRequirement {
    public final long id;
    public final long current;
    public final long required;

    public UpgradeRequirement(long id, long current, long required) {
        this.id = id;
        this.current = current;
        this.required = required;
    }
}
