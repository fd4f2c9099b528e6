package jp.talveren.rpgplus.chat.command;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.MuteListCommandProtocol;
import unnamed.ProgressErrorPresenter;

/**
 * Sends no parameters. The one-argument constructor uses MuteListCommandProtocol; the other lets
 * the caller supply the protocol and presenter.
 */
public class MutedChatUsersCommand extends ChatCommand {

    public static final String COMMAND_NAME = "get_mute_list";

    public MutedChatUsersCommand(WeakReference<? extends Context> context) {
        super(context, new MuteListCommandProtocol(context));
    }

    public MutedChatUsersCommand(WeakReference<? extends Context> context,
                                  CommandProtocol protocol, ProgressErrorPresenter progressBarManager) {
        super(context, protocol, progressBarManager);
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
