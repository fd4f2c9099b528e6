/*
 * Batches game commands for the server, giving each a sequence number, and sends them when a
 * command is synchronous, five are queued, forced sync is configured or 30 seconds have passed
 * since the last send. Asynchronous and in-app purchase commands are signed and stored in shared
 * preferences, and restoreQueue puts them back behind the initial load. sendRequest drains
 * commandQueue and pendingCommands into one request. handleServerResponse turns error statuses
 * into NetworkErrors and fails the queued commands. ResponseTask applies the response metadata in
 * a database task, matches each result to the queued command with its number, and runs the
 * callbacks afterwards in onPostExecute. The goal helpers read the items and jobs fields, which
 * applyGoalUpdates fills before calling them and sets to null at the end.
 */
package unnamed;

import android.content.SharedPreferences;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.dd.plist.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.communication.AbstractRequest;
import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.common.model.json.JobGoalRequirement;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.ClientActiveGoal;
import jp.talveren.rpgplus.data.ClientNewGoal;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.CompletedGoal;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GoalSetUpdate;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.Metadata;
import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.data.PlayerBonusMapDecorator;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossActiveFight;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;
import jp.talveren.rpgplus.data.RaidBossTokenPool;
import jp.talveren.rpgplus.data.RaidBossUpdate;
import jp.talveren.rpgplus.data.RelatedGoal;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;

import net.sqlcipher.database.SQLiteDatabaseCorruptException;
import net.sqlcipher.database.SQLiteDiskIOException;

/**
 * Manages a queue of server requests
 *  1. Sends commands to the server
 *  2. Persists unsent commands locally
 *  3. If the user closes and re-opens the app, then the queue is restored from the shared preferences
 */

public class CommandQueue {
	public static final String TAG = "NM";

	/**
	 * Set to true by failPendingCommands each time an error response fails queued commands.
	 */
	public boolean responseReceived;

	/**
	 * Shared instance; the static helpers below take a queue argument, so they work on this one or
	 * on any other instance.
	 */
	public static final CommandQueue instance = new CommandQueue();

    /**
     * Set when the database task hits a disk I/O or corruption error, and handed to every callback
     * in onPostExecute.
     */
    public boolean reconnecting = false;
	
	/**
	 * Attached to every request that sendRequest builds, so responses come back through
	 * ServerResponseHandler bound to this queue.
	 */
	public final ResponseListener<AbstractRequest, ServerResponse> responseListener = new ServerResponseHandler(this);

    /**
     * Commands that were sent or are waiting, kept in sequence order until ResponseTask matches or
     * drops them; its monitor also guards pendingCommands and sequenceNumber.
     */
    public final Vector<Command> commandQueue = new Vector<Command>();
    /**
     * Commands restored from preferences; drainPendingCommands sends them once and clears this
     * list, so they never enter commandQueue.
     */
    public final Vector<Command> pendingCommands = new Vector<Command>();
	
	/**
	 * True from sendRequest until flushPendingSyncCommands finds nothing more to send; while it is
	 * set, enqueueCommand queues without sending.
	 */
	public boolean flushing = false;
	
	/**
	 * Next number to hand out; it only advances for commands enqueued while sync is on, and is
	 * reset from the server after a sequence error or a load result.
	 */
	public volatile int sequenceNumber = 0;
	
	/**
	 * Either this or syncRequested switches on numbering, persisting and BatchCommandRequest; with
	 * both off only the initial load is accepted.
	 */
	public boolean syncEnabled = false;
	/**
	 * Set to true whenever a command other than player_sync is enqueued.
	 */
	public boolean playerSyncPending = true;

    // when true, every enqueued command is sent right away
    public final boolean forceSynchronous = RPGPlusApplication.context.getResources().getBoolean(R.bool.FORCE_SYNCHRONOUS);
	
	/**
	 * 30000 ms, i.e. 30 seconds; enqueueCommand sends once now minus lastSyncTime exceeds this.
	 */
	public final long syncIntervalMs = 30000;
	/**
	 * Stamped by each sendRequest with the message center's clock, the same clock enqueueCommand
	 * compares against.
	 */
	public long lastSyncTime = 0;

    /**
     * Marks that a synchronous command or a persist request came in during a flush, so
     * flushPendingSyncCommands sends again instead of ending the flush.
     */
    public boolean syncInProgress = false;

    public boolean recoveryMode = false;
	
	/**
	 * Items that goal updates refer to; loaded by applyGoalUpdates and set back to null when it
	 * ends.
	 */
	public List<Item> items;
	/**
	 * Jobs looked up by job group for goal requirements, with the same lifetime as items.
	 */
	public List<Job> jobs;

	public boolean syncRequested = false;

	/**
	 * Runs each request built by sendRequest.
	 */
	public final RequestExecutor<AbstractRequest, ServerResponse> requestQueue = new RequestExecutor<AbstractRequest, ServerResponse>();

	/**
	 * Both flags go through the synchronized setters, so the initial state is published under the
	 * same monitor that later reads use.
	 */
	public CommandQueue() { 
		setFlushing(false);
        setSyncInProgress(false);

	}

    /**
     * Builds the suffix part that persistQueue and restoreQueue both prepend to the device id
     * before hashing, so both must produce the same string. It interleaves the two halves of the
     * array: for 12 chars the half is 6 and the order is index 0, 6, 1, 7, 2, 8, 3, 9, 4, 10, 5,
     * 11. With an odd length the last char is never appended: for 13 the half is 6 and index 12 is
     * skipped.
     */
    public final String getKeyPrefix() {
        char[] keyPrefix = new char[]{'P','L','A','C','E','H','O','L','D','E','R','S'};
        StringBuilder builder = new StringBuilder();

        // interleave the two halves of the array
        for (int i = 0; i < (keyPrefix.length / 2); ++i) {
            builder.append(keyPrefix[i]);
            builder.append(keyPrefix[i + keyPrefix.length / 2]);
        }

        return builder.toString();
    }

	/**
	 * Static accessors and setters used from ResponseTask; the setters return the value they
	 * stored.
	 */
	public static int getSequenceNumber(CommandQueue queue) {
		return queue.sequenceNumber;
	}

	public static void flushPendingSyncCommandsFor(CommandQueue queue) {
		queue.flushPendingSyncCommands();
	}

	public static Vector<Command> getCommandQueue(CommandQueue queue) {
		return queue.commandQueue;
	}

	public static void persistQueueFor(CommandQueue queue) throws IOException {
		queue.persistQueue();
	}

	public static boolean isReconnecting(CommandQueue queue) {
		return queue.reconnecting;
	}

	public static int setSequenceNumber(CommandQueue queue, int sequenceNumber) {
		queue.sequenceNumber = sequenceNumber;
		return sequenceNumber;
	}

	public static boolean setReconnecting(CommandQueue queue, boolean reconnecting) {
		queue.reconnecting = reconnecting;
		return reconnecting;
	}
	
	/**
	 * Synchronized on the queue itself, the same monitor as setFlushing, not on commandQueue.
	 */
	public synchronized boolean isFlushing() {
		return flushing;
	}

    public synchronized boolean isSyncInProgress() {
        return syncInProgress;
    }

	/**
	 * Only commands with a nonzero sequence number that are asynchronous or in-app purchases are
	 * saved, so synchronous commands and the initial load (number 0) are lost if the app closes.
	 * Callers hold commandQueue's monitor while it iterates.
	 */
	public final void persistQueue() throws IOException {
		SharedPreferences settings = RPGPlusApplication.context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());

        Vector<Command> asyncCommandQueue = new Vector<Command>();
        for (Command cmd : commandQueue) {
            // Example: queue [load #0, async #5, sync #6, inapppurchase.androidinapppurchase #7]
            // saves only #5 and #7.
            if (cmd.mSequenceNumber != 0 && (cmd.mCommandType == Command.ASYNCHRONOUS || cmd.mServiceName.equals("inapppurchase.androidinapppurchase"))) {
                asyncCommandQueue.add(cmd);
            }
        }
        // The vector is Java-serialized and Base64-encoded; restoreQueue reverses this with
        // decodeToObject.
        String serialized = Base64.encodeObject(asyncCommandQueue);
        String udid = GameServices.getUdid();
        // Binds the signature to this device: the same queue string hashed with another device id
        // gives another hash, so restoreQueue discards it.
        String signatureSuffix = getKeyPrefix() + udid;

