package jp.talveren.rpgplus.chat.commandprotocol;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.ProgressError;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.uplink.UplinkManager;

import unnamed.AreaSessionManager;
import unnamed.ErrorDialogs;
import unnamed.ProgressErrorPresenter;

/**
 * Base callback for chat commands that converts the server's reply map with the application's
 * ObjectMapper: success bodies into T via parseTo(), error bodies into S via parseErrorTo(). Both
 * entry points are final, so subclasses customise only through the typed onSuccess(T), the
 * no-argument onSuccess() and onError(S). Errors are shown either through ErrorDialogs or, when a
 * ProgressErrorPresenter is given, through that presenter, which is released on every outcome.
 */
public abstract class BaseChatCommandProtocol<T, S> implements CommandProtocol {

    public final WeakReference<? extends Context> contextRef;
    /**
     * When null, errors fall back to ErrorDialogs and there is nothing to release.
     */
    public final ProgressErrorPresenter progressBarManager;

    public abstract void onSuccess(T response);

    public abstract void onSuccess();

    public abstract Class<T> parseTo();

    private String getObjectKey() {
        return null;
    }

    public abstract String getErrorObjectKey();

    /**
     * Returning true tells onCommandError the subclass has dealt with the error, which suppresses
     * the generic message.
     */
    public boolean onError(S reason) {
        return false;
    }

    public abstract Class<S> parseErrorTo();

    public BaseChatCommandProtocol() {
        // With a null contextRef no context is ever available, so this class shows no dialog on
        // error.
        this((WeakReference<Context>) null, null);
    }

    public BaseChatCommandProtocol(WeakReference<? extends Context> contextRef) {
        this.contextRef = contextRef;
        this.progressBarManager = null;
    }

    public BaseChatCommandProtocol(WeakReference<? extends Context> contextRef, ProgressErrorPresenter progressBarManager) {
        this.contextRef = contextRef;
        this.progressBarManager = progressBarManager;
    }

    @Override
    public final void onCommandError(CommandResponse cr, String message, String title) {
        boolean handledError = false;
        Context context = contextRef == null ? null : contextRef.get();
        Object objectToParse = null;

        if (cr != null) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> commandResponseBytes = (Map<String, Object>) cr.mReturnValue;

            if (commandResponseBytes != null) {
                // Decide whether the returned object is a status code or generic
                // error message
                Double statusCode = null;

                try {
                    // A value that is not a Double, such as another boxed number type, throws
                    // ClassCastException here and is treated as no status code.
                    statusCode = (Double) commandResponseBytes.get("status_code");
                } catch (Exception e) {
                    // Purposeful NOP, statusCode is already null
                }

                if (statusCode == null) {
                    ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
                    String objectKey = getErrorObjectKey();
                    // A null key means the whole reply map is converted.
                    Object responseObject = objectKey != null ? commandResponseBytes.get(objectKey) : commandResponseBytes;
                    objectToParse = mapper.convertValue(responseObject, parseErrorTo());
                } else {
                    String errorMessage;
                    if (statusCode == 410) {
                        errorMessage = "User is not connected to the chat service. Please retry connection";
                    } else {
                        // %f prints six decimals, so a status of 500 reads "Failed with status
                        // code 500.000000".
                        errorMessage = String.format("Failed with status code %f", statusCode);
                    }
                    if (context != null) {
                        ErrorDialogs.showError("Chat Error!", errorMessage, context);
                    }
                }
            }

            // The uplink, when present, reconnects after every error that comes with a response,
            // whatever its body holds.
            UplinkManager uplinkManager = AreaSessionManager.instance.uplinkManager;
            if (uplinkManager != null) {
                uplinkManager.connect();
            }
        }

        // objectToParse stays null when there was no reply, no map or a status code, so onError
        // then receives null.
        handledError = onError((S) objectToParse);
        if (progressBarManager == null) {
            if (context != null && !handledError) {
                ErrorDialogs.showError(title, message, context);
            }
        } else {
            if (!handledError) {
                progressBarManager.error = new ProgressError(message, title);
                progressBarManager.showError();
            }
            // Released whether or not the error was handled.
            progressBarManager.release();
        }
    }

    @Override
    public final void onCommandSuccess(CommandResponse cr) {
        if (progressBarManager != null) {
            progressBarManager.release();
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> commandResponseBytes = (Map<String, Object>) cr.mReturnValue;
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        T responseObject = mapper.convertValue(commandResponseBytes, parseTo());
        // The typed callback runs before the no-argument one.
        onSuccess(responseObject);
        onSuccess();
    }
}
