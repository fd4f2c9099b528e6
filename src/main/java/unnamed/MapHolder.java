/*
 * Holds PurchaseInfo objects keyed by string; the map starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MapHolder {
    public Map<String, PurchaseInfo> entries = new HashMap<>();

    public MapHolder() {
        new HashMap<>();
    }
}
