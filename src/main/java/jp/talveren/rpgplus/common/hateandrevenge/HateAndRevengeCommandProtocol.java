/*
 * Base callback for event server commands. Subclasses supply onCommandSuccess, and onCommandError
 * closes the wait dialog and then shows one of three dialogs, depending on how much the response
 * carries.
 */
package jp.talveren.rpgplus.common.hateandrevenge;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ErrorDialogs;
import unnamed.HateAndRevengeError;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

public abstract class HateAndRevengeCommandProtocol implements CommandProtocol {
    /**
     * Held weakly. If the context has been collected, an error only closes the wait dialog and
     * shows nothing.
     */
    public WeakReference<Context> contextRef;

    public HateAndRevengeCommandProtocol(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    abstract public void onCommandSuccess(CommandResponse commandResponse);

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorMessage, String requestContext) {
        WaitDialog.close();
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Picks the dialog in this order. First, a return value with a "reason" key is looked up
        // in HateAndRevengeError for a message resource. Second, a return value without that key
        // gets the generic unknown-error string. Last, a missing response or return value falls
        // back to showError with the request context and message.
        if (commandResponse != null && commandResponse.mReturnValue != null) {
            Resources res = context.getResources();
            // Assumes the return value is a map keyed by strings; the cast is unchecked.
            Map<String, Object> returnValue = (Map<String, Object>) commandResponse.mReturnValue;
            if (returnValue.containsKey("reason")) {
                String errorKey = (String) returnValue.get("reason");
                String errorMsg = res.getString(HateAndRevengeError.valueOf(errorKey).messageId);
                ErrorDialogs.showDialog(errorMsg, context, null);
            } else {
                final String unknownMsg = res.getString(ResourceIds.getString("error_unknown"));
                ErrorDialogs.showDialog(unknownMsg, context, null);
            }
        } else {
            ErrorDialogs.showError(requestContext, errorMessage, context);
        }
    }
}
