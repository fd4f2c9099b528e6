package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildTournamentSortingFragment;
import jp.talveren.rpgplus.common.sortfilter.InvertableComparator;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DonationLogFragment extends GuildTournamentSortingFragment<GuildMemberInventory> {

    /**
     * Both comparators are static, so their inverted state is shared by every instance of this
     * fragment.
     */
    public static final InvertableComparator<GuildMemberInventory> levelComparator = new UsernameComparator();
    public static final InvertableComparator<GuildMemberInventory> itemComparator = new ResourceDonationComparator();

    public TextView levelView;
    public TextView resourcesView;

    public ListView listView;
    public boolean loadPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty list until the load task delivers results.
        setItems(new ArrayList<GuildMemberInventory>());
        loadPending = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        View root = inflater.inflate(ResourceIds.getLayout("alliance_city_donation_log"), parent, false);
        levelView = (TextView) root.findViewById(ResourceIds.getId("alliance_city_donation_log_level"));
        resourcesView = (TextView) root.findViewById(ResourceIds.getId("alliance_city_donation_log_resources"));
        listView = (ListView) root.findViewById(ResourceIds.getId("alliance_city_donation_log_listview"));
        return root;
    }

    /**
     * Now that the view hierarchy has been created, run our DonationLoadTask to load the donation log.
     *
     * @param savedInstance Unused.
     */
    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Load the donation log only once; afterwards just reattach the adapter
        if (loadPending) {
            DonationLoadTask task = new DonationLoadTask(this);
            task.execute();
            // Cleared after starting the task, so a recreated view reuses the adapter instead of
            // loading again.
            loadPending = false;
        } else if (getAdapter() != null) {
            // Only reached once an earlier load has set an adapter. The new ListView has no
            // adapter otherwise.
            listView.setAdapter(getAdapter());
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Apply the given list of donations to the fragment.
     *
     * @param results List of donations.
     */
    public void displayDonations(List<GuildMemberInventory> results) {
        // Apply the results returned by the load task
        setItems(results);
        // Each delivery builds a new adapter over the fresh list.
        setAdapter(new DonationLogAdapter(getItems(), getActivity()));
        listView.setAdapter(getAdapter());
        getAdapter().notifyDataSetChanged();

        // Set the current sort to total resource donation, largest first on every load (the
        // comparator is static, so a flip here would alternate the direction between visits).
        itemComparator.inverted = true;
        setComparator(itemComparator);
        updateArrow(resourcesView);
        bindSortHeader(levelView, levelComparator);
        bindSortHeader(resourcesView, itemComparator);
    }

    @Override
    public void clearArrows() {
        levelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        resourcesView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }


    public static class DonationLoadTask extends DatabaseAgent.DatabaseTask {

        public final DonationLogFragment fragment;

        public final List<GuildMemberInventory> results = new ArrayList<GuildMemberInventory>();


        public DonationLoadTask(DonationLogFragment fragment) {
            // Qualified superclass call, needed because DatabaseTask is an inner class of a
            // DatabaseAgent instance.
            RPGPlusApplication.getDatabaseAgent().super();
            this.fragment = fragment;
        }

        @Override
        public void doInBackground(DatabaseAdapter database) {
            // Runs off the UI thread. Members with no donation map get no row at all.
            for (GuildMember guildMember : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) {
                if (guildMember.donationAmount == null) {
                    continue;
                }

                // Create an inventory object for whatever the members has donated
                GuildMemberInventory inventory = new GuildMemberInventory();
                inventory.items = new HashMap<Item, Long>();
                inventory.member = guildMember;

                // Loop through all of the items the user has donated and add them to the inventory object
                for (Map.Entry donation : guildMember.donationAmount.entrySet()) {
                    String key = (String) donation.getKey();
                    Item item;
                    // A key of "item" plus a number is an item id, e.g. "item42" gives id 42. A
                    // non-numeric suffix throws NumberFormatException. Every other key counts as
                    // money.
                    if (key.startsWith("item")) {
                        // The item donated was an item object, query the database for it
                        int itemId = Integer.parseInt(key.substring(4));
                        item = RPGPlusApplication.database.getItem(database, itemId);
                    } else {
                        // The donation was money - use the money item
                        item = GuildResourceRegistry.MONEY_ITEM;
                    }
                    // Several keys can resolve to the same Item, such as all money keys, so their
                    // amounts are summed, e.g. 100 and 50 give 150.
                    if (inventory.items.containsKey(item)) {
                        long combined = inventory.items.get(item) + (Long) donation.getValue();
                        inventory.items.put(item, combined);
                    } else {
                        ((HashMap) inventory.items).put(item, donation.getValue());
                    }
                }
                results.add(inventory);
            }
        }

        @Override
        public void onPostExecute() {
            // Runs after doInBackground and hands over the full result list at once.
            fragment.displayDonations(results);
        }
    }
}
