package unnamed;

/**
 * Holds the state of the map the player is on: the installed area scene, the building manager of
 * the player's area, and the object being edited or moved, which is drawn above the others.
 */
public class GameHolder {
    /**
     * Created eagerly when the class loads, so no locking is needed to reach it.
     */
    public static final GameHolder instance = new GameHolder();

    // The scene installed by AreaScene.install(); starts as a trivial scene rather than null.
    public volatile AreaScene map;

    public final BuildingManager buildingManager;

    // The object being edited or moved, or null.
    public volatile MapObject editObject;

    private GameHolder() {
        map = new AreaScene();
        buildingManager = new BuildingManager();
    }
}
