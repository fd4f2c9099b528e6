package jp.talveren.rpgplus.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.AlertDialogBuilder;
import unnamed.BaseDialog;
import unnamed.CommandQueue;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.NetworkErrors;
import unnamed.PlayerStatsDelta;
import unnamed.VersionUpdater;
import unnamed.WaitDialog;

/**
 * A command for the server. It is converted into a JSON object and put into
 * the command queue as soon as it is built.
 */
public class Command implements Serializable {

	@JsonIgnore
	public static final long serialVersionUID = 1L;
	
	@JsonProperty("method")
    public String mMethodName;
    @JsonProperty("params")
    public List<Object> mParameters;
    @JsonProperty("service")
    public String mServiceName;
    @JsonProperty("transaction_time")
    public String mTransactionTime;
    /**
     * The same enqueue time in milliseconds. mTransactionTime holds it in seconds as text.
     */
    @JsonIgnore
    public long mTransanctionTimeMillis;
    /**
     * Command specific information appended to the MD5 token
     */
    @JsonIgnore
    public String mUserInfo;
    @JsonProperty("sequence_num")
    public int mSequenceNumber = 0;
    @JsonProperty("_explicitType")
    public String mExplicitType = "Command";

    /**
     * True once the command has been marked as in flight
     */
    public boolean mInFlight = false;
    
    /**
     * Must be non-null when generateJson runs, because getPlayerDelta dereferences it. Only the
     * full constructor and buildCommand can leave it null.
     */
    public PlayerStatsDelta mPlayerDelta;
    
    public LocalPlayerChanges mHiddenDelta;
    
    /**
     * Java serialization does not keep transient fields, so a restored command has a null
     * contextRef and mCommandProtocol. responseHasArrived checks both before use.
     */
    @JsonIgnore
    public transient WeakReference<? extends Context> contextRef;
    /**
     * Callback Passed in with a Command
     */
    @JsonIgnore
    public transient CommandProtocol mCommandProtocol = null;
    /**
     * Internal storage for commandType;
     */
    @JsonIgnore
    public transient int mCommandType;
    /**
     * Neither constant is final, and ASYNCHRONOUS defaults to 0. Checks use mCommandType >=
     * SYNCHRONOUS, so any value of 1 or more is handled as synchronous.
     */
    public static int SYNCHRONOUS = 1;
    public static int ASYNCHRONOUS;
    @JsonIgnore
    public transient boolean mIsSecureCommand;

    /**
     * Leaves every field unset and does not queue anything. Only buildCommand queues a command.
     */
    public Command() {
    }

    /**
     * Sets up the object and queues it.
     * @param context The active Context.
     * @param methodName The method to be executed on this command.
     * @param serviceName The service to execute the method.
     * @param parameters The parameters to pass into the method.
     * @param changes The PlayerStatsDelta to change.
     * @param updateLocalState Whether to apply the Delta changes to the current state or not
     * @param commandType The Command Type, Command.SYNCHRONOUS or Command.ASYNCHRONOUS
     * @param userInfo Extra information appended to the MD5 token
     * @param commandProtocol The Callback object to call when the Command has completed
     */
    public void buildCommand(WeakReference<? extends Context> context, String methodName, String serviceName,
            List<Object> parameters, PlayerStatsDelta changes, boolean updateLocalState, int commandType, String userInfo,
            CommandProtocol commandProtocol) {
    	this.contextRef = context;
    	mMethodName = methodName;
        mServiceName = serviceName;
        mPlayerDelta = changes;
        mUserInfo = userInfo;
        // A null parameters argument leaves mParameters unchanged. On a new object that is null,
        // which generateJson writes as "params": null.
        if (parameters != null) {
            mParameters = parameters;
        }
        mCommandType = commandType;

        // Only synchronous commands keep a callback. An asynchronous command never gets
        // onCommandSuccess or onCommandError.
        if (mCommandType >= SYNCHRONOUS) {
            mCommandProtocol = commandProtocol;
        } else {
        	//Asyn Commands never have command protocols;
            mCommandProtocol = null;
        }

        // Local state changes at build time, before any server answer. The same delta is still
        // sent in player_delta.
        if (updateLocalState) {
            // apply these changes to local player
            GameDataManager.INSTANCE.playerState.addBonuses(changes);
        }
       	// Queued last, so every field, including the delta and callback, is set before the queue
       	// receives the command.
       	addCommand();
    }

