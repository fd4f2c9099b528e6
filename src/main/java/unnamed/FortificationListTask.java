package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Database task behind the guild's fortification list: reads the items that the upgrade costs
 * name, the alliance city materials and resources, and each fortification type's name, then puts
 * a GuildFortificationAdapter over the owned fortifications into the fragment's list.
 */
public class FortificationListTask extends DatabaseAgent.DatabaseTask {
    public final FactionFortificationFragment fragment;
    public final Set<Integer> requiredItemIds;
    /** Filled here: item id to item, for every id in requiredItemIds the database knows. */
    public final Map<Integer, Item> itemsById;
    /** Filled here: fortification type to its name. */
    public final Map<Integer, String> namesByType;
    public final GuildFortificationLoad load;
    public final List<GuildFortification> fortifications;
    public List<AcMaterial> materials = new ArrayList<>();
    public List<AcResource> resources = new ArrayList<>();

    public FortificationListTask(FactionFortificationFragment fragment, DatabaseAgent database, Set<Integer> requiredItemIds,
                                 Map<Integer, Item> itemsById, Map<Integer, String> namesByType, GuildFortificationLoad load,
                                 List<GuildFortification> fortifications) {
        // Qualified super call, needed because DatabaseTask is an inner class of DatabaseAgent.
        database.super();
        this.fragment = fragment;
        this.requiredItemIds = requiredItemIds;
        this.itemsById = itemsById;
        this.namesByType = namesByType;
        this.load = load;
        this.fortifications = fortifications;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        for (Item item : RPGPlusApplication.database.getItems(adapter, new ArrayList<Integer>(requiredItemIds))) {
            itemsById.put(item.mId, item);
        }
        materials = RPGPlusApplication.database.getAcMaterials(adapter);
        resources = RPGPlusApplication.database.getAcResources(adapter);
        // The first stats row of a type names it.
        for (GuildFortificationUpgrade stats : load.mStatsList) {
            if (!namesByType.containsKey(stats.type)) {
                namesByType.put(stats.type, stats.name);
            }
        }
    }

    @Override
    public void onPostExecute() {
        // execute(fragment) runs this only while the fragment is still referenced.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.listView.setAdapter(new GuildFortificationAdapter(fragment.getActivity(), fortifications, itemsById, namesByType,
                materials, resources, FactionFortificationFragment.getDismissListener(fragment)));
    }
}
