package jp.talveren.rpgplus.game.model.area;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.model.graphics.RunWhenTextureReady;

/**
 * Shows the building's price text once its texture is ready and the delay has passed.
 */
class CCPlayerAreaManager$2 extends RunWhenTextureReady {
   final CCPlayerAreaManager manager;
   final CCMapPlayerBuilding building;
   
   CCPlayerAreaManager$2(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                         CCMapPlayerBuilding building) {
      super(delay, unit);this.manager = manager;this.building = building;
   }
   
   public void run() {
      this.manager.showBuildingPriceText(this.building);
   }
}
