/*
 * Shows the popup for a goal that was just completed, passed in as a serialized Goal extra. It
 * displays the goal's name, completion text, character icon and one row per reward. When the
 * tutorial is finished it also looks for the next goal: the goal whose id is one higher, searched
 * first among individual goals and then among guild goals. With no next goal the okay button just
 * closes the popup; otherwise the button is relabeled and given a GoalCompleteClickListener.
 * openGoalStatus marks the next goal clicked, opens the status popup that fits its type, sends a
 * mark-as-clicked command and finishes this popup.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AttackDefenseArrowPopulator;
import unnamed.BonusTextCardPopulator;
import unnamed.CardHeaderPopulator;
import unnamed.CardPopulatorList;
import unnamed.CashCardPopulator;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.Goal;
import unnamed.GoalCompleteClickListener;
import unnamed.ImagePaths;
import unnamed.ItemStatsCardPopulator;
import unnamed.SoundEffectKey;
import unnamed.TutorialManager;

public class GoalCompletePopupActivity extends CCActivity {

    /**
     * Extra key under which the caller passes the completed Goal as a Serializable.
     */
    public static final String INTENT_EXTRA_GOAL = "jp.talveren.rpgplus.extras.goal";
    /**
     * Extra set to true when a status popup is opened from here; GoalStatusPopupActivity reads it
     * into its isGoalComplete field.
     */
    public static final String IS_GOAL_COMPLETE = "IS_GOAL_COMPLETE";

    public Goal completedGoal;
    /**
     * Stays null when the tutorial is not finished or when no goal has the following id.
     */
    public Goal nextGoal;

    public GoalCompletePopupActivity() {
        GoalCompletePopupActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goal_complete_popup);

        // the goal that is complete
        completedGoal = (Goal) getIntent().getSerializableExtra(INTENT_EXTRA_GOAL);

        // Look up the goal that follows the completed one
        if (TutorialManager.INSTANCE.isFinished()) {
            // Example: completing goal 41 searches for goal 42, and the first match ends the
            // search. Guild goals are only scanned when no individual goal matched.
            Collection<Goal> individualGoals = Goal.getGoals("individual");
            for (Goal individualGoal : individualGoals) {
                if (individualGoal.goalId == completedGoal.goalId + 1) {
                    nextGoal = individualGoal;
                    break;
                }
            }

            if (nextGoal == null) {
                Collection<Goal> guildGoals = Goal.getGoals("guild");
                for (Goal guildGoal : guildGoals) {
                    if (guildGoal.goalId == completedGoal.goalId + 1) {
                        nextGoal = guildGoal;
                        break;
                    }
                }
            }
        }

        TextView goalTextView = (TextView) findViewById(R.id.goal_complete_popup_goal_text_textview);
        String goalName = completedGoal.name;
        GameServices.identity(goalName);
        goalTextView.setText(goalName);
        TextView completionTextView = (TextView) findViewById(R.id.goal_complete_popup_completion_text_textview);
        completionTextView.setText(completedGoal.completionText);
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) findViewById(R.id.goal_complete_popup_icon_imageview);
        icon.loadImage(ImagePaths.goalCharacterIconPath(completedGoal.characterIcon));
        ViewGroup rewards = (ViewGroup) findViewById(R.id.goal_complete_popup_rewards_linearlayout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        String amount;

        // A reward row is added only for an amount above zero. Rows appear in a fixed order:
        // money, gold, xp, respect, energy, metascore, mafia, then the two items. Only the money
        // amount is drawn green.
        if (completedGoal.moneyReward > 0) {
            amount = Long.toString(completedGoal.moneyReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.icon_cash_big);
            TextView amountView = (TextView) view.findViewById(R.id.goal_rewards_textview);
            amountView.setTextColor(Color.GREEN);
            rewards.addView(view);
        }

        if (completedGoal.goldReward > 0) {
            amount = Long.toString(completedGoal.goldReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.hud_icon_gold_2x);
            rewards.addView(view);
        }
        if (completedGoal.xpReward > 0) {
            amount = Long.toString(completedGoal.xpReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.icon_xp_medium);
            rewards.addView(view);
        }
        if (completedGoal.respectReward > 0) {
            amount = Integer.toString(completedGoal.respectReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.icon_respect_large);
            rewards.addView(view);
        }
        if (completedGoal.energyReward > 0) {
            amount = Integer.toString(completedGoal.energyReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.icon_energy_90);
            rewards.addView(view);
        }
        if (completedGoal.metascoreReward > 0) {
            amount = Integer.toString(completedGoal.metascoreReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.icon_ac_metascore);
            rewards.addView(view);
        }
        if (completedGoal.mafiaReward > 0) {
            amount = Integer.toString(completedGoal.mafiaReward);
            view = createRewardView(inflater, rewards, amount, R.drawable.icon_mafia);
            rewards.addView(view);
        }
        // An item counts only when it is present with an id above zero. Its quantity comes from
        // the goal data's itemQuantities map keyed by that item, and 0 is shown when the map has
        // no entry.
        if (completedGoal.firstItem != null && completedGoal.firstItem.mId > 0) {
            Integer quantity = completedGoal.toGoalData().itemQuantities.get(completedGoal.firstItem);
            view = createItemRewardView(inflater, rewards, completedGoal.firstItem, quantity != null ? quantity : 0);
            rewards.addView(view);
        }
        if (completedGoal.secondItem != null && completedGoal.secondItem.mId > 0) {
            Integer quantity = completedGoal.toGoalData().itemQuantities.get(completedGoal.secondItem);
            view = createItemRewardView(inflater, rewards, completedGoal.secondItem, quantity != null ? quantity : 0);
            rewards.addView(view);
        }

        GameServices.getDataStore()
                .soundManager
                .play(SoundEffectKey.GOAL_COMPLETE);

        // One close listener, holding only a weak reference to this activity, serves the close
        // button and also the okay button when there is no next goal.
        View.OnClickListener closeClickListener = new CloseButtonListener(new WeakReference<Activity>(this));

        // OnClickListener used to handle when the continue or next goals button
        // has been clicked on the popup
        if (nextGoal == null) {
            // Next goal not yet in data
            findViewById(R.id.goal_complete_popup_okay_button).setOnClickListener(closeClickListener);
        } else {
            // Get the button and change the text to next goal
            TextView okayButton = (TextView) findViewById(R.id.goal_complete_popup_okay_button);
            // Relabels the okay button as a next-goal button; its clicks are then handled by
            // GoalCompleteClickListener.
            okayButton.setText(getString(R.string.goal_button_text_next_goal));

            GoalCompleteClickListener okayButtonClickListener = new GoalCompleteClickListener(this);
            findViewById(R.id.goal_complete_popup_okay_button).setOnClickListener(okayButtonClickListener);
        }

        findViewById(R.id.close_button).setOnClickListener(closeClickListener);
    }

    /**
     * Requires activity.nextGoal to be set, because it is dereferenced immediately. Timed goals
     * open LimitedTimeGoalStatusPopupActivity and others open GoalStatusPopupActivity. Both
     * receive the goal id, the goal kind and IS_GOAL_COMPLETE set to true.
     */
    public static void openGoalStatus(GoalCompletePopupActivity activity) {
        activity.nextGoal.clicked = true;
        Goal.updateArrows();

        Intent goalStatusIntent = new Intent();

        if (activity.nextGoal.isTimed()) {
            goalStatusIntent.setClass(activity, LimitedTimeGoalStatusPopupActivity.class);
        } else {
            goalStatusIntent.setClass(activity, GoalStatusPopupActivity.class);
        }
        goalStatusIntent.putExtra(GoalStatusPopupActivity.INTENT_EXTRA_CURRENT_GOAL_ID,
                activity.nextGoal.goalId);
        goalStatusIntent.putExtra(GoalStatusPopupActivity.INTENT_EXTRA_CURRENT_GOAL_TYPE,
                activity.nextGoal.kind);
        goalStatusIntent.putExtra(IS_GOAL_COMPLETE, true);
        // The status popup is started and the command sent only when Goal.getMatchingGoal returns
        // a goal. This popup finishes either way, so a null match simply closes it.
        Goal firstLevelGoal = Goal.getMatchingGoal(activity.nextGoal);
        if (null != firstLevelGoal) {
            activity.startActivityForResult(goalStatusIntent, 1337);
            ArrayList<Object> args = new ArrayList<Object>(1);
            args.add(firstLevelGoal.goalId);
            // Kind individual uses the individual command name and every other kind uses the guild
            // one. The single argument is the matched goal's id, not nextGoal's.
            String commandName = firstLevelGoal.kind.equals("individual") ? "mark_goal_as_clicked"
                    : "mark_guild_goal_as_clicked";
            new Command(new WeakReference<Context>(activity), commandName, "profile.profile", args,
                    Command.ASYNCHRONOUS, null, null);
        }

        activity.finish();
    }

    // Create the view that handles showing the rewards on this popup.
    public static View createRewardView(LayoutInflater inflater, ViewGroup parentView, String rewardText,
            int rewardIcon) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params while leaving it detached, so the caller must add it.
        View view = inflater.inflate(R.layout.goal_rewards, parentView, false);
        TextView amountView = (TextView) view.findViewById(R.id.goal_rewards_textview);
        ImageView amountIcon = (ImageView) view.findViewById(R.id.goal_rewards_imageview);

        amountView.setText(rewardText);
        amountIcon.setImageResource(rewardIcon);

        return view;

    }

    // Create the view to handle showing an item reward to the player.
    public static View createItemRewardView(LayoutInflater inflater, ViewGroup parentView, Item item, int amount) {
        // Uses the same detached inflation as createRewardView, here for a wide reward card that
        // the caller adds.
        View view = inflater.inflate(R.layout.reward_card_wide, parentView, false);

        // Create a list of populators.
        List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
        // The populators are wrapped in one CardPopulatorList and run together by a single
        // populate call on the card subject.
        populators.add(new CardHeaderPopulator(view));
        populators.add(new ItemStatsCardPopulator(view));
        populators.add(new BonusTextCardPopulator(view));
        populators.add(new AttackDefenseArrowPopulator(view));
        populators.add(new CashCardPopulator(view));

        // Populate the populator.
        AbstractCardPopulator highestPopulator = new CardPopulatorList<CardSubject>(view, populators);
        CardSubject cardSubject = new CardSubject(item);
        cardSubject.setQuantity(amount);

        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        // Before populating, the card subject is given the value kinghillDeployPoints holds for
        // this item id, alongside the quantity.
        cardSubject.setKothPower(gameDataManager.kinghillDeployPoints.get(item.mId));

        highestPopulator.populate(cardSubject);

        // The panel background is set after the populators have run.
        View backgroundImage = view.findViewById(R.id.background_imageview);
        backgroundImage.setBackgroundResource(R.drawable.panel_wd_versus_scalable);

        return view;
    }
}
