package unnamed;

import java.io.Serializable;

/**
 * One row of an alliance city building's level list (what a level produces or unlocks): icon,
 * name, the level it belongs to, a quantity text, and whether it is the new row that the next
 * upgrade brings. Rows travel between screens as an intent extra.
 */
public class ProductionRow implements Serializable {
    public final String imagePath;
    public final String name;
    public final int level;
    public final String quantity;
    public final boolean isNew;

    public ProductionRow(String imagePath, String name, int level, String quantity, boolean isNew) {
        this.imagePath = imagePath;
        this.name = name;
        this.level = level;
        this.quantity = quantity;
        this.isNew = isNew;
    }
}
