/*
 * A RunWhenTextureReady subclass built with a poll interval and unit. Its run shows the prop's
 * name, together with its gold and money costs from GameDataManager, as spend text over the prop
 * object's bounds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.callbacks.RunWhenTextureReady;
import jp.talveren.rpgplus.data.databaserow.Prop;

public class PropTextureTask extends RunWhenTextureReady {
    public final BuildingManager buildingManager;
    public final PropMapObject propMapObject;

    public PropTextureTask(BuildingManager buildingManager, int msPollFrequency, TimeUnit msPollUnit, PropMapObject propMapObject) {
        super(msPollFrequency, msPollUnit);
        this.buildingManager = buildingManager;
        this.propMapObject = propMapObject;
    }

    @Override
    public void run() {
        Prop prop = propMapObject.prop;
        GameDataManager g = GameDataManager.INSTANCE;

        buildingManager.showSpendText(propMapObject.getBounds(), prop.mName,
                g.getGoldCost(prop), g.getMoneyCost(prop));
    }
}
