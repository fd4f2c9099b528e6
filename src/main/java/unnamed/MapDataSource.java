package unnamed;

import jp.talveren.rpgplus.util.WaitForWorkDone;

/**
 * Lets an area loader wait until the map's parts (tile data, NPC characters, the player's avatar)
 * have reported their work done, one onWorkDone each.
 */
public class MapDataSource extends WaitForWorkDone {

    public MapDataSource() {
        super();
    }

    public MapDataSource(int parts) {
        super(parts);
    }

    /**
     * Blocks until every part is done. An interrupt ends the wait early and stays set on the thread.
     */
    @Override
    public void await() {
        try {
            super.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
