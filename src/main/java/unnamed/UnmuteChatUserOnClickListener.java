/*
 * A click starts one unmute request and gives it an inner protocol object whose callbacks reach
 * back into this listener's fields. The spinner manager, the button and the dialog to dismiss must
 * therefore be the ones shown for this muted user. The dialog field only supplies the context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.chat.command.UnmuteChatUserCommand;
import jp.talveren.rpgplus.chat.data.MutedChatUser;
import jp.talveren.rpgplus.chat.manager.ProgressBarManager;

/**
 * The unmute button of an UnmuteChatUserDialogView: sends "unmute_player" for the muted user with
 * the spinner shown and the button disabled. Success dismisses the dialog; an error hides the
 * spinner and enables the button again (the command shows the error).
 */
public class UnmuteChatUserOnClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ProgressBarManager progressBarManager;
    public final MutedChatUser mutedChatUser;
    public final DialogInterface dialogToDismiss;
    public final View unmuteButton;

    public UnmuteChatUserOnClickListener(Dialog dialog, ProgressBarManager progressBarManager, MutedChatUser mutedChatUser,
                                         DialogInterface dialogToDismiss, View unmuteButton) {
        this.dialog = dialog;
        this.progressBarManager = progressBarManager;
        this.mutedChatUser = mutedChatUser;
        this.dialogToDismiss = dialogToDismiss;
        this.unmuteButton = unmuteButton;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before the request is sent, so a second tap cannot send another
        // request while this one is pending; only onError enables it again.
        unmuteButton.setEnabled(false);
        progressBarManager.show();
        // The command and its protocol both get this same weak reference to the dialog's context.
        WeakReference<Context> contextRef = new WeakReference<>(dialog.getContext());
        new UnmuteChatUserCommand(contextRef, new UnmuteProtocol(contextRef), null, mutedChatUser.id).execute();
    }

    /**
     * It is non-static so its callbacks can use the listener's spinner manager, button and dialog
     * to dismiss.
     */
    public class UnmuteProtocol extends UnmuteChatUserCommand.UnmuteChatUserCommandProtocol {
        public UnmuteProtocol(WeakReference<Context> contextRef) {
            super(contextRef, null);
        }

        @Override
        public void onSuccess() {
            UnmuteChatUserOnClickListener.this.progressBarManager.hide();
            dialogToDismiss.dismiss();
        }

        @Override
        public boolean onError(String reason) {
            UnmuteChatUserOnClickListener.this.progressBarManager.hide();
            // Enabling the button again lets the player retry the unmute after a failure.
            unmuteButton.setEnabled(true);
            return false;
        }
    }
}
