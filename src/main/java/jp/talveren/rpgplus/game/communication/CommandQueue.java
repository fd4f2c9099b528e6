package jp.talveren.rpgplus.game.communication;

import java.io.IOException;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.dd.plist.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.goals.GoalContainer;
import jp.talveren.rpgplus.activities.goals.GoalObserver;
import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.activities.news.GameObserver;
import jp.talveren.rpgplus.data.ClientActiveGoal;
import jp.talveren.rpgplus.data.ClientNewGoal;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CompletedGoal;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GoalSetUpdate;
import jp.talveren.rpgplus.data.Metadata;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.config.SharedPrefsConfig;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.ItemGoalRequirement;
import jp.talveren.rpgplus.game.datamodel.JobGoalRequirement;
import jp.talveren.rpgplus.game.datamodel.LocalGoalRequirement;
import jp.talveren.rpgplus.game.datamodel.communication.CommandErrorInfo;
import jp.talveren.rpgplus.util.Md5Generator;

import unnamed.GoalUpdateTask;

/**
 * Since there is one persistent network connection, and since many screens could be making requests at any given time, all commands are funneled through this class. Batching of commands occurs here, as well as the preparation of
 * global requests. Note: The class is implemented as a singleton, so just make a call to "CommandQueue.getInstance()" to use the class.
 * 
 */
public class CommandQueue {

    private static final String logTag = CommandQueue.class.getSimpleName();

    private static final CommandQueue instance = new CommandQueue();

    private CCCommandDispatcher dispatcher;

    /**
     * Commands waiting to be dispatched. Both this queue and <code>pendingCommands</code> are guarded by synchronizing on <code>commandQueue</code>.
     */
    private final Vector<Command> commandQueue = new Vector<Command>();

    /**
     * Commands restored from the persisted queue; they are sent along with the next dispatched batch.
     */
    private final Vector<Command> pendingCommands = new Vector<Command>();

    /**
     * Whether a command request is in flight. Changed through setCommandRequestActiveStatus.
     */
    private boolean commandRequestActive = false;

    /**
     * It's used to identify server responses in the correct order command have been sent.
     */
    private int sequenceNumber = 0;

    /** Whether the player has queued a command other than a player sync since the last check. */
    private boolean playerActive;

    /** Indicates whether a server error occurred with regards to the previously sent batch. */
    private boolean errorCondition;

    /** Response returned from the last command data dispatched. */
    private String lastBatchStatus;

    /**
     * Asynchronous commands are sent to the server once the queue reaches this size.
     */
    private final int maxBatchSize = 25;

    /** Whether to use synchronous dispatch instead of batched dispatch. */
    private final boolean useSyncDispatch;

    /** Time since the last dispatch after which commands are sent right away; also the timeout of batched dispatches. */
    private final long dispatchTimeoutMillis = (long) 30000;

    /** The last time a request was sent. */
    private long lastDispatchTime = 0;

    /** Whether there was an sync command queued while dispatching a command. */
    private boolean syncCommandWhileInFlight = false;

    private boolean initialized = false;

    /**
     * Sets the sequence number of the given queue and returns it.
     */
    public static int setSequenceNumber(CommandQueue queue, int newSequenceNumber) {
        queue.sequenceNumber = newSequenceNumber;
        return newSequenceNumber;
    }

    /**
     * Returns the command queue of the given queue.
     */
    public static Vector getCommandQueue(CommandQueue queue) {
        return queue.commandQueue;
    }

    /**
     * Renumbers the commands of the given queue starting at the given sequence number.
     */
    public static void renumberCommandQueue(CommandQueue queue, Integer newSeqNum) {
        queue.renumberCommands(newSeqNum);
    }

    /**
     * Constructor set to default
     */
    private CommandQueue() {
        playerActive = true;
        useSyncDispatch = RPGPlusApplication.getContext().getResources().getBoolean(R.bool.FORCE_SYNCHRONOUS);
    }

