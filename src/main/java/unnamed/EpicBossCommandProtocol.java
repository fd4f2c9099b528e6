package unnamed;

import jp.talveren.rpgplus.data.CCEpicBossReward;
import jp.talveren.rpgplus.data.CCEpicBossStatus;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.EpicBossAttackResult;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class EpicBossCommandProtocol implements CommandProtocol {
    public final EpicBossBattleActivity activity;

    public EpicBossCommandProtocol(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // These run before any branch, so every error path marks the animation done and tries to
        // finish the turn.
        EpicBossBattleActivity.setPlayerAnimDone(activity, true);
        EpicBossBattleActivity.runFinishTurnIfReady(activity);

        if (response != null) {
            String reason = (String) response.getField("reason");
            if ("YOU_ARE_DEAD".equals(reason)) {
                // When the player is dead, go back to MapView
                EpicBossBattleActivity.runReturnFromBattle(activity);
                return;

            } else if ("BOSS_IS_DEAD".equals(reason)) {
                // If we retreat or attack a boss that has died, just retreat
                EpicBossBattleActivity.finishWithResult(activity);
                return;
            }
        }

        // A dialog is shown when either the title or the message is non-empty. Otherwise the
        // activity simply finishes.
        if ((title != null && !"".equals(title)) || (errorMessage != null && !"".equals(errorMessage))) {
            ErrorDialogs.showError(title, errorMessage, activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // return back to MapView if the player has no health left
    	if (GameDataManager.INSTANCE.playerState.getHealth() == 0) {
            EpicBossBattleActivity.runFinishTurnIfReady(activity);
            EpicBossBattleActivity.runReturnFromBattle(activity);
            return;
        }

        // if we get damage points in return value
        EpicBossAttackResult epicBossAttackResult = (EpicBossAttackResult) response.mReturnValue;
        EpicBossBattleActivity.setHardCoreBoss(activity, epicBossAttackResult.isHardCoreBoss);
        EpicBossBattleActivity.setDamagePoints(activity, epicBossAttackResult.damagePoints);

        // a successful attack call, update the status of boss
        CCEpicBossStatus status = epicBossAttackResult.mEpicBossStatus;
        // Only the boss's current health is copied from the returned status.
        EpicBossBattleActivity.getEpicBoss(activity).mBossCurrentHealth = status.mBossCurrentHealth;

        // update the Loots for the user for current boss object
        CCEpicBossReward reward = epicBossAttackResult.mEpicBossReward;
        GameDataManager gameData = GameDataManager.INSTANCE;
        // Loot is replaced only when the response carries some; otherwise the previous
        // epicBossLoot is kept.
        if (reward != null && reward.mLoot != null) {
            gameData.epicBossLoot = reward.mLoot;
        }

        // we are good to continue the battle 
        EpicBossBattleActivity.setPlayerAnimDone(activity, true);
        EpicBossBattleActivity.runFinishTurnIfReady(activity);
    }
}
