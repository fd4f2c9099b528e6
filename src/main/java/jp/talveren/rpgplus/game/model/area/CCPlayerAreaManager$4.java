package jp.talveren.rpgplus.game.model.area;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.model.graphics.RunWhenTextureReady;

/**
 * Shows the upgrade-done text once the texture is ready. The manager ignores a null building.
 */
class CCPlayerAreaManager$4 extends RunWhenTextureReady {
   final CCPlayerAreaManager manager;
   final CCMapPlayerBuilding building;
   
   CCPlayerAreaManager$4(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                         CCMapPlayerBuilding building) {
      super(delay, unit);this.manager = manager;this.building = building;
   }
   
   public void run() {
      this.manager.showUpgradeDoneText(this.building);
   }
}
