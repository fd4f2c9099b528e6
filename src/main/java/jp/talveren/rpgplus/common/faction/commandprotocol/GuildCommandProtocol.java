package jp.talveren.rpgplus.common.faction.commandprotocol;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CommonUtils;
import unnamed.FactionErrorType;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.WaitDialog;

/**
 * Abstract CommandProtocol that parses a FactionErrorType in onCommandError and
 * fills in the unified guild error modal.
 */
public abstract class GuildCommandProtocol implements CommandProtocol {
    public static final String TAG = "GuildCommandProtocol";
    public final WeakReference<Context> contextRef;
    public final ProgressDialog waitingDialog;

    public GuildCommandProtocol(Context context, final ProgressDialog dialog) {
        contextRef = new WeakReference<>(context);
        waitingDialog = dialog;
    }

    /**
     * Handles guild command errors by showing an error dialog.
     */
    @Override
    public void onCommandError(CommandResponse response, String error_tag, String failure_message) {
        // If waiting on a progress dialog, close it.
        if (waitingDialog == null) {
            // Exactly one wait indicator is closed: the shared WaitDialog when no dialog was
            // passed in, otherwise the given one.
            WaitDialog.close();
        } else {
            waitingDialog.cancel();
        }

        // Grab the context from the reference
        Context context = contextRef.get();

        // If the context has been collected, no error dialog is shown, but the wait indicator
        // above has already been closed.
        if (context != null) {
            // parse out the reason key from the response
            String reasonString = "GENERIC_ERROR";
            if (response != null) {
                // The return value is assumed to be a string map. A missing "reason" key yields
                // null, which falls through to the generic error below.
                Map<String, String> returnVal = (Map<String, String>) response.mReturnValue;
                if (returnVal != null) {
                    reasonString = returnVal.get("reason");
                }
            }

            // The alert uses a translucent alert theme wrapped around the caller's context, not
            // the context's own theme.
            SafeAlertDialogBuilder alertBuilder = new SafeAlertDialogBuilder(new ContextThemeWrapper(context,
                    ResourceIds.getStyle("Theme_Translucent_Alert")));

            // figure out what kind of error we got and set the title and
            // message
            DialogInterface.OnClickListener listener = null;
            int titleStringId;
            int messageStringId;

            // if the reason was unrecognized/not set we will get null from the
            // helper call
            FactionErrorType errorType = parseErrorCode(reasonString);

            // check if we had an unrecognized/null reason, do generic error
            if (errorType == null) {
                titleStringId = ResourceIds.getString("faction_error_title_generic_error");
                messageStringId = ResourceIds.getString("faction_error_generic_error");
                // Unrecognized or missing reasons always just dismiss and never reload the guild.
                listener = new DismissListener();
            } else {
                // Known errors take their title and message from the enum's keys. Only errors
                // listed by getRetryableErrors reopen the guild; every other error only dismisses.
                titleStringId = ResourceIds.getString(errorType.titleKey);
                messageStringId = ResourceIds.getString(errorType.messageKey);

                // if the error should reload the guild set the listener to
                // reopen the guild modal, else setup the standard dismiss
                // listener
                listener = getRetryableErrors().contains(errorType) ? new ReopenGuildListener(contextRef)
                        : new DismissListener();
            }

            alertBuilder.setTitle(titleStringId);
            alertBuilder.setMessage(messageStringId);

            alertBuilder.setPositiveButton(ResourceIds.getString("ok"), listener);
            alertBuilder.show();
        }
    }

    /**
     * Looks up the FactionErrorType with the given name, or returns null if it
     * is missing or unrecognized.
     */
    public FactionErrorType parseErrorCode(String enumString) {
        FactionErrorType result = null;

        if (enumString != null) {
            try {
                // valueOf needs the exact constant name, including case. Any other name throws,
                // which is caught here, so the method returns null instead of failing.
                result = FactionErrorType.valueOf(enumString);
            } catch (IllegalArgumentException e) {
                CommonUtils.concatObjectNoop("Recieved unrecognized Guild Error Code: ", null);
            }
        }

        return result;
    }

    /**
     * Gets a list of FactionErrorTypes that should force the Guild Main Modal
     * to be reloaded. By default, this will be an empty list (no reloads). If
     * an Activity needs specific error types to reload the guild, it can
     * override this method and provide a subset of errors.
     */
    public List<FactionErrorType> getRetryableErrors() {
        // A new empty list is returned on each call, so by default no error triggers a reload.
        return new ArrayList<FactionErrorType>();
    }

    /**
     * An onClickListener that dismisses the modal and reloads the guild
     * activity.
     */
    protected static class ReopenGuildListener implements DialogInterface.OnClickListener {
        /**
         * This is the same weak reference the protocol holds, so the listener does not keep the
         * context alive.
         */
        public final WeakReference<Context> contextRef;

        public ReopenGuildListener(final WeakReference<Context> context) {
            this.contextRef = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();

            Context context = contextRef.get();

            // A reload happens only when the context is a GuildFragmentActivity. Otherwise the
            // click just dismisses the dialog.
            if (context != null && context instanceof GuildFragmentActivity) {
                GuildFragmentActivity factionContext = (GuildFragmentActivity) context;
                factionContext.reload();
            }
        }
    }

    /**
     * Closes the alert with no further action.
     */
    public static class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }
}
