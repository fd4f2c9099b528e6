package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Base for Lock Box Events.
 */

public abstract class LockboxEventManager extends CenteredDialog implements Runnable, CommandProtocol {

    protected LockboxEventManager() {
        super(0, 0, null, null);
    }

    /**
     * Get user's current level and return a shortlist of items whose level range contains the player's level.
     *
     * @return List containing all Lock Box Items that available to the player.
     */
    public static List<LockboxEventItem> getLevelAppropriateLockboxItems() {
        final int currentPlayerLevel = GameDataManager.INSTANCE.playerState.getWdHealthMax();
        final List<LockboxEventItem> levelAppropriateLockboxItems = new ArrayList<>();
        for (final LockboxEventItem lockboxItem : GameDataManager.INSTANCE.lockboxEventItems) {
            // Both level bounds are inclusive. E.g. an item with min 10 and max 20 is offered at
            // levels 10 through 20.
            if (lockboxItem.mMinLevelRequired <= currentPlayerLevel && lockboxItem.mMaxLevelRequired >= currentPlayerLevel) {
                levelAppropriateLockboxItems.add(lockboxItem);
            }
        }

        // Sorts a new list, so the order of GameDataManager's list is never changed. The result is
        // empty when no item fits the player's level.
        Collections.sort(levelAppropriateLockboxItems, new LockboxCurrencyComparator());
        return levelAppropriateLockboxItems;
    }
}
