/*
 * Database task that builds the store's building list and hands it to a CardSubjectAdapter.
 * doInBackground keeps buildings that are in the store and that the player owns fewer of than
 * mMaxOwnable. Of those, the ones still locked for the player are sorted by unlock order, and only
 * the first maxCount of them stay in the list. The survivors are sorted by display order and
 * stored in the buildings field, which onPostExecute then passes to the callback before asking it
 * to redraw.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.activities.store.BaseBuildingActivity;

/**
 * Retrieves the correct list of buildings to display
 */
public class BuildingListLoader extends DatabaseAgent.DatabaseTask {
    public final BaseBuildingActivity activity;
    public final int maxCount;
    public final CardSubjectAdapter callback;

    /**
     * Stays null until doInBackground has run; onPostExecute reads it.
     */
    public List<CardSubject> buildings;

    public BuildingListLoader(BaseBuildingActivity activity, DatabaseAgent databaseAgent, int maxCount, CardSubjectAdapter callback) {
        databaseAgent.super();
        this.activity = activity;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        List<Building> buildingsFromDb = activity.getBuildingFromDB(databaseAdapter);

        // Copied so the clamp below can lower it without changing the maxCount field.
        int maxLocked = maxCount;

        List<CardSubject> lockedBuildings = new ArrayList<CardSubject>();
        List<CardSubject> resultBuildings = new ArrayList<CardSubject>();
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;

        for (Building building : buildingsFromDb) {
            if (ItemUtils.isInStore(building)) {
                int numOwned = PlayerBuilding.getBuildingCount(building);
                if (building.mMaxOwnable > numOwned) {
                    CardSubject newSubject = new CardSubject(null, new PlayerBuildingState(null, building));
                    resultBuildings.add(newSubject);

                    // A building counts as locked when its mUnlockLevel is above the player's
                    // getWdHealthMax value and it needs no minimum clan size; buildings with
                    // mMinClanSize above 0 are never dropped here.
                    if (playerData.getWdHealthMax() < building.mUnlockLevel && building.mMinClanSize <= 0) {
                        lockedBuildings.add(newSubject);
                    }
                }
            }
        }

        if (!lockedBuildings.isEmpty()) {
            // The locked buildings that sort first stay visible. For example, with maxCount 2 and
            // five locked buildings, the first two are taken off this list, and the other three
            // are then removed from the result.
            Collections.sort(lockedBuildings, new BuildingUnlockComparator());
            // Clamped so the removal loop cannot run past the list; with one locked building and
            // maxCount 2, that one building is kept and nothing is removed.
            if (maxLocked > lockedBuildings.size()) {
                maxLocked = lockedBuildings.size();
            }
            for (int i = 0; i < maxLocked; i++) {
                lockedBuildings.remove(0);
            }
            resultBuildings.removeAll(lockedBuildings);
        }
        // Sorting happens after the removal, so the visible locked buildings mix into the normal
        // display order.
        Collections.sort(resultBuildings, new CardSubjectDisplayOrderComparator());
        buildings = resultBuildings;
    }

    @Override
    public void onPostExecute() {
        this.callback.setItems(buildings);
        this.callback.notifyDataSetChanged();
    }
}
