package jp.talveren.rpgplus.data;

/**
 * The logged-in user as the login result reports it.
 */
public class User {
    /** Player id of the user, as chat and player records name players. */
    public String mPlayerId;
}
