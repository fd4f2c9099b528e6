/*
 * Fills a locked card's title with its unlock requirement. The background step looks up the row
 * for the item's unlock building, and the post-execute step writes the needs-level text, the
 * upgrade rank and that building's name into the populator's title view.
 */
package unnamed;

import android.content.res.Resources;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.Item;

public class EquipmentRequirementTask extends DatabaseAgent.DatabaseTask {
    public final LockedCardPopulator lockedCardPopulator;
    public final Item item;
    public final Resources resources;
    /**
     * Set in doInBackground and read in onPostExecute, so it depends on the agent running those
     * two steps in that order.
     */
    public DatabaseRow requirementRow;

    public EquipmentRequirementTask(LockedCardPopulator lockedCardPopulator, DatabaseAgent agent, Item item, Resources resources) {
        agent.super();
        this.lockedCardPopulator = lockedCardPopulator;
        this.item = item;
        this.resources = resources;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        requirementRow = GameRowHelper.getRowByType(adapter, item.mUnlockBuildingId, "building");
    }

    @Override
    public void onPostExecute() {
        // For example, an upgrade rank of 3 yields the needs-level string, then " 3 ", then the
        // building row's name.
        lockedCardPopulator.titleView.setText(resources.getString(R.string.store_equipment_needs_level) + " " + item.mUnlockBuildingUpgradeRank + " " + GameRowHelper.getRowName(requirementRow));
    }
}
