package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;

/**
 * One booster bonus row together with the rows it refers to: its booster type, its bonus filter (bonus type), the
 * filter's category and the bonus group carried by its bonus item.
 */
public class BoosterBundle {
    public final BonusBoosterRow booster;
    public final BoosterType boosterType;
    public final BonusBoosterFilter bonusType;
    public final BonusBoosterCategory category;
    public final BonusGroup bonusGroup;

    public BoosterBundle(BonusBoosterRow booster, DatabaseAdapter adapter) {
        BonusBoosterTable table = BonusBoosterTable.getInstance();
        this.booster = booster;
        this.boosterType = table.getBonusType(adapter, booster.typeId);
        this.bonusType = table.getBonusFilter(adapter, booster.filterId);
        this.category = table.getBonusCategory(adapter, bonusType.categoryId);
        BonusCarrier carrier = RPGPlusApplication.databaseTable.getBonusCarrier(adapter, booster.bonusItemId);
        this.bonusGroup = RPGPlusApplication.databaseTable.getBonusGroupById(adapter, carrier.mBonusGroupId);
    }
}
