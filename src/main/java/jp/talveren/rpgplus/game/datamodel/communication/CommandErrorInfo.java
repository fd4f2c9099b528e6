/*
 * Holds one shared error state for server command calls: an error code, a user-facing message, a
 * title, an optional exception and a list of command sequence numbers. Every field is static, so
 * all callers read and write the same state. The set*Error methods and setUnknownException record
 * only the first error and do nothing while error is non-null, while setNetworkRelatedError always
 * overwrites. reset clears everything and is the only way to make room for a new first error.
 */
package jp.talveren.rpgplus.game.datamodel.communication;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.networksdk.serverlog.ServerLog;

/**
 * Keeps track of both the command error and the sequence numbers that were passed up.
 * 
 * 
 */
public class CommandErrorInfo {

    /**
     * Tag passed to ServerLog each time setNetworkRelatedError runs.
     */
    private static final String logTag = CommandErrorInfo.class.getSimpleName();

    /**
     * Shared by the ERROR_NETWORK, ERROR_SOCKET_TIMEOUT and ERROR_HTTP cases of
     * setNetworkRelatedError.
     */
    public static final String MSG_SERVER_COMMUNICATION_ERROR = "Cannot connect to server.  You must have access to the internet to use this application.";
    public static final String MSG_CLIENT_NOT_SUPPORTED = "New Version Available! Please download the latest version of Modern War.";

    /**
     * getError returns one of these codes, or null when there is no error; setNetworkRelatedError
     * matches its argument against the first four with equals.
     */
    public static String ERROR_NETWORK = "ERROR_NETWORK";
    public static String ERROR_SOCKET_TIMEOUT = "ERROR_SOCKET_TIMEOUT";
    public static String ERROR_HTTP = "ERROR_HTTP";
    public static String ERROR_SERVER_DATA_CORRUPTED = "ERROR_SERVER_DATA_CORRUPTED";

    public static String ERROR_MD5 = "ERROR_MD5";
    public static String ERROR_USER_BANNED = "ERROR_USER_BANNED";
    public static String ERROR_INVALID_SEQUENCE_NUMBER = "ERROR_INVALID_SEQUENCE_NUMBER";
    public static String ERROR_INVALID_SESSION = "ERROR_INVALID_SESSION";
    public static String ERROR_SEQUENCE_NUMBER_TOO_HIGH = "ERROR_SEQUENCE_NUMBER_TOO_HIGH";
    public static String ERROR_SEQUENCE_NUMBER_TOO_LOW = "ERROR_SEQUENCE_NUMBER_TOO_LOW";
    public static String ERROR_GAME_DOWN = "ERROR_GAME_DOWN";
    public static String ERROR_SERVER_SIDE = "ERROR_SERVER_SIDE";
    public static String ERROR_UNKNOWN = "ERROR_UNKNOWN";
    public static String CLIENT_NOT_SUPPORTED = "CLIENT_NOT_SUPPORTED";

    /**
     * Grows through addCmdSequenceNumber and is emptied only by reset; getCmdSequenceNumbers hands
     * out this same list, so callers see and can change it directly.
     */
    private static ArrayList<Integer> cmdSequenceNumbers = new ArrayList<Integer>();

    // The current error and the messages set when the command error occurs
    private static String error = null;
    /**
     * Starts as an empty string rather than null, and reset restores that, so getMessage never
     * returns null unless a caller passes null in.
     */
    private static String message = "";
    private static String title = "";
    private static Throwable commandException = null;

    /**
     * Prevents instantiation of this class
     */
    private CommandErrorInfo() {
    }

    public static void setMD5Error() {
        // First error wins: a later failure cannot replace the cause already recorded.
        if (error == null) {
            error = ERROR_MD5;
            message = "Modern War wasn't able to load due to invalid data! Please delete and reinstall the app to continue playing.";
        }
    }

    public static void setUserBannedError() {
        if (error == null) {
            error = ERROR_USER_BANNED;
            message = "You have been banned from the game. Please contact support.";
        }
    }

    public static void setInvalidSequenceNumberError() {
        if (error == null) {
            error = ERROR_INVALID_SEQUENCE_NUMBER;
            message = "There was a problem with talking to the server.";
        }
    }

