package unnamed;

import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;

/**
 * Loads a neighbor's (mafia member's) hood from the NeighborInfo: its buildings, props and map, as
 * the player's own hood is loaded. Written for NeighborCommandProtocol, its only caller; the thread
 * starts from the constructor.
 */
public class NeighborMapLoader extends HoodAreaLoader {
    public NeighborMapLoader(NeighborInfo info, AreaLoadListener listener, String targetObjectType, int targetObjectId) {
        super(info.toAreaInfo(), listener, targetObjectType, targetObjectId, info);
    }
}
