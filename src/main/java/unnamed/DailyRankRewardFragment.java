/*
 * Modal popup for a daily group-rank result. The constructor wires both the close and okay buttons
 * to one close listener, shows the rank text, and starts a DailyRankRewardTask with the event id
 * and the rank as a number. The task's result reaches showReward through displayReward, which
 * fills in the title, the daily points and a horizontal list of reward entries. The rank and
 * buttons show at once, while the reward part fills in only after the load finishes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Dialog showing the reward from the daily ranking
 */
public class DailyRankRewardFragment extends CenteredDialog {

    /**
     * Creates the popup and starts loading the reward
     *
     * @param context     The context of the application
     * @param eventDetail Event detail from the startup popups
     */
    public DailyRankRewardFragment(Context context, StartupPopups.DailyGroupRankEventDetail eventDetail) {
        super(ResourceIds.getLayout("hard_core_boss_daily_end_popup"),
                ResourceIds.getStyle("Theme_Translucent"), context, DialogFlag.MODAL);

        CloseButtonListener listener = new CloseButtonListener(this);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(listener);
        findViewById(ResourceIds.getId("okay_button")).setOnClickListener(listener);

        TextView rankView = findViewById(ResourceIds.getId("rank"));
        rankView.setText(eventDetail.rank);

        // The rank string must parse as a long. Otherwise Long.parseLong throws
        // NumberFormatException before the task starts.
        long rank = Long.parseLong(eventDetail.rank);
        int referenceId = eventDetail.eventId;

        DailyRankRewardTask task = new DailyRankRewardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), referenceId, rank);
        task.execute(getContext());
    }

    /**
     * Static forwarder that takes a raw HashMap, so the map is passed to showReward unchecked.
     */
    public static void displayReward(DailyRankRewardFragment fragment, DailyGroupRankDailyReward reward, HashMap items) {
        fragment.showReward(reward, items);
    }

    /**
     * Display the reward
     *
     * @param reward The reward
     * @param items  The items
     */
    public final void showReward(DailyGroupRankDailyReward reward, HashMap<Integer, Item> items) {
        // With no reward, the title, points and list are left as laid out.
        if (reward == null) {
            return;
        }

        final TextView titleView = findViewById(ResourceIds.getId("title"));
        titleView.setText(reward.rankName.toUpperCase());

        final TextView dailyPointsView = findViewById(ResourceIds.getId("daily_points"));
        dailyPointsView.setText(getContext().getString(ResourceIds.getString("hcb_result_popup_n_daily_points"), reward.rankPoints));

        // Only positive amounts add an entry, in a fixed order: cash, XP, respect, then items.
        List<LabelEntry> rewards = new ArrayList<LabelEntry>();
        if (reward.softCurrency > 0) {
            String text = getContext().getString(ResourceIds.getString("faction_cash"));
            Drawable icon = getContext().getResources().getDrawable(ResourceIds.getDrawable("icon_cash_big"));
            rewards.add(new LabelEntry(text, icon, reward.softCurrency));
        }
        if (reward.xp > 0) {
            String text = getContext().getString(ResourceIds.getString("hcb_reward_xp"));
            Drawable icon = getContext().getResources().getDrawable(ResourceIds.getDrawable("icon_xp_medium"));
            rewards.add(new LabelEntry(text, icon, reward.xp));
        }
        if (reward.respect > 0) {
            String text = getContext().getString(ResourceIds.getString("hcb_reward_respect"));
            Drawable icon = getContext().getResources().getDrawable(ResourceIds.getDrawable("icon_respect_large"));
            rewards.add(new LabelEntry(text, icon, reward.respect));
        }

        // The three item slots are held in parallel arrays. For example, quantities 2, 0, 1 add
        // entries for slots 1 and 3 only. Each slot with a positive quantity needs its id present
        // in items, or wonItem is null.
        int[] itemIds = {reward.itemId1, reward.itemId2, reward.itemId3};
        long[] itemQtys = {reward.itemQuantity1, reward.itemQuantity2, reward.itemQuantity3};
        for (int i = 0; i < itemIds.length; i++) {
            if (itemQtys[i] > 0) {
                Item wonItem = items.get(itemIds[i]);
                rewards.add(new LabelEntry(wonItem.mName, ImagePaths.rowImagePath(wonItem), itemQtys[i]));
            }
        }

        // The adapter is built from the finished list, so entries appear in the order they were
        // added above.
        HorizontalListView lv = findViewById(ResourceIds.getId("listview"));
        MaterialsAdapter adapter = new MaterialsAdapter(getContext(), rewards);
        lv.setAdapter(adapter);
    }
}
