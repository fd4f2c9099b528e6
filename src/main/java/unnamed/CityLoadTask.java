/*
 * On the database thread, fills two maps owned by the fragment: resource items keyed by
 * donateTypeId, and bonus texts keyed by city phase. It then draws both into the fragment's view
 * on completion, if that view still exists.
 */
package unnamed;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads the donatable items and the alliance city bonus texts in the background.
 */
public class CityLoadTask extends DatabaseAgent.DatabaseTask {
    public final AllianceCityFragment fragment;

    public CityLoadTask(AllianceCityFragment fragment, DatabaseAgent agent) {
        // DatabaseTask is an inner class of DatabaseAgent, so it must be built with the agent as
        // its enclosing instance.
        agent.super();
        this.fragment = fragment;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Fetch every item whose id/type are in donatables
        for (Donatable donatable : GameDataManager.INSTANCE.donatables) {
            // Only donatables of type "item" with a non-zero id are looked up; all others are
            // skipped.
            if ("item".equals(donatable.donateType)) {
                int donateTypeId = donatable.donateTypeId;
                if (donateTypeId != 0) {
                    Item item
                            = RPGPlusApplication.database.getItem(databaseAdapter, donateTypeId);
                    AllianceCityFragment.getResourceItems(this.fragment).put(donatable.donateTypeId, item);
                }
            }
        }
        // Fetch bonus groups
        for (AllianceCity_v05 city : GameServices.allianceCities) {
            BonusGroup bonusGroup =
                    RPGPlusApplication.database.getBonusGroupById(
                            databaseAdapter, city.bonusGroupId);
            // A missing group or text stores "", so every city phase gets an entry. If two cities
            // share a phase, the later one overwrites the earlier.
            if (bonusGroup != null && bonusGroup.mDisplayText != null) {
                AllianceCityFragment.getBonusDescriptions(this.fragment).put(city.phase, bonusGroup.mDisplayText);
                continue;
            }
            AllianceCityFragment.getBonusDescriptions(this.fragment).put(city.phase, "");
        }
    }

    @Override
    public void onPostExecute() {
        View view = this.fragment.getView();
        // getView returns null when the fragment has no view, for example after it was destroyed;
        // the loaded data then stays in the maps and is not drawn.
        if (view != null) {
            AllianceCityFragment.populateResources(this.fragment, view);
            // populate cities after parsing bonuses
            AllianceCityFragment.populateCityView(this.fragment, view);
        }
    }
}
