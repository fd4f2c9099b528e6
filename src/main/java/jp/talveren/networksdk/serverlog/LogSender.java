package jp.talveren.networksdk.serverlog;

import unnamed.ServerLogRequest;

/**
 * Sends one log message to the server-log endpoint of the configuration, on the calling thread
 * (used where no background task can be started any more, e.g. on a native crash).
 */
public class LogSender {
    public final ServerLogConfig config;

    public LogSender(ServerLogConfig config) {
        this.config = config;
    }

    public void sendMessage(ServerLog.LogMessage logMessage) {
        if (config == null || logMessage == null) {
            return;
        }
        try {
            new ServerLogRequest(config, logMessage.type, logMessage.tag, logMessage.message, null).execute();
        } catch (Throwable t) {
            // Logging failures are ignored, as in ServerLog.sendLog.
        }
    }
}
