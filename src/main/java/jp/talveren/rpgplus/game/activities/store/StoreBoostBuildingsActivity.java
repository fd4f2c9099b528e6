/*
 * Fills BaseBuildingActivity's three hooks for the boost buildings store screen.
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

public class StoreBoostBuildingsActivity extends BaseBuildingActivity {

    @Override
    public CardSubjectAdapter<CardSubject> getAdapter() {
        // Cards are built from the building_items layout through a factory that holds a
        // BuildingPurchaseClickListener bound to this activity.
        CardAdapterFactory cvf = new CardAdapterFactory(new BuildingPurchaseClickListener(this));
        return new CardSubjectAdapter<>(this, R.layout.building_items, cvf);
    }

    @Override
    public List<Building> getBuildingFromDB(DatabaseAdapter dbAdapter) {
        // Loads the store's boost buildings and keeps only those for which filterAvailable finds
        // the duration still current.
        return filterAvailable(RPGPlusApplication.database.getStoreBoostBuildings(dbAdapter));
    }

    @Override
    public String getBuildingTitle() {
        return getResources().getString(R.string.store_boost);
    }
}
