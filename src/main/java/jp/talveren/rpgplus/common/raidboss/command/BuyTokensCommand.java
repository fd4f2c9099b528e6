/*
 * Sends a "buy_tokens" command to "raidboss.raidbosses" with the token quantity and the raid boss
 * id. On success, its protocol releases the progress presenter, converts the returned
 * "event_player" into a RaidBossPlayer, stores it in RaidBossManager, and then calls the
 * subclass's no-argument onCommandSuccess hook.
 */
package jp.talveren.rpgplus.common.raidboss.command;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.command.RaidBossCommand;

import unnamed.ProgressErrorPresenter;
import unnamed.RaidBossManager;

public class BuyTokensCommand extends RaidBossCommand {
    
    public final BuyTokensCommandProtocol  protocol;
    public final WeakReference<Context>    contextRef;
    
    public final int                       quantity;
    public final String                    raidBossId;
    
    public BuyTokensCommand(WeakReference<Context> contextRef, int quantity, String raidBossId,
            BuyTokensCommandProtocol protocol) {

        this.quantity = quantity;
        this.raidBossId = raidBossId;
        this.protocol = protocol;
        this.contextRef = contextRef;
    }

    @Override
    public void execute() {
        
        // The base command's execute runs before the request is built.
        super.execute();

        // Parameters are positional: quantity comes first, then raidBossId.
        ArrayList<Object> parameters = new ArrayList<Object>();
        parameters.add(quantity);
        parameters.add(raidBossId);

        // The Command object is not kept; protocol is handed to it as its CommandProtocol.
        new Command(contextRef, "buy_tokens", "raidboss.raidbosses", parameters, protocol);
    }
    
    public static abstract class BuyTokensCommandProtocol extends RaidBossCommandProtocol {
        public BuyTokensCommandProtocol(ProgressErrorPresenter callback) {
            // A null context gives an empty weak reference. The base onCommandError therefore maps
            // no reason and shows no dialog, so errors reach the user only through a non-null
            // callback.
            super(null, callback);
        }

        @Override
        public void onCommandError(CommandResponse response, String description, String title) {
            super.onCommandError(response, description, title);
        }
        
        @Override
        public void onCommandSuccess(CommandResponse response) {

            // The presenter is released here directly instead of through
            // super.onCommandSuccess(response), which would do the same release.
            if (callback != null) {
                callback.release();
            }

            RaidBossManager bossManager = RaidBossManager.getInstance();

            // Expects the return value to be a Map. Its "event_player" entry is converted with the
            // application's ObjectMapper.
            Map mReturnValue = (Map) response.mReturnValue;
            RaidBossPlayer player = RPGPlusApplication.getObjectMapper().convertValue(mReturnValue.get("event_player"), RaidBossPlayer.class);
            bossManager.setPlayer(player);

            // The hook runs after the player is stored, so subclasses see the updated
            // RaidBossManager state.
            onCommandSuccess();
        }
    }
}
