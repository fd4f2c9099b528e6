/*
 * Shows the loot a raid boss can drop, grouped by rarity, in a horizontal list. onCreate looks up
 * the boss from an intent extra and collects loot group ids from the manager's loot list. It takes
 * only that boss's groups, or every group as a preview when no boss is found. It creates empty
 * chances and lootGroups containers and hands the ids to a LootTask with the database agent. The
 * adapter reads the activity's lootGroups and cardSubjects fields. Each row binds one
 * LootRarityGroup to at most three card slots.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossLoot;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.AttackDefenseArrowPopulator;
import unnamed.BuildingDescriptionPopulator;
import unnamed.CardPopulatorList;
import unnamed.CloseButtonListener;
import unnamed.DefaultCardPopulatorFactory;
import unnamed.LootTask;
import unnamed.Rarity;
import unnamed.RankRewardPopulator;
import unnamed.RaidBossManager;

public class LootActivity extends Activity {

    public static final String RAID_BOSS_BOSS_ID_EXTRA_NAME = "raidBossBossId";

    /**
     * Holds the loots of one rarity, with its label and a whole-number chance percentage. The
     * chance starts at 0.
     */
    public class LootRarityGroup implements Comparable {
        public final List<Loot> loots;
        public final String label;
        public final Rarity rarity;
        public int chance;
        public float chanceLow;
        public float chanceHigh;

        public LootRarityGroup(List<Loot> l, String s, Rarity r) {
            this.loots = l;
            this.label = s;
            this.chance = 0;
            this.rarity = r;
        }

        /**
         * Sorts by descending rarity ordinal. If this group's ordinal is 1 and the other's is 3,
         * the result is 3 - 1 = 2, so this group sorts after the higher rarity.
         */
        @Override
        public int compareTo(Object y) {
            LootRarityGroup l = (LootRarityGroup) y;

            int r1 = l.rarity.ordinal();
            int r2 = rarity.ordinal();

            return r1 - r2;
        }
    }

    public class LootAdapter extends BaseAdapter {
        private class LootRowHolder {
            public final TextView rarityText;
            public final TextView chanceText;
            public final View topItem, middleItem, bottomItem;

            public LootRowHolder(View v) {
                rarityText = (TextView) v.findViewById(R.id.raidboss_rarity_textview);
                chanceText = (TextView) v.findViewById(R.id.raidboss_chance_textview);
                topItem = v.findViewById(R.id.top_item);
                middleItem = v.findViewById(R.id.middle_item);
                bottomItem = v.findViewById(R.id.bottom_item);
            }
            
            public void bind(LootRarityGroup group) {
                // The rarity is recovered from the label, so the label must be a rarity display
                // name.
                Rarity rarity = Rarity.fromDisplayName(group.label);
                 rarityText.setBackgroundResource(rarity.getBackgroundResource());
                rarityText.setText(rarity.displayName);
                if (raidBoss != null){
                    // The chance and "%" are passed as separate format arguments, so a chance of
                    // 25 supplies "25" and "%". This text is set only when a boss was found.
                    String combined_string = String.format(getResources().getString(R.string.x_chance),Integer.toString(group.chance), "%");
                    chanceText.setText(combined_string);
                }
                //check to see if one of these need to be hidden
                List<View> displays = Arrays.asList(topItem,middleItem,bottomItem);
                int j = 0;
                int real_size = displays.size();
                int len = group.loots.size();
                // At most three loots are shown, one per slot. Extra loots are ignored, and slots
                // past the group's size are hidden.
                for (;j<real_size && j<len;j++){
                    // A null entry hides its slot, but it still uses up one of the three
                    // positions.
                    if (group.loots.get(j) == null){
                        displays.get(j).setVisibility(View.GONE);
                    }
                    else {
                        // A new populator list is built on every bind. Each populator fills in a
                        // different part of the same card view.
                        List populators = new ArrayList<>();
                        populators.add(DefaultCardPopulatorFactory.createPopulator(displays.get(j)));
                        populators.add(new AttackDefenseArrowPopulator(displays.get(j)));
                        populators.add(new RankRewardPopulator(displays.get(j)));
                        populators.add(new BuildingDescriptionPopulator(displays.get(j)));
                        CardPopulatorList<CardSubject> cardPopulatorList  = new CardPopulatorList<>(
                                displays.get(j), populators);
                        // The CardSubject is looked up in the activity's cardSubjects map by Loot.
                        // A loot with no entry there passes null.
                        cardPopulatorList.populate(cardSubjects.get(group.loots.get(j)));                 
                        displays.get(j).setVisibility(View.VISIBLE);
                        }
                }
                // This hides the slots the first loop did not reach. A group with one loot leaves
                // j at 1, so the middle and bottom slots are hidden.
                for (; j < real_size; j++) displays.get(j).setVisibility(View.GONE);
            }
        }

        public LootAdapter(LootTask t) {
        }

        public int getCount() {
            // While lootGroups is null the list reports no rows.
            return lootGroups == null ? 0 : lootGroups.size();
        }

        public Object getItem(int position) {
            return lootGroups != null ? lootGroups.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LootRowHolder holder;

            // The row is inflated once and its view lookups are cached in a holder stored as the
            // view's tag. Recycled rows reuse that holder.
            if (convertView == null) {
                // Passing the parent with false gives the row proper layout params without
                // attaching it yet.
                convertView = LayoutInflater.from(LootActivity.this).inflate(R.layout.raid_boss_loot_container, parent, false);
                holder = new LootRowHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LootRowHolder) convertView.getTag();
            }

            LootRarityGroup g = lootGroups.get(position);
            holder.bind(g);

            return convertView;
        }
    }

    /**
     * Maps each loot to the CardSubject that bind populates its card with.
     */
    public HashMap<Loot,CardSubject> cardSubjects = new HashMap<>();
    public RaidBoss raidBoss;
    public List<LootRarityGroup> lootGroups;
    public Map<String, Integer> chances;
    public HorizontalListView lootListView;
    public LootAdapter adapter;
    public final RaidBossCloseReceiver closeReceiver = new RaidBossCloseReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.raid_boss_loot);

        Intent intent = getIntent();
        int bossId = intent.getIntExtra(RAID_BOSS_BOSS_ID_EXTRA_NAME, -1);

        RaidBossManager manager = RaidBossManager.getInstance();
        // This is null when no boss matches the id, including the default -1. The null case
        // switches the loop below to preview mode.
        this.raidBoss = manager.getBoss(bossId);

        // go through all loot

        Set<Integer> lootGroupIds = new HashSet<>();


        // A set is used because several loot entries can share one loot group id, and each group
        // should be loaded only once.
        for (RaidBossLoot cur : manager.lootList) {
            if (this.raidBoss != null) {

                // if so add all ids that are under this boss
                if (cur.mBossId == this.raidBoss.mId) {
                    lootGroupIds.add(cur.mLootGroupId);
                }
                // else grab everything for the preview
            } else {
                lootGroupIds.add(cur.mLootGroupId);
            }
        }

        // The containers are created before the task starts, so the adapter sees empty lists
        // rather than nulls.
        this.chances = new HashMap<String, Integer>();
        this.lootGroups = new ArrayList<LootRarityGroup>();
        
        // requireNonNull throws a NullPointerException here if there is no database agent.
        new LootTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), lootGroupIds).execute(this);

        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
                // close the activity

        RaidBossCloseReceiver loot_receiver = closeReceiver;
        loot_receiver.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeReceiver.unregister(this);
    }

}
