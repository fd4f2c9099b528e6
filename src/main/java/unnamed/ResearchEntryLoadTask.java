/*
 * Database task that turns a list of research upgrades into TimestampedRecord entries, one per
 * upgrade and in list order. onPostExecute then sets them on the detail list of
 * ResearchTreeDetailActivity through a MaterialDetailsAdapter.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeDetailActivity;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;

public class ResearchEntryLoadTask extends jp.talveren.databasesdk.DatabaseAgent.DatabaseTask {
    public final ResearchTreeDetailActivity activity;
    public final ArrayList<AcResearchUpgrade> upgrades;
    public final Context context;
    public final List<TimestampedRecord> entries = new ArrayList<>();

    public ResearchEntryLoadTask(ResearchTreeDetailActivity activity, DatabaseAgent databaseAgent, ArrayList<AcResearchUpgrade> upgrades, Context context) {
        databaseAgent.super();
        this.activity = activity;
        this.upgrades = upgrades;
        this.context = context;
    }

    @Override
    public void doInBackground(jp.talveren.databasesdk.DatabaseAdapter adapter) {
        for (AcResearchUpgrade upgrade : upgrades) {
            // Each description needs three chained lookups: the bonus carrier of the reward item,
            // its bonus group and that group's bonus type.
            BonusCarrier carrier = RPGPlusApplication.database.getBonusCarrier(adapter, upgrade.reward_item_id);
            BonusGroup group = RPGPlusApplication.database.getBonusGroupById(adapter, carrier.mBonusGroupId);
            BonusType type = RPGPlusApplication.database.getBonusTypeById(adapter, group.mBonusTypeId);
            // Example: an increasing type shown as Attack, with quantity 5 and a percent group,
            // gives "+5% Attack"; a decreasing type with quantity 200 and no percent gives "-200
            // Attack".
            String description = (type.isIncrease()?"+":"-") + upgrade.reward_item_quantity + (group.mIsPercent?"%":"") + " " + type.mDisplayName;
            entries.add(new TimestampedRecord(upgrade.level, description, upgrade.metascore));
        }
    }

    @Override
    public void onPostExecute() {
        ListView listView = ResearchTreeDetailActivity.getDetailList(activity);
        // The adapter uses the context passed in at construction, not the activity.
        MaterialDetailsAdapter adapter = new MaterialDetailsAdapter(context, entries);
        listView.setAdapter(adapter);
    }
}