    /**
     * Checks the response of the server and records any error it reports.
     * 
     * @param serverResponse
     *            - Response from the server
     * @return Whether there has been a server error or not
     */
    private boolean checkServerResponse(ServerResponse serverResponse) throws IOException {
        if (serverResponse == null) {
            // Generic error
            CommandErrorInfo.setUnknownError("serverResponse is null");
        } else if (!"".equals(serverResponse.mMessage)) {
            // logic error from server
            CommandErrorInfo.setServerSideError(serverResponse.mMessage);
        } else if ("MD5_FAILED".equals(serverResponse.mStatus)) {
            // MD5 checksum failed
            dumpPersistedCommandQueue();

            CCGameInformation.getInstance().setMD5Failure();

            CommandErrorInfo.setMD5Error();
        } else if ("INVALID_SEQUENCE_NUM".equals(serverResponse.mStatus) || "SEQUENCE_NUM_TOO_HIGH".equals(serverResponse.mStatus) || "SEQUENCE_NUM_TOO_LOW".equals(serverResponse.mStatus)) {
            // Invalid sequenceNumber received from app

            dumpPersistedCommandQueue();

            CommandErrorInfo.setInvalidSequenceNumberError();

            if (serverResponse.mMetaData != null) {
                int newSeqNum = serverResponse.mMetaData.mPlayer.mServerSequenceNum;
                if (newSeqNum > 0) {
                    synchronized (commandQueue) {
                        sequenceNumber = newSeqNum;
                        for (Command command : commandQueue) {
                            if (command.mSequenceNumber != 0) {
                                command.mSequenceNumber = sequenceNumber;
                                sequenceNumber++;
                            }
                        }
                    }
                }
            }
        } else if ("REDIRECT_USER".equals(serverResponse.mStatus)) {
            // REDIRECT_USER: not treated as an error
        } else if ("SESSION_INVALID".equals(serverResponse.mStatus)) {
            // INVALID SESSION ID
            CommandErrorInfo.setInvalidSessionIdError();
        } else if ("GAME_DOWN".equals(serverResponse.mStatus)) {
            // GAME is DOWN
            CommandErrorInfo.setGameDownError();

            CCGameInformation.getInstance().setGameDown(true);
        } else if ("BANNED".equals(serverResponse.mStatus) || "BANNED".equals(serverResponse.mAuthStatus)) {
            // BANNED
            CommandErrorInfo.setUserBannedError();

            CCGameInformation.getInstance().mIsBanned = true;
        } else {
            if (!"OK".equals(serverResponse.mStatus)) {
                CommandErrorInfo.setServerSideError(null);
            } else {
                if (!serverResponse.mAuthStatus.equals("")) {
                    CommandErrorInfo.setServerSideError(null);
                }
            }
        }

        // If there was an error, roll back the commands of the failed batch
        if (CommandErrorInfo.isErrorCondition()) {
            onCommandError(sequenceNumber);
        }

        return CommandErrorInfo.isErrorCondition();
    }

    /**
     * @param requirementList
     *            - Requirement list from the server requesting.
     * @return List of goal requirements for a local goal requested by the server.
     */
    private List<LocalGoalRequirement> convertRequirements(DatabaseAdapter db, List<GoalRequirement> requirementList) {
        List<LocalGoalRequirement> retVal = new ArrayList<LocalGoalRequirement>();
        if (requirementList != null) {
            for (GoalRequirement goalRequirement : requirementList) {
                if (GoalRequirement.Type.BuyItem == goalRequirement.mType || GoalRequirement.Type.GetDropItem == goalRequirement.mType) {
                    Item item = RPGPlusApplication.database().getItem(db, goalRequirement.mTargetId);
                    retVal.add(new ItemGoalRequirement(goalRequirement, item));
                } else if (goalRequirement.mJobGroup > 0) {
                    Job job = RPGPlusApplication.database().getJobByJobGroup(db, goalRequirement.mJobGroup);
                    retVal.add(new JobGoalRequirement(goalRequirement, job));
                } else {
                    retVal.add(new LocalGoalRequirement(goalRequirement));
                }
            }
        }

        return retVal;
    }

