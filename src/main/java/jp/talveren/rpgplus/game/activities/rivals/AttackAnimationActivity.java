package jp.talveren.rpgplus.game.activities.rivals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.data.BattleResult;
import jp.talveren.rpgplus.data.BattleStrikeAttackResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.RobResult;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.AttackAnimationCloseListener;
import unnamed.AttackAnimationCommandCallback;
import unnamed.AttackAnimationRunnable;
import unnamed.AttackClickListener;
import unnamed.AttackCommandProtocol;
import unnamed.AttackDoorsAnimationListener;
import unnamed.AttackDoorsUpdater;
import unnamed.CityGoals;
import unnamed.GameDataManager;
import unnamed.Goal;
import unnamed.PvpTierLoadTask;
import unnamed.RivalAttackCloseListener;
import unnamed.RivalCantAttackDialog;

/**
 * Shows the result of a rival attack or rob. The main layout is revealed only when both the result
 * is shown and the doors have finished; see updateDoorsVisibility.
 */
public class AttackAnimationActivity extends BattleResultActivity {

    // throttled listeners to ignore double taps
    public final ThrottleOnClickListener robRedListener = new AttackAnimationCloseListener(this);
    public final ThrottleOnClickListener robListener = new RivalAttackCloseListener(this);

    public final Runnable finishRunnable = new AttackDoorsUpdater(this);
    public boolean fromMore = false;
    public String rivalId;
    public String rivalImageUrl;
    public String rivalOutfit;
    public String rivalName;
    public int rivalLevel;

    public final ThrottleOnClickListener attackAgainListener = new AttackClickListener(this);

    /**
     * Once true, any call to updateDoorsVisibility will hide the parent layout instead of
     * showing it and closing the attack doors.
     */
    public boolean skipDoors = false;

    /**
     * Once true, the doors have finished animating and the main UI may be shown.
     */
    public boolean doorsFinished = false;
    public final Runnable strikeRunnable = new AttackAnimationRunnable(this);

    /**
     * Once true, the result is shown and the attack doors may be closed to show the main UI
     */
    public boolean resultShown = false;

    /**
     * Command protocol for the command.
     */
    public final CommandProtocol fightCommandProtocol = new AttackCommandProtocol(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AttackDoorsAnimationListener animationListener = new AttackDoorsAnimationListener(this);

        attackDoorsView.setOnAttackDoorsAnimationFinishedListener(animationListener);

        resultShown = false;
        doorsFinished = false;

        Intent intent = getIntent();

        strikeResult = (BattleStrikeAttackResult) intent.getSerializableExtra("attackInfo");
        robResult = (RobResult) intent.getSerializableExtra("robInfo");
        // Defaults to true, so an intent without this extra sends the fight command on resume.
        flagUnused = intent.getBooleanExtra("showAnimation", true);
        fromMore = intent.getBooleanExtra("fromMore", false);
        rivalId = intent.getStringExtra("rivalId");
        rivalImageUrl = intent.getStringExtra("rivalImageUrl");
        rivalOutfit = intent.getStringExtra("rivalOutfit");
        rivalName = intent.getStringExtra("rivalName");
        // -1 when the intent carries no level.
        rivalLevel = intent.getIntExtra("rivalLevel", -1);
        isRob = intent.getBooleanExtra("robResult", false);

        // While the fight runs, the doors cover the screen and the result layout stays hidden
        // until updateDoorsVisibility.
        if (flagUnused) {
            attackDoorsView.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
        } else {
            attackDoorsView.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
        }

        // enable any buttons that show up after the attack
        TextView attackAgainButton = (TextView) findViewById(R.id.rivals_attack_result_attack_again_button);
        if (attackAgainButton != null) {
            attackAgainButton.setOnClickListener(attackAgainListener);
        }

        attackAgainButton = (TextView) findViewById(R.id.rivals_attack_result_attack_again_big_button);
        if (attackAgainButton != null) {
            attackAgainButton.setOnClickListener(attackAgainListener);
        }

        TextView robAgainButton = (TextView) this.findViewById(R.id.rivals_attack_result_rob_button);
        if (robAgainButton != null) {
            robAgainButton.setOnClickListener(robListener);
        }

        robAgainButton = (TextView) this.findViewById(R.id.rivals_attack_result_rob_button_red);
        if (robAgainButton != null) {
            robAgainButton.setOnClickListener(robRedListener);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Only id 0 builds a dialog. Any other id returns null, so no dialog is shown.
                dialog = new RivalCantAttackDialog(this, null, 0);
                break;
            default:
                return null;
        }
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Don't run the fight command again when the activity is resumed.
        flagUnused = false;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Once hasResult is set, resuming neither shows a result again nor sends a command.
        if (!hasResult) {
            if (!flagUnused && robResult != null) {
                // Show results of a rob
                showRobResult(robResult);
            } else if (!flagUnused && strikeResult != null) {
                // Show results of a one hit attack
                showDoubleStrikeResult();
            } else if (flagUnused) {
                // Show the attack sequence animation
                if (rivalId.equals("99")) {
                    // Special tutorial code
                    AttackAnimationCommandCallback callback = new AttackAnimationCommandCallback(this);
                    new Command(new WeakReference<Context>(this), "fight_tutorial_rival", "battle.battle", null, Command.SYNCHRONOUS, null, callback);
                    // The tutorial result is built locally from the intent extras instead of
                    // coming from the command response.
                    Player rival = new Player();
                    rival.mPlayerID = rivalId;
                    rival.mImageBaseCacheKey = rivalImageUrl;
                    rival.mOutfitBaseCacheKey = rivalOutfit;
                    rival.mUsername = rivalName;
                    rival.mLevel = rivalLevel;
                    rival.mClanSize = 1;
                    rival.mAttack = 0;
                    isFinal = true;
                    resultShown = true;
                    strikeResult = BattleStrikeAttackResult.createFake(rival);
                    showDoubleStrikeResult();
                    helpImageView.setVisibility(View.INVISIBLE);
                    updateDoorsVisibility();
                } else {
                    // The real result arrives through fightCommandProtocol.
                    new Command(new WeakReference<Context>(this), "fight_with_strike", "battle.battle", Command.makeParams(rivalId, false, true), Command.SYNCHRONOUS, null, fightCommandProtocol);
                }
                final Handler h = new Handler();
                // The Handler binds to the looper of the thread running onResume, so
                // finishRunnable runs there about 100 ms later.
                h.postDelayed(finishRunnable, 100);
            }
        }
    }

