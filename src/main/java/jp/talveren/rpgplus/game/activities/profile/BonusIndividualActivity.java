/*
 * Shows, as a list, the bonuses a player gets from owned buildings and items. onCreate settles
 * which player to show, falling back to the local player, and covers the screen with a wait
 * dialog. It then attaches a BonusAdapter to the list view and starts a BonusIndividualLoadTask
 * with the database agent. buildBonusList reads the player's buildings from LeaderboardCache.
 * buildItemBonuses reads items from profileData, so setProfileData must have run before it. Each
 * turns qualifying entries into BonusEntry rows and hands any non-empty result to BonusListFilter
 * on the UI thread. The static accessors let outside helpers reach playerId, profileData and the
 * adapter.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.EventSchedule;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AllianceArmyModel;
import unnamed.BonusIndividualLoadTask;
import unnamed.BonusListFilter;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.LeaderboardCache;
import unnamed.PlayerBuildingState;
import unnamed.PlayerItemComparable;
import unnamed.WaitDialog;

/**
 * Activity that displays what items and buildings give a player what bonuses.
 */
public class BonusIndividualActivity extends CCActivity {
    /**
     * One list row: a display name, an icon URL and a description string that is fully built
     * before the entry is made. name and iconUrl are final, while description and selected can be
     * changed after construction.
     */
    public static class BonusEntry {
        public final String name;
        public String description;
        public final String iconUrl;
        public boolean selected;

