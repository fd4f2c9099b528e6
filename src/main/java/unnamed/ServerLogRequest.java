package unnamed;

import android.os.Build;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.networksdk.serverlog.ServerLogConfig;

/**
 * Request object for 'server logs'.
 */
public class ServerLogRequest extends BaseRequest<ServerLogRequest, Void> {
    public static final String TAG = ServerLogRequest.class.getSimpleName();

    public final ServerLogConfig serverLogConfig;
    public final String messageType;
    public final String messageTag;
    public final String message;
    public final String suffix;

    /**
     * Constructor
     * 
     * @param serverLogConfig An interface defining the configurable properties of a message request.
     * @param type The message type.
     * @param tag The tag of the message.
     * @param message The message to log to the server.
     * @param suffix A string that is appended at the end of the message.
     */
    public ServerLogRequest(final ServerLogConfig serverLogConfig, final String type, final String tag, final String message, final String suffix) {
        super(null);
        this.serverLogConfig = serverLogConfig;
        // Null arguments become "", so the log never prints the word null for these fields.
        this.messageType = orEmpty(type);
        this.messageTag = orEmpty(tag);
        this.message = orEmpty(message);
        this.suffix = orEmpty(suffix);
        // Connection history is not kept for this request.
        setSaveConnectionHistory(false);
    }

    /**
     * Constructs the message string from the individually defined fields.
     *
     * @return The message string, suitable for submission to the server.
     */
    @Override
    public String serializeRequest() {
        String.format("Send ServerLog to %s with message: %s", getUri(), message);
        // The fields are comma-separated key=value pairs. The suffix follows millis_since_start
        // with no separator. mac_address is always the text "null", and ios_version carries the
        // Android SDK level.
        String baseMessage = String.format("message=%s," +
                "message_type=%s," +
                "message_tag=%s," +
                "udid=%s," +
                "android_id=%s," +
                "connection=%s," +
                "mac_address=%s," +
                "device=%s," +
                "ios_version=%s," +
                "client_version=%s," +
                "client_build=%s," +
                "client_data_version=%s," +
                "millis_since_start=%d" +
                "%s",
                message,
                messageType,
                messageTag,
                serverLogConfig.getUUID(),
                serverLogConfig.getAndroidId(),
                serverLogConfig.getConnectionType(),
                "null",
                Build.MODEL,
                String.valueOf(Build.VERSION.SDK_INT),
                serverLogConfig.getClientVersion(),
                serverLogConfig.getClientBuild(),
                serverLogConfig.getClientDataVersion(),
                serverLogConfig.getElapsedMillisFromStart(),
                suffix);

        if(serverLogConfig.areSingleLineLogsEnabled()) {
            // Each newline becomes the two characters backslash and n, so the log stays on one
            // line.
            baseMessage = baseMessage.replaceAll("\\n", "\\\\n");
        }

        try {
            // Encode message to allow line breaks in the parameter
            baseMessage = String.format("message=%s", URLEncoder.encode(baseMessage, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On failure the unencoded message, without the message= prefix, is returned.
            String.format("Failed to log message to server - %s (%s)", e.getClass().getCanonicalName(), e.getMessage());
        }

        return baseMessage;
    }

    @Override
    public void addHeaders(HttpURLConnection connection) {
        connection.addRequestProperty("Accept", "application/json");
        // Matches the form-encoded UTF-8 body built in serializeRequest.
        connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=utf-8");
    }

    public final String orEmpty(String str) {
        return str != null ? str : ("");
    }

    @Override
    public void sslHandShakeException(Exception e) {
        // ignored
    }

    @Override
    public Void deserializeResponse(InputStream inputStream) {
        // Any response body is ignored.
        return null;
    }

    @Override
    public String getUri() {
        return serverLogConfig.getFullServerURL();
    }

    @Override
    public String getProxyUri() {
        // Returns null when no proxy is configured.
        return serverLogConfig.isProxyUsed() ? serverLogConfig.getProxyURL() : null;
    }
}
