/*
 * Works as a database task in two steps. doInBackground reads the event's reward tiers through the
 * given adapter, keeps those whose point range holds rankPoints, and looks up the item row of each
 * item reward. onPostExecute then reads the two collections it filled, turns each reward into a
 * label entry, and gives the entries to the dialog's horizontal list.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankReward;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Loads the rewards a daily group rank event gives for the rank points the player ended it with (the
 * event's daily_group_rank_reward tiers whose point range holds them) and lists them in the event's
 * end popup, as DailyRankRewardFragment lists a daily rank's reward.
 */
public class DailyRewardLoadTask extends DatabaseAgent.DatabaseTask {
    public final DailyGroupRankEventDialog dialog;
    public final int eventId;
    public final long rankPoints;
    public final List<DailyGroupRankReward> rewards = new ArrayList<DailyGroupRankReward>();
    /**
     * Item rows keyed by reward type id, filled only for item rewards; a repeated id looks up and
     * overwrites the same entry.
     */
    public final HashMap<Integer, Item> items = new HashMap<Integer, Item>();

    public DailyRewardLoadTask(DailyGroupRankEventDialog dialog, DatabaseAgent agent, int eventId, long rankPoints) {
        // agent.super() supplies the enclosing DatabaseAgent instance that an inner DatabaseTask
        // class needs.
        agent.super();
        this.dialog = dialog;
        this.eventId = eventId;
        this.rankPoints = rankPoints;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        for (DailyGroupRankReward reward : RPGPlusApplication.database.getDailyGroupRankRewards(adapter, eventId)) {
            // Both bounds are inclusive: with a tier of 100 to 199, 199 points match it and 200 do
            // not; every matching tier is kept, so overlapping tiers each add their reward.
            if (rankPoints >= reward.minRankPointsRequired && rankPoints <= reward.maxRankPointsRequired) {
                rewards.add(reward);
                if ("item".equals(reward.rewardType)) {
                    items.put(reward.rewardTypeId, RPGPlusApplication.database.getItem(adapter, reward.rewardTypeId));
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        Context context = dialog.getContext();
        List<LabelEntry> entries = new ArrayList<LabelEntry>();
        for (DailyGroupRankReward reward : rewards) {
            Item item = items.get(reward.rewardTypeId);
            // An item reward whose lookup gave null is skipped, as is any reward type not listed
            // below; each listed type maps to a fixed text and icon.
            if ("item".equals(reward.rewardType) && item != null) {
                entries.add(new LabelEntry(item.mName, ImagePaths.rowImagePath(item), reward.rewardQuantity));
            } else if ("soft_currency".equals(reward.rewardType)) {
                entries.add(entry(context, "hcb_reward_cash", "icon_cash_big", reward.rewardQuantity));
            } else if ("xp".equals(reward.rewardType)) {
                entries.add(entry(context, "hcb_reward_xp", "icon_xp_medium", reward.rewardQuantity));
            } else if ("respect".equals(reward.rewardType)) {
                entries.add(entry(context, "hcb_reward_respect", "icon_respect_large", reward.rewardQuantity));
            } else if ("gold".equals(reward.rewardType)) {
                entries.add(entry(context, "hcb_reward_gold", "hud_icon_gold", reward.rewardQuantity));
            }
        }
        // The list gets a new adapter holding the entries, which may be an empty list.
        HorizontalListView list = dialog.findViewById(ResourceIds.getId("listview"));
        list.setAdapter(new MaterialsAdapter(context, entries));
    }

    /**
     * Resolves the string and drawable resource names through ResourceIds and builds an entry with
     * the quantity.
     */
    private static LabelEntry entry(Context context, String text, String icon, long quantity) {
        Drawable drawable = context.getResources().getDrawable(ResourceIds.getDrawable(icon));
        return new LabelEntry(context.getString(ResourceIds.getString(text)), drawable, quantity);
    }
}