    /**
     * Sets no message, so getMessage keeps its previous value, the empty string right after reset.
     */
    public static void setInvalidSessionIdError() {
        if (error == null) {
            error = ERROR_INVALID_SESSION;
        }
    }

    public static void setSequenceNumberTooHighError() {
        if (error == null) {
            error = ERROR_SEQUENCE_NUMBER_TOO_HIGH;
        }
    }

    public static void setSequenceNumberTooLowError() {
        if (error == null) {
            error = ERROR_SEQUENCE_NUMBER_TOO_LOW;
        }
    }

    public static void setGameDownError() {
        if (error == null) {
            error = ERROR_GAME_DOWN;
            message = "The game is down for maintenance. Please try again later.";
        }
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment.
     */
    public static void setServerSideError(final String message) {
        if (error == null) {
            if (message != null) {
                CommandErrorInfo.message = message;
            } else {
                CommandErrorInfo.message = "There was a problem with talking to the server.";
            }
            error = ERROR_SERVER_SIDE;
        }
    }

    public static void setUnknownError(final String message) {
        if (error == null) {
            // Unlike setServerSideError, an empty string also falls back to the default text.
            if (message != null && !"".equals(message)) {
                CommandErrorInfo.message = message;
            } else {
                CommandErrorInfo.message = "An Unknown Error Happened.  Please restart the app.";
            }
            error = ERROR_UNKNOWN;
        }
    }

    /**
     * The throwable is kept only if no error is recorded yet; getCommandException returns it until
     * reset.
     */
    public static void setUnknownException(Throwable e) {
        if (CommandErrorInfo.error == null) {
            CommandErrorInfo.commandException = e;
            CommandErrorInfo.error = ERROR_UNKNOWN;
            message = "An Unknown Error Occured.  Please restart the app.";
        }
    }

    /**
     * Set the specific network related error from the list of available ones in this class.
     */
    public static void setNetworkRelatedError(final String networkError) {
        // Logs on every call, even when an earlier error is already recorded.
        ServerLog.error(logTag, networkError);

        // No first-error guard: after setGameDownError, passing ERROR_HTTP changes error to
        // ERROR_HTTP and the message to MSG_SERVER_COMMUNICATION_ERROR.
        if (ERROR_NETWORK.equals(networkError)) {
            error = ERROR_NETWORK;
            message = MSG_SERVER_COMMUNICATION_ERROR;
        } else if (ERROR_SOCKET_TIMEOUT.equals(networkError)) {
            error = ERROR_SOCKET_TIMEOUT;
            message = MSG_SERVER_COMMUNICATION_ERROR;
        } else if (ERROR_HTTP.equals(networkError)) {
            error = ERROR_HTTP;
            message = MSG_SERVER_COMMUNICATION_ERROR;
        } else if (ERROR_SERVER_DATA_CORRUPTED.equals(networkError)) {
            error = ERROR_SERVER_DATA_CORRUPTED;
            message = "There was a problem with talking to the server.";
        } else {
            // Reached for any other string, null included, because equals on a constant returns
            // false for null.
            error = ERROR_UNKNOWN;
            message = "An Unknown Error Happened.  Please check your internet connection and restart the app.";
        }
    }

    public static List<Integer> getCmdSequenceNumbers() {
        return cmdSequenceNumbers;
    }

    public static Throwable getCommandException() {
        return commandException;
    }

    /**
     * Returns whether there is currently an error condition.
     */
    public static boolean isErrorCondition() {
        // Depends only on error, so a non-empty message alone does not count as an error.
        return error != null;
    }

    public static void addCmdSequenceNumber(int seqNumber) {
        cmdSequenceNumbers.add(seqNumber);
    }

    public static String getError() {
        return error;
    }

    public static String getMessage() {
        return message;
    }

    public static String getTitle() {
        return title;
    }

    public static void reset() {
        // Clearing error first lifts the first-error guard in the setters; the sequence list is
        // cleared in place, so lists handed out earlier become empty too.
        CommandErrorInfo.error = null;
        CommandErrorInfo.commandException = null;
        CommandErrorInfo.cmdSequenceNumbers.clear();
        CommandErrorInfo.message = "";
        CommandErrorInfo.title = "";
    }
}