    /**
     * Creates a fully loaded Command object with all relevant fields set.
     *
     * @param contextRef
     *            Context in which the object was called.
     * @param methodName
     *            The command's target method name.
     * @param serviceName
     *            The command's target service name.
     * @param parameters
     *            List of objects that correspond to the method's parameters.
     * @param changes
     *            PlayerStatsDelta to be applied or sent to the server.
     * @param updateLocalState
     *            false if the PlayerState should not be updated when they're
     *            passed along, true if it should be updated.
     * @param commandType
     *            the type of command, either asynchronous or synchronous
     * @param userInfo
     *            Extra information appended to the MD5 token.
     * @param commandProtocol
     *            The command protocol to call upon return of the command with
     *            the final response.
     */
    public Command(WeakReference<? extends Context> contextRef, String methodName, String serviceName, List<Object> parameters,
            PlayerStatsDelta changes, boolean updateLocalState, int commandType, String userInfo,
            CommandProtocol commandProtocol) {
    	buildCommand(contextRef, methodName, serviceName, parameters, changes, updateLocalState, commandType, userInfo, commandProtocol);
    }

    /** The same without a context, for commands sent from outside an activity. */
    public Command(String methodName, String serviceName, List<Object> parameters, boolean asyncQueue, String userInfo,
            CommandProtocol commandProtocol) {
        this((WeakReference<Context>) null, methodName, serviceName, parameters, asyncQueue, userInfo, commandProtocol);
    }

    /** The same, sent as a secure command (account screens). */
    public Command(String methodName, String serviceName, List<Object> parameters, boolean asyncQueue, String userInfo,
            CommandProtocol commandProtocol, boolean isSecureCommand) {
        this((WeakReference<Context>) null, methodName, serviceName, parameters, asyncQueue ? SYNCHRONOUS : ASYNCHRONOUS, userInfo,
                commandProtocol, isSecureCommand);
    }

    /**
     * A proxy to the main Command constructor defaulting the {@link PlayerStatsDelta} changes to
     * a new PlayerStatsDelta and the updateLocalState field to false. A true asyncQueue
     * makes the command synchronous.
     */
    public Command(WeakReference<? extends Context> context, String methodName, String serviceName, List<Object> parameters,
            boolean asyncQueue, String userInfo, CommandProtocol commandProtocol) {
        // A true asyncQueue selects SYNCHRONOUS, as the name stands.
        this(context, methodName, serviceName, parameters, new PlayerStatsDelta(), false, asyncQueue ? SYNCHRONOUS : ASYNCHRONOUS, userInfo,
                commandProtocol);
    }

    /**
     * A proxy to the main Command constructor defaulting the {@link PlayerStatsDelta} changes to
     * a new PlayerStatsDelta and the updateLocalState field to false.
     */
    public Command(WeakReference<? extends Context> context, String methodName, String serviceName, List<Object> parameters,
            int commandType, String userInfo, CommandProtocol commandProtocol) {
        this(context, methodName, serviceName, parameters, new PlayerStatsDelta(), false, commandType, userInfo, commandProtocol);
    }

    /**
     * Builds the command like the main Command constructor, defaulting the {@link PlayerStatsDelta}
     * changes to a new PlayerStatsDelta and the updateLocalState field to false.
     */
    public Command(WeakReference<? extends Context> context, String methodName, String serviceName, List<Object> parameters, int commandType,
            String userInfo, CommandProtocol commandProtocol, boolean isSecureCommand) {
        // Set before buildCommand because buildCommand enqueues the command. this(...) cannot be
        // used, since it must be the first statement.
        mIsSecureCommand = isSecureCommand;
        buildCommand(context, methodName, serviceName, parameters, new PlayerStatsDelta(), false, commandType, userInfo, commandProtocol);
    }

