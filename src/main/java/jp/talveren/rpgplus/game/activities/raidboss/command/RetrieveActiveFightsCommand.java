/*
 * Requests get_active_fights from the raid boss service with no arguments. On success the protocol
 * only releases its callback and calls the subclass hook. The reply content is not read here.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;

import unnamed.ProgressErrorPresenter;

public class RetrieveActiveFightsCommand extends RaidBossCommand {
    public final WeakReference<? extends Context> context;
    public final RetrieveActiveFightsCommandProtocol protocol;

    public RetrieveActiveFightsCommand(WeakReference<? extends Context> context,
                                       ProgressErrorPresenter callback,
                                       RetrieveActiveFightsCommandProtocol protocol) {
        // The presenter given here is acquired in execute; the protocol is built with its own
        // presenter, which it releases on success.
        super(callback);
        this.context = context;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        new Command(context, GET_ACTIVE_FIGHTS, SERVICE_NAME, protocol);
    }

    public static abstract class RetrieveActiveFightsCommandProtocol extends RaidBossCommandProtocol {

        public RetrieveActiveFightsCommandProtocol(ProgressErrorPresenter callback) {
            super(null, callback);
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }
            onCommandSuccess();
        }
    }
}
