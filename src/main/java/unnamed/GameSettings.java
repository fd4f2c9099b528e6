package unnamed;

/**
 * State of the current game session shared by the session manager and its sync timer.
 */
public class GameSettings {
    public static final GameSettings instance = new GameSettings();

    /** Set when the player did something since the last sync run; each run clears it. */
    public volatile boolean playerActive;
    public volatile boolean sessionStarted;
    public volatile boolean sessionReady;
    /** Whether the session is the active one. */
    public volatile boolean active;
    /** Whether the session is running (not shut down). */
    public volatile boolean running;

    /** Forgets the session's progress flags and the player's recent activity. */
    public void reset() {
        playerActive = false;
        sessionStarted = false;
        sessionReady = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
