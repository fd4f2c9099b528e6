package jp.talveren.rpgplus.chat.command;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ProgressErrorPresenter;

/**
* An abstract class for a chat engine command. Responsible for setting the infrastructural
* details of any chat command. Does not provide any implementation of parameters
 * for the command to provide an appropiate array
*/
public abstract class ChatCommand {

    public static final String SERVICE_NAME = "chat.chat";

    /**
     * The context is held weakly, so a pending command does not keep its activity alive.
     */
    public final WeakReference<? extends Context> contextRef;

    public final CommandProtocol commandProtocol;
    public final ProgressErrorPresenter progressBarManager;

    public ChatCommand(WeakReference<? extends Context> context, CommandProtocol protocol) {
        contextRef = context;
        commandProtocol = protocol;
        progressBarManager = null;
    }

    public ChatCommand(WeakReference<? extends Context> context, CommandProtocol protocol, ProgressErrorPresenter progressBarManager){
        contextRef = context;
        commandProtocol = protocol;
        this.progressBarManager = progressBarManager;
    }

    private String getServiceName() {
        return SERVICE_NAME;
    }

    public abstract String getCommandName();

    /**
     * By default the request has a null parameter list; subclasses override this to send
     * arguments.
     */
    public List<Object> getParameters() {
        return null;
    }

    /**
     * Creates a new command based on the set properties.
     */
    public final void execute() {
        // The presenter, if one was given, is acquired before the request is built. The Command
        // instance is not kept; building it is the only step taken here.
        if (progressBarManager != null) {
            progressBarManager.acquire();
        }
        new Command(contextRef, getCommandName(), getServiceName(), getParameters(), commandProtocol);
    }

}
