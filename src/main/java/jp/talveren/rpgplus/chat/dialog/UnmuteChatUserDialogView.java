/*
 * Builds a modal warning dialog asking whether to unmute one chat user: the constructor fills the
 * body text from the user's name, then wires the buttons. Close and cancel share one
 * CloseButtonOnClickListener, while the unmute button gets a listener holding this dialog, the
 * dialog's ProgressBarManager, the user and the button itself.
 */
package jp.talveren.rpgplus.chat.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.chat.data.MutedChatUser;
import jp.talveren.rpgplus.chat.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;

import unnamed.UnmuteChatUserOnClickListener;

public class UnmuteChatUserDialogView extends DialogView {
    private final MutedChatUser mutedChatUser;
    private ProgressBarManager progressBarManager = null;

    public UnmuteChatUserDialogView(Context context, MutedChatUser mutedChatUserToUnmute) {
        super(R.layout.dialog_warning, R.style.DialogTheme, context, DialogView.Flag.MODAL);
        this.mutedChatUser = mutedChatUserToUnmute;
        // mutedChatUser is assigned just above because both setup steps read it.
        setUpText();
        setUpButtons();
    }

    private void setUpText() {
        TextView body = (TextView) findViewById(R.id.text);
        String name = this.mutedChatUser.name;
        // The user's name fills the format argument of the unmute_chat_user string.
        body.setText(getContext().getString(R.string.unmute_chat_user,  name));
    }

    private void setUpButtons() {
        View closeButton = findViewById(R.id.close_button);
        CloseButtonOnClickListener closeButtonOnClickListener =
                new CloseButtonOnClickListener(this);
        closeButton.setOnClickListener(closeButtonOnClickListener);
        View progressBarView = findViewById(R.id.progress_spinner);
        Context context = this.getContext();
        // The progress manager must exist before the unmute listener is built below, since that
        // listener is handed this instance.
        this.progressBarManager = new ProgressBarManager(progressBarView, context);

        View unmuteButton = findViewById(R.id.super_unmute_button);
        unmuteButton.setOnClickListener(new UnmuteChatUserOnClickListener(this, this.progressBarManager, this.mutedChatUser, this, unmuteButton));

        View cancelButton = findViewById(R.id.cancel_button);
        // Cancel and close reuse one listener, so both buttons do the same thing.
        cancelButton.setOnClickListener(closeButtonOnClickListener);
    }
}
