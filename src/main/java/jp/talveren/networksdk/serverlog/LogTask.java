package jp.talveren.networksdk.serverlog;

import android.os.AsyncTask;

/**
 * Sends log messages to the server-log endpoint of the configuration in the background, one
 * request per message; failures are dropped, as logging must never disturb the game.
 */
public class LogTask extends AsyncTask<ServerLog.LogMessage, Void, Void> {
    public final ServerLogConfig config;

    public LogTask(ServerLogConfig config) {
        this.config = config;
    }

    @Override
    protected Void doInBackground(ServerLog.LogMessage... messages) {
        LogSender sender = new LogSender(config);
        for (ServerLog.LogMessage message : messages) {
            sender.sendMessage(message);
        }
        return null;
    }
}
