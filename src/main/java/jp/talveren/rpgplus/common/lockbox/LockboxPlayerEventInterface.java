package jp.talveren.rpgplus.common.lockbox;

import java.util.Date;

/**
 * The player's progress in a lockbox event, as the lockbox screens read it.
 */
public interface LockboxPlayerEventInterface {
    /**
     * @return when the player may open the next lockbox, or null if not known
     */
    Date getLockboxAvailableDate();
}