    /**
     * A proxy to the main Command constructor defaulting the {@link PlayerStatsDelta} changes to
     * a new PlayerStatsDelta, the updateLocalState field to false, the parameters to null, and
     * the commandProtocol to null.
     */
    public Command(WeakReference<? extends Context> context, String methodName, String serviceName, int commandType, String userInfo) {
        this(context, methodName, serviceName, null, new PlayerStatsDelta(), false, commandType, userInfo, null);
    }

    /**
     * A proxy to the main Command constructor defaulting the {@link PlayerStatsDelta} changes to
     * a new PlayerStatsDelta, the updateLocalState field to false, and the parameters to null.
     */
    public Command(WeakReference<? extends Context> context, String methodName, String serviceName, CommandProtocol commandProtocol) {
        this(context, methodName, serviceName, null, new PlayerStatsDelta(), false, SYNCHRONOUS, null, commandProtocol);
    }

    /**
     * A proxy to the main Command constructor defaulting the {@link PlayerStatsDelta} changes to
     * a new PlayerStatsDelta, the updateLocalState field to false.
     */
    public Command(WeakReference<? extends Context> context, String methodName, String serviceName, List<Object> parameters,
            CommandProtocol commandProtocol) {
        this(context, methodName, serviceName, parameters, new PlayerStatsDelta(), false, SYNCHRONOUS, null, commandProtocol);
    }


