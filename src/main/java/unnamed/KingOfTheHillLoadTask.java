/*
 * Loads the units of a King of the Hill event from the database and hands them to the deploy view.
 * doInBackground collects each unit's item and group id, records its deploy points in the shared
 * event state, and sorts the items by their unit rows. onPostExecute then copies the sorted items
 * into that state and installs a new unit adapter on the list. It relies on doInBackground having
 * filled the lists first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.KinghillUnits;
import jp.talveren.rpgplus.kingofthehill.data.Event;

/**
 * DatabaseTask to load and sort units.
 *
 */
public class KingOfTheHillLoadTask extends DatabaseAgent.DatabaseTask {

    /**
     * These are filled in the background and read in onPostExecute. itemGroups maps item id to
     * group id.
     */
    public final List<Item> items = new ArrayList<>();
    public final Map<Integer, Integer> itemGroups = new HashMap<>();
    public final Event event;
    public final KothEventState state;
    public final KingOfTheHillDeployView.UnitListHolder adapterHolder;


    public KingOfTheHillLoadTask(KingOfTheHillDeployView.UnitListHolder adapterHolder, DatabaseAgent databaseAgent, Event event, KothEventState state) {
        // This qualified super call is needed because DatabaseTask is an inner class and must be
        // bound to an enclosing agent instance.
        databaseAgent.super();
        this.adapterHolder = adapterHolder;
        this.event = event;
        this.state = state;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // With no event or no event id nothing is loaded, so items and itemGroups stay empty.
        if (event == null || event.id == null)
            return;
        Map<Integer, KinghillUnits> units = new HashMap<>();
        // If two units share an item id, the item is added to the list twice, while each map keeps
        // only the last row for that id.
        for (KinghillUnits kingUnit : RPGPlusApplication.database.getKinghillUnits(adapter, event.id.intValue())) {
            items.add(RPGPlusApplication.database.getItem(adapter, kingUnit.mItemId));
            itemGroups.put(kingUnit.mItemId, kingUnit.mGroupId);
            state.lastDeployTimes.put(kingUnit.mItemId, kingUnit.mDeployPoints);
            units.put(kingUnit.mItemId, kingUnit);
        }
        //  Sort the loaded items using their unit rows
        Collections.sort(items, new UnitDeployPointsComparator(this, units));
    }

    @Override
    public void onPostExecute() {
        // Clearing before addAll replaces the state's list rather than appending to it.
        state.items.clear();
        state.items.addAll(items);
        // A fresh adapter is built on each load from this task's own lists, then attached to the
        // unit list.
        KingOfTheHillDeployView.UnitListHolder.setUnitAdapter(adapterHolder, new KingOfTheHillUnitAdapter(KingOfTheHillDeployView.UnitListHolder.getContextView(adapterHolder).getContext(), items, itemGroups));
        KingOfTheHillDeployView.UnitListHolder.getUnitList(adapterHolder).setAdapter(KingOfTheHillDeployView.UnitListHolder.getUnitAdapter(adapterHolder));
    }
}
