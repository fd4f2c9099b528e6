package unnamed;

import java.util.Vector;

/**
 * Backed by a Vector, so single add, get and remove calls are synchronized.
 */
public class ItemList {
   public Vector<ListEntry> items = new Vector<ListEntry>();

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
