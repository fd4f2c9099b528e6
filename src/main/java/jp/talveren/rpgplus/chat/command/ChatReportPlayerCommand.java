package jp.talveren.rpgplus.chat.command;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.chat.commandprotocol.BaseChatCommandProtocol;
import jp.talveren.rpgplus.chat.data.ChatUser;

import unnamed.CenteredDialog;
import unnamed.DialogBuilder;
import unnamed.ProgressErrorPresenter;

/**
 * Only the target user's id is sent. The user, channel and dialog are kept in static fields, so a
 * newer report replaces them for any earlier one whose callbacks have not yet run.
 */
public class ChatReportPlayerCommand extends ChatCommand {

    public static final String CHAT_REPORT_PLAYER = "report_player";
    /**
     * These fields are static because the protocol and click listener are static nested classes
     * that hold no command instance.
     */
    public static ChatUser chatUser;
    public static String channelID;
    public static CenteredDialog dialogView;

    public ChatReportPlayerCommand(CenteredDialog dialog, ChatUser user, String channelID){
        super(new WeakReference<Context>(dialog.getContext()), new ChatReportPlayerCommandProtocol(dialog, null));
        ChatReportPlayerCommand.chatUser = user;
        ChatReportPlayerCommand.channelID = channelID;
        ChatReportPlayerCommand.dialogView = dialog;
    }

    @Override
    public String getCommandName() {
        return CHAT_REPORT_PLAYER;
    }

    @Override
    public List<Object> getParameters() {
        List<Object> params = new ArrayList<>();
        params.add(chatUser.id);
        return params;
    }

    private static class ChatReportPlayerCommandProtocol extends BaseChatCommandProtocol<Object, String> {
        public ChatReportPlayerCommandProtocol(CenteredDialog dialog, ProgressErrorPresenter progressBarManager) {
            super(new WeakReference<Context>(dialog.getContext()), progressBarManager);
        }

        @Override
        public String getErrorObjectKey() {
            return "reason";
        }

        @Override
        public Class<Object> parseTo() {
            return Object.class;
        }

        @Override
        public void onSuccess(Object result) {
            Context context = contextRef.get();
            if (context != null) {
                // This reads the static chatUser when the callback runs, so the name shown is from
                // the latest report.
                String message = context.getString(R.string.report_success_message, chatUser.name);
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setTitleResId(R.string.report_success_title);
                dialog.message = message;
                dialog.okayListener = new ChatOnClickListener();
                dialog.show3();
            }
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public Class<String> parseErrorTo() {
            return String.class;
        }

        @Override
        public boolean onError(String error) {
            Context context = contextRef.get();
            if(context != null) {
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setTitleResId(R.string.error_title);
                dialog.message = context.getString(R.string.report_error_message);
                dialog.okayListener = new ChatOnClickListener();
                dialog.show3();
            }
            // This always reports the error as handled. Every failure shows the same generic
            // message, and the server's reason is not displayed.
            return true;
        }
    }

    /**
     * OK on either result dialog dismisses the dialog the report came from and clears the static
     * reference, so that dialog is not kept afterwards.
     */
    private static class ChatOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if(dialogView != null) {
                dialogView.dismiss();
            }
            dialogView = null;
        }
    }

}