    /**
     * Dispatch any accumulated commands.
     * 
     * @param timeout
     *            The time in milliseconds before the dispatch operation times out.
     */
    @SuppressLint("NewApi")
    public void dispatchCommand(int timeout) {
        setCommandRequestActiveStatus(true);

        lastDispatchTime = Game.time().getCurrentTimeInMillis();

        dispatcher = new CCCommandDispatcher(timeout);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            dispatcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            dispatcher.execute();
        }
    }

    /**
     * Clears out the commandQueue.
     */
    private void clearCommands() {
        synchronized (commandQueue) {
            commandQueue.clear();
        }
    }

    /**
     * Removes the persisted queue (if it exists) from our preferences.
     */
    public void dumpPersistedCommandQueue() {
        SharedPreferences preferences = RPGPlusApplication.getContext().getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        if (preferences.contains("persistedCommandQueue")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("persistedCommandQueue", null);
            editor.commit();
        }
    }

    /**
     * Get commands from the command queue and send them to the server for processing.
     */
    public void flushCommands() {
        boolean commandInFlight = commandRequestActive;
        if (!commandInFlight) {
            setSyncCommandWhileInFlight(false);
            dispatchCommand((int) dispatchTimeoutMillis);
        }
    }

    /**
     * Dispatches again if a synchronous command was queued while a request was in flight; otherwise marks the request as finished.
     */
    public void flushPendingSyncCommands() {
        if (isSyncCommandWhileInFlight()) {
            setSyncCommandWhileInFlight(false);
            dispatchCommand(8000);
        } else {
            setCommandRequestActiveStatus(false);
        }
    }

    /**
     * Returns the shared command queue instance.
     */
    public static CommandQueue getInstance() {
        return instance;
    }

    /**
     * Builds the salt used to sign the persisted command queue.
     * 
     * @return The salt for the persisted queue signature
     */
    private String getSignaturePrefix() {
        StringBuilder builder = new StringBuilder();

        char[] first = new char[]{'P', 'L', 'A', 'C', 'E', 'H'};
        char[] second = new char[]{'O', 'L', 'D', 'E', 'R', 'S'};

        for (int i = 0; i < second.length; i++) {
            builder.append(first[i]).append(second[i]);
        }

        return builder.toString();
    }

    /** @return The active status of a command request. */
    public synchronized boolean getCommandRequestActiveStatus() {
        return commandRequestActive;
    }

    /** @return The request status of the last batch dispatch. */
    public String getStatusOfLastCommandBatchSent() {
        return lastBatchStatus;
    }

    /** Reintializes member variables for the CommandQueue. */
    public void initialize() {
        if (initialized) {
            ServerLog.error(logTag, "Error: CommandQueue.initialize() called before CommandQueue.shutdown()");
        }
        initialized = true;

        if (dispatcher != null) {
            dispatcher.cancel(false);
        }

        // clean up any outgoing command structures
        clearCommands();

        getInstance().setCommandRequestActiveStatus(false);
        setSyncCommandWhileInFlight(false);
    }

    /** @return the value for errorCondition */
    public boolean isErrorCondition() {
        return errorCondition;
    }

    /**
     * Returns whether the player has been active since the last call and resets the flag.
     * 
     * @return Whether the player is active
     */
    public boolean isPlayerActive() {
        boolean activeCopy = playerActive;
        playerActive = false;
        return activeCopy;
    }

    /** @return The value for syncCommandWhileInFlight. */
    public synchronized boolean isSyncCommandWhileInFlight() {
        return syncCommandWhileInFlight;
    }

    /**
     * Method called on any command error from the server, this happens during the dispatch of the command. First, all commands that are affected by the error are identified. Second, the local structures  are rolled back for
     * the all command that weren't successfully executed on the server.
     */
    public void onCommandError(Integer aMaxSequenceNumberSent) throws IOException {
        errorCondition = true;

        // Make a copy of whatever commands error out.
        // The commands are notified of the failure outside of the synchronized block.
        List<Command> finishedCommands = new ArrayList<Command>();

        synchronized (commandQueue) {
            for (Command command : commandQueue) {
                // Only process synchronous commands that were in the last batch
                if (command.mSequenceNumber <= aMaxSequenceNumberSent && command.mCommandType >= Command.SYNCHRONOUS) {
                    // This command was in the "error" batch, undo any client side
                    // changes
                    CCGameInformation.getInstance().mActivePlayer.subtractLocalPlayerChanges(command.mPlayerDelta.toLocalPlayerDelta());
                    finishedCommands.add(command);
                }
            }
            // Remove any commands that had an error
            commandQueue.removeAll(finishedCommands);
            persistCommands();
        }

        for (Command completedCommand : finishedCommands) {
            completedCommand.responseHasArrived("ERROR", "onCommandError", null, false);
        }
    }

    /**
     * Saves the sent asynchronous and in-app purchase commands to the shared preferences, together with an MD5 signature.
     */
    public void persistCommands() throws IOException {
        Context context = RPGPlusApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", SharedPrefsConfig.getSharedPrefsMode());
        SharedPreferences.Editor editor = preferences.edit();

        Vector<Command> commandCopy = new Vector<Command>();

        for (Command comm : commandQueue) {
            // Process the commands that have been sent and are either asynchronous or allow for restoration
            if (comm.mSequenceNumber != 0 && (comm.mCommandType < Command.SYNCHRONOUS || comm.mServiceName.equals("inapppurchase.androidinapppurchase"))) {
                commandCopy.add(comm);
            }
        }
        String serializedQueue = Base64.encodeObject(commandCopy);

        //Write our signature to the queue
        String signature = getSignaturePrefix() + Game.udid();
        editor.putString("persistedQueueSignature", Md5Generator.generateMd5(serializedQueue + signature));

        editor.putString("persistedCommandQueue", serializedQueue).commit();
    }

    /**
     * Returns a copy of the pendingCommands and commandQueue.
     * 
     * @return object The objects to dispatch to the server.
     */
    public Command[] prepareCommandsForDispatch() {
        // Add the commands to a temporary vector so that they can be queued while the request is in process
        Vector<Command> tempVector = new Vector<Command>();

        synchronized (commandQueue) {
            // copy the commands from commandQueue to the temp array
            tempVector.addAll(commandQueue);

            if (pendingCommands != null && pendingCommands.size() > 0) {
                tempVector.addAll(pendingCommands);
                pendingCommands.clear();
            }
        }

        // Declare a Command array of the size of the commands queued
        Command[] array = new Command[tempVector.size()];

        // Copy the commands from tempVector into commandArray
        tempVector.toArray(array);

        // Reset the temporary vector
        tempVector.clear();

        // Return the array of commands
        return array;
    }

    /**
     * Method invoked when CCCOmmandDispatcher has finished loading the batch of commands sent. At this point all data will have been parsed and the status of the request can be checked.
     * 
     * @param dispatchResponse
     *            - ServerResponse received from the server.
     */
    public void remotingCallDidFinishLoading(ServerResponse dispatchResponse) throws IOException {
        errorCondition = false;
        lastBatchStatus = dispatchResponse.mStatus;

        errorCondition = checkServerResponse(dispatchResponse);

        //If the server responded correctly, check goal related concerns
        if (!errorCondition) {
            final Metadata metaData = dispatchResponse.mMetaData;
            if (metaData != null && metaData.mPlayer != null && metaData.mGoalUpdate != null) {
                //Offload parsing to another thread
                new GoalUpdateTask(this, this, dispatchResponse).execute();
            }
        }
    }

    /**
     * Restores saved commands and stores them temporarily in pending commands. Attempts to validate the persisted command queue before restoring it.
     */
    private void restorePersistedCommands() throws IOException {
        // if the command queue was saved
        String serializedQueue = null;
        if (RPGPlusApplication.getContext().getResources().getBoolean(R.bool.PERSIST_COMMANDS)) {
            serializedQueue = Game.preferences().getString("persistedCommandQueue", null);
        }
        if (serializedQueue != null) {
            //Create the MD5 string
            String baseString = serializedQueue;
            String signature = getSignaturePrefix() + Game.udid();
            baseString += signature;
            String md5 = Md5Generator.generateMd5(baseString);

            //Bail out if the MD5 string doesn't match what is in our preferences
            if (!md5.equals(Game.preferences().getString("persistedQueueSignature", ""))) {
                Game.preferences().startEdit().putString("persistedCommandQueue", null).commit();
                return;
            }

            // get the commands queued from the previous session
            Object savedCommandObject;
            try {
                savedCommandObject = Base64.decodeToObject(serializedQueue);
            } catch (ClassNotFoundException e) {
                // A class that no longer exists is treated like any other wrong format below.
                savedCommandObject = null;
            }

            //Make sure that the deserialized data follows the correct format
            if (savedCommandObject instanceof Vector<?>) {
                try {
                    // Get the vector of commands from the previous session
                    @SuppressWarnings("unchecked")
                    Vector<Command> oldCommands = (Vector<Command>) savedCommandObject;

                    // Add all the commands to pendingCommands
                    synchronized (commandQueue) {
                        pendingCommands.addAll(oldCommands);
                    }
                }
                catch ( ClassCastException e ){
                    //The persisted queue isn't the correct object, remove the persisted queue
                    Game.preferences().startEdit().putString("persistedCommandQueue", null).commit();
                }
            } else {
                // remove the persisted queue because it doesn't match the correct object format
                Game.preferences().startEdit().putString("persistedCommandQueue", null).commit();
            }
        }
    }

    /**
     * Queues a command and dispatches the queue when needed.
     * 
     * @param command
     *            will be added to the queue; the queue is changed while holding the lock on <code>commandQueue</code>.
     */
    public void sendCommandWithCommandArray(Command command) throws IOException {
        if (CCGameInformation.getInstance().isMD5FailureSet()) {
            command.responseHasArrived("ERROR", "MD5 Error", null, false);
            return;
        }

        // Set when the last dispatch was too long ago
        boolean isCommandQueueFull = false;

        // trigger the player activity indicator for non-server trigger commands
        if (command.mMethodName != "player_sync") {
            playerActive = true;
        }

        synchronized (commandQueue) {
            //Assign the current sequence number to this command
            command.mSequenceNumber = sequenceNumber;

            // perform the necessary steps to set up the command queue
            // according to the startup state of the game
            if (CCCommandDispatcher.sIsStartupComplete) {
                // increment the sequence number for the next command
                sequenceNumber++;
                // this is regular operation of the game - queue command
                commandQueue.add(command);
                persistCommands();
            } else {
                // game is restarting - clear out all old commands
                clearCommands();

                // startup commands are sent with sequence number 0
                command.mSequenceNumber = 0;

                // put this command at the head of the queue
                commandQueue.add(0, command);

                // restore any persisted commands into the pending commands
                restorePersistedCommands();
            }

            // check if dispatcher is not ready for new/more commands
            if (!getCommandRequestActiveStatus()) {
                boolean useSynchronousTimer = false;

                if ((Game.time().getCurrentTimeInMillis() - lastDispatchTime) > dispatchTimeoutMillis) {
                    // send immediately
                    isCommandQueueFull = true;
                }

                if (command.mCommandType >= Command.SYNCHRONOUS || useSyncDispatch) {
                    useSynchronousTimer = true;
                }

                if (useSynchronousTimer) {
                    // send immediately
                    dispatchCommand(8000);
                } else {
                    if (commandQueue.size() >= maxBatchSize || isCommandQueueFull) {
                        // send asap because queue is full
                        dispatchCommand((int) dispatchTimeoutMillis);
                    }
                }
            } else if (command.mCommandType >= Command.SYNCHRONOUS) {
                setSyncCommandWhileInFlight(true);
            }
        }
    }

    /**
     * Sets the status of a command request (active or not active)
     * 
     * @param status
     *            - New status for a command request (active or not active)
     */
    public synchronized void setCommandRequestActiveStatus(boolean status) {
        commandRequestActive = status;
    }

    /**
     * @param status
     *            - The new state of synchronous commands being processed in-flight.
     */
    public synchronized void setSyncCommandWhileInFlight(boolean status) {
        syncCommandWhileInFlight = status;
    }

    /**
     * Resets data to defaults values and cleans up any outgoing command structures.
     */
    public void shutdown() {
        if (!initialized) {
            ServerLog.error(logTag, "Error: CommandQueue.shutdown() called before CommandQueue.initialize()");
        }
        initialized = false;

        // clean up any outgoing command structures
        clearCommands();

        // cancel any running dispatch
        if (dispatcher != null) {
            dispatcher.cancel(false);
        }

        CCCommandDispatcher.shutdown();

        getInstance().setCommandRequestActiveStatus(false);
        setSyncCommandWhileInFlight(false);
    }

    /**
     * Renumbers all queued commands starting at the given sequence number.
     * 
     * @param newSeqNum
     *            The sequence number given to the first queued command.
     */
    private void renumberCommands(Integer newSeqNum) {
        sequenceNumber = newSeqNum;

        for (int i = 0; i < commandQueue.size(); ++i) {
            Command command = commandQueue.elementAt(i);
            command.mSequenceNumber = sequenceNumber;
            sequenceNumber++;
        }
    }

    /**
     * Adds new goals that have just been unlocked.
     * 
     * @param newGoals
     *            - The goals that are being unlocked and added.
     */
    private void addNewGoals(DatabaseAdapter db, ArrayList<ClientNewGoal> newGoals) {
        if (newGoals.size() != 0) {
            for (int i = 0; i < newGoals.size(); i++) {
                ClientNewGoal goalObject = newGoals.get(i);
                CCGoal goal = new CCGoal();
                goal.mIcon = goalObject.mIcon;
                goal.mGoalId = goalObject.mId;
                goal.mName = goalObject.mName;
                goal.mMoneyReward = (int) goalObject.mMoneyReward;
                goal.mXpReward = (int) goalObject.mXpReward;
                goal.mRespectReward = goalObject.mRespectReward;
                goal.mSteelReward = goalObject.mSteelReward;
                goal.mItem = RPGPlusApplication.database().getItem(db, goalObject.mItemReward);
                goal.mMafiaReward = goalObject.mMafiaReward;
                goal.mEnergyReward = goalObject.mEnergyReward;
                goal.mCompletionText = goalObject.mCompletionText;
                goal.mFemaleCompletionText = goalObject.mFemaleCompletionText;
                goal.mCharacterIcon = goalObject.mCharacterIcon;
                goal.mIsClicked = goalObject.mIsClicked;
                goal.mBodyText = goalObject.mBodyText;
                goal.mRequirements = convertRequirements(db, goalObject.mRequirements);
                goal.mMinDataVersion = goalObject.mMinDataVersion;
                goal.mStartDate = goalObject.mStartDate;
                goal.mDurationHours = goalObject.mDurationHours;
                goal.mEndDate = goalObject.mEndDate;
                if (goalObject.mGoalType != null) {
                    goal.mGoalType = goalObject.mGoalType;
                } else {
                    goal.mGoalType = 0;
                }
                goal.mGoalKind = goalObject.mGoalKind;

                // Add to goals list
                CCGoal.putGoal(goal);
            }

            // Tell the goal observer that new goals exist.
            GoalContainer goalsUpdateContainer = new GoalContainer();
            goalsUpdateContainer.mArrowType = R.drawable.shared_drawable_0014;
            GoalObserver.mGoalObserverable.setChanged();
            GoalObserver.mGoalObserverable.notifyObservers(goalsUpdateContainer);
        }
    }

    /**
     * Applies a goal update from the server: adds new goals, updates active goals and processes completed goals, for the player and for the guild.
     * 
     * @param goalSetUpdate
     *            - The goal update of the player.
     * @param guildGoalSetUpdate
     *            - The goal update of the guild, may be null.
     */
    public void updateGoalsFromGoalSetUpdate(DatabaseAdapter db, GoalSetUpdate goalSetUpdate, GoalSetUpdate guildGoalSetUpdate) {
        // New goals unlocked, add them
        if ((goalSetUpdate.mIsNewGoalUnlocked != null && goalSetUpdate.mIsNewGoalUnlocked) && (goalSetUpdate.mNewGoals != null)) {
            addNewGoals(db, goalSetUpdate.mNewGoals);
        }
        // Update the active goals
        if (goalSetUpdate.mActiveGoals != null && !goalSetUpdate.mActiveGoals.isEmpty()) {
            updateActiveGoals(db, goalSetUpdate.mActiveGoals);
        }
        // Set goals that have been completed
        processCompletedGoals(db, goalSetUpdate.mCompletedGoals, "individual");

        if (guildGoalSetUpdate != null) {
            if ((guildGoalSetUpdate.mIsNewGoalUnlocked != null && guildGoalSetUpdate.mIsNewGoalUnlocked) && (guildGoalSetUpdate.mNewGoals != null)) {
                addNewGoals(db, guildGoalSetUpdate.mNewGoals);
            }

            // Update the active guild goals
            if (guildGoalSetUpdate.mActiveGoals != null && !guildGoalSetUpdate.mActiveGoals.isEmpty()) {
                updateActiveGoals(db, guildGoalSetUpdate.mActiveGoals);
            }
            // Process any completed goals
            processCompletedGoals(db, guildGoalSetUpdate.mCompletedGoals, "guild");
        }

        // notify the news observers that the goals were updated
        GameEvent gameEvent = new GameEvent(4, null);
        GameObserver.mNewsObserverable.setChanged();
        GameObserver.mNewsObserverable.notifyObservers(gameEvent);
    }

    /**
     * Updates the known goals with the active goals from the server. Goals of the same kind that are not in the list are removed.
     * 
     * @param activeGoals
     *            - The active goals sent by the server.
     */
    private void updateActiveGoals(DatabaseAdapter db, List<ClientActiveGoal> activeGoals) {
        List<Integer> goalIds = new ArrayList<Integer>();
        if (activeGoals.size() != 0) {
            for (int i = 0; i < activeGoals.size(); i++) {

                ClientActiveGoal goal = activeGoals.get(i);
                CCGoal currentGoal = CCGoal.getGoal(goal.mGoalId, goal.mGoalKind);

                goalIds.add(goal.mGoalId);
                if (currentGoal != null) {
                    currentGoal.mName = goal.mName;
                    currentGoal.mMoneyReward = (int) goal.mMoneyReward;
                    currentGoal.mXpReward = (int) goal.mXpReward;
                    currentGoal.mRespectReward = goal.mRespectReward;
                    currentGoal.mSteelReward = goal.mSteelReward;
                    currentGoal.mItem = RPGPlusApplication.database().getItem(db, goal.mItemReward);
                    currentGoal.mMafiaReward = goal.mMafiaReward;
                    currentGoal.mEnergyReward = goal.mEnergyReward;
                    currentGoal.mCompletionText = goal.mCompletionText;
                    currentGoal.mFemaleCompletionText = goal.mFemaleCompletionText;
                    currentGoal.mCharacterIcon = goal.mCharacterIcon;
                    if (!currentGoal.mGoalKind.equals("guild")) {
                        currentGoal.mIsClicked = goal.mIsClicked;
                    } else {
                        // For guild goals a local clicked flag is kept
                        currentGoal.mIsClicked = goal.mIsClicked || currentGoal.mIsClicked;
                    }

                    currentGoal.mRequirements = convertRequirements(db, goal.mRequirements);

                    currentGoal.mMinDataVersion = goal.mMinDataVersion;
                    currentGoal.mGoalKind = goal.mGoalKind;

                    CCGoal.putGoal(currentGoal);
                }

            }

            // check for goals that need to be removed
            // (If a goal is not in "activeGoals" and the goal is in the Active
            // list it needs to be removed)
            for (Integer goalKey : CCGoal.keySet(activeGoals.get(0).mGoalKind)) {
                if (!goalIds.contains(goalKey)) {
                    CCGoal.removeGoal(CCGoal.getGoal(goalKey, activeGoals.get(0).mGoalKind));
                }
            }
        }
    }

    /**
     * Processes the completed goals and stores the ones still to be shown in the game information.
     * 
     * @param completedGoals
     *            - List of completed goals received from the server.
     * @param goalKind
     *            - The type of goal being processed.
     */
    private void processCompletedGoals(DatabaseAdapter db, ArrayList<CompletedGoal> completedGoals, String goalKind) {
        // Create an array for storing completed goals
        ArrayList<CCGoal> list = new ArrayList<CCGoal>();

        if (completedGoals != null && !completedGoals.isEmpty()) {
            // loop through all the completed goals
            for (int i = completedGoals.size() - 1; i >= 0; i--) {
                final CompletedGoal completedGoal = completedGoals.get(i);

                Item item = RPGPlusApplication.database().getItem(db, completedGoal.mItemReward);
                CCGoal goal = new CCGoal(item, completedGoal, convertRequirements(db, completedGoal.mRequirements));

                // keep PvP goals that are not guild goals, and all goals while no goal observer is registered
                if (goal.isPvpGoal() && !goal.mGoalKind.equals("guild") || !GoalObserver.isRegistered()) {
                    list.add(goal);
                } else {
                    // clear the goal right away
                    goal.completeGoal();
                    // remove goal from dictionary
                    CCGoal.removeGoal(goal);

                    if (!goal.isAsyncGoal()) {
                        // notify the goal observers to remove the goal
                        GoalContainer goalsUpdateContainer = new GoalContainer();
                        goalsUpdateContainer.mGoal = goal;
                        goalsUpdateContainer.mSource = 0;
                        goalsUpdateContainer.mRemoveFromGoalsMap = true;
                        GoalObserver.mGoalObserverable.setChanged();
                        GoalObserver.mGoalObserverable.notifyObservers(goalsUpdateContainer);
                    } else {
                        list.add(goal);
                    }
                }
            }
        }
        if (GoalObserver.isRegistered()) {
            if (goalKind.equals("individual")) {
                CCGameInformation.getInstance().mCompletedGoals = list;
            } else if (goalKind.equals("guild")) {
                CCGameInformation.getInstance().mCompletedGuildGoals = list;
            }
        } else {
            if (goalKind.equals("individual")) {
                CCGameInformation.getInstance().mCompletedGoals.addAll(list);
            } else if (goalKind.equals("guild")) {
                CCGameInformation.getInstance().mCompletedGuildGoals.addAll(list);
            }
        }
    }
}
