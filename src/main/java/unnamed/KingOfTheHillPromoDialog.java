/*
 * Promotes the King of the Hill event in one of two layouts. create picks the with-reward layout
 * when the guild leaderboard lists at least one reward, and passes the first one. That layout
 * loads the reward card in a background task and shows a view-rewards button only while the event
 * is active. The no-reward layout shows a battle button that is wired only for players with guild
 * members. Both call setupButtons, and each listener that starts an activity reads the weakly held
 * context but dismisses the dialog even when it is gone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCGuildActivity;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.data.Event;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;
import jp.talveren.uilib.text.CustomTextView;

public class KingOfTheHillPromoDialog extends CenteredDialog {
    /**
     * Held weakly so the dialog does not keep its Context reachable; readers must handle get()
     * returning null.
     */
    public final WeakReference<Context> contextRef;

    public KingOfTheHillPromoDialog(Context context, Event event, LeaderboardReward firstPlaceReward) {
        super(ResourceIds.getLayout("king_of_the_hill_promo_with_reward"), R.style.TransparentDialog, context, DialogFlag.MODAL);
        // Must be assigned before setupButtons, which reads it through contextOf.
        this.contextRef = new WeakReference<>(context);
        View itemImage = this.findViewById(ResourceIds.getId("reward_item_view"));
        new LeaderboardRewardCardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), firstPlaceReward, itemImage).execute(this.getContext());
        this.setupButtons();
        View buttonView = this.findViewById(ResourceIds.getId("view_rewards_button"));
        if (KothEventState.getInstance().isEventActive()) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setOnClickListener(new ViewRewardsClickListener());
        } else {
            buttonView.setVisibility(View.GONE);
        }
    }

    public static WeakReference contextOf(KingOfTheHillPromoDialog dialog) {
        return dialog.contextRef;
    }

    public static KingOfTheHillPromoDialog create(Context context) {
        final KingOfTheHillPromoDialog dialog;
        final KothEventState kothState = KothEventState.getInstance();
        final List<LeaderboardReward> firstPlaceRewards = kothState.guildLeaderboard.getRewards();
        // The reward list must be non-null here; an empty one selects the no-reward layout.
        if (!firstPlaceRewards.isEmpty()) {
            dialog = new KingOfTheHillPromoDialog(context, kothState.event, firstPlaceRewards.get(0));
        } else {
            dialog = new KingOfTheHillPromoDialog(context, kothState.event);
        }
        return dialog;
    }

    public KingOfTheHillPromoDialog(Context context, Event event) {
        super(ResourceIds.getLayout("king_of_the_hill_promo_no_reward"), R.style.TransparentDialog, context, DialogFlag.MODAL);
        this.contextRef = new WeakReference<>(context);
        this.setupButtons();
        final View buttonView = this.findViewById(ResourceIds.getId("battle_button"));
        buttonView.setVisibility(View.VISIBLE);
        final GameDataManager state = GameDataManager.INSTANCE;
        if (state.hasGuildMembers()) {
            buttonView.setOnClickListener(new KingOfTheHillLaunchListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            buttonView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setupButtons() {
        final View closeButton = this.findViewById(ResourceIds.getId("close_button"));
        final View infoButton = this.findViewById(ResourceIds.getId("info_button"));
        CustomTextView joinFactionButton = (CustomTextView) this.findViewById(ResourceIds.getId("join_faction_button"));
        CommonUtils.setDialogClickListener(this, closeButton);
        final Context context;
        // contextOf returns a raw WeakReference, hence the cast.
        context = (Context) contextOf(this).get();
        if (context == null) {
            // A collected context leaves the info button hidden instead of wired to a tutorial
            // listener.
            infoButton.setVisibility(View.INVISIBLE);
        } else {
            infoButton.setOnClickListener(new KothTutorialClickListener(context));
        }
        final GameDataManager state = GameDataManager.INSTANCE;
        if (state.hasGuildMembers()) {
            // Players with guild members get a view-guild label and listener; for the others the
            // layout's own label stays.
            joinFactionButton.setText(ResourceIds.getString("koth_view_guild"));
            joinFactionButton.setOnClickListener(new ViewGuildClickListener(this));
        } else {
            // Send the user to the faction tab to join a faction
            joinFactionButton.setOnClickListener(new JoinFactionClickListener());
        }
    }

    private final class JoinFactionClickListener implements View.OnClickListener {
        public void onClick(View view) {
            final Context context = contextRef.get();
            if (context != null) {
                final Intent intent = new Intent(context, CCGuildActivity.class);
                // Opens the guild activity on its faction list tab.
                intent.putExtra("jp.talveren.rpgplus.extras.startingTab", "faction_list");
                context.startActivity(intent);
            }
            dismiss();
        }
    }

    private class ViewRewardsClickListener implements View.OnClickListener {
        public void onClick(View view) {
            final Context context = contextRef.get();
            if (context != null) {
                final Intent intent = new Intent();
                intent.setClass(context, KingOfTheHillActivity.class);
                // The starting tab is passed as the localized text of the rewards string, not as
                // an id.
                intent.putExtra("jp.talveren.rpgplus.extras.kingOfTheHillStartingTab", context.getString(ResourceIds.getString("rewards")));
                context.startActivity(intent);
            }
            dismiss();
        }
    }

}
