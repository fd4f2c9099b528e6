package unnamed;

/**
 * Base of the static data rows kept in the game's content provider (loot, crates, lock boxes,
 * ranks, area data). Each subclass reads its own columns from the CursorReader (a cursor or a JSON
 * node) in its constructor; a null reader means nothing is read.
 */
public abstract class DataObject {

    protected DataObject(CursorReader reader) {
    }
}
