package unnamed;

import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * Container for a building icon entry.
 */
public class IconEntry {
    public static final String EMPTY_ICON = "empty";
    public static final String MONEY_ICON = "";
    public String cacheKey;
    public String name;
    public long endTime;
    public long startTime;
    public boolean enabled;

    /**
     * newBuilding must be non-null. Its name and base cache key are read immediately.
     */
    public IconEntry(Building newBuilding, long newStartTime, long newEndTime, boolean newEnabled) {
        // The cache key comes from ImagePaths.buildingPath with the fixed "SE" argument.
        this(ImagePaths.buildingPath(newBuilding.mBaseCacheKey, "SE"), newBuilding.mName, newStartTime, newEndTime, newEnabled);
    }

    /**
     * Instantiate a new instance of this class with all properties
     * @param cacheKey full path-ed cache key for the image
     * @param name name of the building
     * @param startTime start time
     * @param endTime end time
     * @param enabled enabled flag
     */
    public IconEntry(String cacheKey, String name, long startTime, long endTime, boolean enabled) {
        // Times are stored as given, with no check that start precedes end. Note that the
        // parameters take start before end.
        this.cacheKey = cacheKey;
        this.name = name;
        this.endTime = endTime;
        this.startTime = startTime;
        this.enabled = enabled;
    }
}
