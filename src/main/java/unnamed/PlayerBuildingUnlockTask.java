/*
 * Database task that lists the items a building unlocks at its next upgrade rank. doInBackground
 * joins their names into one newline-separated string, and onPostExecute writes that string to the
 * upgrade dialog's unlocked units view.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Item;

public class PlayerBuildingUnlockTask extends DatabaseAgent.DatabaseTask {
    public final BuildingUpgradeDialog dialog;
    public final PlayerBuilding building;
    public String itemNames = "";

    public PlayerBuildingUnlockTask(BuildingUpgradeDialog dialog, DatabaseAgent agent, PlayerBuilding building) {
        agent.super();
        this.dialog = dialog;
        this.building = building;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Asks for rank mUpgradeRank + 1, one above the building's current rank.
        List<Item> unlockedItems = RPGPlusApplication.databaseTable.getUnlockedByBuilding(adapter, this.building.mBuildingId, this.building.mUpgradeRank + 1);

        for (Item i : unlockedItems) {
            itemNames += GameRowHelper.getRowName(i) + "\n";

            // The length check comes after appending, so the text can pass 30 characters by one
            // whole name. For example, 28 characters followed by a 10-character name and its
            // newline give 39, and then the loop stops. With no unlocked items the view gets an
            // empty string.
            if (itemNames.length() > 30) {
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        dialog.unlockedUnitsTextView.setText(itemNames);
    }
}
