/*
 * Builds the screen where the player moves owned units from an army list into a deploy list for
 * one node of the current king-of-the-hill battle. Owned air, ground, infantry and sea items are
 * loaded, and their bonus display names are looked up in a background database task before items
 * with a positive quantity fill the army adapter. The army and deploy adapters are linked to each
 * other, and the deploy adapter's observer keeps the deploy bar, the count text, the totals
 * fragment and a button's enabled state current. War, battle and deploy limits come from the
 * shared KingOfTheHillManager singleton, while Game preferences keep the checkbox state and the
 * last war whose deploy warning was shown. Work started in onStart and onResume (header timer,
 * war-result receiver, delayed timer switch) is undone in onStop and onPause.
 */
package jp.talveren.rpgplus.kingofthehill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activitylifecycle.LifecycleFragmentActivity;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.ui.widget.TabsView;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.fragment.selectitems.SelectItemTotalsFragment;
import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.AlertDialogBuilder;
import unnamed.ArmyButtonSwitcher;
import unnamed.BattleEndListener;
import unnamed.DelayedSwitchTask;
import unnamed.DeployButtonClickListener;
import unnamed.GameDataManager;
import unnamed.ItemSelectAdapter;
import unnamed.ItemSortComparator;
import unnamed.PlayerItemComparable;
import unnamed.SortOrderCallback;

/**
 * SelectItemsActivity is for players to select and choose how many and which units
 * they should deploy in a node.
 */
public class SelectItemsActivity extends LifecycleFragmentActivity
{
    /**
     * Intent extra key for the node index; onCreate reads it with getInt, which yields 0 when the
     * key is absent.
     */
    public static final String NODE_POSITION =
            "node_position";
    /**
     * Preferences key for the checkbox state, written in onStop and read back in onCreate with a
     * default of true.
     */
    public static final String KEY_SELECT_ITEMS_IN_ARMY_STATE =
            "key_select_items_in_army_state";
    /**
     * Uses positional format arguments 3 and 4, each zero-padded to two digits, so values 5 and 7
     * print as 05m:07s.
     */
    public static final String TIME_FORMAT = "%3$02dm:%4$02ds";

    private ItemSelectAdapter armyAdapter;
    private ItemSelectAdapter deployAdapter;
    private SelectItemTotalsFragment totalsFragment;
    private BroadcastReceiver warReceiver;
    private CheckBox inArmyCheckBox;
    /**
     * One filter for the war-result action, shared by every instance and used to register and
     * unregister warReceiver.
     */
    private static final IntentFilter IntentFilter = new IntentFilter( "jp.talveren.kingofthehill"
                                                                              + ".war_result_received" );

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // The totals fragment is built anew below from the manager's data, which it takes in its
        // constructor, so a recreated activity restores no fragments (the system can't make it).
        super.onCreate(null);
        setContentView(R.layout.king_of_the_hill_select_items);

        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here.
        final int nodePosition = getIntent().getExtras().getInt(SelectItemsActivity.NODE_POSITION);

        final KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        final War war = manager.getWar();
        final Battle battle = manager.getCurrentBattle();