		// persist the queue
		SharedPreferences.Editor editor = settings.edit();
		// Both entries go through one editor, so the single commit below writes the signature and
		// the queue string together.
		editor.putString("persistedQueueSignature", Md5Util.hash(serialized + signatureSuffix));
		editor.putString("persistedCommandQueue", serialized).commit();
	}
	
	/**
	 * Returns the live commands followed by the restored ones. The live ones stay in commandQueue
	 * so the response can match them; the restored ones are removed from pendingCommands and go
	 * out only once. Example: commandQueue [load], pendingCommands [#5, #6] gives [load, #5, #6]
	 * and leaves pendingCommands empty.
	 */
	public Command[] drainPendingCommands() {
		Vector<Command> temp = new Vector<Command>();

        synchronized (commandQueue) {

            temp.addAll(commandQueue);

            if (pendingCommands != null && pendingCommands.size() > 0) {
                temp.addAll(pendingCommands);
                pendingCommands.clear();
            }
        }

        Command[] cmds = new Command[temp.size()];
        temp.toArray(cmds);
        temp.clear();
		return cmds;
	}
	
	@SuppressWarnings("unchecked")
	public final void restoreQueue() throws IOException, ClassNotFoundException {
		String deserialized = null;

        // With the PERSIST_COMMANDS resource false, nothing is read and the method returns at
        // once.
        boolean enabled = RPGPlusApplication.context.getResources().getBoolean(R.bool.PERSIST_COMMANDS);

        if (enabled) {
            deserialized = GameServices.getUpdateManager().preferences.getString("persistedCommandQueue", null);
        }

		if (deserialized == null) {
			return;
		}
		
		String udid = GameServices.getUdid();
		
		String signatureSuffix = getKeyPrefix() + udid;
		
		// Recomputes the signature the way persistQueue wrote it; any change to the stored string
		// or a different device id makes the comparison fail.
		String expectedHash = Md5Util.hash(deserialized + signatureSuffix);
		String persistedHash = GameServices.getUpdateManager().preferences.getString("persistedQueueSignature", "");
		
		if (!expectedHash.equals(persistedHash)) {
			// our restored state can't be trusted
			GameServices.getUpdateManager().edit()
				.putString("persistedCommandQueue", null)
				.commit();
			return;
		}
		
		// Rebuilds the serialized object; decoding errors leave as IOException or
		// ClassNotFoundException to the caller, and only a Vector is accepted below.
		Object restored = Base64.decodeToObject(deserialized);
		
		if (restored instanceof Vector<?>) {
			try {
				Vector<Command> castedRestored = (Vector<Command>) restored;

                synchronized(commandQueue) {
                    // Restored commands keep their saved sequence numbers and are sent behind the
                    // live queue by the next sendRequest.
                    this.pendingCommands.addAll(castedRestored);
                }
			} catch (ClassCastException ex) {
				// can't restore
				GameServices.getUpdateManager().edit()
					.putString("persistedCommandQueue", null)
					.commit();
			}
		} else {
			// can't restore
			GameServices.getUpdateManager().edit()
				.putString("persistedCommandQueue", null)
				.commit();
		}
	}
	
	/**
	 * With sync on, each command is numbered, queued and persisted. With sync off, only the
	 * start.game load is accepted, and it resets the queue; any other command returns without a
	 * callback. The send decision runs only if a command was queued.
	 */
	public void enqueueCommand(Command cmd) throws IOException, ClassNotFoundException {

		// After an MD5_FAILED response, every new command fails at once with an ERROR callback and
		// is never queued.
		if (GameDataManager.INSTANCE.md5Failed) {
			cmd.responseHasArrived("ERROR", "MD5 Error", null, false);
			return;
		}

		if (!"player_sync".equals(cmd.mMethodName)) {
			playerSyncPending = true;
		}
		
		synchronized (commandQueue) {
		
			// Assigned before the branch; a dropped command gets the number without using it,
			// because the counter only moves in the sync branch.
			cmd.mSequenceNumber = sequenceNumber;
		
				if (syncEnabled || syncRequested) {				
					
					// Example: with sequenceNumber 7 the command keeps 7 and the next one gets 8.
					++sequenceNumber;

                    commandQueue.add(cmd);

                    persistQueue();
				} else {
                    // Handle Disabled Sync


                    if (cmd.mMethodName.equals("load") && cmd.mServiceName.equals("start.game")) {
                        // only the initial load goes through: it replaces the queue and the
                        // persisted commands are restored behind it
                        clearQueue();
                        // Number 0 marks the initial load: ResponseTask matches it by method and
                        // service instead of number, and persistQueue never saves it.
                        cmd.mSequenceNumber = 0;
                        commandQueue.add(0, cmd);
                        // Runs inside the commandQueue lock; restoreQueue locks the same monitor
                        // again, which Java allows for the same thread.
                        restoreQueue();
                    } else {
                        return;
                    }

                }
			
			
			// While a request is outstanding nothing is sent from here; a synchronous command only
			// sets syncInProgress so the flush continues once the response is handled.
			if (!isFlushing()) {
				boolean tooLong = false;
				
				long now = GameServices.messageCenter.nowMillis();
	            // Example: lastSyncTime 100000 and now 131000 give 31000, more than 30000, so the
	            // queue is sent even for an asynchronous command.
	            if ((now - lastSyncTime) > syncIntervalMs) {
	            	tooLong = true;
	            }
	            	
				// see if we want to send a request
				// if the command is synchronous or the queue has 5 or more entries
				// or the sync interval has elapsed since the last sync
	            if(cmd.mCommandType == Command.SYNCHRONOUS || commandQueue.size() >= 5 || forceSynchronous || tooLong) {
				
		    		sendRequest();
		    	}
			} else if(cmd.mCommandType == Command.SYNCHRONOUS) {
                setSyncInProgress(true);
            }
		}
	}

	public final void sendRequest() {

        // Flushing is set before the request goes out, so commands enqueued meanwhile wait instead
        // of starting a second request.
        setFlushing(true);
		
		lastSyncTime = GameServices.messageCenter.nowMillis();

        // The error state is reset per request, so the errorCode == null checks in
        // handleServerResponse record only the first error of this response.
        NetworkErrors.errorCode = null;
        NetworkErrors.retryCodes.clear();
        NetworkErrors.errorMessage = "";
		
		AbstractRequest req;
		
		// Both request kinds carry the full drain of live and restored commands.
		// Until the login has succeeded and syncing is on, the batch goes out as authenticate_device.
		if(!(syncEnabled || syncRequested)){
			// flush the queue stored commands inside commandQueue and pendingCommands
			req = new AuthenticateDeviceRequest(responseListener, drainPendingCommands());
		} else {
			// flush the queue stored commands inside commandQueue and pendingCommands
			req = new BatchCommandRequest(responseListener, drainPendingCommands());
		}	
	
		// The response comes back through responseListener.
		requestQueue.executeRequest(req);
	}

	/**
	 * Removes every queued command numbered up to sequenceNumber whose type is at least
	 * Command.SYNCHRONOUS, removes its player delta from the bonus totals, persists the rest, and
	 * then sends each one an ERROR callback with the server message, or null without a response.
	 * The callbacks run after the queue lock is released.
	 */
	public void failPendingCommands(AbstractRequest req, ServerResponse response, Integer sequenceNumber){

		this.responseReceived = true;

		List<Command> removeList = new ArrayList<Command>();
        synchronized (commandQueue) {
            for(Command cmd : commandQueue) {
                // Example: queue #3, #4, #5 with qualifying types and a limit of 6 removes all
                // three; the initial load, numbered 0, also qualifies if its type does.
                if(cmd.mSequenceNumber <= sequenceNumber && cmd.mCommandType >= Command.SYNCHRONOUS) {
                    GameDataManager.INSTANCE.playerState.removeBonuses(cmd.mPlayerDelta);
                    removeList.add(cmd);
                }
            }

            // remove all commands we need to remove from the queue
            commandQueue.removeAll(removeList);

            try {

                // An IOException is only printed, so the commands are still failed even if the
                // reduced queue was not saved.
                persistQueue();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

		// Notify all of their removed commands that they have failed
		for(Command cmd : removeList){
			cmd.responseHasArrived(
                    "ERROR", response == null ? null : response.mMessage,
                    null, false);
		}
	}
	
	public synchronized void setFlushing(boolean flushing) {
		this.flushing = flushing;
	}

    public synchronized void setSyncInProgress(boolean syncInProgress) {
        this.syncInProgress = syncInProgress;
    }
	
	public static final String LOGOUT_UPDATE_STRING = "jp.talveren.rpgplus.logged.out";
	
	public final void clearQueue() {
		synchronized (commandQueue) {
            // Only the live queue is cleared; pendingCommands and the persisted copy stay.
            commandQueue.clear();
		}
	}
	
	public final void clearPersistedQueue() {
		SharedPreferences settings = RPGPlusApplication.context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());
		
		// Putting null removes the queue entry; the signature entry is left in place.
		if (settings.contains("persistedCommandQueue")) {
			SharedPreferences.Editor editor = settings.edit();
		    editor.putString("persistedCommandQueue", null);
		  
		    // Commit the edits!
		    editor.commit();
		}
	}
	
	/**
	 * Saves the queue only while sync is on, commands are queued and no flush runs. During a flush
	 * it sets syncInProgress, so flushPendingSyncCommands sends the queue once the response is
	 * handled. The size check runs outside the lock.
	 */
	public void persistIfNeeded() throws IOException {
		if ((syncEnabled || syncRequested) && commandQueue.size() > 0) {
			if (!isFlushing()) {
				synchronized (commandQueue) {
					persistQueue();
				}
			}
			else{
				setSyncInProgress(true);
			}
		}
	}
	
	public final void flushPendingSyncCommands() {
		CommonUtils.newStringBuilder("flushPendingSyncCommands ").append(flushing).toString();
		// Continues the flush only when a synchronous command or a persist request came in
		// meanwhile and commands are still queued; flushing stays true across the new sendRequest.
		if (isSyncInProgress() && commandQueue.size() > 0) {
			// if we're waiting for a sync result and have more commands to send
			// then flush the queue
			setSyncInProgress(false);
			sendRequest();
		} else {
			// by default leave the flag in a false state
			setSyncInProgress(false);
			// Ending the flush lets the next enqueueCommand send again.
			setFlushing(false);
		}
	}

	/**
	 * Maps the response status onto NetworkErrors; most branches keep an error set earlier and
	 * skip their own. It returns whether an error is set, and on error fails the queued commands
	 * up to the current sequence number.
	 */
	public final boolean handleServerResponse(AbstractRequest req, ServerResponse serverResponse) {

        if (serverResponse == null) {

            // A null response counts as an unknown error.
            if (NetworkErrors.errorCode == null) {
                NetworkErrors.setErrorMessage("serverResponse is null", "An Unknown Error Happened.  Please restart the app.");
                NetworkErrors.errorCode = NetworkErrors.ERROR_UNKNOWN;
            }

        } else if ("MD5_FAILED".equals(serverResponse.mStatus)) {

            // The stored queue is dropped and md5Failed makes enqueueCommand reject every later
            // command.
            clearPersistedQueue();
            GameDataManager.INSTANCE.md5Failed = true;

            if (NetworkErrors.errorCode == null) {
                NetworkErrors.setErrorMessage(serverResponse.mMessage,"Game wasn't able to load due to invalid data! Please delete and reinstall the app to continue playing.");
                NetworkErrors.errorCode = NetworkErrors.ERROR_MD5;
            }

        } else if ("INVALID_SEQUENCE_NUM".equals(serverResponse.mStatus) || "SEQUENCE_NUM_TOO_HIGH".equals(serverResponse.mStatus) || "SEQUENCE_NUM_TOO_LOW".equals(serverResponse.mStatus)) {

            // The stored queue is dropped because its numbers no longer match the server's.
            clearPersistedQueue();

            if (NetworkErrors.errorCode == null) {
                NetworkErrors.setErrorMessage(serverResponse.mMessage,"There was a problem with talking to the server.");
                NetworkErrors.errorCode = NetworkErrors.ERROR_INVALID_SEQUENCE_NUMBER;
            }

            Metadata metadata = serverResponse.mMetaData;
            if (metadata != null) {
                // Renumbers from the server's number. Example: server 40 and queue [load #0, #12,
                // #13] give load still #0, then #40 and #41, with sequenceNumber ending at 42. A
                // number of 0 or less leaves everything unchanged.
                int newSequenceNumber = metadata.mPlayer.mServerSequenceNum;
                if (newSequenceNumber > 0) {
                    synchronized (commandQueue) {
                        sequenceNumber =  newSequenceNumber;
                        for (Command cmd : commandQueue) {
                            // only update newer style commands
                            if (cmd.mSequenceNumber != 0) {
                                cmd.mSequenceNumber = sequenceNumber;
                                ++sequenceNumber;
                            }
                        }
                    }
                }
            }

        } else if ("REDIRECT_USER".equals(serverResponse.mStatus)) {

            // no handling here

        } else if ("SESSION_INVALID".equals(serverResponse.mStatus)) {

            // Only the code is set here, with no message.
            if (NetworkErrors.errorCode == null) {
                NetworkErrors.errorCode = NetworkErrors.ERROR_INVALID_SESSION;
            }
        } else if ("GAME_DOWN".equals(serverResponse.mStatus)) {

            if (NetworkErrors.errorCode == null) {
                NetworkErrors.setErrorMessage(serverResponse.mMessage,"The game is down for maintenance. Please try again later.");
                NetworkErrors.errorCode = NetworkErrors.ERROR_GAME_DOWN;
            }

            GameDataManager.INSTANCE.setLoaded(true);

        } else if ("BANNED".equals(serverResponse.mStatus) || "BANNED".equals(serverResponse.mAuthStatus)) {

            if (NetworkErrors.errorCode == null) {
                NetworkErrors.setErrorMessage(serverResponse.mMessage,"You have been banned from the game. Please contact support.");
                NetworkErrors.errorCode = NetworkErrors.ERROR_USER_BANNED;
            }

            // Set even when an earlier error code was kept.
            GameDataManager.INSTANCE.banned = true;

        } else if ("SERVER_TIME_SYNC".equals(serverResponse.mStatus)){

            if (NetworkErrors.errorCode == null) {
                NetworkErrors.errorCode = NetworkErrors.ERROR_SERVER_TIME_SYNC;

                // The time warp is taken only when no earlier error was recorded.
                GameDataManager.INSTANCE.timeWarp = serverResponse.mTimeWarp;
            }

        } else {
            // A null message also takes this branch. With an empty message, a status other than OK
            // or a non-empty auth status reports a server error without text; OK with an empty
            // auth status reports nothing.
            if (!"".equals(serverResponse.mMessage)) {
                NetworkErrors.reportServerError(serverResponse.mMessage);
            } else {
                if (!"OK".equals(serverResponse.mStatus)) {
                    NetworkErrors.reportServerError((String)null);
                } else if (!serverResponse.mAuthStatus.equals("")) {
                    NetworkErrors.reportServerError((String)null);
                }
            }
        }

        if (NetworkErrors.hasError()) {
            CommonUtils.newStringBuilder("").append(NetworkErrors.errorMessage).toString();
            // sequenceNumber is the next number to assign, so every command numbered so far can be
            // failed.
            failPendingCommands(req, serverResponse, sequenceNumber);
        }

		return NetworkErrors.hasError();
	}

	/**
	 * Updates the local data with the goal and player data from the server and matches the
	 * results with the queued commands. The callbacks of the matched commands are only called
	 * in onPostExecute, after the data has been updated; the queue is persisted at the end.
	 */
	class ResponseTask extends DatabaseAgent.DatabaseTask {
		/**
		 * Response whose metadata is applied and whose results are matched.
		 */
		public final ServerResponse response;
		/**
		 * Matched commands, index-aligned with responses for onPostExecute.
		 */
		public final List<Command> sentCommands;
		public final List<CommandResponse> responses;

		public ResponseTask(ServerResponse response) {
			// Java syntax for calling the inner DatabaseTask constructor, binding this task to the
			// application's DatabaseAgent.
			RPGPlusApplication.getDatabaseAgent().super();
			this.response = response;

			// parallel lists of the matched commands and their results, handed to onPostExecute
		    sentCommands = new ArrayList<Command>();
		    responses = new ArrayList<CommandResponse>();
		}

		/**
		 * Examine the response from the server. It is used to update data in the local
		 * database, then the results are matched with the commands of the queue.
		 */
		@Override
		public void doInBackground(DatabaseAdapter db) {
			try {
                // The metadata and its epic boss are used without null checks.
                Metadata metadata = response.mMetaData;

                // Class buffs are fetched before the locks below and used when the player is
                // replaced.
                List<CharacterClassBuff> classBuffs = GameDataManager.INSTANCE.getBuffsForClass(metadata.mPlayer.mCharacterClassId);

                // Goal updates come first; applyGoalUpdates needs db to load the items and jobs
                // they refer to.
                applyGoalUpdates(db, metadata.mGoalUpdate, metadata.mGuildGoalUpdate);

                AllianceArmyModel stateHolder = GameDataManager.INSTANCE.playerState;

                // Inventory update
                for (PlayerItem item : metadata.mChangedPlayerItems.values()) {
                    // Null entries and items with no row in the local table are skipped.
                    if (item == null)
                        continue;

                    Item baseItem = RPGPlusApplication.databaseTable.getItem(db, item.mItemId);
                    if (baseItem == null)
                        continue;

                    stateHolder.updateItemAndBuilding(baseItem, item);
                }

                for(PlayerItem item : metadata.mChangedPlayerEquipItems.values()) {
                    if(item == null) {
                        continue;
                    }
                    Item baseItem = RPGPlusApplication.databaseTable.getItem(
                            db, item.mItemId);
                    if (baseItem == null)
                        continue;

                    // Equipped items go through updatePlayerItem, inventory items above through
                    // updateItemAndBuilding.
                    stateHolder.updatePlayerItem(baseItem, item);
                }

                EpicBoss epicBoss = metadata.mEpicBoss;

                // Only a valid epic boss replaces the stored one; otherwise the previous one
                // stays.
                if (epicBoss.isValid()) {
                    GameDataManager.INSTANCE.setEpicBoss(epicBoss);
                }

                // create data objects for boosters
                Map<Integer, BoosterBundle> masteryBundles = GameDataManager.INSTANCE.loadMasteryMap(db);

                // update data objects with server update
                if (metadata.mBoostersInfo != null) {
                    // Booster info is applied to the mastery map, which is loaded on every
                    // response even when no booster info arrives.
                    metadata.mBoostersInfo.applyBoosterInfo(masteryBundles);
                    GameDataManager.INSTANCE.guildState = metadata.mBoostersInfo;
                    GameDataManager.INSTANCE.hasSettings = metadata.mBoostersSettings.showFlag;
                }

                if (metadata.mRaidBossEventPlayer != null) {
                    RaidBossManager.getInstance().setPlayer(metadata.mRaidBossEventPlayer);
                }

                // Levels, the player, bonuses, raid boss tokens and resources are replaced only
                // when this check on mPlayerHash and mPlayer passes; otherwise they keep their
                // previous values.
                // The server's player already holds the deltas of the commands it answered: it replaces the local one
                // and those commands' deltas leave the bonus totals (the matching below) in one step, under the queue's
                // lock and then the player state's, which getEnergy takes, so no reader counts a delta twice.
                synchronized (getCommandQueue(CommandQueue.this)) {
                // Lock order is the queue, then the player state; code that takes both should use
                // the same order.
                synchronized (stateHolder) {
                if (PlaybackStateCompatApi21.shouldReplacePlayerState(metadata.mPlayerHash, metadata.mPlayer)) {
                    // Loads level rows from the player's level to five above it, e.g. 10 through
                    // 15.
                    stateHolder.setLevels(
                            RPGPlusApplication.databaseTable.getLevels(
                                    db, metadata.mPlayer.mLevel, metadata.mPlayer.mLevel+5));

                    stateHolder.player = metadata.mPlayer;
                    stateHolder.setCharacterClass(metadata.mPlayer.mCharacterClassId, classBuffs);
                    stateHolder.applyAttackBonuses(PlayerBonusMapDecorator.getSafetyPlayerBonusMap(metadata.mPlayerBonuses));
                    stateHolder.applyBonusEffects(PlayerBonusMapDecorator.getSafetyPlayerBonusMap(metadata.mPlayerPermanentBonuses));

                    HashMap<String, PlayerBonus> temporaryBonuses = PlayerBonusMapDecorator.getSafetyPlayerBonusMap(metadata.mPlayerTemporaryBonuses);
                    // Temporary bonuses are rebuilt from the server map with an empty second list.
                    stateHolder.effects.rebuildBonuses(temporaryBonuses, new ArrayList());
                    stateHolder.setPlayer(metadata.mPlayer, classBuffs);

                    // The raid boss update is applied only when a token pool came with it.
                    if (metadata.raidBossTokenPool != null) {

                        RaidBossSync raidBossSync = new RaidBossSync();

                        raidBossSync.syncTokenPool(metadata.raidBossTokenPool);

                        if (metadata.raidBossUpdate != null) {
                            raidBossSync.syncRaidBossUpdate(metadata.raidBossUpdate);
                        }
                    }

                    if (metadata.playerResources != null) {
                        stateHolder.setResources(metadata.playerResources);
                    }

                }

                // Reads the same field as stateHolder, while still holding its lock.
                AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;

                // match each result from the server with the queued command that has its
                // sequence number
                for (CommandResponse commandResponse : response.mServerResultList) {
                    // Each result walks the queue from its head. Example: queue [#5, #6, #7] and
                    // result #6: #5 is dropped if sync is on, #6 matches and the walk stops, #7
                    // stays. With sync off an older command is not dropped but rotated like an
                    // unsent one.
                    int sequenceNum = commandResponse.mSequenceNumber;

                    synchronized (getCommandQueue(CommandQueue.this)) {

                        int numUnsent = 0;

                        // The size is read again on each turn, because drops shrink the queue.
                        while (getCommandQueue(CommandQueue.this).size() > 0) {
                            Command possibleMatch = getCommandQueue(CommandQueue.this).firstElement();
                            // Example: a load result with number 41 moves sequenceNumber to 42, so
                            // numbering continues after the server's.
                            if (possibleMatch.mSequenceNumber == 0 && commandResponse.mMethod.equals("load") && commandResponse.mService.equals("start.game")) {
                                // the initial load is queued without a sequence number; the next
                                // sequence number follows the one of its result
                                getCommandQueue(CommandQueue.this).removeElement(possibleMatch);
                                sentCommands.add(possibleMatch);
                                responses.add(commandResponse);
                                ++sequenceNum;
                                setSequenceNumber(CommandQueue.this, sequenceNum);
                                playerState.removeBonuses(possibleMatch.mPlayerDelta);
                                break;
                            }
                            else if (possibleMatch.mSequenceNumber < sequenceNum && (syncEnabled || syncRequested)) {
                                // older than the result: drop it without a callback
                                String message = "Forcefully Removing Command - Request [ method: " + possibleMatch.mMethodName + ", service: " + possibleMatch.mServiceName + ", seq: " + possibleMatch.mSequenceNumber + "]  " + "Response [ method: " + commandResponse.mMethod + ", service: " + commandResponse.mService + ", seq: " + commandResponse.mSequenceNumber + "]";
                                getCommandQueue(CommandQueue.this).removeElement(possibleMatch);
                                playerState.removeBonuses(possibleMatch.mPlayerDelta);
                            }
                            else if (possibleMatch.mSequenceNumber == sequenceNum && possibleMatch.mMethodName.equals(commandResponse.mMethod) && possibleMatch.mServiceName.equals(commandResponse.mService)) {
                                // If it's a perfect match...
                                getCommandQueue(CommandQueue.this).removeElement(possibleMatch);

                                sentCommands.add(possibleMatch);
                                responses.add(commandResponse);

                                playerState.removeBonuses(possibleMatch.mPlayerDelta);
                                break;
                            }
                            else if (possibleMatch.mSequenceNumber == sequenceNum) {
                                // same sequence number but another method or service: drop it without a callback
                                String message = "Command Mismatch - Request [ method: " + possibleMatch.mMethodName + ", service: " + possibleMatch.mServiceName + ", seq: " + possibleMatch.mSequenceNumber + "]  " + "Response [ method: " + commandResponse.mMethod + ", service: " + commandResponse.mService + ", seq: " + commandResponse.mSequenceNumber + "]";
                                getCommandQueue(CommandQueue.this).removeElement(possibleMatch);
                                playerState.removeBonuses(possibleMatch.mPlayerDelta);
                            }
                            else {
                                // newer than the result: not sent yet
                                String message = "Ignoring Unsent Command - Request [ method: " + possibleMatch.mMethodName + ", service: " + possibleMatch.mServiceName + ", seq: " + possibleMatch.mSequenceNumber + "]  " + "Response [ method: " + commandResponse.mMethod + ", service: " + commandResponse.mService + ", seq: " + commandResponse.mSequenceNumber + "]";
                                // Example: queue [#7, #8] and result #6: #7 gives count 1 and is
                                // moved to the tail, #8 gives 2 and is moved, then #7 gives 3,
                                // which is more than 2, and the walk stops with the original
                                // order.
                                ++numUnsent;

                                // each command turns once, so with no match the queue keeps its order
                                if (numUnsent > getCommandQueue(CommandQueue.this).size()) {
                                    break;
                                }

                                // move the head of the queue to its tail
                                getCommandQueue(CommandQueue.this).removeElement(possibleMatch);
                                getCommandQueue(CommandQueue.this).addElement(possibleMatch);
                            }
                        }

                    }

                }
                }
                }

                // Copied only when the server sends a value.
                Long gemsLastDate = metadata.playerGenerator;
                if (gemsLastDate != null) {
                    GameDataManager.INSTANCE.dailyState.seed = gemsLastDate;
                }

                synchronized (getCommandQueue(CommandQueue.this)) {
                    // Saves the queue after matching, so matched and dropped commands do not come
                    // back after a restart.
                    persistQueueFor(CommandQueue.this);
                }

            } catch (SQLiteDiskIOException e) {
                // Database failures are not rethrown; the flag reaches each callback in
                // onPostExecute.
                setReconnecting(CommandQueue.this, true);
            } catch (SQLiteDatabaseCorruptException e) {
                setReconnecting(CommandQueue.this, true);
            } catch (IOException e) {
                // A failed save is only printed; the matched commands still get their callbacks.
                e.printStackTrace();
			}
		}
		
		/**
		 * Call the callbacks on successful commands after the local data has been updated.
		 */
		@Override
		public void onPostExecute() {
			// sentCommands and responses were filled in step, so index i pairs each command with
			// its result.
			for (int i = 0; i < sentCommands.size(); i++) {
				Command sentCommand = sentCommands.get(i);
				CommandResponse sucessfulResponse = responses.get(i);

                // a login result for any command but the initial load dismisses the wait dialog
                // and stops the delivery
                boolean loginOnClientReboot = sucessfulResponse.mReturnValue instanceof LoginResult &&
                        (!sentCommand.mMethodName.equals("load") || !sentCommand.mServiceName.equals("start.game"));

                // Returning here also skips the callbacks of all later commands in the list.
                if (loginOnClientReboot) {
                    WaitDialog.close();
                    return;
                }

                // The status comes from the result and the message is null; the reconnecting flag
                // is passed along.
                sentCommand.responseHasArrived(sucessfulResponse.mCommandStatus, null, sucessfulResponse, isReconnecting(CommandQueue.this));
			}
		}

        /**
         * Applies a token pool and a raid boss update to the RaidBossManager singleton.
         */
        private class RaidBossSync {

            public RaidBossSync() {
            }

            public void syncTokenPool(RaidBossTokenPool tokenPool) {

                RaidBossManager bossManager = RaidBossManager.getInstance();

                bossManager.counts.clear();
                // The pool replaces the counts completely, so entries absent from the server pool
                // disappear.
                bossManager.counts.putAll(tokenPool.randomNumbers);

                if (!bossManager.playerNames.isEmpty()) {
                    // drop the pool entries whose names are in the player name list
                    Set<String> playerNameSet = new HashSet<String>(bossManager.counts.keySet());

                    // Iterates a copy of the keys, so removing from counts does not disturb the
                    // loop.
                    for (String player : playerNameSet) {
                        if (bossManager.playerNames.contains(player)) {
                            bossManager.counts.remove(player);
                        }
                    }

                    // drop the player names that are no longer in the pool
                    Set<String> countNames = bossManager.counts.keySet();

                    // countNames is a live view of counts, so it already reflects the removals
                    // above.
                    for (String fightPlayer : bossManager.playerNames) {
                        if (!countNames.contains(fightPlayer)) {
                            bossManager.playerNames.remove(fightPlayer);
                        }
                    }
                }
            }

            public void syncRaidBossUpdate(RaidBossUpdate raidBossUpdate) {

                // The fight list and the fight player list are each replaced only when present in
                // the update.
                List<RaidBossActiveFight> bossFights = raidBossUpdate.mRaidBossActiveFights;

                // Every update of fight list removes all the original fights in the manager and resets it
                // with the boss fights from the server update.
                if (bossFights != null) {
                    RaidBossManager bossManager = RaidBossManager.getInstance();
                    List<RaidBossEntry> raidBossFight = new ArrayList<RaidBossEntry>();

                    // Add the fights of known bosses to the list
                    for (RaidBossActiveFight bossFight : bossFights) {
                        // Fights whose boss id the manager does not know are skipped.
                        RaidBoss boss = bossManager.getBoss(bossFight.bossId);
                        if (boss != null) {
                            raidBossFight.add(new RaidBossEntry(boss, bossFight));
                        }
                    }

                    // Ordered by RaidBossEntry's own comparison before replacing the active
                    // fights.
                    Collections.sort(raidBossFight);

                    bossManager.activeFights.clear();
                    bossManager.activeFights.addAll(raidBossFight);
                }

                List<RaidBossFightPlayer> fightPlayers = raidBossUpdate.mRaidBossFightPlayers;

                // replace the fight players with the list from the server
                if (fightPlayers != null) {
                    RaidBossManager bossManager = RaidBossManager.getInstance();

                    // The unread-victory id is compared with the first player's id.
                    String latestKillId = bossManager.getUnreadVictories();

                    // walks up to the matching entry; nothing is kept from it
                    if (!fightPlayers.isEmpty() && !latestKillId.equals(fightPlayers.get(0).mId)) {
                        for (RaidBossFightPlayer fightPlayer : fightPlayers) {
                            if (latestKillId.equals(fightPlayer.mId)) {
                                break;
                            }
                        }
                    }

                    // The fight players are replaced by the server's list in its order.
                    bossManager.fightPlayers.clear();
                    bossManager.fightPlayers.addAll(fightPlayers);
                }
            }
        }
	}

    ///////////////////
    // Goals Section //
    ///////////////////

    /**
     * Collects, as strings, the item ids and the job groups that the requirements refer to.
     */
    public final NameLists collectRequirementIds(List<GoalRequirement> requirements) {
        // Item-type requirements contribute their target id to names, others with a positive job
        // group contribute it to aliases, and all others contribute nothing. Example: [BuyItem 12,
        // job group 3, other] gives one name for 12 and one alias for 3.
        NameLists nl = new NameLists();

        List<String> names = new ArrayList<String>();
        List<String> aliases = new ArrayList<String>();

        // Assemble the list of items to grab.
        for (GoalRequirement goalRequirement : requirements) {
            if (GoalRequirement.Type.BuyItem == goalRequirement.mType ||
                    GoalRequirement.Type.GetDropItem == goalRequirement.mType) {
                // ID
                CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), goalRequirement.mTargetId, names);
            } else if (goalRequirement.mJobGroup > 0) {
                // Job Alias
            	CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), goalRequirement.mJobGroup, aliases);
            }
        }

        nl.names = names;
        nl.aliases = aliases;
        return nl;
    }

    /**
     * An empty list returns at once. Each related goal updates the cached Goal of its id and kind,
     * or a new one, and is then stored in the cache map of its kind under its id.
     */
    public final void updateRelatedGoals(List<RelatedGoal> relatedGoals) {
        if (relatedGoals.size() == 0) {
            return;
        }

        for (int j = 0; j < relatedGoals.size(); j++) {
            RelatedGoal relatedGoal = relatedGoals.get(j);

            ClientNewGoal goal = relatedGoal.detail;

            Goal gg;

            // First see if the cache already has the goal. If it does, don't create a new
            // instance of Goal but simply update it.
            gg = Goal.getCachedGoal(goal.mId, goal.mGoalKind);
            if (gg == null) {
                gg = new Goal();
            }

            // Needs the items field loaded, as applyGoalUpdates does before calling this.
            ItemPair rewardItemPair = findRewardItems(goal.mItemReward, goal.mItemReward2);

            gg.icon = goal.mIcon;
            gg.goalId = goal.mId;
            gg.name = goal.mName;
            gg.moneyReward = goal.mMoneyReward;
            gg.goldReward = goal.mGoldReward;
            gg.xpReward = goal.mXpReward;
            gg.respectReward = goal.mRespectReward;
            gg.firstItem = rewardItemPair.firstItem;
            gg.firstItemCount = goal.mItemRewardQuantity;
            gg.secondItem = rewardItemPair.secondItem;
            gg.secondItemCount = goal.mItemRewardQuantity2;
            gg.mafiaReward = goal.mMafiaReward;
            gg.energyReward = goal.mEnergyReward;
            gg.metascoreReward = goal.mMetascoreReward;
            gg.completionText = goal.mCompletionText;
            gg.characterIcon = goal.mCharacterIcon;
            gg.clicked = goal.mIsClicked;
            gg.bodyText = goal.mBodyText;
            // Needs both items and jobs loaded; requirements are rebuilt, not merged.
            gg.requirements = buildLocalRequirements(goal.mRequirements);
            gg.expirationTime = goal.mStartDate;
            gg.validityPeriod = goal.mDurationHours;
            String sEndDate = goal.mEndDate;
            Integer intGoalType = goal.mGoalType;
            gg.goalType = intGoalType != null ? intGoalType : 0;
            gg.kind = goal.mGoalKind;
            gg.isComplete = relatedGoal.isCompleted;
            gg.pendingCount = relatedGoal.nextGoalId;
            gg.pendingTotal = relatedGoal.prevGoalId;

            // Update the cache so everything is consistent.
            Map<Integer, Goal> cachedGoals = Goal.getCacheMap(gg.kind);

            cachedGoals.put(gg.goalId, gg);
        }
    }

    /**
     * Updates only goals already known. Afterwards it removes goals of the first entry's kind
     * whose ids the update lacks, so all entries are expected to share that kind. Example: known
     * ids {1, 2, 3} and update {1, 3} remove goal 2. An empty list returns early and removes
     * nothing.
     */
    public final void updateActiveGoals(List<ClientActiveGoal> newClientActiveGoals) {
        List<Integer> updatedGoalIds = new ArrayList<Integer>();

        if (newClientActiveGoals.size() == 0) {
            return;
        }

        for (int j = 0; j < newClientActiveGoals.size(); j++) {
            ClientActiveGoal clientActiveGoal = newClientActiveGoals.get(j);
            Goal existingGoal = Goal.getGoal(clientActiveGoal.mGoalId, clientActiveGoal.mGoalKind);
            // The id is recorded even when the goal is unknown, so the removal pass keeps it.
            updatedGoalIds.add(clientActiveGoal.mGoalId);
            if (existingGoal != null) {

                ItemPair rewardItemPair = findRewardItems(clientActiveGoal.mItemReward, clientActiveGoal.mItemReward2);

                existingGoal.name = clientActiveGoal.mName;
                existingGoal.moneyReward = clientActiveGoal.mMoneyReward;
                existingGoal.goldReward = clientActiveGoal.mGoldReward;
                existingGoal.xpReward = clientActiveGoal.mXpReward;
                existingGoal.respectReward = clientActiveGoal.mRespectReward;
                existingGoal.firstItem = rewardItemPair.firstItem;
                existingGoal.firstItemCount = clientActiveGoal.mItemRewardQuantity;
                existingGoal.secondItem = rewardItemPair.secondItem;
                existingGoal.secondItemCount = clientActiveGoal.mItemRewardQuantity2;
                existingGoal.mafiaReward = clientActiveGoal.mMafiaReward;
                existingGoal.energyReward = clientActiveGoal.mEnergyReward;
                existingGoal.metascoreReward = clientActiveGoal.mMetascoreReward;
                existingGoal.completionText = clientActiveGoal.mCompletionText;
                existingGoal.characterIcon = clientActiveGoal.mCharacterIcon;
                // a guild goal stays read once it has been read
                if (existingGoal.kind.equals("guild")) {
                    // Example: read locally but false from the server keeps it read; a non-guild
                    // goal simply takes the server value.
                    existingGoal.clicked = clientActiveGoal.mIsClicked || existingGoal.clicked;
                } else {
                    existingGoal.clicked = clientActiveGoal.mIsClicked;
                }
                existingGoal.requirements = buildLocalRequirements(clientActiveGoal.mRequirements);
                // The kind is overwritten only after the guild check above has read the old one.
                existingGoal.kind = clientActiveGoal.mGoalKind;

                // Stores the updated goal back through Goal.addGoal.
                Goal.addGoal(existingGoal);

            } else {
                String errorMsg =
                        String.format("Goal update for non-existant goal: %s (%d)",
                                clientActiveGoal.mName, clientActiveGoal.mGoalId);
            }
        }

        // remove the goals of this kind that the update no longer lists
        for (int goalId : Goal.getGoalMap(newClientActiveGoals.get(0).mGoalKind).keySet()) {
            if (!updatedGoalIds.contains(goalId)) {
                Goal g = Goal.getGoal(goalId, newClientActiveGoals.get(0).mGoalKind);
                Goal.removeGoal(g);
            }
        }
    }

    /**
     * Scans items for the first item with each id; ids that are not found leave null. An item
     * matching the first id is not checked against the second, so equal ids fill only firstItem.
     * Requires items to be non-null.
     */
    public final ItemPair findRewardItems(int itemReward, int itemReward2) {
        ItemPair goalRewardPair = new ItemPair();

        boolean firstSet = false;
        boolean secondSet = false;

        // Find and set the corresponding items for display.
        for (Item item : items) {
            if (!firstSet && item.mId == itemReward) {
                firstSet = true;
                goalRewardPair.firstItem = item;
            }
            else if (!secondSet && item.mId == itemReward2) {
                secondSet = true;
                goalRewardPair.secondItem = item;
            }

            // Stops as soon as both have been found.
            if (firstSet && secondSet) {
                break;
            }
        }

        return goalRewardPair;
    }

    /**
     * Creates the new goals, adds them to the goal cache and notifies the goal observers.
     */
    public final void addNewGoals(ArrayList<ClientNewGoal> newGoals) {
        // An empty list returns before any goal is built or observers are notified.
        if (newGoals.size() == 0) {
            return;
        }

        for (int j = 0; j < newGoals.size(); j++) {
            Goal gg;
            ClientNewGoal goal = newGoals.get(j);
            // Unlike updateRelatedGoals, a new Goal is always created here, even if the cache has
            // one.
            gg = new Goal();

            ItemPair rewardItemPair = findRewardItems(goal.mItemReward, goal.mItemReward2);
            gg.icon = goal.mIcon;
            gg.goalId = goal.mId;
            gg.name = goal.mName;
            gg.moneyReward = goal.mMoneyReward;
            gg.goldReward = goal.mGoldReward;
            gg.xpReward = goal.mXpReward;
            gg.respectReward = goal.mRespectReward;
            gg.firstItem = rewardItemPair.firstItem;
            gg.firstItemCount = goal.mItemRewardQuantity;
            gg.secondItem = rewardItemPair.secondItem;
            gg.secondItemCount = goal.mItemRewardQuantity2;
            gg.mafiaReward = goal.mMafiaReward;
            gg.energyReward = goal.mEnergyReward;
            gg.metascoreReward = goal.mMetascoreReward;
            gg.completionText = goal.mCompletionText;
            gg.characterIcon = goal.mCharacterIcon;
            gg.clicked = goal.mIsClicked;
            gg.bodyText = goal.mBodyText;
            gg.requirements = buildLocalRequirements(goal.mRequirements);
            gg.expirationTime = goal.mStartDate;
            gg.validityPeriod = goal.mDurationHours;
            String sEndDate = goal.mEndDate;
            Integer intGoalType = goal.mGoalType;
            gg.goalType = intGoalType != null ? intGoalType : 0;
            gg.kind = goal.mGoalKind;

            Goal.addGoal(gg);
        }

        // One notification covers the whole batch, carrying the arrow_new drawable.
        GoalContainer objArg = new GoalContainer();
        objArg.mArrowType = R.drawable.arrow_new;

        CityGoals.mGoalObserverable.setChanged();
        CityGoals.mGoalObserverable.notifyObservers(objArg);
    }

    /**
     * Turns server requirements into item, job or plain requirements; null input gives an empty
     * list.
     */
    public final List<LocalGoalRequirement> buildLocalRequirements(List<GoalRequirement> goalRequirements) {
        List<LocalGoalRequirement> requirements = new ArrayList<LocalGoalRequirement>();

        if (goalRequirements == null) {
            return requirements;
        }

        // build the goal requirements
        for (GoalRequirement gr : goalRequirements) {
            if (GoalRequirement.Type.BuyItem == gr.mType ||
                    GoalRequirement.Type.GetDropItem == gr.mType) {
                // get the item from the cache
                int targetId = gr.mTargetId;
                // An item id not found in items gets a new empty Item instead of null.
                Item item = new Item();

                for (Item i : items) {
                    if (i.mId == targetId) {
                        item = i;
                        break;
                    }
                }
                
                requirements.add(new ItemRequirement(gr, item));
            } else if (gr.mJobGroup > 0) {
                // get the job from the cache
                int jobGroup = gr.mJobGroup;
                // A job group not found in jobs likewise gets a new empty Job.
                Job job = new Job();

                for (Job j : jobs) {
                    if (j.mJobGroup == jobGroup) {
                        job = j;
                        break;
                    }
                }
                JobGoalRequirement jobRequirement = new JobGoalRequirement(gr, job);
                requirements.add(jobRequirement);
            } else {
                LocalGoalRequirement lgr = new LocalGoalRequirement(gr);
				requirements.add(lgr);
            }
        }

        return requirements;
    }

    /**
     * Builds a Goal for each completed goal, newest last in the list, completes and announces some
     * at once, and keeps the rest. With CityGoals enabled the kept list replaces the stored list
     * for kind; otherwise it is appended to it.
     */
    public final void processCompletedGoals(ArrayList<CompletedGoal> completedGoals, String kind) {
        ArrayList<Goal> goals = new ArrayList<Goal>();

        if (completedGoals != null && !completedGoals.isEmpty()) {
            // walk the completed goals in reverse order
            for (int j = completedGoals.size() - 1; j >= 0; j--) {
                // Walks from the end of the list backwards.
                CompletedGoal completedGoal = completedGoals.get(j);

                // Search local the items.
                ItemPair rewardItemPair = findRewardItems(completedGoal.mItemReward,
                        completedGoal.mItemReward2);

                Goal gg = new Goal(rewardItemPair.firstItem, rewardItemPair.secondItem,
                        completedGoal, buildLocalRequirements(completedGoal.mRequirements));

                gg.firstItemCount = completedGoal.mItemRewardQuantity;
                gg.secondItemCount = completedGoal.mItemRewardQuantity2;

                List<LocalGoalRequirement> requirements = gg.requirements;

                // A goal is a combat goal only if it has requirements and every one of them is a
                // PvP type. Example: [PvpFight, PvpRob] is combat; [PvpFight, BuyItem] or no
                // requirements is not.
                boolean combatGoal = requirements != null && !requirements.isEmpty();

                // If one requirement is NOT combat related then we don't consider this a combat
                // goal
                if (combatGoal) {
                    for (LocalGoalRequirement lr : gg.requirements) {
                        GoalRequirement.Type type = lr.mGoalRequirement.mType;
                        if (type != GoalRequirement.Type.PvpFight &&
                                type != GoalRequirement.Type.PvpRob &&
                                type != GoalRequirement.Type.PvpWinLevel &&
                                type != GoalRequirement.Type.PvpWinMafia &&
                                type != GoalRequirement.Type.PvpWinStreak &&
                                type != GoalRequirement.Type.PvpWinStreakMafia) {
                            combatGoal = false;
                            break;
                        }
                    }
                }

                // goals that are not combat goals, and guild goals, are completed right away
                // while goals are enabled and no tutorial runs; the rest are kept
                if ((!combatGoal || gg.kind.equals("guild")) && CityGoals.enabled &&
                		!TutorialManager.INSTANCE.started) {
                    // Completed and removed only while goals are enabled and no tutorial has
                    // started; a combat goal that is not a guild goal is always kept.
                    gg.markComplete();
                    Goal.removeGoal(gg);
                    // notify the goal observers
                    GoalContainer objArg = new GoalContainer();
                    objArg.mGoal = gg;
                    objArg.mSource = 0;
                    CityGoals.mGoalObserverable.setChanged();
                    CityGoals.mGoalObserverable.notifyObservers(objArg);
                } else {
                    goals.add(gg);
                }
            }
        }

        // The kind argument picks the stored list, not gg.kind; a kind other than individual or
        // guild stores nothing.
        if (CityGoals.enabled) {
            if (kind.equals("individual")) {
                GameDataManager.INSTANCE.completedGoals = goals;
            } else if (kind.equals("guild")) {
                GameDataManager.INSTANCE.completedGuildGoals = goals;
            }
        } else {
            if (kind.equals("individual")) {
            	GameDataManager.INSTANCE.completedGoals.addAll(goals);
            }
            else if (kind.equals("guild")) {
            	GameDataManager.INSTANCE.completedGuildGoals.addAll(goals);
            }
        }
    }
    
    /**
     * Static form of applyGoalUpdates.
     */
    public static void applyGoalUpdatesOn(CommandQueue queue, DatabaseAdapter db, GoalSetUpdate goalUpdate, GoalSetUpdate guildGoalUpdate) {
    	queue.applyGoalUpdates(db, goalUpdate, guildGoalUpdate);
    }

    /**
     * Runs in two passes: first it collects every item id and job group that new, active, related
     * and completed goals refer to, then it loads them with one query each and builds the goals.
     * goalUpdate and its completed list are read without null checks; guildGoalUpdate may be null.
     */
    public final void applyGoalUpdates(DatabaseAdapter db, GoalSetUpdate goalUpdate,
                                             GoalSetUpdate guildGoalUpdate) {
        // First we have to remove the expired goals
        Goal.removeExpiredGoals();

        List<String> allNeededInfo = new ArrayList<String>();
        List<String> allNeededAliases = new ArrayList<String>();

        // Iterate through every goal just in case it needs something retrieved ahead of time.
        NameLists nl;

        // Grab the personal goals
        if (goalUpdate.mIsNewGoalUnlocked != null && goalUpdate.mIsNewGoalUnlocked) {
            // A null or false unlock flag skips the new goals both here and in the building pass
            // below.
            ArrayList<ClientNewGoal> newPersonalGoals = goalUpdate.mNewGoals;
            if (newPersonalGoals != null) {
                for (ClientNewGoal personalGoal : newPersonalGoals) {
                    // Both reward ids are collected for every goal, whatever their value.
                    allNeededInfo.add(CommonUtils.newStringBuilder("").append(personalGoal.mItemReward).toString());
                    CommonUtils.appendIntToList(new StringBuilder().append(""), personalGoal.mItemReward2, allNeededInfo);

                    if (personalGoal.mRequirements.size() > 0) {
                        nl = collectRequirementIds(personalGoal.mRequirements);
                        if (nl.names.size() > 0) {
                            allNeededInfo.addAll(nl.names);
                        }

                        if (nl.aliases.size() > 0) {
                            allNeededAliases.addAll(nl.aliases);
                        }
                    }
                }
            }
        }

        ArrayList<ClientActiveGoal> activePersonalGoals = goalUpdate.mActiveGoals;
        if (activePersonalGoals != null && !activePersonalGoals.isEmpty()) {
            for (ClientActiveGoal activePersonalGoal : goalUpdate.mActiveGoals) {
                allNeededInfo.add(CommonUtils.newStringBuilder("").append(activePersonalGoal.mItemReward).toString());
                CommonUtils.appendIntToList(new StringBuilder().append(""), activePersonalGoal.mItemReward2, allNeededInfo);

                if (activePersonalGoal.mRequirements.size() > 0) {
                    nl = collectRequirementIds(activePersonalGoal.mRequirements);
                    if (nl.names.size() > 0) {
                        allNeededInfo.addAll(nl.names);
                    }

                    if (nl.aliases.size() > 0) {
                        allNeededAliases.addAll(nl.aliases);
                    }
                }
            }
        }

        ArrayList<RelatedGoal> relatedGoals = goalUpdate.relatedGoals;
        if (relatedGoals != null && !relatedGoals.isEmpty()) {
            for (RelatedGoal relatedGoal : goalUpdate.relatedGoals) {

                ClientNewGoal relatedPersonalGoal = relatedGoal.detail;

                allNeededInfo.add(CommonUtils.newStringBuilder("").append(relatedPersonalGoal.mItemReward).toString());
                CommonUtils.appendIntToList(new StringBuilder().append(""), relatedPersonalGoal.mItemReward2, allNeededInfo);

                if (relatedPersonalGoal.mRequirements.size() > 0) {
                    nl = collectRequirementIds(relatedPersonalGoal.mRequirements);
                    if (nl.names.size() > 0) {
                        allNeededInfo.addAll(nl.names);
                    }

                    if (nl.aliases.size() > 0) {
                        allNeededAliases.addAll(nl.aliases);
                    }
                }
            }
        }

        // Completed goals are collected with no unlock flag or empty check.
        ArrayList<CompletedGoal> completedPersonalGoals = goalUpdate.mCompletedGoals;
        for (CompletedGoal completedPersonalGoal : completedPersonalGoals) {
            allNeededInfo.add(CommonUtils.newStringBuilder("").append(completedPersonalGoal.mItemReward).toString());
            CommonUtils.appendIntToList(new StringBuilder().append(""), completedPersonalGoal.mItemReward2, allNeededInfo);

            if (completedPersonalGoal.mRequirements.size() > 0) {
                nl = collectRequirementIds(completedPersonalGoal.mRequirements);
                if (nl.names.size() > 0) {
                    allNeededInfo.addAll(nl.names);
                }

                if (nl.aliases.size() > 0) {
                    allNeededAliases.addAll(nl.aliases);
                }
            }
        }

        // Guild goals go through the same collection steps into the same two lists.
        if (guildGoalUpdate != null) {
        	// Grab the guild goals
	        if (guildGoalUpdate.mIsNewGoalUnlocked != null && guildGoalUpdate.mIsNewGoalUnlocked) {
	            ArrayList<ClientNewGoal> newGuildGoals = guildGoalUpdate.mNewGoals;
	            if (newGuildGoals != null) {
	                for (ClientNewGoal guildGoal : newGuildGoals) {
	                    allNeededInfo.add(CommonUtils.newStringBuilder("").append(guildGoal.mItemReward).toString());
	                    CommonUtils.appendIntToList(new StringBuilder().append(""), guildGoal.mItemReward2, allNeededInfo);

	                    if (guildGoal.mRequirements.size() > 0) {
	                        nl = collectRequirementIds(guildGoal.mRequirements);
	                        if (nl.names.size() > 0) {
	                            allNeededInfo.addAll(nl.names);
	                        }

	                        if (nl.aliases.size() > 0) {
	                            allNeededAliases.addAll(nl.aliases);
	                        }
	                    }
	                }
	            }
	        }
        
	        ArrayList<ClientActiveGoal> activeGuildGoals = guildGoalUpdate.mActiveGoals;
	        if (activeGuildGoals != null && !activeGuildGoals.isEmpty()) {
	            for (ClientActiveGoal activeGuildGoal : guildGoalUpdate.mActiveGoals) {
	                allNeededInfo.add(CommonUtils.newStringBuilder("").append(activeGuildGoal.mItemReward).toString());
	                CommonUtils.appendIntToList(new StringBuilder().append(""), activeGuildGoal.mItemReward2, allNeededInfo);
	
	                if (activeGuildGoal.mRequirements.size() > 0) {
	                    nl = collectRequirementIds(activeGuildGoal.mRequirements);
	                    if (nl.names.size() > 0) {
	                        allNeededInfo.addAll(nl.names);
	                    }
	
	                    if (nl.aliases.size() > 0) {
	                        allNeededAliases.addAll(nl.aliases);
	                    }
	                }
	            }
	        }
	
	        ArrayList<RelatedGoal> relatedGuildGoals = guildGoalUpdate.relatedGoals;
	        if (relatedGuildGoals != null && !relatedGuildGoals.isEmpty()) {
	            for (RelatedGoal relatedGuildGoal : guildGoalUpdate.relatedGoals) {
	                ClientNewGoal relatedPersonalGoal = relatedGuildGoal.detail;
	
	                allNeededInfo.add(CommonUtils.newStringBuilder("").append(relatedPersonalGoal.mItemReward).toString());
	                CommonUtils.appendIntToList(new StringBuilder().append(""), relatedPersonalGoal.mItemReward2, allNeededInfo);
	
	                if (relatedPersonalGoal.mRequirements.size() > 0) {
	                    nl = collectRequirementIds(relatedPersonalGoal.mRequirements);
	                    if (nl.names.size() > 0) {
	                        allNeededInfo.addAll(nl.names);
	                    }
	
	                    if (nl.aliases.size() > 0) {
	                        allNeededAliases.addAll(nl.aliases);
	                    }
	                }
	            }
	        }
	        
	        ArrayList<CompletedGoal> completedGuildGoals = guildGoalUpdate.mCompletedGoals;
	        for (CompletedGoal completedGuildGoal : completedGuildGoals) {
	            allNeededInfo.add(CommonUtils.newStringBuilder("").append(completedGuildGoal.mItemReward).toString());
	            CommonUtils.appendIntToList(new StringBuilder().append(""), completedGuildGoal.mItemReward2, allNeededInfo);
	
	            if (completedGuildGoal.mRequirements.size() > 0) {
	                nl = collectRequirementIds(completedGuildGoal.mRequirements);
	                if (nl.names.size() > 0) {
	                    allNeededInfo.addAll(nl.names);
	                }
	
	                if (nl.aliases.size() > 0) {
	                    allNeededAliases.addAll(nl.aliases);
	                }
	            }
	        }
        }

        // Empty lists skip the query and leave empty lists, so the builders below never see null.
        if (allNeededInfo.size() > 0) {
            items = RPGPlusApplication.databaseTable.getItemListByStringIds(db, allNeededInfo);
        } else {
        	items = new ArrayList<Item>();
        }

        if (allNeededAliases.size() > 0) {
            jobs = RPGPlusApplication.databaseTable.getJobsByJobGroups(db, allNeededAliases);
        } else {
        	jobs = new ArrayList<Job>();
        }

        // By the end of this, the jobs and items should have everything needed
        // Create (and build) and add the new goals
        if (goalUpdate.mIsNewGoalUnlocked != null && goalUpdate.mIsNewGoalUnlocked) {
            // Goals are built only after items and jobs are loaded, because findRewardItems and
            // buildLocalRequirements read them.
            ArrayList<ClientNewGoal> newGoals = goalUpdate.mNewGoals;
            if (newGoals != null) {
                addNewGoals(newGoals);
            }
        }

        // Go through and update all the active goals
        ArrayList<ClientActiveGoal> newClientActiveGoals = goalUpdate.mActiveGoals;
        if (newClientActiveGoals != null && !newClientActiveGoals.isEmpty()) {
            updateActiveGoals(goalUpdate.mActiveGoals);
        }

        ArrayList<RelatedGoal> newRelatedGoals = goalUpdate.relatedGoals;
        if (newRelatedGoals != null && !newRelatedGoals.isEmpty()) {
            updateRelatedGoals(goalUpdate.relatedGoals);
        }

        // Process the completed goals
        processCompletedGoals(goalUpdate.mCompletedGoals, "individual");

        // Guild goals are built after the individual ones, with the same loaded items and jobs.
        if (guildGoalUpdate != null) {
        	// Create (and build) and add the new goals
	        if (guildGoalUpdate.mIsNewGoalUnlocked != null && guildGoalUpdate.mIsNewGoalUnlocked) {
	            ArrayList<ClientNewGoal> newGuildGoals = guildGoalUpdate.mNewGoals;
	            if (newGuildGoals != null) {
	                addNewGoals(newGuildGoals);
	            }
	        }
	        // Go through and update all the active goals
	        ArrayList<ClientActiveGoal> newClientActiveGuildGoals = guildGoalUpdate.mActiveGoals;
	        if (newClientActiveGuildGoals != null && !newClientActiveGuildGoals.isEmpty()) {
	            updateActiveGoals(guildGoalUpdate.mActiveGoals);
	        }
	
	        ArrayList<RelatedGoal> newRelatedGuildGoals = guildGoalUpdate.relatedGoals;
	        if (newRelatedGuildGoals != null && !newRelatedGuildGoals.isEmpty()) {
	            updateRelatedGoals(guildGoalUpdate.relatedGoals);
	        }
	        // Process the completed goals
	        processCompletedGoals(guildGoalUpdate.mCompletedGoals, "guild");
        }
        
        // notify the news observers
        GameEvent gameEvent = new GameEvent(
                4, null);
        // News observers are notified after every goal update, even one that changed nothing.
        NewsObservableHolder.mNewsObserverable.setChanged();
        NewsObservableHolder.mNewsObserverable.notifyObservers(gameEvent);

        // Set back to null
        items = null;
        // With the fields back to null, the goal helpers can only be used inside this method.
        jobs = null;
    }

}
