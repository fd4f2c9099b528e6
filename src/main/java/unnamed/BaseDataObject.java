package unnamed;

/**
 * Base of the static data rows that can be bought in the store (buildings, items, props): read from a CursorReader, they
 * report their id, names and money, gold and respect costs.
 */
public abstract class BaseDataObject {

    protected BaseDataObject(CursorReader reader) {
    }

    public abstract int getId();

    public abstract String getName();

    public abstract String getLocalizedName();

    public abstract long getMoneyCost();

    public abstract int getGoldCost();

    public abstract int getRespectCost();
}
