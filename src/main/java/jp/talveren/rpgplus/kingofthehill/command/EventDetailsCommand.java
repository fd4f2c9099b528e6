/*
 * Fetches event details and stores them in KothEventState through setEventDetails. The static
 * helpers send only when GameDataManager reports guild members, so a player without a guild sends
 * nothing. One helper builds a CustomEventDetailsCommandProtocol itself and the other takes the
 * caller's protocol. The reply is read from the "event_details" field as an EventDetailsResponse.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.commandprotocol.CustomEventDetailsCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.commandprotocol.KingOfTheHillCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.data.EventDetailsResponse;

import unnamed.GameDataManager;
import unnamed.KothEventState;
import unnamed.ProgressErrorPresenter;

public class EventDetailsCommand extends KingOfTheHillCommand {
    public static final String COMMAND_NAME = "get_event_details";

    public EventDetailsCommand(WeakReference<Context> context, EventDetailsCommandProtocol protocol, ProgressErrorPresenter pbarManager) {
        super(context, protocol, pbarManager);
    }

    /**
     * Sends a get_event_details command if the player is in a guild.
     */
    public static void sendCommandIfInGuild(Context context) {
        // Passes a null presenter, so execute acquires no progress indicator.
        sendCommandIfInGuild(context, null);
    }

    /**
     * Sends a get_event_details command if the player is in a guild.
     */
    public static void sendCommandIfInGuild(Context context, final ProgressErrorPresenter pbarManager) {
        // The guild check comes first, so no command or protocol object is created for players
        // outside a guild.
        if (GameDataManager.INSTANCE.hasGuildMembers()) {
            new EventDetailsCommand(new WeakReference<Context>(context),
                    new CustomEventDetailsCommandProtocol(context, pbarManager),
                    pbarManager).execute();
        }
    }

    /**
     * Same guild gate, but uses the caller's protocol, whose onSuccess still stores the details
     * because that method is final.
     */
    public static void sendCommandIfInGuild(Context context, EventDetailsCommandProtocol protocol, ProgressErrorPresenter pbarManager) {
        if (GameDataManager.INSTANCE.hasGuildMembers()) {
            new EventDetailsCommand(new WeakReference<Context>(context),
                    protocol,
                    pbarManager).execute();
        }
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static abstract class EventDetailsCommandProtocol extends KingOfTheHillCommandProtocol<EventDetailsResponse> {
        public EventDetailsCommandProtocol(Context context, ProgressErrorPresenter pbarManager) {
            super(context, pbarManager);
        }

        @Override
        public Class<EventDetailsResponse> parseTo() {
            return EventDetailsResponse.class;
        }

        /**
         * Four known codes are reported handled without showing anything. Any other code is
         * unhandled. code may be null.
         */
        @Override
        public boolean onError(String code) {
            boolean handled = true;

            if ("NOT_IN_GUILD".equals(code)) {
                EventDetailsCommandProtocol.class.getSimpleName();
            } else if ("EVENT_INACTIVE".equals(code)) {
                EventDetailsCommandProtocol.class.getSimpleName();
            } else if ("INVALID_CLIENT_VERSION".equals(code)) {
                EventDetailsCommandProtocol.class.getSimpleName();
            } else if ("INVALID_DATA_VERSION".equals(code)) {
                EventDetailsCommandProtocol.class.getSimpleName();
            } else {
                handled = false;
            }

            return handled;
        }

        /**
         * final, so every subclass stores the parsed details in the shared event state.
         */
        @Override
        public final void onSuccess(EventDetailsResponse object) {
            KothEventState.getInstance().setEventDetails(object);
        }

        @Override
        public String getObjectKey() {
            // The response object is read from the "event_details" field.
            return "event_details";
        }
    }
}
