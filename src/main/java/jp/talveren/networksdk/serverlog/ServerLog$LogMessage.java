package jp.talveren.networksdk.serverlog;

/**
 * One message for the server log: its type (such as "crash"), the tag of its source and its text.
 */
public class ServerLog$LogMessage {
    public final String type;
    public final String tag;
    public final String message;

    public ServerLog$LogMessage(String type, String tag, String message) {
        this.type = type;
        this.tag = tag;
        this.message = message;
    }
}
