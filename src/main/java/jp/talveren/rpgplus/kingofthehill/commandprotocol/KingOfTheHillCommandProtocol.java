package jp.talveren.rpgplus.kingofthehill.commandprotocol;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.ProgressError;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.KothEventState;
import unnamed.ProgressErrorPresenter;
import unnamed.ShowDialogBuilder;

/**
 * Base for king-of-the-hill commands. It parses the "ret" map into T, then calls onSuccess(T) and
 * onSuccess(). Errors are shown as a dialog, or handed to progressBarManager when one is set.
 */
public abstract class KingOfTheHillCommandProtocol<T> implements CommandProtocol {
    /**
     * Held weakly so a pending command does not keep its context reachable after the context is
     * gone.
     */
    public final WeakReference<Context> contextRef;
    public final ProgressErrorPresenter progressBarManager;

    /**
     * Creates an instance of KingOfTheHillCommandProtocol.
     * @param context context used to show the error dialog
     * @param progressBarManager this manager will show loading/error
     */
    public KingOfTheHillCommandProtocol(Context context, ProgressErrorPresenter progressBarManager) {
        this.contextRef = new WeakReference<Context>(context);
        this.progressBarManager = progressBarManager;
    }

    /**
     * Creates an instance of KingOfTheHillCommandProtocol.
     * @param progressBarManager this manager will show loading/error
     */
    public KingOfTheHillCommandProtocol(ProgressErrorPresenter progressBarManager) {
        // With a null context, contextRef.get() always returns null. If progressBarManager is also
        // null, no error is ever shown.
        this(null, progressBarManager);
    }

    /**
     * Creates an instance of KingOfTheHillCommandProtocol. Errors are shown with a ShowDialogBuilder dialog.
     * @param context context used to show the error dialog
     */
    public KingOfTheHillCommandProtocol(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        // With no manager, errors always go through the dialog path in onCommandError.
        this.progressBarManager = null;
    }

    /**
     * Return the instance of {@link java.lang.Class} that the server response will be parsed into.
     * @return type to parse into
     */
    public abstract Class<T> parseTo();

    /**
     * Success callback method
     * The server response has been parsed into an object of type parseTo().
     *
     * @param responseObject object mapped from the server response.
     */
    public abstract void onSuccess(T responseObject);

    /**
     * get the object key to be extracted from command response
     * @return object key
     */
    public abstract String getObjectKey();

    /**
     * Success callback method, called after {@link #onSuccess(Object)}.
     */
    public abstract void onSuccess();

    /**
     * Return true to parse the whole return map into T, instead of only the value under
     * getObjectKey().
     */
    public boolean shouldUseReturnMapDirectly(){
        return false;
    }

    /**
     * Error callback method
     * Return true to suppress the default error display.
     *
     * @param errorName The name of the error.
     * @return Whether or not you wish to override the default error display.
     */
    public boolean onError(String errorName){
        return false;
    }

    /**
     * Error callback method
     * Shows the error through the progress bar manager, or as a dialog when there is none,
     * unless {@link #onError(String)} returns true.
     *
     * @param response      The full command response, including the "ret" dictionary.
     * @param message       The error message.
     * @param title         The title of the error dialog.
     */
    @Override
    public final void onCommandError(CommandResponse response, String message, String title){
        // Stays empty when there is no response or no return value, so onError then receives "".
        // If the map has no "reason" key, errorName becomes null instead.
        String errorName = "";
        Map<String, Object> error = null;
        if(response != null){
            if(response.mReturnValue != null) {
                error = (Map<String,Object>)response.mReturnValue;
                errorName = (String)error.get("reason");
            }
        }

        //If callback returns true, the error will not be shown.
        boolean cancelAlert = onError(errorName);

        if (progressBarManager == null) {
            //show error
            Context context = contextRef.get();
            if(context != null && !cancelAlert) {
                //check different error cases
                if ("PARTIAL_OUT_OF_UNITS_DEPLOY_PER_WAR".equals(errorName)) {
                    // For these two reasons, the event settings text replaces the message passed
                    // in.
                    message = KothEventState.getInstance().eventSettings.maxUnitsDeployPerWarTryAgainText;
                }

                // check to display failure messages given max units deployed for the entire war and player cannot deploy anymore units
                if ("OUT_OF_UNITS_DEPLOY_PER_WAR".equals(errorName)) {
                    message = KothEventState.getInstance().eventSettings.maxUnitsDeployPerWaText;
                }

                new ShowDialogBuilder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .showDialog();
            }
        } else {
            // The manager is released whether or not the error was shown.
            if (!cancelAlert) {
                ProgressError progressError = new ProgressError(message, title);
                progressBarManager.error = progressError;
                progressBarManager.showError();
            }
            progressBarManager.release();
        }
    }

    @Override
    public final void onCommandSuccess(CommandResponse response){
        // Released before parsing, so the progress indicator is let go even if parsing below
        // throws.
        if(progressBarManager != null) {
            progressBarManager.release();
        }

        // Expects a non-null response whose return value is a map.
        Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;

        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();

        T responseObject;

        if(shouldUseReturnMapDirectly()){
            responseObject = mapper.convertValue(returnValue, parseTo());
        }else{
            // If the key is missing, null is passed to convertValue.
            responseObject = mapper.convertValue(returnValue.get( getObjectKey() ), parseTo());
        }

        // The typed callback always runs before the parameterless one.
        onSuccess(responseObject);

        onSuccess();
    }
}
