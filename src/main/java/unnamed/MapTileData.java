package unnamed;

import java.nio.FloatBuffer;

import jp.talveren.rpgplus.model.CCMapLocation;

/**
 * Holds a map tile's location, name, key, label and visibility.
 */
public class MapTileData {

    /**
     * Both buffers start null, and nothing in this class allocates them.
     */
    public FloatBuffer vertices = null;
    public FloatBuffer texCoords = null;

    /**
     * The location is final, while name, key, label and visibility stay mutable.
     */
    public final CCMapLocation location;
    public String name;
    public String key;
    public String label;
    public boolean visible;

    public MapTileData(int column, int row, String name, String key, String label) {
        location = new CCMapLocation(column, row); // set location
        this.name = name; // set the name
        this.key = key; // set the key
        this.label = label; // set the label
        visible = false; // initially, no map tile is visible.
    }
}
