/*
 * Modal promo dialog for the King of the Hill event, created only through createPromoDialog. When
 * the manager has leaderboard rewards, the second layout is used and the last reward in the list
 * is previewed. In that layout the join button is shown only while the event runs. Otherwise the
 * basic layout gets just the shared buttons, so both layouts need the exit, question and
 * leaderboard buttons that bindButtons looks up.
 */
package jp.talveren.rpgplus.kingofthehill.dialog;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.SmallItemAdapter;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Event;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.rpgplus.kingofthehill.onclicklistener.KingOfTheHillQuestionButtonOnClickListener;

import unnamed.PromoEventOnClickListener;
import unnamed.PromoInfoOnClickListener;

public class KingOfTheHillPromoDialog extends DialogView {

    private final Context context;

    /**
     * For example, with rewards [A, B, C] the dialog previews C; with an empty list the
     * reward-less constructor is chosen.
     */
    public static KingOfTheHillPromoDialog createPromoDialog(Context context) {
        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        List<LeaderboardReward> rewards = manager.getLeaderboardRewards();
        if (!manager.getLeaderboardRewards().isEmpty()) {
            LeaderboardReward fallbackReward = rewards.get(rewards.size() - 1);
            return new KingOfTheHillPromoDialog(context, manager.getEvent(), fallbackReward);
        }
        return new KingOfTheHillPromoDialog(context, manager.getEvent());
    }

    /**
     * Reward-less variant: only the shared buttons are wired, and the join button is neither shown
     * nor hidden here.
     */
    private KingOfTheHillPromoDialog(Context context, Event event) {
        super(R.layout.king_of_the_hill_promo_dialog, context, DialogView.Flag.MODAL);
        this.context = context;
        bindButtons();
    }

    /**
     * showReward and updateEventButton need event_list_item and join_event_button to exist in this
     * second layout.
     */
    private KingOfTheHillPromoDialog(Context context, Event event, LeaderboardReward reward) {
        super(R.layout.king_of_the_hill_promo_dialog_2, context, DialogView.Flag.MODAL);
        this.context = context;
        showReward(reward);
        bindButtons();
        updateEventButton();
    }

    private void bindButtons() {
        View exitButton = findViewById(R.id.exit_button);
        View questionButton = findViewById(R.id.question_button);
        View leaderboardButton = findViewById(R.id.leaderboard_button);
        exitButton.setOnClickListener(new CloseButtonOnClickListener(this));
        questionButton.setOnClickListener(new KingOfTheHillQuestionButtonOnClickListener(context));
        leaderboardButton.setOnClickListener(new PromoInfoOnClickListener(this, context));
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout when no event is running.
     * The click listener is attached only while the event runs.
     */
    private void updateEventButton() {
        KingOfTheHillManager koth = KingOfTheHillManager.getInstance();
        boolean isEventActive = koth.isEventRunning();
        View join_event_button = findViewById(R.id.join_event_button);
        if (isEventActive) {
            join_event_button.setVisibility(View.VISIBLE);
            join_event_button.setOnClickListener(new PromoEventOnClickListener(this, context));
        } else {
            join_event_button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * intValue() unboxes rewardTypeId, so a null id throws a NullPointerException here. The
     * adapter renders the reward into the event_list_item view.
     */
    private void showReward(LeaderboardReward reward) {
        View eventListItem = findViewById(R.id.event_list_item);
        SmallItemAdapter adapter = new SmallItemAdapter(eventListItem);
        adapter.setData(context, reward.rewardTypeId.intValue());
    }
}
