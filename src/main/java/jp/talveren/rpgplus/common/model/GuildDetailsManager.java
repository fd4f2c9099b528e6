package jp.talveren.rpgplus.common.model;

import java.util.Observable;

import jp.talveren.rpgplus.data.GuildDetails;

/**
 * Holds the player's current guild details and tells its observers, with the new details as the
 * argument, whenever they are replaced.
 */
public class GuildDetailsManager extends Observable {
    private GuildDetails guildDetails;

    public synchronized GuildDetails getGuildDetails() {
        return guildDetails;
    }

    public void setGuildDetails(GuildDetails details) {
        synchronized (this) {
            guildDetails = details;
            setChanged();
        }
        notifyObservers(details);
    }
}
