/*
 * Fetches the player's guild details for the raid boss event and stores them on the manager.
 * execute acquires the given presenter and sends get_event_guild_details with no arguments. The
 * protocol releases its callback and converts the event_guild value into RaidBossGuildDetails. It
 * then assigns the result to the manager and calls the subclass hook.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;

import unnamed.ProgressErrorPresenter;
import unnamed.RaidBossManager;

public class RetrieveGuildDetailsCommand extends RaidBossCommand {
    
    public final WeakReference<? extends Context>            context;
    public final RetrieveGuildDetailsCommandProtocol protocol;

    public RetrieveGuildDetailsCommand(WeakReference<? extends Context> context,
                                       ProgressErrorPresenter callback,
                                       RetrieveGuildDetailsCommandProtocol protocol) {
        super(callback);
        this.context = context;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        new Command(context, GET_EVENT_GUILD_DETAILS, SERVICE_NAME, protocol);
    }

    public static abstract class RetrieveGuildDetailsCommandProtocol extends RaidBossCommandProtocol {

        public RetrieveGuildDetailsCommandProtocol(ProgressErrorPresenter callback) {
            super(null, callback);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            // convertValue turns the loosely typed map under event_guild into the data class; a
            // missing key passes null in.
            RaidBossGuildDetails raidBossGuildDetails = objectMapper.convertValue(returnValue.get("event_guild"), RaidBossGuildDetails.class);
            RaidBossManager manager = RaidBossManager.getInstance();
            // The whole field is replaced with each reply, so earlier details are not merged with
            // the new ones.
            manager.raidBossGuildDetails = raidBossGuildDetails;
            onCommandSuccess();
        }
    }
}
