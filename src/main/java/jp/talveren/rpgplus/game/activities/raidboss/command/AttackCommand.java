/*
 * Sends one raid boss attack for a fight and, on success, writes the server reply into the shared
 * RaidBossManager singleton. AttackCommand.execute packs the fight id and the attack kind into the
 * argument list of a Command for the raid boss service. The caller supplies an
 * AttackCommandProtocol, which holds its own copy of the fight id and parses the reply map. The
 * protocol updates the manager's fight player and current entry, then calls the argument-free
 * onCommandSuccess that a subclass supplies.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossActiveFight;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;

import unnamed.RaidBossEntry;
import unnamed.RaidBossManager;

public class AttackCommand extends RaidBossCommand {
    public final WeakReference<? extends Context> context;
    public final int                              fightId;
    public final boolean                          powerAttack;
    public final AttackCommandProtocol            protocol;

    /**
     * Calls the no-argument base constructor, so the inherited callback is null and execute
     * acquires no progress presenter for this command.
     */
    public AttackCommand(WeakReference<? extends Context> context, int fightId, boolean powerAttack, AttackCommandProtocol protocol) {
        this.context = context;
        this.fightId = fightId;
        this.powerAttack = powerAttack;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        List<Object> arguments = new ArrayList<Object>();
        arguments.add(fightId);
        // The server tells attack kinds apart by string: true sends power_attack, false sends
        // normal_attack.
        arguments.add(powerAttack ? "power_attack" : "normal_attack");
        new Command(context, ATTACK, SERVICE_NAME, arguments, protocol);
    }

    public static abstract class AttackCommandProtocol extends RaidBossCommandProtocol {
        public final int fightId;

        /**
         * This fightId is separate from the command's fightId and is the one that picks the boss
         * for the rebuilt entry, so a caller passes the same id to both.
         */
        public AttackCommandProtocol(int fightId, Context context) {
            super(context, null);
            this.fightId = fightId;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }

            ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            RaidBossManager manager = RaidBossManager.getInstance();
            Map<Object, Object> returnValue = (Map<Object, Object>) response.mReturnValue;
            // The reply must contain is_stale; a missing key yields null, and unboxing null to
            // boolean throws NullPointerException.
            boolean isStale = (Boolean) returnValue.get("is_stale");
            RaidBossFightPlayer fightPlayer = null;
            if (returnValue.containsKey("fight_player")) {
                fightPlayer = objectMapper.convertValue(returnValue.get("fight_player"), RaidBossFightPlayer.class);
            }
            // A stale reply, or one without fight_player, clears the manager's fight player
            // instead of leaving an older value in place.
            if (isStale || fightPlayer == null) {
                manager.setFightPlayer((RaidBossFightPlayer) null);
            }
            else {
                manager.setFightPlayer(fightPlayer);
            }
            if (returnValue.containsKey("active_fight")) {
                RaidBossActiveFight fight = objectMapper.convertValue(returnValue.get("active_fight"), RaidBossActiveFight.class);
                manager.jpEntry = new RaidBossEntry(manager.getBoss(fightId), fight);
            }
            else {
                // Without active_fight, the existing entry is kept and its boss health is set to
                // 0; this needs jpEntry to be non-null already.
                manager.jpEntry.bossFight.currentHealth = 0;
            }
            // The subclass hook runs after the manager is updated, so it can read the new fight
            // player and entry.
            onCommandSuccess();
        }
    }
}
