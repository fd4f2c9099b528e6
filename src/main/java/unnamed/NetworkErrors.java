/*
 * Process-wide error state for server communication, kept in two static fields, errorCode and
 * errorMessage, plus string constants for the codes. reportServerError records a server-side error
 * only when none is recorded yet. classifyError maps a thrown exception to a code and message and
 * always overwrites both. hasError reports whether a code is set; nothing in this class sets
 * errorCode back to null.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class NetworkErrors {
    private static final String TAG = NetworkErrors.class.getSimpleName();
    public static final String MSG_CLIENT_NOT_SUPPORTED = "New Version Available! Please download the latest version.";
    public static final String MSG_SERVER_COMMUNICATION_ERROR = "Cannot connect to server.  You must have access to the internet to use this application.";
    /**
     * Error IDs for NetworkErrors
     */
    public static String ERROR_HTTP = "ERROR_HTTP";
    public static String ERROR_NETWORK = "ERROR_NETWORK";
    public static String ERROR_SOCKET_TIMEOUT = "ERROR_SOCKET_TIMEOUT";
    public static String ERROR_INVALID_SEQUENCE_NUMBER = "ERROR_INVALID_SEQUENCE_NUMBER";
    public static String ERROR_SEQUENCE_NUMBER_TOO_HIGH = "ERROR_SEQUENCE_NUMBER_TOO_HIGH";
    public static String ERROR_SEQUENCE_NUMBER_TOO_LOW = "ERROR_SEQUENCE_NUMBER_TOO_LOW";
    public static String ERROR_SERVER_SIDE = "ERROR_SERVER_SIDE";
    public static String ERROR_SERVER_TIME_SYNC = "ERROR_SERVER_TIME_SYNC";
    public static String ERROR_SERVER_DATA_CORRUPTED = "ERROR_SERVER_DATA_CORRUPTED";
    public static String CLIENT_NOT_SUPPORTED = "CLIENT_NOT_SUPPORTED";
    public static String ERROR_USER_BANNED = "ERROR_USER_BANNED";
    public static String ERROR_INVALID_SESSION = "ERROR_INVALID_SESSION";
    public static String ERROR_MD5 = "ERROR_MD5";
    public static String ERROR_LOGGED_OUT = "ERROR_LOGGED_OUT";
    public static String ERROR_GAME_DOWN = "ERROR_GAME_DOWN";
    public static String ERROR_UNKNOWN = "ERROR_UNKNOWN";
    public static ArrayList<Integer> retryCodes = new ArrayList<>();
    // Message describing the current error
    public static String errorMessage = "";
    /**
     * null means no error is recorded; hasError and reportServerError both test this field.
     */
    public static String errorCode = null;

    /**
     * Sets the error code to ERROR_SERVER_SIDE and the error message. If no
     * message is passed, it defaults to "There was a problem with talking to the
     * server." If there's already an error, nothing changes.
     *
     * @param message
     *         The message to report
     */
    public static void reportServerError(String message) {
        // First error wins: once errorCode is set, later calls leave both the code and the message
        // unchanged.
        if (errorCode == null) {
            setErrorMessage(message, "There was a problem with talking to the server.");
            errorCode = ERROR_SERVER_SIDE;
        }
    }

    public static void setErrorMessage(String proposedMessage, String backupMessage) {
        // An empty proposed message counts as missing, so reportServerError("") stores the default
        // server message.
        if (proposedMessage == null || "".equals(proposedMessage)) {
            errorMessage = backupMessage;
        }
        else {
            errorMessage = proposedMessage;
        }
    }

    /**
     * Checks run top to bottom and the first matching type wins, so subclasses must come before
     * their supertypes. ClientProtocolException, SocketTimeoutException and Jackson's
     * JsonParseException and JsonMappingException all extend IOException; moved below the
     * IOException check they would get its code or message instead.
     */
    public static void classifyError(Throwable e) {
        if (e instanceof ClientProtocolException) {
            errorCode = NetworkErrors.ERROR_NETWORK;
            errorMessage = MSG_SERVER_COMMUNICATION_ERROR;
        }
        else if (e instanceof SocketTimeoutException) {
            errorCode = NetworkErrors.ERROR_SOCKET_TIMEOUT;
            errorMessage = MSG_SERVER_COMMUNICATION_ERROR;
        }
            else if (e instanceof JsonParseException) {
            // Unreadable or unmappable JSON gets the generic server message rather than the
            // connectivity one.
            errorCode = NetworkErrors.ERROR_HTTP;
            errorMessage = "There was a problem with talking to the server.";
        }
            else if (e instanceof JsonMappingException) {
            errorCode = NetworkErrors.ERROR_HTTP;
            errorMessage = "There was a problem with talking to the server.";
        }
            else if (e instanceof IOException) {
            errorCode = NetworkErrors.ERROR_HTTP;
            errorMessage = MSG_SERVER_COMMUNICATION_ERROR;
        }
            else if (e instanceof MalformedURLException) {
            errorCode = NetworkErrors.ERROR_HTTP;
            errorMessage = MSG_SERVER_COMMUNICATION_ERROR;
        }
            else if (e instanceof NoSuchAlgorithmException) {
            // The two security exceptions are not IOExceptions, so their order relative to the IO
            // checks does not matter.
            errorCode = NetworkErrors.ERROR_HTTP;
            errorMessage = MSG_SERVER_COMMUNICATION_ERROR;
        }
            else if (e instanceof KeyManagementException) {
            errorCode = NetworkErrors.ERROR_HTTP;
            errorMessage = MSG_SERVER_COMMUNICATION_ERROR;
        }
        else {
            // Any other Throwable, including unchecked exceptions and errors, ends up here.
            errorCode = NetworkErrors.ERROR_UNKNOWN;
            errorMessage = "An Unknown Error Happened.  Please check your internet connection and restart the app.";
        }

    }

    public static boolean hasError() {
        return errorCode != null;
    }
}
