package unnamed;

/**
 * The game server's current time, as kept by the game's server clock (synchronised at login).
 */
public class ServerTime {
    private static final ServerTime INSTANCE = new ServerTime();

    public static ServerTime getInstance() {
        return INSTANCE;
    }

    /** The server's time now, in epoch milliseconds. */
    public long getCurrentTime() {
        return GameServices.messageCenter.nowMillis();
    }
}