        public BonusEntry(String name, String iconUrl, String description) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.description = description;
        }
    }

    /**
     * Custom ArrayAdapter for showing a list of bonuses
     */
    private class BonusAdapter extends ArrayAdapter<BonusEntry> {
        /**
         * Kept so getView can fetch the LayoutInflater system service.
         */
        public final Context context;

        public BonusAdapter(Context context) {
            // getView is overridden below and inflates its own cell layout, so the resource id
            // given here is not used to build rows.
            super(context, -1);
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so an id changes whenever entries are inserted or
            // removed ahead of it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder holder;
            // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a fresh cell
            // is inflated and its three child views are cached in the tag, so later binds skip
            // findViewById.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.bonus_individual_table_cell, parent, false);
                holder.icon = (RPGPlusAsyncImageView) rowView.findViewById(R.id.bonus_icon);
                holder.nameView = (TextView) rowView.findViewById(R.id.bonus_name);
                holder.descriptionView = (TextView) rowView.findViewById(R.id.bonus_description);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, reused or not, so a recycled row never shows the
            // previous entry's name, icon or text.
            BonusEntry data = getItem(position);
            holder.nameView.setText(data.name);
            holder.icon.setUrl(data.iconUrl);
            holder.descriptionView.setText(data.description);
            return rowView;
        }

        /**
         * ViewHolder class optimizes custom listview performance
         */
        private class ViewHolder {
            public RPGPlusAsyncImageView icon;
            public TextView nameView;
            public TextView descriptionView;
        }
    }

    public static final String TAG = "BonusIndividualActivity";

    /**
     * The list's data source; BonusListFilter receives this activity and the built rows.
     */
    public ArrayAdapter<BonusEntry> adapter;
    /**
     * Null until setProfileData is called; buildItemBonuses dereferences it directly.
     */
    public AllianceArmyModel profileData;
    public String playerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_individual_table);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        // The extras bundle must exist here. BonusTabActivity puts this key on every launch,
        // though the value it carries may be null.
        playerId = extras.getString(BonusTabActivity.PLAYER_ID_KEY);
        // If you're viewing your own stats we need to handle this special case
        if (playerId == null) {
            playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        }
        WaitDialog.show(this);
        adapter = new BonusAdapter(this);
        ListView listview = (ListView) findViewById(R.id.bonus_listview);
        listview.setAdapter(adapter);
        // requireNonNull throws at once if no database agent is available, rather than handing
        // null to the load task.
        DatabaseAgent databaseAdapter = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());
        BonusIndividualLoadTask task = new BonusIndividualLoadTask(this, databaseAdapter, listview);
        task.execute(this);
    }

    public static void reload(BonusIndividualActivity activity) {
        activity.buildBonusList();
    }

    /**
     * Turns the cached buildings of playerId into rows. Buildings with a null or empty
     * mEnhancementType are skipped.
     */
    public final void buildBonusList() {
        LeaderboardCache cache = LeaderboardCache.INSTANCE;
        List<PlayerBuildingState> buildings = cache.getOrCreate(playerId).getBuildings();
        List<BonusEntry> bonusBuildings = new ArrayList<BonusEntry>();

        for (PlayerBuildingState bs : buildings) {
            if (bs.building.mEnhancementType != null && !bs.building.mEnhancementType.equals("")) {
                StringBuilder description = new StringBuilder();
                GeneratedPlayerBuildingValues genVals = bs.playerBuilding.mGeneratedPlayerBuildingValues;
                Building b = bs.building;
                if (genVals != null) {
                    // A multiplier becomes a signed percentage. For example, 1.25 gives round(0.25
                    // * 100) = 25, shown as "+25% ". 0.9 gives about -10, shown as "-10% ", with
                    // the minus coming from the number itself. A multiplier of exactly 1 is
                    // skipped, while 1.004 rounds to 0 and shows "0% " with no plus.
                    if (genVals.mEnhancementMultiplicative != null && genVals.mEnhancementMultiplicative != 1f) {
                        int percentage = Math.round((genVals.mEnhancementMultiplicative - 1f) * 100);
                        if (percentage > 0) {
                            description.append("+");
                        }
                        description.append(percentage);
                        description.append("% ");
                    }
                    // A flat bonus of 5 shows as "+5 " and -3 as "-3 ". Null and zero values add
                    // nothing.
                    if (genVals.mEnhancementAdditive != null && genVals.mEnhancementAdditive != 0) {
                        if (genVals.mEnhancementAdditive > 0) {
                            description.append("+");
                        }
                        description.append(genVals.mEnhancementAdditive);
                        description.append(" ");
                    }
                }
                // The building's own description follows any prefixes, for example "+25% +5 "
                // followed by the description text.
                description.append(b.mDescription);
                String icon = ImagePaths.storeBuildingPath(b.mBaseCacheKey);
                BonusEntry entry = new BonusEntry(b.mName, icon, description.toString());
                bonusBuildings.add(entry);
            }
        }

        // An empty result is never posted, so a player without enhancement buildings leaves the
        // adapter untouched by this method.
        if (!bonusBuildings.isEmpty()) {
            // Posting through runOnUiThread keeps the adapter change on the UI thread, whichever
            // thread builds the list.
            runOnUiThread(new BonusListFilter(this, bonusBuildings));
        }
    }

    public static AllianceArmyModel getProfileData(BonusIndividualActivity activity) {
        return activity.profileData;
    }

    public static void buildItemBonuses(final BonusIndividualActivity activity, DatabaseAdapter databaseAdapter) {

        // The items come from the profile model, not from the leaderboard cache used for
        // buildings.
        List<PlayerItemComparable> items = activity.profileData.getItems(activity.profileData.getAttackTypes(), true);
        // Reward item ids from the world domination schedule. They are used below to let "fiction"
        // items through only when they are event rewards.
        Set<Integer> eventItemIds = new HashSet<Integer>();

        WorldDominationEventDetails details = GameDataManager.INSTANCE.worldDominationDetails;
        if (details != null) {
            List<EventSchedule> eventSchedule = details.mEventSchedule;
            if (eventSchedule != null) {
                for (EventSchedule eventItem : eventSchedule) {
                    eventItemIds.add(eventItem.mRewardItemId);
                }
            }
        }

        if (items.size() > 0) {
            List<BonusEntry> bonusItems = new ArrayList<BonusEntry>();
            CommonUtils.newStringBuilder("itemList.size = ").append(items.size()).toString();
            // Rows follow the natural ordering of PlayerItemComparable.
            Collections.sort(items);
            for (PlayerItemComparable pic : items) {
                PlayerItem pi = pic.playerItem;

                // Entries with a quantity below 1 yield no row.
                if (pi.mQuantity < 1) {
                    continue;
                }
                BonusGroup bonusGroup = null;
                BonusType bonusType = null;
                BonusCarrier bonusCarrier = RPGPlusApplication.gameDatabase.getBonusCarrier(databaseAdapter, pi.mItemId);

                // A carrier counts only when its mCarrierId equals the item id. A group whose end
                // date lies before the message center's current time is dropped as expired.
                if (bonusCarrier != null && bonusCarrier.mCarrierId == pi.mItemId) {
                    bonusGroup = RPGPlusApplication.gameDatabase.getBonusGroupById(databaseAdapter, bonusCarrier.mBonusGroupId);
                    boolean expired = bonusGroup.mEndDate.getTime() < GameServices.messageCenter.nowMillis();
                    if (expired) {
                        continue;
                    }
                }
                if (bonusGroup != null) {
                    bonusType = RPGPlusApplication.gameDatabase.getBonusTypeById(databaseAdapter, bonusGroup.mBonusTypeId);
                }
                // Items that lack either a bonus group or a bonus type produce no row.
                if (bonusGroup != null && bonusType != null) {
                    Item item = pic.item;
                    if (item.mType.equals("fiction") && !eventItemIds.contains(item.mId)) {
                        continue;
                    }

                    StringBuilder desc = new StringBuilder();
                    Item bonusItem = pic.item;
                    PlayerItem playerItem = pic.playerItem;

                    // Stackable groups scale by the quantity held. For example, a 10-point bonus
                    // held 3 times gives 30; a non-stackable group counts once.
                    long stack = bonusGroup.mIsStackable ? playerItem.mQuantity : 1L;
                    long bonusAmount = bonusGroup.mBonusAmount * stack;
                    // Percentage reductions stack multiplicatively, not additively. For example,
                    // 10% held 3 times gives (1 - 0.9^3) * 100 = 27.1, which rounds to 27 and
                    // shows as "-27%" rather than "-30%".
                    if (bonusGroup.mIsPercent && !bonusType.mIsIncrease) {
                        double temp = bonusGroup.mBonusAmount;
                        temp = (1.0 - Math.pow(1.0 - temp / 100, stack)) * 100;
                        bonusAmount = Math.round(temp);
                    }
                    String eventType = bonusGroup.mEventType;
                    // A non-empty event type puts the temporary-bonus label in front of the text.
                    if (eventType != null && !"".equals(eventType)) {
                        Context context = activity;
                        desc.append(context.getResources().getString(R.string.profile_stats_tv_temp)).append(" ");
                    }
                    // The sign shown comes from bonusType.mIsIncrease, not from the sign of
                    // bonusAmount.
                    if (bonusType.mIsIncrease) {
                        desc.append("+");
                    } else {
                        desc.append("-");
                    }
                    desc.append(bonusAmount);
                    if (bonusGroup.mIsPercent) {
                        desc.append("% ");
                    } else {
                        desc.append(" ");
                    }
                    desc.append(bonusType.mDisplayName);
                    // Item rows use the retina icon path, while building rows use the store
                    // building path.
                    BonusEntry entry = new BonusEntry(bonusItem.mName, ImagePaths.storeItemRetinaPath(bonusItem.mBaseCacheKey), desc.toString());
                    bonusItems.add(entry);
                }
            }

            if (!bonusItems.isEmpty()) {
                activity.runOnUiThread(new BonusListFilter(activity, bonusItems));
            }
        }
    }

    public static String getPlayerId(BonusIndividualActivity activity) {
        return activity.playerId;
    }

    /**
     * Returns the profile it was given, so a caller can assign and use it in one expression.
     */
    public static AllianceArmyModel setProfileData(BonusIndividualActivity activity, AllianceArmyModel profile) {
        activity.profileData = profile;
        return profile;
    }

    public static ArrayAdapter getAdapter(BonusIndividualActivity activity) {
        return activity.adapter;
    }

}