    private void addCommand() {
        // Stamps the time at enqueue, not at send; e.g. 1500000123456 ms gives a transaction_time
        // of "1500000123".
        mTransanctionTimeMillis = GameServices.messageCenter.nowMillis();
        mTransactionTime = String.valueOf(mTransanctionTimeMillis / 1000);

        // On either exception the stack trace is printed and the command is not queued. The caller
        // is not told.
        try {
            CommandQueue.instance.enqueueCommand(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convert a list of objects into an array list of object.
     * 
     * @param objects
     *            Objects to stuff into the array list.
     * @return The fully loaded array list.
     */
    public static ArrayList<Object> makeParams(Object... objects) {
        // Presized to the argument count. A call with no arguments yields an empty list.
        ArrayList<Object> params = new ArrayList<Object>(objects.length);

        for (Object o : objects) {
            params.add(o);
        }

        return params;
    }

    /**
     * Generate the command's JSON representation.
     * 
     * @param jgen
     *            Low level JSON writing API.
     */
    public void generateJson(JsonGenerator jgen) throws IOException {
        jgen.writeStartObject();
        jgen.writeStringField("_explicitType", mExplicitType);
        jgen.writeStringField("method", mMethodName);
        // params is always written, either as an array or as null.
        jgen.writeFieldName("params");
        if (this.mParameters != null) {
            jgen.writeStartArray();
            for (Object param : this.mParameters) {
                jgen.writeObject(param);
            }
            jgen.writeEndArray();
        } else {
            jgen.writeNull();
        }
        jgen.writeStringField("service", mServiceName);
        jgen.writeStringField("transaction_time", mTransactionTime);
        jgen.writeNumberField("sequence_num", mSequenceNumber);
        jgen.writeFieldName("player_delta");
        // Goes through mPlayerDelta.toLocalPlayerChanges, so mPlayerDelta must be non-null here.
        getPlayerDelta().generateJson(jgen);
        jgen.writeEndObject();
    }

    /**
     * Annotated so Jackson serialization of a Command also emits player_delta, built from
     * mPlayerDelta.
     */
    @JsonProperty("player_delta")
    private LocalPlayerChanges getPlayerDelta() {
        return mPlayerDelta.toLocalPlayerChanges();
    }

    private boolean isCloseGameError(CommandResponse response, String message) {
        // Only the message decides; response is not read. A message starting with "New Version
        // Available" closes the game.
        if (!TextUtils.isEmpty(message) && message.startsWith("New Version Available")) {
            return true;
        }
        return false;
    }

    private boolean isCommandStatusSuccess(CommandResponse response) {
        return response.getCommandSuccessStatus();
    }

    public void responseHasArrived(String errorObect, String errorMessage, CommandResponse commandResponse, boolean passwordFail) {
    	// A password failure takes precedence and shows a quit dialog. The callback is never
    	// called in this case.
    	if(passwordFail){
    		WaitDialog.close();
    		Context context= null;
    		if(this.contextRef!=null){
    			context=this.contextRef.get();
    		}
    		// Nothing is shown when the context is gone.
    		if(context!=null){
    			final Context activity = context;
	            AlertDialogBuilder alert = new AlertDialogBuilder(context)
	                    .setTitle(R.string.error_title)
	                    .setMessage(R.string.toast_plist_loading_failed_message)
	                    .setButtonText(R.string.quit_text)
	                    .setOnButtonClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            Intent i = new Intent(activity, MapViewActivity.class);
	                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                            i.putExtra("jp.talveren.rpgplus.extras.type", 25);
	                            activity.startActivity(i);
	                        }
	                    });
	            alert.showDialog();	            
    		}
        } else if (mCommandProtocol != null) {
            // errorObect must be non-null here. Success needs both the "OK" status and a
            // successful command status.
            if (errorObect.equals("OK") && isCommandStatusSuccess(commandResponse)) {
                /**
                 * This is to ensure that the call was a success after the
                 * network request was successful.
                 */
                mCommandProtocol.onCommandSuccess(commandResponse);
            } else {
            	String compositeServerError = "";
                /**
                 * In the case there was a valid error
                 */
                if (mCommandType >= SYNCHRONOUS && !"player_sync".equals(mMethodName)) {
                	compositeServerError = NetworkErrors.errorMessage;
                }
                Context context=null;
                if(this.contextRef!=null){
                	context=this.contextRef.get();
                }
                // Sets newVersionRequired and returns without calling onCommandError.
                if (context != null && isCloseGameError(commandResponse, compositeServerError)) {
                    WaitDialog.close();
                    GameDataManager.INSTANCE.newVersionRequired = true; 
                    final Context activity = context;
                    AlertDialogBuilder alert = new AlertDialogBuilder(context)
                            .setTitle(R.string.new_version_available)
                            .setMessage(R.string.download_latest_version)
                            .setOnButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VersionUpdater.openStore(activity);
                                }
                            });
                    alert.showDialog();
                    return;
                } else if (context != null && NetworkErrors.ERROR_GAME_DOWN.equals(NetworkErrors.errorCode)) {
                    WaitDialog.close();
                    final Context activity = context;
                    AlertDialogBuilder alert = new AlertDialogBuilder(context)
                            .setTitle(R.string.session_ended)
                            .setMessage(errorMessage)
                            .setButtonText(R.string.quit_text)
                            .setOnButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(activity, MapViewActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("jp.talveren.rpgplus.extras.type", 25);
                                    activity.startActivity(i);
                                }
                            });
                    alert.showDialog();
                    return;
                } else if((context != null) && (context.getResources().getBoolean(R.bool.enable_server_time_sync))){
                	if(NetworkErrors.ERROR_SERVER_TIME_SYNC.equals(NetworkErrors.errorCode)){
	                    WaitDialog.show(context);
	                	Intent i = new Intent(context, MapViewActivity.class);
	                    i.putExtra("jp.talveren.rpgplus.extras.type", 35);
	                    // Starting an activity from a non-Activity context requires
	                    // FLAG_ACTIVITY_NEW_TASK.
	                    if(context instanceof Activity) {
	                    	i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    } else {
	                    	i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    }
	                    BaseDialog.dismissAll();
	                    context.startActivity(i);
                	}
                }
                mCommandProtocol.onCommandError((commandResponse == null) ? null : commandResponse, compositeServerError, null);
            }
        }
    }

    /**
     * Builds the token used for the MD5 hash.
     */
    @JsonIgnore
    public String getTokenForMd5() {
		// The user info follows the method name with no separator. For example, service player,
		// method sync and userInfo 42 end the token with player.sync42.
		StringBuilder token = CommonUtils.newStringBuilder(":");
		token.append(mServiceName);
		token.append(".");
		token.append(mMethodName);
		if (mUserInfo != null) {
			token.append(mUserInfo);
		}
        return token.toString();
    }

    public boolean getCommandInFlightStatus() {
        return this.mInFlight;
    }

    /**
     * The flag is only ever set in this class. Nothing here clears it.
     */
    public void setCommandInFlight() {
        this.mInFlight = true;
    }
}
