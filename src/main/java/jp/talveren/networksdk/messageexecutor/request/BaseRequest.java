package jp.talveren.networksdk.messageexecutor.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Logger;

import javax.net.ssl.SSLHandshakeException;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

import unnamed.CommonUtils;
import unnamed.ConnectionHistory;
import unnamed.HttpCallResult;
import unnamed.ServerLogger;

/**
 * A class which handles the low level HTTP connection handling and applies
 * the SDK specific logic
 *
 * @param <RequestType>
 * @param <ResponseType>
 *            The type of the response
 */
public abstract class BaseRequest<RequestType extends Request<RequestType, ResponseType>, ResponseType>
        extends Request<RequestType, ResponseType> {
    private static final Logger logger = Logger.getLogger(BaseRequest.class.getName());

    // default timeout
    public int timeout = 30000;

    // retry count on error
    public int retryCount = 3;

    // if https fails, try again with http
    public boolean allowHttpFallback;

    public final static String logTag = BaseRequest.class.getSimpleName();

    public final ConnectionHistory connectionHistory;


    // Logging related data
    public static long startTime;
    public boolean enableTiming = false;
    public Long sendTime = 0L;
    public Long responseTime = 0L;
    public Long parseTime = 0L;

    public Hmac hmac;

    /**
     * Used for logging errors
     */
    public SharedPreferences preferences;

    /**
     * Should connection history be saved
     */
    public boolean saveConnectionHistory;

    /**
     * This string is the message to be sent to the server
     */
    public String requestBody;

    public BaseRequest(ResponseListener<RequestType, ResponseType> listener) {
        super(listener);
        setAllowHttpFallback(true);
        this.connectionHistory = new ConnectionHistory();
    }

    // return current time in seconds
    public static Long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     *
     * @return The absolute URI of the content this session is pointing to
     */
    public abstract String getUri();

    public abstract String getProxyUri();

    /**
     * Serialize the content of the request (not the hmac or the headers, just
     * the body)
     */
    public abstract String serializeRequest();

    /**
     * Deserialize the given stream to the appropriate object. if null is
     * returned it's considered an error
     */
    public abstract ResponseType deserializeResponse(InputStream stream) throws IOException;

    public void setHmac(Hmac hmac) {
        this.hmac = hmac;
    }

    public abstract void sslHandShakeException(Exception excp);

    public void setSaveConnectionHistory(boolean saveConnectionHistory) {
        this.saveConnectionHistory = saveConnectionHistory;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpCallResult getLastHistoryEntry() {
        return connectionHistory.attempts.get(connectionHistory.attempts.size() - 1);
    }

    @Override
    public ResponseType execute() {
        // get configured URI
        String uri = getUri();

        // make initial request (including retries)
        ResponseType result = executeWithRetry(uri);

        // if it failed and fallback is allowed, retry with HTTP
        if (allowHttpFallback) {
            if (!getLastHistoryEntry().isSuccess() && uri.startsWith("https://")) {
                result = executeWithRetry(uri.replace("https://", "http://"));
                if (getLastHistoryEntry().isSuccess()) {
                    connectionHistory.label = "Failed with HTTPS but succeeded with HTTP";
                }
            }
        }

        // if saveConnectionHistory is set on this request, save log if error
        if (saveConnectionHistory) {
            if (getLastHistoryEntry().isSuccess()) {
                // success, so write old log (if exists) and delete
                if (preferences != null) {
                    String old = preferences.getString(
                            "CONNECTION_HISTORY", null);
                    if (old != null) {
                        ServerLogger.logError(logTag, old);

                        if (preferences != null) {
                            preferences.edit()
                                    .putString(
                                            "CONNECTION_HISTORY",
                                            null).commit();
                        }
                    }
                }

                // write this log too
                if (connectionHistory.attempts.size() > 1) { // a success after
                    // a failure, write
                    // it to logs
                    ServerLogger.logError(logTag, connectionHistory.toString());
                }
            } else {
                // a failure, so save it for later
                if (preferences != null) {
                    preferences
                            .edit()
                            .putString(
                                    "CONNECTION_HISTORY",
                                    CommonUtils.newStringBuilder(
                                            "ConnectionHistory saved from ")
                                            .append(new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss",
                                                    Locale.US).format(Calendar
                                                    .getInstance().getTime()))
                                            .append(":\n")
                                            .append(connectionHistory)
                                            .toString()).commit();
                }
            }
        }

        return result;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * By default https requests will be retried with http if they fail. This
     * can be disabled.
     *
     * @param allowHttpFallback
     */
    public void setAllowHttpFallback(boolean allowHttpFallback) {
        this.allowHttpFallback = allowHttpFallback;
    }

    /**
     * Call the server once and process the response.
     *
     * @return The response to the request. null if there was an error.
     */
    public ResponseType attemptRequest(String uri) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedWriter writer = null;
        InputStream inputStream = null;// Stream for success
        int statusCode;
        // obtain serialized request
        requestBody = serializeRequest();

        // let connection history know we're connecting
        connectionHistory.addAttempt(new HttpCallResult(uri));

        // mark start time
        startTime = currentTimeSeconds();
        if (enableTiming) {
            sendTime = currentTimeSeconds();
        }


        try {
            connection = PlaybackStateCompatApi21.openConnection(uri, getProxyUri());

            connection.setConnectTimeout(getTimeout());
            connection.setReadTimeout(getTimeout());
            connection.setDoOutput(true);

            // add headers
            addHeaders(connection);

            // Send the request
            os = connection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(requestBody);
            writer.flush();
            writer.close();
            os.close();

            statusCode = connection.getResponseCode();
            getLastHistoryEntry().setStatusCode(statusCode);
            getLastHistoryEntry().onData(connection.getResponseMessage());
            if (enableTiming) {
                responseTime = currentTimeSeconds();
            }
            if (getLastHistoryEntry().isSuccess()) {
                inputStream = connection.getInputStream();
            }
            if (inputStream != null) {

                ResponseType result = deserializeResponse(inputStream);
                if (enableTiming) {
                    parseTime = currentTimeSeconds();
                }

                return result;
            } else {
                return null;
            }
        } catch (JsonParseException e1) {
            e1.printStackTrace();
            final String StackTrace = stackTraceToString(e1.getStackTrace());
            ServerLogger.logError(this.getClass().getSimpleName(), e1.getMessage() + "\n" + StackTrace);

            recordError(e1);
        } catch (JsonMappingException e2) {
            recordError(e2);
        } catch (SSLHandshakeException e3) {
            sslHandShakeException(e3);
            recordError(e3);
        } catch (MalformedURLException e4) {
            recordError(e4);
        } catch (IOException e5) {
            recordError(e5);
        } catch (NoSuchAlgorithmException e6) {
            recordError(e6);
        } catch (KeyManagementException e7) {
            recordError(e7);
        } catch (GeneralSecurityException e8) {
            recordError(e8);
        } catch (Exception e9) {
            recordError(e9);
        } finally {
            // we got a response (error or not)
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * @param context the context providing the SharedPreferences
     */
    public void initPreferences(final Context context) {
        preferences = context.getSharedPreferences("jp.talveren.networksdk.sharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * Send the request including retries and response parsing
     */
    public ResponseType executeWithRetry(final String uri) {
        // mark time before starting
        final long startTime = SystemClock.elapsedRealtime();
        int retryCounter = 0;

        ResponseType result;
        do {
            // attempt request
            result = attemptRequest(uri);

            // if we received a successful response, we're done
            if (getLastHistoryEntry().isSuccess()) {
                return result;
            }

            // if we've used up our allocated time quit
            if ((SystemClock.elapsedRealtime() - startTime) > getTimeout()) {
                return result;
            }

            // otherwise, retry
            retryCounter += 1;
        } while (retryCounter < getRetryCount());

        return result;
    }

    public static String stackTraceToString(StackTraceElement[] elements){
        StringBuilder builder = new StringBuilder();
        if(null == elements){
            return "";
        }
        for(StackTraceElement element : elements){
            builder.append(element.toString()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Add the JSON headers and, if an hmac is set, its properties to the
     * connection
     *
     * @param con
     */
    public void addHeaders(HttpURLConnection con)
            throws InvalidKeyException, NoSuchAlgorithmException {
        // add accept/content headers
        con.addRequestProperty("Accept", "application/json");
        con.addRequestProperty("Content-type", "application/json; charset=UTF-8;");

        if (hmac != null) {
            hmac.addHmacProperties(con, requestBody);
        }
    }

    public void recordError(final Exception e) {
        getLastHistoryEntry().exception = e;
    }
}
