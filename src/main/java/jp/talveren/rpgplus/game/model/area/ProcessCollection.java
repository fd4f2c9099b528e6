/*
 * Collects a building's harvest and checks which goals that collection completes. The constructor
 * credits the harvest quantity as money in a stats delta and checks every individual goal, then
 * every guild goal, for whether this collection completes it. Each completed goal is marked
 * complete and its reward merged into one running reward. When a map activity is given, a popup is
 * started for each completed goal. A "collect" command then goes to the server, followed by a
 * player sync if any goal completed. All work happens in the constructor, and the object keeps no
 * state.
 */
package jp.talveren.rpgplus.game.model.area;

import android.content.Intent;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerDelta;

import unnamed.PlayerStatsDelta;

public class ProcessCollection {

    public ProcessCollection(LocalPlayerBuilding localPlayerBuilding, MapViewActivity mapViewActivity) {
        // Server time in whole seconds, e.g. 1500999 ms becomes 1500; the same string goes into
        // the command params and the dedupe key.
        long now = Game.time().getCurrentTimeInMillis() / 1000L;
        String collectTime = String.valueOf(now);
        PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();

        PlayerStatsDelta localPlayerDelta = new PlayerStatsDelta();
        // The delta sent to the server carries only money; the harvest quantity is read again for
        // the params and the dedupe key below.
        localPlayerDelta.money += localPlayerBuilding.harvestQuantity();

        boolean shouldSync = false;

        // Stays null until the first completed goal; that goal's reward object becomes the
        // accumulator, and later rewards are added into it.
        LocalPlayerDelta reward = null;

        for (CCGoal individualGoal : CCGoal.goalValues("individual")) {
            if (individualGoal.willCollectCompleteGoal(playerBuilding)) {
                individualGoal.completeGoal();
                if (reward == null) {
                    reward = individualGoal.getReward();
                } else {
                    reward.addPlayerDeltas(individualGoal.getReward());
                }
                // The level-up check runs once per completed goal, so two goals that each see a
                // level-up add 2 to mLevel.
                if (CCGameInformation.getInstance().mActivePlayer.didPlayerLevelUp()) {
                    reward.mLevel++;
                }
                // With no activity the goal is still completed and counted; only the popup is
                // skipped.
                if (mapViewActivity != null) {
                    Intent goalCompleteIntent;
                    // Limited-time goals use their own popup class; both kinds get the goal under
                    // the same extra key.
                    if (individualGoal.isLimitedTime()) {
                        goalCompleteIntent = new Intent(mapViewActivity, LimitedTimeGoalCompletePopupActivity.class);
                    } else {
                        goalCompleteIntent = new Intent(mapViewActivity, GoalCompletePopupActivity.class);
                    }
                    goalCompleteIntent.putExtra("jp.talveren.rpgplus.extras.goal", individualGoal);
                    mapViewActivity.startActivity(goalCompleteIntent);
                }
                shouldSync = true;
            }
        }

        // Guild goals are handled exactly like individual ones and feed the same reward and sync
        // flag, after all individual goals.
        for (CCGoal individualGoal : CCGoal.goalValues("guild")) {
            if (individualGoal.willCollectCompleteGoal(playerBuilding)) {
                individualGoal.completeGoal();
                if (reward == null) {
                    reward = individualGoal.getReward();
                } else {
                    reward.addPlayerDeltas(individualGoal.getReward());
                }
                if (CCGameInformation.getInstance().mActivePlayer.didPlayerLevelUp()) {
                    reward.mLevel++;
                }
                if (mapViewActivity != null) {
                    Intent goalCompleteIntent;
                    if (individualGoal.isLimitedTime()) {
                        goalCompleteIntent = new Intent(mapViewActivity, LimitedTimeGoalCompletePopupActivity.class);
                    } else {
                        goalCompleteIntent = new Intent(mapViewActivity, GoalCompletePopupActivity.class);
                    }
                    goalCompleteIntent.putExtra("jp.talveren.rpgplus.extras.goal", individualGoal);
                    mapViewActivity.startActivity(goalCompleteIntent);
                }
                shouldSync = true;
            }
        }

        // The key joins building id, harvest quantity and seconds timestamp, e.g. building 7
        // harvesting 120 at 1500 gives "7,120,1500".
        String dedupeValue = playerBuilding.mId + "," + localPlayerBuilding.harvestQuantity() + "," + collectTime;
        // Sent asynchronously with no activity reference and no callback, so nothing here reacts
        // to the server's answer.
        new Command(null, "collect", "buildings.buildings", Command.makeParams(Integer.valueOf(playerBuilding.mId), Integer.valueOf(localPlayerBuilding.harvestQuantity()), collectTime),
                localPlayerDelta, true, Command.ASYNCHRONOUS, dedupeValue, null);
        // The sync is created only when at least one goal completed, and only after the collect
        // command.
        if (shouldSync) {
            new PlayerSyncCommand();
        }
    }
}
