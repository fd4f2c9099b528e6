/*
 * Lists the money buildings sold in the store by filling in three hooks of BaseBuildingActivity: a
 * card adapter that forwards clicks to a building purchase listener, the store money buildings
 * read from the database, and the screen title.
 */
package jp.talveren.rpgplus.game.activities.store;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Building;

import unnamed.BuildingPurchaseClickListener;
import unnamed.CardAdapterFactory;
import unnamed.CardSubjectAdapter;

public class StoreMoneyBuildingsActivity extends BaseBuildingActivity {

    // /////////////////////////////////////////////////
    // Override methods

    @Override
    public CardSubjectAdapter<CardSubject> getAdapter() {
        return new CardSubjectAdapter<>(this, R.layout.building_items, new CardAdapterFactory(new BuildingPurchaseClickListener(this)));
    }

    @Override
    public List<Building> getBuildingFromDB(DatabaseAdapter database) {
        // The database list is narrowed by the base class's filterAvailable before it is shown.
        return filterAvailable(RPGPlusApplication.databaseTable.getStoreMoneyBuildings(database));
    }

    @Override
    public String getBuildingTitle() {
        return this.getResources().getString(R.string.money_building_money);
    }
}
