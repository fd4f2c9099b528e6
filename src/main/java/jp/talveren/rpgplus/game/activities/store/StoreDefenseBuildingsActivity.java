/*
 * Fills BaseBuildingActivity's three hooks for the defense buildings store screen.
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

public class StoreDefenseBuildingsActivity extends BaseBuildingActivity {

    @Override
    public CardSubjectAdapter<CardSubject> getAdapter() {
        // Uses the same card setup as the boost screen: the building_items layout and a factory
        // holding a BuildingPurchaseClickListener bound to this activity.
        CardAdapterFactory cvf = new CardAdapterFactory(new BuildingPurchaseClickListener(this));
        return new CardSubjectAdapter<>(this, R.layout.building_items, cvf);
    }

    @Override
    public List<Building> getBuildingFromDB(DatabaseAdapter dbAdapter) {
        // Queries the store's defense buildings, then drops any whose start date and duration fall
        // outside the current window.
        return filterAvailable(RPGPlusApplication.database.getStoreDefenseBuildings(dbAdapter));
    }

    @Override
    public String getBuildingTitle() {
        return getResources().getString(R.string.defense_building_defense_title);
    }
}
