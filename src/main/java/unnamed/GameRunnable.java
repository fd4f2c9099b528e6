/*
 * A Runnable that, when run, asks the owning `BuildingManager`'s map activity to refresh its map
 * state.
 */
package unnamed;

public class GameRunnable implements Runnable
  {
    public final BuildingManager owner;

    public GameRunnable(BuildingManager manager) {
      owner = manager;
    }

    @Override
    public void run()
    {
      this.owner.mapActivity.refreshMapState();
    }
  }
