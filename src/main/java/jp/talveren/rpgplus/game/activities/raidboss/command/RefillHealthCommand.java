/*
 * Runs the raid boss health refill request and, on success, stores the updated raid boss player in
 * the shared RaidBossManager before handing control to the subclass's no-argument
 * onCommandSuccess. Execute first runs the base command's execute, then builds a Command for
 * refill_health_and_buy_tokens in raidboss.raidbosses with the protocol as its callback holder.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;

import org.codehaus.jackson.map.ObjectMapper;

public class RefillHealthCommand extends RaidBossCommand {


    private final RefillHealthCommandProtocol commandProtocol;

    public RefillHealthCommand(RefillHealthCommandProtocol commandProtocol) {
        this.commandProtocol = commandProtocol;
    }

    @Override
    public void execute() {
        super.execute();
        new Command("refill_health_and_buy_tokens", "raidboss.raidbosses", commandProtocol);
    }

    public static abstract class RefillHealthCommandProtocol extends RaidBossCommandProtocol {

        public RefillHealthCommandProtocol(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onCommandSuccess(CommandResponse response) {
            // This override is final, so every subclass gets the player update; subclasses react
            // through the no-argument overload, which is called only after the manager holds the
            // new player.
            super.onCommandSuccess(response);


            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            RaidBossManager manager = RaidBossManager.getInstance();
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            // The event_player entry of the return map is converted with the application's shared
            // Jackson mapper.
            RaidBossPlayer raidBossPlayer = mapper.convertValue(returnValue.get("event_player"), RaidBossPlayer.class);

            manager.setRaidBossPlayer(raidBossPlayer);

            onCommandSuccess();
        }
    }
}
