/*
 * Four tile values, declared in the order BLUE, EMPTY, GREEN, ORANGE.
 */
package unnamed;

public enum TileColor {
    BLUE,
    EMPTY,
    GREEN,
    ORANGE;

    private TileColor() {
    }
}
