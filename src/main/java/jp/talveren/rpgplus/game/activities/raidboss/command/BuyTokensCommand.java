/*
 * Raid boss command that requests a bulk token purchase, plus a protocol base that stores the
 * returned raid boss player state. execute passes the quantity as the only argument of a
 * buy_tokens_bulk call on raidboss.raidbosses and hands the protocol to the Command. On success,
 * the protocol hides the progress bar through its parent, replaces RaidBossManager's player, then
 * calls the subclass's no-argument onCommandSuccess.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.commandprotocol.RaidBossCommandProtocol;

import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import unnamed.RaidBossManager;

public final class BuyTokensCommand extends RaidBossCommand {

    private final WeakReference<? extends Context> contextRef;
    private final int quantity;
    private final BuyTokensCommandProtocol protocol;

    public BuyTokensCommand(WeakReference<? extends Context> contextRef, ProgressBarManager progressBarManager, int quantity, BuyTokensCommandProtocol protocol) {
        super(progressBarManager);
        this.contextRef = contextRef;
        this.quantity = quantity;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        // The argument list holds only the quantity, boxed as an Integer.
        List<Object> args = new ArrayList<Object>();
        args.add(quantity);
        new Command(contextRef, "buy_tokens_bulk", "raidboss.raidbosses", args, protocol);
    }

    public static abstract class BuyTokensCommandProtocol extends RaidBossCommandProtocol {
        public BuyTokensCommandProtocol(ProgressBarManager progressBarManager) {
            super(progressBarManager);
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onCommandSuccess(CommandResponse response) {
            super.onCommandSuccess(response);
            // Expects mReturnValue to be a Map with an event_player entry, which the ObjectMapper
            // converts into a RaidBossPlayer.
            RaidBossManager.getInstance().setPlayer(RPGPlusApplication.getObjectMapper().convertValue(((Map<String, Object>) response.mReturnValue).get("event_player"), RaidBossPlayer.class));
            onCommandSuccess();
        }
    }
}
