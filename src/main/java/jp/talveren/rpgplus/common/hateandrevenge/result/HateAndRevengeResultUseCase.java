/*
 * Runs one hate-and-revenge battle command on the server and reports the outcome to a weakly held
 * ResultReceiver. fetchResult builds the Command with a ResultCallback. On success the callback
 * converts the response's result entry into an HrBattleResult. On failure it closes the wait
 * dialog, notifies the receiver and shows an error dialog chosen from the response contents.
 */
package jp.talveren.rpgplus.common.hateandrevenge.result;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCommandProtocol;
import jp.talveren.rpgplus.common.model.HrBattleResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;

import unnamed.HateAndRevengeCloseListener;
import unnamed.HateAndRevengeError;
import unnamed.HrBattleResultTypeReference;
import unnamed.ErrorDialogs;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

public class HateAndRevengeResultUseCase {

    public final WeakReference<Context> contextRef;

    public HateAndRevengeResultUseCase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * methodName is sent as the command name. alternative_revenge sends alternativeId after
     * opponentId, and every other method sends opponentId alone.
     */
    public void fetchResult(WeakReference<ResultReceiver> receiverRef, String opponentId, String alternativeId, String methodName) {
        new Command(contextRef, methodName,
                "hateandrevenge.hateandrevenge",
                "alternative_revenge".equals(methodName) ? Command.makeParams(opponentId, alternativeId) : Command.makeParams(opponentId),
                new ResultCallback(contextRef, receiverRef));
    }

    /**
     * Implemented by HateAndRevengeResultActivity; the callback below calls it only while the weak
     * reference still resolves.
     */
    public interface ResultReceiver {

        void receiveError();

        void receiveResultData(HrBattleResult battleResult);
    }

    public class ResultCallback extends HateAndRevengeCommandProtocol {

        public final WeakReference<ResultReceiver> receiver;

        public ResultCallback(WeakReference<Context> contextRef, WeakReference<ResultReceiver> receiver) {
            super(contextRef);
            this.receiver = receiver;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorReason, String errorFull) {
            // The wait dialog is closed before the context check, so it is dismissed even when the
            // screen is already gone.
            WaitDialog.close();
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            HateAndRevengeCloseListener clickListener = new HateAndRevengeCloseListener(this, context);
            // The receiver is told first, so its state is updated before any dialog appears; a
            // collected receiver is skipped.
            ResultReceiver sendResult = receiver.get();
            if (sendResult != null) {
                sendResult.receiveError();
            }
            // With no response payload, the command's own error texts are shown. Otherwise the
            // dialog text comes from the server's reason, or error_unknown when no reason is
            // given.
            if (response == null || response.mReturnValue == null) {
                ErrorDialogs.showError(errorFull, errorReason, context);
            } else {
                Resources resources = context.getResources();
                Map<String, Object> result = (Map<String, Object>) response.mReturnValue;
                if (!result.containsKey("reason")) {
                    ErrorDialogs.showDialog(resources.getString(ResourceIds.getString("error_unknown")), context, clickListener);
                } else {
                    // valueOf requires the reason to match an enum constant name exactly and
                    // throws IllegalArgumentException for any other string.
                    ErrorDialogs.showDialog(resources.getString(HateAndRevengeError.valueOf((String) result.get("reason")).messageId), context, clickListener);
                }
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // A late success for a closed screen is dropped before anything is converted.
            ResultReceiver sendResult = receiver.get();
            if (sendResult == null) {
                return;
            }
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            HrBattleResult result = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("result"),
                    new HrBattleResultTypeReference(this));
            sendResult.receiveResultData(result);
        }
    }
}
