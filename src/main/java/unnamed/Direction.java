/*
 * Compass facings with their degrees and short names, plus INVALID at 0 degrees. Each constant
 * adds itself to a name map and a degree map as it is built; fromDegrees and getByName read those
 * maps. next and rotate move through the constants by ordinal.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/*
 Facing direction; the values are in degrees.
 */

public enum Direction {
    INVALID(0, "INVALID"),
    NORTHEAST(45, "NE"),
    EAST(90, "E"),
    SOUTHEAST(135, "SE"),
    SOUTH(180, "S"),
    SOUTHWEST(225, "SW"),
    WEST(270, "W"),
    NORTHWEST(315, "NW"),
    NORTH(360, "N");

    public final int degrees;
    public final String shortName;
    public static volatile Map<String, Direction> byName;
    public static volatile Map<Integer, Direction> byDegrees;

    Direction(int degrees, String name) {
        this.degrees = degrees;
        this.shortName = name;
        register(this);
    }

    // Enum constructors may not touch static fields directly, so the lookup maps are filled here.
    private static void register(Direction direction) {
        if(byName == null) byName = new HashMap<String, Direction>();
        byName.put(direction.shortName, direction);
        if(byDegrees == null) byDegrees = new HashMap<Integer, Direction>();
        byDegrees.put(direction.degrees, direction);
    }

    public static Map<String, Direction> getByName() {
        if(byName == null) byName = new HashMap<String, Direction>();
        return byName;
    }

    /* Steps two places forward, never landing on INVALID; INVALID stays INVALID. */
    public Direction next() {
        // NORTH gives EAST and NORTHWEST gives NORTHEAST, because the index wraps within 1 to 8.
        return ((this == INVALID ? this : Direction.values()[(this.ordinal() + 1) % 8 + 1]));
    }

    public static Direction fromDegrees(int degreesIn) {
        if(byDegrees == null) byDegrees = new HashMap<Integer, Direction>();
        // Only registered values match: 360 gives NORTH, while 0 and any unlisted value give
        // INVALID.
        Direction result = byDegrees.get(degreesIn);
        return (result == null ? INVALID : result);
    }

    public Direction rotate(boolean counterClockwiseIn) {
        // One step by ordinal. Landing on INVALID's slot, as NORTHWEST clockwise or NORTHEAST
        // counterclockwise do, turns into NORTH, so the eight facings form a ring.
        Direction result = (counterClockwiseIn ? Direction.values()[(this.ordinal() + 7) % 8] : Direction.values()[(this.ordinal() + 1) % 8]);
        return (result == INVALID ? NORTH : result);
    }

    public boolean hasSameDegrees(Direction otherIn) {
        return (this.degrees == otherIn.degrees);
    }

}
