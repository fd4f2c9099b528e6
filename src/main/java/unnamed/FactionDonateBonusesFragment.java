/*
 * Shows the guild bonus trees grouped by depth, along with the guild's inventory. On first
 * creation, onActivityCreated builds the adapter and starts GuildBonusTreeLoadTask. That task
 * sorts and groups the trees off the UI thread, then hands them to showBonusTrees. showBonusTrees
 * starts GuildBonusLoadTask, shows a wait dialog and sends "load_guild_items"; its protocol stores
 * the inventory in the shared GuildState and refreshes the adapter. When the view is recreated,
 * the existing adapter is attached again instead of reloading, and clicks on items open
 * FactionBonusDialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBonusesLoad;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;

public class FactionDonateBonusesFragment extends Fragment implements View.OnClickListener {
    public GuildBonusAdapter adapter;
    public ListView bonusListView;
    /**
     * Set in onCreate and cleared once the first load starts, so a recreated view reuses the
     * adapter instead of querying again.
     */
    public boolean needsLoad;

    public static GuildBonusAdapter getAdapter(FactionDonateBonusesFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("faction_donate_bonuses"), container, false);
        RPGPlusAsyncImageView art = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("art"));
        art.loadImage(ImagePaths.fortificationPath("faction_bonus_art"));
        bonusListView = (ListView) view.findViewById(ResourceIds.getId("bonus_listview"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needsLoad) {
            adapter = new GuildBonusAdapter(getActivity(), this);
            // The task holds only a weak reference, so a pending load does not keep a destroyed
            // fragment alive.
            GuildBonusTreeLoadTask task = new GuildBonusTreeLoadTask(new WeakReference<>(this));
            task.execute();
            needsLoad = false;
        } else {
            // A recreated view has a new ListView, so the adapter that was kept must be set on it
            // again.
            bonusListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an Item; a view with no tag is ignored.
        Item item = (Item) v.getTag();
        if (item == null) {
            return;
        }

        Map<Integer, GuildInventory> inventory = GuildFragmentActivity.GuildState.getInstance().inventoryByItem;
        // Quantity stays 0 when the inventory has not loaded yet or the guild holds none of this
        // item.
        long quantity = 0L;
        if (inventory != null && inventory.containsKey(item.mId)) {
            quantity = inventory.get(item.mId).mQuantity;
        }

        FactionBonusDialog dialog = new FactionBonusDialog(getActivity(), item);
        dialog.setOwnerActivity(getActivity());
        // The dismiss listener receives the inventory map and the quantity that were read before
        // the dialog opened.
        dialog.setOnDismissListener(new InventoryDismissListener(this, inventory, item, quantity));
        dialog.show();
    }

    public void showBonusTrees(List<List<GuildBonusTree>> trees) {
        // trees.get(i) holds the trees of depth i + 1.
        adapter.bonusTrees = trees;

        GuildBonusLoadTask rewardsTask = new GuildBonusLoadTask(adapter, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        rewardsTask.execute(adapter.context);

        // The wait dialog is closed by GuildItemsLoadProtocol on both success and error.
        WaitDialog.show(getActivity());
        GuildItemsLoadProtocol loadItemsProtocol = new GuildItemsLoadProtocol(getActivity(), adapter);
        bonusListView.setAdapter(adapter);
        // The command object is not kept; its result reaches loadItemsProtocol.
        new Command(new WeakReference(getActivity()), "load_guild_items", "guilds.guilds", null, Command.SYNCHRONOUS, null, loadItemsProtocol);
    }

    static class GuildBonusTreeLoadTask extends DatabaseAgent.DatabaseTask {
        public List<List<GuildBonusTree>> depthLists;
        public final WeakReference<FactionDonateBonusesFragment> fragmentRef;

        public GuildBonusTreeLoadTask(WeakReference<FactionDonateBonusesFragment> fragmentRef) {
            RPGPlusApplication.getDatabaseAgent().super();
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void doInBackground(DatabaseAdapter dbAdapter) {
            List<GuildBonusTree> trees = RPGPlusApplication.database.getGuildBonusTrees(dbAdapter);
            Collections.sort(trees, new GuildBonusTreeComparator(this));
            // The depth of the last tree in sorted order is taken as the largest depth. An empty
            // tree list throws IndexOutOfBoundsException here.
            int maxDepth = trees.get(trees.size() - 1).mDepth;
            // The argument is only an initial capacity; the loop below decides how many lists
            // there are.
            depthLists = new ArrayList<>(maxDepth);
            // Makes maxDepth + 1 lists. Depths are 1-based and go to index mDepth - 1, so with
            // maxDepth 3, trees fill indices 0 to 2 and a depth-0 tree would throw.
            for(int i = 0; i <= maxDepth; i++) {
                depthLists.add(new ArrayList<GuildBonusTree>());
            }

            for(int i = 0; i < trees.size(); i++) {
                depthLists.get(trees.get(i).mDepth - 1).add(trees.get(i));
            }
        }

        @Override
        public void onPostExecute() {
            FactionDonateBonusesFragment fragment = fragmentRef.get();
            // Results are dropped if the fragment was collected or is no longer added.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            fragment.showBonusTrees(depthLists);
        }
    }

    /**
     * Loads the guild's item inventory and refreshes the bonus list.
     */
    private class GuildItemsLoadProtocol extends GuildCommandProtocol {
        public final GuildBonusAdapter adapter;

        public GuildItemsLoadProtocol(Context context, GuildBonusAdapter adapter) {
            // No extra argument is passed to the base protocol.
            super(context, null);
            this.adapter = adapter;
        }

        @Override
        public void onCommandError(CommandResponse response, String exception, String serverMessage) {
            WaitDialog.close();
            super.onCommandError(response, exception, serverMessage);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildBonusesLoad load = (GuildBonusesLoad) response.mReturnValue;

            // The raw list is also stored on the shared guild details.
            GameDataManager.INSTANCE.getGuildDetails().mInventoryList = load.mRawList;

            Map<Integer, GuildInventory> inventoryByItem = new HashMap<>();
            // The total is reset before summing, so repeated loads do not add up. For example,
            // quantities 3 and 5 give 8.
            GuildFragmentActivity.GuildState.getInstance().totalInventory = 0;
            for (int i = 0; i < load.mRawList.size(); i++) {
                // If an item id appears twice, the later entry replaces it in the map, but both
                // quantities still count toward the total.
                inventoryByItem.put(load.mRawList.get(i).mItemId, load.mRawList.get(i));
                GuildFragmentActivity.GuildState.getInstance().totalInventory += load.mRawList.get(i).mQuantity;
            }
            // The map is assigned only after it is complete, so onClick sees either the old map or
            // the full new one.
            GuildFragmentActivity.GuildState.getInstance().inventoryByItem = inventoryByItem;

            // Update display
            adapter.notifyDataSetChanged();
            WaitDialog.close();
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // NOT_IN_GUILD is the only error listed as retryable for this command.
            return Arrays.asList(FactionErrorType.NOT_IN_GUILD);
        }
    }
}
