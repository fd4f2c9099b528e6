/*
 * Base for king-of-the-hill requests. Subclasses supply the command name, and may override
 * parameters and service name. execute acquires the optional progress presenter, then builds a
 * Command from the context, name, service, parameters and protocol. The Command object is not
 * kept.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ProgressErrorPresenter;

public abstract class KingOfTheHillCommand {
    public static final String SERVICE_NAME = "kinghill.kinghill";

    public final CommandProtocol commandProtocol;
    public final ProgressErrorPresenter progressBarManager;
    public final WeakReference<Context> context;

    public KingOfTheHillCommand(WeakReference<Context> context, CommandProtocol protocol) {
        this.commandProtocol = protocol;
        this.progressBarManager = null;
        this.context = context;
    }

    public KingOfTheHillCommand(
            WeakReference<Context> context,
            CommandProtocol protocol,
            ProgressErrorPresenter progressBarManager
    ) {
        this.commandProtocol = protocol;
        this.progressBarManager = progressBarManager;
        this.context = context;
    }

    /**
     * Default null means no parameters. Subclasses that send data override this.
     */
    public ArrayList<Object> getParameters() {
        return null;
    }

    /**
     * acquire happens before the Command is built, and nothing here releases the presenter.
     */
    public final void execute() {
        if (progressBarManager != null) {
            progressBarManager.acquire();
        }
        new Command(context, getCommandName(), getServiceName(), getParameters(), commandProtocol);
    }

    /**
     * Overridable, so a subclass can target a different service.
     */
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public abstract String getCommandName();
}
