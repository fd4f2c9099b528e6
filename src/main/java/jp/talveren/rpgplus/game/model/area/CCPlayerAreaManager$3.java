package jp.talveren.rpgplus.game.model.area;

import android.graphics.PointF;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.model.graphics.RunWhenTextureReady;

/**
 * Price text for a newly installed prop. Shows gold when the gold price is above zero, otherwise
 * the money price.
 */
class CCPlayerAreaManager$3 extends RunWhenTextureReady {
   final CCPlayerAreaManager manager;
   final CCMapPlayerProp prop;
   
   CCPlayerAreaManager$3(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                         CCMapPlayerProp prop) {
      super(delay, unit);this.manager = manager;this.prop = prop;
   }
   
   public void run() {
      Prop propDef = this.prop.mProp;
      PointF pt = this.prop.getTopCenterPixels();
      String name = propDef.mName;
      long gold = CCGameInformation.getInstance().getGoldPrice(propDef);
      long money = CCGameInformation.getInstance().getMoneyPrice(propDef);
      this.manager.showPriceText(pt, name, gold, money);
   }
}
