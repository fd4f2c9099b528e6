/*
 * Receives the outcome of an attack command and drives the AttackAnimationActivity from it. Every
 * error path marks the result as shown, sets skipDoors, hides the attack doors view and opens
 * dialog 0. The exception is an empty fight method with reason INSUFFICIENT_STAMINA, which opens
 * the stamina sale dialog instead. On success the doors view is shown again and the returned
 * BattleStrikeAttackResult is stored on the activity. That result is then either displayed and
 * followed by sending pending goals, or, when it lacks a main battle result, replaced by dialog 0.
 * A wrong result type finishes the activity.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import jp.talveren.rpgplus.data.BattleStrikeAttackResult;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handles the result of the attack command
 */
public class AttackCommandProtocol implements CommandProtocol {

    public final AttackAnimationActivity activity;

    public AttackCommandProtocol(AttackAnimationActivity attackAnimationActivity) {
        activity = attackAnimationActivity;
    }

    /**
     * Handle any errors in RPC communication
     */
    @Override
    public void onCommandError(CommandResponse attackResponse, String fightResultMethod, String errorMessage) {
        activity.resultShown = true;
        String tag = AttackAnimationActivity.TAG;
        String logMessage = "OnCommandError() - Fight method " + fightResultMethod;

        // Check if we got a message
        if (!"".equals(fightResultMethod)) {
            // A non-empty fight method skips inspecting the response and goes straight to the
            // error dialog, provided the activity is not finishing.
            activity.skipDoors = true;
            if (activity.attackDoorsView != null) {
                activity.attackDoorsView.setVisibility(View.GONE);
            }
            if (activity.doubleStrikeView != null) {
                activity.doubleStrikeView.setVisibility(View.GONE);
            }
            if (!activity.isFinishing())
                activity.showDialog(0);
        }
        else {
            if (activity.attackDoorsView != null) {
                activity.attackDoorsView.setVisibility(View.GONE);
            }
            if (activity.doubleStrikeView != null) {
                activity.doubleStrikeView.setVisibility(View.GONE);
            }
            activity.skipDoors = true;
            // The reason is read only when the response carries a return value, so a null response
            // or return value always ends in dialog 0.
            if (attackResponse != null && attackResponse.mReturnValue != null) {

                // The return value is expected to be a string-keyed map; another type throws
                // ClassCastException, which is not caught here.
                @SuppressWarnings("unchecked") HashMap<String, Object> retHash = (HashMap<String, Object>) attackResponse.mReturnValue;
                String reason = (String) retHash.get("reason");
                if ("INSUFFICIENT_STAMINA".equals(reason)) {

                    // launch the sale dialog
                    if (!activity.isFinishing()) {
                        // The early return keeps the error dialog from also opening. If the
                        // activity is finishing, neither dialog is shown, because the check
                        // further on fails too.
                        NeedStaminaSaleDialog.launchSaleDialog(activity, true);
                        return;
                    }
                }
                // Otherwise show the error dialog
                if (!activity.isFinishing()) {
                    activity.showDialog(0);
                }
            } else {
                if (activity.attackDoorsView != null) {
                    activity.attackDoorsView.setVisibility(View.GONE);
                }
                if (!activity.isFinishing()) {
                    activity.showDialog(0);
                }
            }

        }
    }

    /**
     * Show battle animation dialog on successful result
     */
    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        // Show the attack view again
        activity.attackDoorsView.setVisibility(View.VISIBLE);
        String tag = AttackAnimationActivity.TAG;
        try {
            // A null return value casts without error and then takes the dialog 0 branch; only a
            // value of another type reaches the catch.
            activity.strikeResult = (BattleStrikeAttackResult) commandResponse.mReturnValue;
            // Each link of strikeResult.mMainBattle.mResult must be present before the result is
            // displayed; for example, a result whose main battle is null opens dialog 0.
            if (activity.strikeResult == null || activity.strikeResult.mMainBattle == null || activity.strikeResult.mMainBattle.mResult == null) {
                activity.showDialog(0);
            } else {
                activity.showAttackResult(activity.strikeResult, false);
                activity.sendPendingGoals();
            }
        } catch (ClassCastException e) {
            activity.finish();
        }
        String endTag = AttackAnimationActivity.TAG;
    }
}
