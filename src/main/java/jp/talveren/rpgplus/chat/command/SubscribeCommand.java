/*
 * Requests the chat uplink subscription and, on success, hands the returned uplink info to the
 * session's UplinkManager and connects it. execute() builds a Command for the subscribe method of
 * the uplink.uplink service, with an inner protocol as its callback, and then shows a wait dialog
 * that both callbacks close. On error the protocol shows a generic server error unless
 * failSilently is set, and asks the uplink manager to schedule a retry.
 */
package jp.talveren.rpgplus.chat.command;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.data.ChatInfo;
import jp.talveren.rpgplus.common.model.json.UplinkInfo;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.uplink.UplinkManager;

import unnamed.AreaSessionManager;
import unnamed.ErrorDialogs;
import unnamed.WaitDialog;

public class SubscribeCommand {
    public static final String METHOD_NAME = "subscribe";
    public static final String SERVICE_NAME = "uplink.uplink";
    public final WeakReference<Context> contextReference;
    /**
     * When true, only the error dialog is suppressed; the wait dialog is still closed and a retry
     * is still scheduled.
     */
    public final boolean failSilently;

    public SubscribeCommand(WeakReference<Context> contextReference) {
        this.contextReference = contextReference;
        failSilently = false;
    }

    public SubscribeCommand(WeakReference<Context> contextReference, boolean failSilently) {
        this.contextReference = contextReference;
        this.failSilently = failSilently;
    }

    public void execute() {
        Context context = contextReference.get();

        // With the context already collected, no Command is built and no dialog is shown.
        if (context != null) {
            CommandProtocol commandProtocol = new SubscribeCommandProtocol(context);
            new Command(contextReference, METHOD_NAME, SERVICE_NAME, null, commandProtocol);

            WaitDialog.show(context);
        }
    }

    /**
     * Non-static so it can read the outer failSilently flag; it keeps its own WeakReference to the
     * same Context.
     */
    private class SubscribeCommandProtocol implements CommandProtocol {

        public final WeakReference<Context> contextRef;

        public SubscribeCommandProtocol(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onCommandError(CommandResponse cr, String message, String title) {
            WaitDialog.close();
            if (!failSilently) {
                Context context = contextRef.get();
                if (context != null) {
                    ErrorDialogs.showErrorFromResources(R.string.error_title, R.string.generic_server_error, context);
                }
            }

            UplinkManager uplinkManager = AreaSessionManager.instance.uplinkManager;
            if (uplinkManager != null) {
                String tag = UplinkManager.TAG;
                // Scheduled whether or not the error dialog was shown, and skipped when the
                // session has no uplink manager.
                uplinkManager.scheduleRetry();
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse cr) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> commandResponseBytes = (Map<String, Object>) cr.mReturnValue;
            final ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            final JsonNode responseJsonNode = mapper.convertValue(commandResponseBytes,
                    JsonNode.class);
            final ChatInfo chatInfo = new ChatInfo(responseJsonNode);
            final UplinkInfo uplinkInfo = chatInfo.uplinkInfo;

            UplinkManager uplinkManager = AreaSessionManager.instance.uplinkManager;
            if (uplinkManager != null) {
                // Stored even when the response has no uplink_info, in which case ChatInfo leaves
                // it null before connect() is called.
                uplinkManager.uplinkInfo = uplinkInfo;

                uplinkManager.connect();
            }

            WaitDialog.close();
        }
    }
}
