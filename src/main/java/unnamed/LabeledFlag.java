package unnamed;

/**
 * Class that stores a label and boolean together.
 */
public class LabeledFlag {
    /**
     * A mutable pair; both fields stay public after construction.
     */
    public LabeledFlag(boolean state, String lbl) {
        enabled = state;
        label = lbl;
    }

    public boolean enabled;
    public String label;
}