    /**
     * Populate the activity with the result of the battle.
     *
     * @param combatBattleStrikeResult Result of the combat.
     * @param wasDoubleStrike          true if the combat was double strike, false otherwise.
     */
    public final void showAttackResult(BattleStrikeAttackResult combatBattleStrikeResult, boolean wasDoubleStrike) {
        int numberOfStrikes = 0;
        BattleResult combinedBattleResult;

        if (wasDoubleStrike) {
            // The double-strike path reads the strikeResult field, not the argument, and leaves
            // numberOfStrikes at 0.
            combinedBattleResult = strikeResult.getCombinedBattleResult();
            showDoubleStrikeResult();
        } else {
            BattleResult result = combatBattleStrikeResult.mMainBattle.mResult;
            numberOfStrikes = combatBattleStrikeResult.numberOfExtraResults();
            showBattleResult(result);
            combinedBattleResult = result;
        }

        // hide/show the attack again button
        setButtonsVisible(!(numberOfStrikes <= 0));

        if (!flagUnused && robResult != null) {
            // Show results of a rob
            showRobResult(robResult);
        } else if (!flagUnused && strikeResult != null) {
            // Show results of a one hit attack
            showDoubleStrikeResult();
        } else if (flagUnused) {
            // Show the attack sequence animation
            final Handler h = new Handler();
            if (numberOfStrikes != 0) {
                // show the strike animation
                switch (numberOfStrikes) {
                    case 3:
                        doubleStrikeView.setImageDrawable(getResources().getDrawable(R.drawable.strike_quadruple));
                        break;
                    case 2:
                        doubleStrikeView.setImageDrawable(getResources().getDrawable(R.drawable.strike_triple));
                        break;
                    case 1:
                        doubleStrikeView.setImageDrawable(getResources().getDrawable(R.drawable.strike_double));
                        break;
                }

                // The strike image plays at 600 ms, and finishRunnable runs 2000 ms after it, at
                // 2600 ms.
                h.postDelayed(strikeRunnable, 600);
                h.postDelayed(finishRunnable, 2600);
            }
        }
        // Set after posting. The doors open now only if they had already finished; otherwise the
        // doors listener does it later.
        resultShown = true;
        updateDoorsVisibility();

        int rrChange = combinedBattleResult.mAttackerBattlePointChange;
        try {
            long currentPoints = GameDataManager.INSTANCE.playerState.getAvailableBattlePoints();
            // The earlier total is derived from the change. For example, 1200 points with a change
            // of +30 gives 1170, and with -30 gives 1230.
            long initialPoints = currentPoints - rrChange;

            // update the player's tier information
            new PvpTierLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), currentPoints, initialPoints).execute(this);
        } catch (Exception e) {
            // The tier update failures are ignored.
        }
    }

    /**
     * Update the visibility of the main UI and the attack doors depending on whether
     * the doors have finished and whether or not the result is shown.
     */
    public final void updateDoorsVisibility() {
        // Both flags must be true, set in either order, so whichever of result or doors completes
        // last triggers this. skipDoors hides the layout instead.
        if (resultShown && doorsFinished) {
            if (skipDoors) {
                parentLayout.setVisibility(View.GONE);
            } else {
                // show the UI and hide the attack doors view.
                parentLayout.setVisibility(View.VISIBLE);
                AttackDoorsView attackDoors = attackDoorsView;
                if (attackDoors != null) {
                    attackDoors.closeDoors();
                }
            }
        }
    }

    /**
     * Notify the observers of any Goals that have accumulated in GameDataManager and remove them
     */
    public final void sendPendingGoals() {
        // Goals are collected and removed after the loop, because removing during the for-each
        // would throw ConcurrentModificationException.
        List<Goal> goals = GameDataManager.INSTANCE.completedGoals;
        List<Goal> ids = new ArrayList<Goal>();

        // One container is reused, so an observer that keeps it will see later goals overwrite
        // mGoal.
        GoalContainer container = new GoalContainer();

        for (Goal g : goals) {
            // Set and notify our observers
            container.mGoal = g;
            container.mSource = 1;
            // The source is marked changed before each notify so that every goal is announced, not
            // only the first.
            CityGoals.mGoalObserverable.setChanged();
            CityGoals.mGoalObserverable.notifyObservers(container);

            // Save the goal so we can delete it later
            ids.add(g);
        }

        // remove the recorded goals
        GameDataManager.INSTANCE.completedGoals.removeAll(ids);
    }

    public static final String TAG = "AttackAnimationActivity";
}