        // Once registered in onStart, any local broadcast of the war-result action closes this
        // screen.
        this.warReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SelectItemsActivity.this.finish();
            }
        };

        // Retrieve the current state from previous closings to set in this new instance
        this.inArmyCheckBox = ( (CheckBox) findViewById(R.id.king_of_the_hill_select_items_checkbox));
        // When nothing has been saved yet, the checkbox defaults to checked.
        boolean currentArmyState = Game.preferences().getBoolean(KEY_SELECT_ITEMS_IN_ARMY_STATE, true);
        inArmyCheckBox.setChecked(currentArmyState);
        this.inArmyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(final CompoundButton inArmy, final boolean isChecked)
            {
                // re-apply the current filter to the army list
                ItemSelectAdapter armyAdapter = SelectItemsActivity.this.armyAdapter;
                // Re-runs the adapter's current filter so the army list is rebuilt after the
                // checkbox changes; shouldShowInArmy exposes the new state.
                armyAdapter.applyFilter(ItemSelectAdapter.getFilter(armyAdapter));
            }
        });

        // Items for the army adapter arrive through an asynchronous database task, so the army
        // list can start out empty and fill in later.
        this.armyAdapter = createArmyAdapter();
        this.deployAdapter = createDeployAdapter();

        // Each adapter is linked to the other so that both sides of a unit move stay paired; the
        // totals fragment below is handed the deploy adapter's list.
        this.armyAdapter.setLinkedAdapter(deployAdapter);
        this.deployAdapter.setLinkedAdapter(armyAdapter);

        final FragmentManager manager2 = getSupportFragmentManager();
        final FragmentTransaction t = manager2.beginTransaction();

        this.totalsFragment = new SelectItemTotalsFragment(nodePosition, battle, this.deployAdapter
                .getList(), this);
        t.add(R.id.king_of_the_hill_total_frame, this.totalsFragment);
        t.commit();

        // refreshHeader also sets the end time and format of the header timer before onStart
        // starts it ticking.
        refreshHeader();
        updateDeploymentView();

        setupComparators(this.armyAdapter);
        setupButtons(this.deployAdapter);

        // The warning appears once per war: the war id is stored first, so later openings for the
        // same war skip the dialog.
        if (null != war && shouldShowDeployWarningForWar(war.id)) {
            setDeployWarningWarId(war.id);
            new AlertDialogBuilder(this).setTitle(R.string.king_of_the_hill_warning)
                    .setMessage(R.string.king_of_the_hill_deploy_for_battle_warning)
                    .show();
        }
    }

    @Override
    public void onPause()
    {
       super.onPause();
       // The timer exists only if updateTimerViews scheduled a switch; cancelling it stops a
       // delayed switch from firing while the screen is paused.
       if(null != timer)
       {
           timer.cancel();
       }
    }

    @Override
    public void onResume()
    {
       super.onResume();

       // Schedules a fresh delayed switch on every resume, replacing the one cancelled in onPause.
       updateTimerViews();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        final TimerTextView timeUntilEnd = (TimerTextView) findViewById(R.id.king_of_the_hill_timer);
        // Starts the header countdown with a 500 ms argument; onStop stops it.
        timeUntilEnd.startTimer(500);

        LocalBroadcastManager.getInstance(this).registerReceiver(this.warReceiver, IntentFilter);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        final TimerTextView timeUntilEnd = (TimerTextView) findViewById(R.id.king_of_the_hill_timer);
        timeUntilEnd.stopTimer();

        // Save the current state
        final android.content.SharedPreferences.Editor editor =
                Game.preferences().startEdit();
        // Persists the checkbox so the next instance of this screen restores it in onCreate.
        editor.putBoolean(KEY_SELECT_ITEMS_IN_ARMY_STATE, shouldShowInArmy());
        editor.commit();

        // Mirrors the registration in onStart, so the receiver is active only between onStart and
        // onStop.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.warReceiver);
    }

    private void updateEndTimer()
    {
        final FormattingTimerTextView timer = (FormattingTimerTextView) findViewById(R.id.king_of_the_hill_timer);
        final KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        final Battle battle = manager.getCurrentBattle();

        // With no current battle, the header timer keeps whatever settings it already had.
        if(null != battle)
        {
            timer.setEndTime(battle.endDate.getTime());
            timer.setTimeFormat(SelectItemsActivity.TIME_FORMAT);
            // The listener is given this activity twice and is called when the countdown reaches
            // the battle end.
            timer.setOnTimeUpListener(new BattleEndListener(this, this));
        }
    }

    /**
     * Set only when more than 30 seconds remain in the battle; null until then.
     */
    private Timer timer = null;
    private void updateTimerViews() {
        final KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        final Battle battle = manager.getCurrentBattle();
        boolean showLastThirtySeconds = false;

        final View armyTimer = findViewById(R.id.king_of_the_hill_army_timer);
        final View armyEndTimer = findViewById(R.id.king_of_the_hill_army_end_timer);

        if(null != battle)
        {
            final long battleEndTime = battle.endDate.getTime();
            final long currentTime = Game.time().getCurrentTimeInMillis();
            // Worked example: with the battle ending 90000 ms from now, the else branch schedules
            // the switch to run after 60000 ms; with 20000 ms left, the end timer view is shown at
            // once.
            long timeToBattleEnd = battleEndTime - currentTime;

            // If the battle has already ended or no battle exists, the normal army timer stays
            // visible and nothing is scheduled.
            if(timeToBattleEnd > 0)
            {
                if(timeToBattleEnd <= 30000)  // 30 Seconds
                {
                    showLastThirtySeconds = true;
                }
                else
                {
                    long timeToShowTimer = timeToBattleEnd - 30000;
                    ArmyButtonSwitcher buttonSwitcher =
                            new ArmyButtonSwitcher(this, armyTimer, armyEndTimer);
                    // The task is built with this activity twice and with the switcher for the two
                    // views, which it uses when the 30-second mark is reached.
                    DelayedSwitchTask task = new DelayedSwitchTask(this, this, buttonSwitcher);
                    timer = new Timer();
                    timer.schedule(task, timeToShowTimer);
                }
            }
        }

        // Only one of the two timer views is visible at a time; INVISIBLE keeps the hidden one's
        // layout space.
        if(showLastThirtySeconds)
        {
            armyTimer.setVisibility(View.INVISIBLE);
            armyEndTimer.setVisibility(View.VISIBLE);
        }
        else
        {
            armyTimer.setVisibility(View.VISIBLE);
            armyEndTimer.setVisibility(View.INVISIBLE);
        }
    }

    protected SelectItemTotalsFragment getSelectItemTotalsFragment()
    {
        return this.totalsFragment;
    }

    public void updateDeploymentView()
    {
        final TextView deployTotal = (TextView) findViewById(R.id.king_of_the_hill_deploy_limit_text);

        final KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        // The limit text shows the manager's current deploy value formatted into a string
        // resource.
        final int deployValue = manager.getCurrentDeployValue();

        final Resources res = getResources();
        final String message = res.getString(R.string.king_of_the_hill_deploy_limit, deployValue);
        deployTotal.setText(message);
    }

    private void refreshDeployTotals(final List<ItemContainer> deploying)
    {
        final ProgressBar bar = (ProgressBar) findViewById(R.id.king_of_the_hill_deploy_bar);
        final TextView deploying_text = (TextView) findViewById(R.id.king_of_the_hill_deploy_numbers);

        // Counts units rather than entries: containers with quantities 3 and 4 give 7, and with a
        // maximum of 20 the text reads 7/20.
        int num_deploying = 0;

        for (final ItemContainer ic : deploying)
        {
            num_deploying += ic.quantity;
        }

        final int maxNumerator = KingOfTheHillManager.getInstance().getMaximumUnitsPerDeploy();

        bar.setProgress(num_deploying);
        bar.setMax(maxNumerator);
        deploying_text.setText(num_deploying + "/" + maxNumerator);

        // The deploy adapter's observer first fires inside createDeployAdapter, before onCreate
        // assigns totalsFragment, so it can still be null here.
        if (null != this.totalsFragment)
        {
            this.totalsFragment.getViewUpdater().update();
        }
    }

    private ItemSelectAdapter createArmyAdapter()
    {
        final HorizontalListView armyList = (HorizontalListView) findViewById(R.id.king_of_the_hill_army_list);

        final ItemSelectAdapter adapter = new ItemSelectAdapter(this, this);
        final KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        // The army adapter is given the per-deploy unit limit; the deploy adapter never gets this
        // call.
        adapter.setMaximumUnits(manager.getMaximumUnitsPerDeploy());

        this.loadPlayerItems(adapter);

        armyList.setAdapter(adapter);
        armyList.setIndexChangeListener(adapter);
        armyList.setSpeedListener(adapter);

        return adapter;
    }

    private void loadPlayerItems(final ItemSelectAdapter adapter)
    {
        // Only these four item types are requested from the player state.
        final List<String> itemTypeFilter = new ArrayList<String>();
        itemTypeFilter.add("air");
        itemTypeFilter.add("ground");
        itemTypeFilter.add("infantry");
        itemTypeFilter.add("sea");
        final List<PlayerItemComparable> itemsForFilter =
                GameDataManager.INSTANCE.playerState.getItems(itemTypeFilter, false);

        // Per item, try to load this bonus
        DatabaseAgent.DatabaseTaskWithResult<List<String>> bonusNameTask =
                RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult<List<String>>() {

            @Override
            public List<String> doInBackground(final DatabaseAdapter db)
            {
                List<String> bonusNameList = new ArrayList<String>();
                // Fills the result list in the same order as itemsForFilter, one entry per item,
                // so onPostExecute2 can pair the two lists by index.
                for(PlayerItemComparable item : itemsForFilter)
                {
                    final int itemId = item.item.mId;
                    final BonusCarrier bonusCarrier = RPGPlusApplication.database().getBonusCarrier(db, itemId);
                    // Stays empty when the item has no bonus carrier, when the carrier or group id
                    // is 0, or when the group is missing.
                    String bonusName = "";
                    if (bonusCarrier != null && bonusCarrier.mId != 0) {
                        final int bonusId = bonusCarrier.mBonusGroupId;
                        final BonusGroup bonusGroup = RPGPlusApplication.database().getBonusGroupById(db, bonusId);

                        if (bonusGroup != null && bonusGroup.mId != 0) {
                            bonusName = bonusGroup.mDisplayText;
                        }
                    }
                    bonusNameList.add(bonusName);
                }

                return bonusNameList;
            }

            @Override
            public void onPostExecute2(List<String> bonusNameList)
            {
                final int bonusCount = bonusNameList.size();
                for(int index = 0; index < bonusCount; index++)
                {
                    String bonusName = bonusNameList.get(index);
                    PlayerItemComparable localPlayerItem = itemsForFilter.get(index);
                    // The stored quantity is cast to int; items with a quantity of zero or less
                    // never enter the army list.
                    final int quantity = (int) localPlayerItem.playerItem.mQuantity;

                    if (quantity > 0) {
                        final ItemContainer container =
                                new ItemContainer(localPlayerItem.item, quantity, bonusName);

                        adapter.addItem(container);
                    }
                }
                // Runs after every item has been added, and an empty filter string is then applied
                // to the filled list.
                adapter.refreshItems();
                adapter.applyFilter("");
            }
        };
        // Both callbacks run from this call; loadPlayerItems returns without waiting for the
        // items.
        bonusNameTask.execute2();
    }

    private ItemSelectAdapter createDeployAdapter()
    {
        final HorizontalListView deployList = (HorizontalListView) findViewById(R.id.king_of_the_hill_deploy_list);
        // The view looked up here by the deploy button id is enabled only while the deploy list
        // holds at least one container.
        final View recall_button = findViewById(R.id.king_of_the_hill_deploy_button);

        final ItemSelectAdapter adapter = new ItemSelectAdapter(this, this);

        adapter.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                // Each change in the deploy list recomputes the bar, the count text and the totals
                // fragment.
                final List<ItemContainer> deploying = adapter.getList();
                refreshDeployTotals(deploying);

                ViewUtil.enableView(recall_button, !deploying.isEmpty());
            }
        });

        // This adapter holds the units being deployed
        adapter.setDeployList(true);
        // Fires the observer once straight away, so the bar reads 0 and the button starts out
        // disabled.
        adapter.notifyDataSetChanged();

        deployList.setAdapter(adapter);
        deployList.setIndexChangeListener(adapter);
        deployList.setSpeedListener(adapter);

        return adapter;
    }

    private void refreshHeader()
    {
        updateEndTimer();

        // set gold
        final TextView gold = (TextView) findViewById(R.id.king_of_the_hill_gold_counter);
        // The gold counter is filled once, when onCreate calls refreshHeader.
        gold.setText(String.valueOf(FormatUtil.formatNumberToLocalCurrency(GameDataManager
                .INSTANCE.playerState.getGold())));
    }

    private void setupComparators(final ItemSelectAdapter adapter)
    {
        final TabsView tabs = (TabsView) findViewById(android.R.id.list);
        tabs.setAdapter(adapter);

        // All five tabs share this one comparator, which is also set on the adapter; the tabs
        // differ only in the filter string passed to their callbacks.
        final ItemSortComparator sortComparator = new ItemSortComparator(null);
        adapter.setComparator(sortComparator);

        // The all tab passes an empty filter string, while each other tab passes its own localized
        // title as the filter.
        tabs.setComparatorWithCallback(R.string.king_of_the_hill_items_tab_all, sortComparator,
                                       new SortOrderCallback("", adapter));
        tabs.setComparatorWithCallback(R.string.king_of_the_hill_items_tab_infantry,
                                       sortComparator, new SortOrderCallback(
                        getString(R.string.king_of_the_hill_items_tab_infantry), adapter));
        tabs.setComparatorWithCallback(R.string.king_of_the_hill_items_tab_vehicles,
                                       sortComparator, new SortOrderCallback(
                        getString(R.string.king_of_the_hill_items_tab_vehicles), adapter));
        tabs.setComparatorWithCallback(R.string.king_of_the_hill_items_tab_ships, sortComparator,
                                       new SortOrderCallback(
                getString(R.string.king_of_the_hill_items_tab_ships), adapter));
        tabs.setComparatorWithCallback(R.string.king_of_the_hill_items_tab_aircraft,
                                       sortComparator, new SortOrderCallback(
                        getString(R.string.king_of_the_hill_items_tab_aircraft), adapter));
    }

    private void setupButtons(final ItemSelectAdapter adapter)
    {
        final View deployButton = findViewById(R.id.king_of_the_hill_deploy_button);
        final View closeButton = findViewById(R.id.king_of_the_hill_close_button);

        final CloseButtonOnClickListener closeButtonOnClickListener =
                new CloseButtonOnClickListener(this);

        // The deploy click listener is built with the deploy adapter.
        deployButton.setOnClickListener(new DeployButtonClickListener(adapter));
        closeButton.setOnClickListener(closeButtonOnClickListener);
    }

    public boolean shouldShowDeployWarningForWar(String wardId)
    {
        // With no war id recorded yet, any war id shows the warning.
        return !wardId.equals(Game.preferences().getString("lastWarIdDeployWarningShown", null));
    }

    public boolean shouldShowInArmy()
    {
        // Reads the live checkbox state, used for the preference saved in onStop.
        return this.inArmyCheckBox.isChecked();
    }

    public void setDeployWarningWarId(String wardId)
    {
        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        // The value stored below is the manager's current war id, saved under the key that
        // shouldShowDeployWarningForWar reads.
        War war = manager.getWar();

        // With no current war, nothing is written and the warning can show again for the next war
        // id.
        if(null != war)
        {
            android.content.SharedPreferences.Editor editor =
                    Game.preferences().startEdit();
            editor.putString("lastWarIdDeployWarningShown", war.id);
            editor.commit();
        }
    }
}
