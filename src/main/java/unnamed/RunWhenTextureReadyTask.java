/*
 * Passes its initial delay and time unit to the base class and, when run, asks the building
 * manager to show the cost text for one building sprite.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.callbacks.RunWhenTextureReady;

public class RunWhenTextureReadyTask extends RunWhenTextureReady {
    public final BuildingManager buildingManager;
    public final BuildingSprite buildingSprite;

    public RunWhenTextureReadyTask(BuildingManager buildingManager, int initialDelay, TimeUnit timeUnit, BuildingSprite buildingSprite) {
        super(initialDelay, timeUnit);
        this.buildingManager = buildingManager;
        this.buildingSprite = buildingSprite;
    }

    @Override
    public void run() {
        BuildingManager.showCostTextFor(this.buildingManager, this.buildingSprite);
    }
}
