package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Event;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Runs when the world domination event details have been reloaded after the feature tray's
 * countdown ran out. If the ended event has been replaced, or has only just started, the row is
 * bound again to show the new countdown; an event that is over keeps its "over" text.
 */
public class EventEndTask implements CommandProtocol {
    public final EventTimerListener owner;
    public final int endedEventId;

    public EventEndTask(EventTimerListener owner, int endedEventId) {
        this.owner = owner;
        this.endedEventId = endedEventId;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        if (GameDataManager.INSTANCE.worldDominationDetails == null) {
            return;
        }
        Event event = GameDataManager.INSTANCE.worldDominationDetails.mEvent;
        if (event == null) {
            return;
        }
        boolean active = event.isEventActive();
        boolean upcoming = event.mStartDate != null && event.mStartDate.getTime() > GameServices.messageCenter.nowMillis();
        if (event.mEventId != endedEventId || active || upcoming) {
            new WorldDominationWelcomeAdapter2().bindEventView(owner.context, active, owner.holderV);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String server, String localizedServer) {
        // The row keeps the text set when the countdown ran out.
    }
}
