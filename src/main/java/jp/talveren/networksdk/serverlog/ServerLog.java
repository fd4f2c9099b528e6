package jp.talveren.networksdk.serverlog;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import jp.talveren.networksdk.utils.BZip2Util;

public class ServerLog {

    public static final String TYPE_ERROR = "error";
    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_INFO = "info";
    public static ServerLogConfig CONFIG;

    private static String crashTag = "";

    public static void setLoggerConfig(ServerLogConfig config) {
        ServerLog.CONFIG = config;
    }

    public static void setLoggerConfig(ServerLogConfig config, String tag) {
        ServerLog.CONFIG = config;
        ServerLog.crashTag = tag;
    }


    /**
     * Error function to send in the logger
     *
     * @param tag     the tag of the error
     * @param message the error message to log
     */
    public static void error(String tag, String message) {
        sendLog(TYPE_ERROR, tag, message);
    }


    /**
     * Error function to send in the logger
     *
     * @param tag     the tag of the error
     * @param message the error message to log
     * @param thrw    the Throwable to print. Prints a String description by default
     */
    public static void error(String tag, String message, Throwable thrw) {
        logWithThrowable(TYPE_ERROR, tag, message, thrw);
    }


    /**
     * Info function to send the logger
     *
     * @param tag     the tag of the info
     * @param message the info message to log
     */
    public static void info(String tag, String message) {
        sendLog(TYPE_INFO, tag, message);
    }


    /**
     * Info function to send the logger
     *
     * @param tag     the tag of the info
     * @param message the info message to log
     */
    public static void info(String tag, String message, Throwable thrw) {
        logWithThrowable(TYPE_INFO, tag, message, thrw);
    }


    /**
     * All other types of log messages
     *
     * @param type    the type of the log message
     * @param tag     the tag of the info
     * @param message the info message to log
     */
    public static void other(String type, String tag, String message) {
        sendLog(type, tag, message);
    }


    /**
     * Crash function to send the logger
     *
     * @param message the crash message to log
     */
    public static void crash(String message) {
        if (ServerLog.CONFIG.isCrashReportCompressionEnabled()) {
            try {
                sendLog(TYPE_CRASH, crashTag, BZip2Util.compressAndEncode(message));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            sendLog(TYPE_CRASH, crashTag, message);
        }
    }

    /**
     * Crash function to send in the logger from native rather than Java.
     * Replaces spaces with underscores, lower-cases the name and sends it through a LogSender.
     *
     * @param signame the name of the signal that caused the crash
     */
    public static void crashInNative(String signame) {
        String crashDescription = signame.replace(" ", "_");
        crashDescription = crashDescription.toLowerCase();
        new LogSender(ServerLog.CONFIG).sendMessage(new LogMessage("crash", "native", crashDescription));
    }

    private static void logWithThrowable(String type, String tag, String message, Throwable thrw) {
        StringWriter traceWriter = new StringWriter();
        PrintWriter printer = new PrintWriter(traceWriter);

        printer.println(message);
        if (thrw != null) {
            thrw.printStackTrace(printer);
        } else {
            printer.println("null thrown!");
        }
        printer.flush();

        sendLog(type, tag, traceWriter.getBuffer().toString());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void sendLog(String type, String tag, String message) {
        if (tag == null) {
            tag = "";
        }

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                new LogTask(CONFIG).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LogMessage(type, tag, message));
            } else {
                new LogTask(CONFIG).execute(new LogMessage(type, tag, message));
            }
        } catch (Throwable t) {
            // Do nothing; logging failures are ignored.
        }
    }

    /**
     * One message for the server log: its type (such as "crash"), the tag of its source and its text.
     */
    public static class LogMessage {
        public final String type;
        public final String tag;
        public final String message;

        public LogMessage(String type, String tag, String message) {
            this.type = type;
            this.tag = tag;
            this.message = message;
        }
    }
}
