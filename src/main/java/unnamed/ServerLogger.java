/*
 * Static helpers that send error, info and crash events to the server. Each log call builds a
 * ServerLogRequest from the shared config and hands it to one shared request executor.
 * setServerLogConfig must be called before logging, because logSampledError reads the sample value
 * from that config and each request is built with it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

import jp.talveren.networksdk.serverlog.ServerLogConfig;

/**
 * Logs events to the server according to the provided config.
 */
public class ServerLogger {
    // List of possible type of logging
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_INFO = "info";
    public static final String TYPE_CRASH = "crash";
    public static ServerLogConfig serverLogConfig;
    public static final RequestExecutor logQueue = new RequestExecutor<ServerLogRequest, Void>();

    public static void setServerLogConfig(ServerLogConfig config) {
        serverLogConfig = config;
    }

    public static void logSampledError(String event, String data) {
        Random random = new Random();
        // An error is logged with probability equal to the sample value. With 0.25, about one
        // error in four is sent; with 0, none are sent; with 1 or more, all are sent.
        if (random.nextDouble() < serverLogConfig.getSampleValue()) {
            logEvent(TYPE_ERROR, event, data, null);
        }
    }

    public static void logInfo(String event, String data) {
        logEvent(TYPE_INFO, event, data, null);
    }

    public static void logError(String event, String data) {
        logEvent(TYPE_ERROR, event, data, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void logEvent(String logType, String event, String data, String userScore) {

        ServerLogRequest request = new ServerLogRequest(serverLogConfig, logType, event, data, userScore);
        logQueue.executeRequest(request);
    }

    /**
     * Log the exception specifying an event id and description into the server log.
     */
    public static void logException(String eventId, String description, Exception e) {
       // The description and, when an exception is given, its stack trace are written into one
       // string, which is sent as an error event.
       StringWriter errors = new StringWriter();
       PrintWriter pw = new PrintWriter(errors);
       pw.println(description);
       if (e != null) {
           e.printStackTrace(pw);
       }
       pw.flush();
       logError(eventId, errors.getBuffer().toString());
    }

}
