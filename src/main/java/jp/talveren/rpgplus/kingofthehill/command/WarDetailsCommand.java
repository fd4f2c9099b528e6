/*
 * Fetches the current war and stores the War parsed from the "war" field in KothEventState.war.
 * The progress presenter is acquired on execute. Only INVALID_WAR is treated as a handled error.
 * The stored war is the one LeaderboardEntitiesCommand reads for war_id.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.commandprotocol.KingOfTheHillCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.data.War;

import unnamed.KothEventState;
import unnamed.ProgressErrorPresenter;

public class WarDetailsCommand extends KingOfTheHillCommand {
    public static final String COMMAND_NAME = "get_kinghill_war_details";

    /**
     * The presenter goes to the base class, which acquires it on execute.
     */
    public WarDetailsCommand(WeakReference<Context> context, WarDetailsCommandProtocol commandProtocol, ProgressErrorPresenter pbarManager) {
        super(context, commandProtocol, pbarManager);
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static abstract class WarDetailsCommandProtocol extends KingOfTheHillCommandProtocol<War> {
        public WarDetailsCommandProtocol(Context context, ProgressErrorPresenter pbarManager) {
            super(context, pbarManager);
        }

        @Override
        public Class<War> parseTo() {
            return War.class;
        }

        @Override
        public boolean onError(String code) {
            // Only INVALID_WAR is handled, and it shows nothing. code may be null.
            boolean handled = true;

            if ("INVALID_WAR".equals(code)) {
                WarDetailsCommandProtocol.class.getSimpleName();
            } else {
                handled = false;
            }

            return handled;
        }

        /**
         * final, so every subclass replaces the shared war with the parsed reply.
         */
        @Override
        public final void onSuccess(War object) {
            KothEventState.getInstance().war = object;
        }

        @Override
        public String getObjectKey() {
            // The War object is read from the "war" field.
            return "war";
        }
    }
}
