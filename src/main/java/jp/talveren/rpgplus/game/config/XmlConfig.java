/*
 * Collects the exact element and attribute names used in map and subdivision XML, as string
 * constants on a class that cannot be instantiated. XML names are case-sensitive, so each value
 * must match the document exactly, for example "Map" and not "map".
 */
package jp.talveren.rpgplus.game.config;

/**
 * Defines a static class for the various XML tags used by the game.
 */
public class XmlConfig {

    public static final String MAP_MAP = "Map";
    public static final String MAP_WIDTH = "width";
    public static final String MAP_HEIGHT = "height";
    public static final String MAP_AVATAR = "Avatar";
    public static final String MAP_X = "x";
    public static final String MAP_Y = "y";
    public static final String MAP_INDEX = "index";
    public static final String MAP_TYPE = "type";
    public static final String MAP_FLOORING = "Flooring";
    public static final String MAP_OVERLAY = "Overlay";
    public static final String MAP_GRIDPOINT = "GridPoint";
    public static final String MAP_DENSITY = "density";
    public static final String MAP_BACKGROUND = "background";

    /**
     * The subdivision group is separate from the map group above. No string is repeated between
     * the two, so each constant names exactly one tag or attribute.
     */
    public static final String SUBDIVISION_KEY = "key";
    public static final String SUBDIVISION_INTEGER = "integer";
    public static final String SUBDIVISION_SUBDIVISION_RECORD = "subdivision_record";
    public static final String SUBDIVISION_AREA_RECORD = "area_record";

    private XmlConfig() {
        // Private constructor prevents instantiation
    }
}
