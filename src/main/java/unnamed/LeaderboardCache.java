package unnamed;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardCache {
    public static final LeaderboardCache INSTANCE = new LeaderboardCache();

    public final Map<String, BuildingList> buildingCache = new HashMap<String, BuildingList>();

    /**
     * Returns the entry cached for the given key. If none exists yet, a new one is created for
     * the key, cached and returned.
     *
     * @return the BuildingList for the key
     */
    public BuildingList getOrCreate(String categoryId) {
        // Lookup and insert run under one lock, so concurrent callers asking for the same key
        // always get the same BuildingList instance.
        synchronized (buildingCache) {
            BuildingList list = buildingCache.get(categoryId);

            if (list == null) {
                list = new BuildingList(categoryId);
                buildingCache.put(categoryId, list);
            }

            return list;
        }
    }
}
