/*
 * Background database task that looks up the event's weapon item and up to three popup weapons. It
 * stores each weapon's hate, attack and defense values in one result object, then passes that
 * result to the dialog in onPostExecute. doInBackground fills result before onPostExecute reads
 * it.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.HrEventDetailsLoginResponse;
import jp.talveren.rpgplus.data.databaserow.HrWeapon;

/**
 * Loads HR data from a database and posts an update to the {@link HateRevengeDialog2} when it's
 * finished loading.
 */
public class HrEventLoadTask extends DatabaseAgent.DatabaseTask {

    public final HateRevengeDialog2 dialog;
    public final HrEventDetailsLoginResponse loginResponse;
    /**
     * Index i of each array in this object belongs to the i-th weapon returned by the query.
     */
    public HateRevengeDialog2.HateRevengeData result = new HateRevengeDialog2.HateRevengeData();

    public HrEventLoadTask(HateRevengeDialog2 dialog, DatabaseAgent agent,
                    HrEventDetailsLoginResponse loginResponse) {
        // Qualified superclass constructor call: DatabaseTask is an inner class of DatabaseAgent,
        // so this task is bound to the given agent.
        agent.super();
        this.dialog = dialog;
        this.loginResponse = loginResponse;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        result.item = RPGPlusApplication.database.getItem(adapter,
                                                                                     loginResponse.event.weaponItemId);

        Iterable<HrWeapon> weapons = RPGPlusApplication.database.getHrWeaponsShownInPopup(adapter,
                                                                                                               loginResponse.event.id);
        // We can have at most 3 weapons on the UI
        int weaponCount = 0;
        // The loop stops after the third weapon. With five weapons returned, indices 0, 1 and 2
        // are filled and the rest are ignored; with fewer, the remaining slots keep their initial
        // values.
        for (HrWeapon weapon : weapons) {
            result.hatePoints[weaponCount] = weapon.hatePoint;
            result.attackPoints[weaponCount] = weapon.attack;
            result.defensePoints[weaponCount] = weapon.defense;
            weaponCount++;

            if (weaponCount >= 3) {
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        // Runs after doInBackground and passes result even when fewer than three weapons were
        // found.
        HateRevengeDialog2.bindData(dialog, result);
    }
}
