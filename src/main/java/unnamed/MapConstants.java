/*
 * Enumerates the map kinds, with INVALID as the first constant.
 */
package unnamed;

public class MapConstants {
    public enum MapType {
        INVALID,
        HOOD,
        PVE,
        RIVAL,
        NEIGHBOR,
        AC_MAP
    }
}
