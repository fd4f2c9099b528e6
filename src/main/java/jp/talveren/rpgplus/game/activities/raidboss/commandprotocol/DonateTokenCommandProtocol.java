/*
 * Handles the reply to a token donation: on success it reads the event_player and event_guild
 * entries of the response's return map, converts each with the application's shared Jackson mapper
 * and stores both in the RaidBossManager singleton. Errors are ignored and leave the manager
 * unchanged.
 */
package jp.talveren.rpgplus.game.activities.raidboss.commandprotocol;

import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import org.codehaus.jackson.map.ObjectMapper;

public class DonateTokenCommandProtocol implements CommandProtocol {
    @SuppressWarnings("unchecked")
    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Both conversions happen before either setter runs, so a conversion that throws leaves
        // the stored player and guild details as they were.
        Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        RaidBossPlayer raidBossPlayer = mapper.convertValue(returnValue.get("event_player"), RaidBossPlayer.class);
        RaidBossGuildDetails raidBossGuildDetails = mapper.convertValue(returnValue.get("event_guild"), RaidBossGuildDetails.class);

        RaidBossManager manager = RaidBossManager.getInstance();
        manager.setRaidBossPlayer(raidBossPlayer);
        manager.setRaidBossGuildDetails(raidBossGuildDetails);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorReason, String errorType) {
    }
}
