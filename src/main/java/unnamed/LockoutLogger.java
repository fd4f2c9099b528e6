/*
 * Static helpers that send lockout reports and plain log messages to the server. reportLockout
 * captures the current stack trace itself, while reportDetection takes one from the caller. Both
 * build the same player id, subtype and stack trace text and send it through ServerLogger under
 * the DETECT_LOCKOUT type. sendLogMessage instead sends a tag and message as an asynchronous
 * log_simple_message command with no activity and no callback.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;

/**
 * This class is for reporting when a lockout has been detected.
 */
public class LockoutLogger {

    public static final String TYPE_DETECT_LOCKOUT = "DETECT_LOCKOUT";

    public static final String TYPE_TUTORIAL = "Tutorial";
    /**
     * Travel timed out.
     */
    public static final String SUBTYPE_DETECT_TRAVEL_TIMEOUT = "TRAVEL_TIMEOUT";
    /**
     * Wait dialog timed out.
     */
    public static final String SUBTYPE_DETECT_WAIT_DIALOG_TIMEOUT = "WAIT_DIALOG_TIMEOUT";
    /**
     * Failed to login process
     */
    public static final String SUBTYPE_DETECT_FAILED_TO_LOGIN_PROCESS = "FAILED_TO_LOGIN_PROCESS";
    /**
     * Failed to load building
     */
    public static final String SUBTYPE_DETECT_FAILED_TO_LOAD_BUILDING = "FAILED_TO_LOAD_BUILDING";
    /**
     * Failed to load area
     */
    public static final String SUBTYPE_DETECT_FAILED_TO_LOAD_AREA = "FAILED_TO_LOAD_AREA";

    /**
     * Failed to parse login result
     */
    public static final String SUBTYPE_DETECT_FAILED_TO_PARSE_LOGIN_RESULT = "FAILED_TO_PARSE_LOGIN_RESULT";

    public static void reportLockout(String subType) {
        // The Throwable is never thrown. It only records the call stack at this point, so the
        // report shows where the lockout was detected.
        String stacktrace = Log.getStackTraceString(new Throwable());
        String payload = buildDetectionMessage(subType, stacktrace);
        ServerLogger.logEvent(TYPE_DETECT_LOCKOUT, "tag", payload, null);
    }

    public static void sendLogMessage(String tag, String msg) {
        ArrayList<Object> array = new ArrayList<Object>();
        // The command's parameter list takes the tag first and the message second.
        array.add(tag);
        array.add(msg);
        new Command(null, "log_simple_message", "util.logger",
                array, Command.ASYNCHRONOUS,
                null, null);
    }

    public static void reportDetection(String subType, String stacktrace) {
        String payload = buildDetectionMessage(subType, stacktrace);
        ServerLogger.logEvent(TYPE_DETECT_LOCKOUT, "tag", payload, null);
    }

    public static String buildDetectionMessage(String subType, String stacktrace) {
        // Reads the player id from global player state, so that state must be loaded before any
        // report is built.
        return String.format("player_id=%s,detection_subtype=%s,stack_trace=%s", GameDataManager.INSTANCE
                .playerState.player.mPlayerID, subType, stacktrace);
    }
}
