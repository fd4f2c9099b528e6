/*
 * Reports a raid boss attack command's outcome to the battle activity's completion handler.
 * Success requests finish with true, and an error requests finish with false.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.AttackCommand;

/**
 * Callback for an attack on a raid boss
 */
public class RaidBossAttackProtocol extends AttackCommand.AttackCommandProtocol {
    public final RaidBossBattleActivity raidActivity;

    public RaidBossAttackProtocol(RaidBossBattleActivity activity, int guild_npc_fight_id, Context context) {
        super(guild_npc_fight_id, context);
        this.raidActivity = activity;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String responseJSON, String description) {
        // The base handler runs first, so its error handling happens before the activity is told
        // to finish.
        super.onCommandError(commandResponse, responseJSON, description);
        RaidBossBattleActivity.getCompletionHandler(raidActivity).requestFinish(false);
    }

    @Override
    public void onCommandSuccess() {
        RaidBossBattleActivity.getCompletionHandler(raidActivity).requestFinish(true);
    }

}
