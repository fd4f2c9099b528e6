/*
 * Runnable that asks the world domination details in GameDataManager to reload their event,
 * passing the owner's context and a command protocol for the result.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class WorldDominationReloadRunnable implements Runnable {

    public final EventTimerListener owner;
    public final CommandProtocol protocol;

    public WorldDominationReloadRunnable(EventTimerListener eventTimerListener, CommandProtocol commandProtocol) {
        this.owner = eventTimerListener;
        this.protocol = commandProtocol;
    }

    @Override
    public void run() {
        // The context is wrapped in a weak reference so the reload does not keep it alive.
        GameDataManager.INSTANCE.worldDominationDetails.reloadWorldDominationEvent(new WeakReference(this.owner.context), this.protocol);
    }
}
