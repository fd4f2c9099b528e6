/*
 * Sends one batch of queued commands to the game server as a JSON HTTP POST and hands the parsed
 * reply back to the CommandQueue. onPreExecute, on the UI thread, clears the shared error state,
 * makes sure the static HttpClient exists and takes the batch from the queue. doInBackground
 * serializes the batch, posts it and parses the body into a ServerResponse. Before startup
 * completes, the batch is serialized as an authenticate-device message; after that, it is a
 * remoting call. onPostExecute sends the result to the queue's success or error path and fills in
 * the static stats object. The client and the stats object are static, so every dispatcher
 * instance shares them.
 */
package jp.talveren.rpgplus.game.communication;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.StatsObject;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.config.Configuration;
import jp.talveren.rpgplus.game.datamodel.communication.AbstractJsonCall;
import jp.talveren.rpgplus.game.datamodel.communication.AuthenticateDeviceMessage;
import jp.talveren.rpgplus.game.datamodel.communication.CommandErrorInfo;
import jp.talveren.rpgplus.game.datamodel.communication.JsonRemotingCall;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * This class implements the creating, filling, sending and receiving of commands
 */
public class CCCommandDispatcher extends AsyncTask<Void, Void, Integer> {
    /**
     * Tag passed to ServerLog.error when sendCommands catches an unexpected Throwable.
     */
    private static final String logTag = CCCommandDispatcher.class.getSimpleName();
    /**
     * Created lazily in onPreExecute, rebuilt by initialize after a network error and set to null
     * by shutdown. If sendCommands finds it null, the NullPointerException is caught and recorded
     * as ERROR_HTTP.
     */
    static HttpClient httpClient;
    /**
     * Copied into mStartupComplete in onPreExecute, so a batch keeps one serialization format and
     * one endpoint even if this flag changes while the batch is in flight.
     */
    public static boolean sIsStartupComplete = false;
    /**
     * Connect timeout in milliseconds, passed to initialize. The socket read timeout is fixed
     * separately at 30000 ms.
     */
    private final int connectionTimeout;
    /**
     * Replaced for every batch in recordTransactionStats, which runs after the JsonRemotingCall
     * has already received the current value. The remoting call therefore carries the previous
     * batch's stats, or null for the first batch.
     */
    private static StatsObject statsObject;

    /**
     * True when any command in the batch has mIsSecureCommand set; sendCommands then switches the
     * URL to https.
     */
    private boolean hasSecureCommand = false;
    public Command[] mCommandArray;
    /**
     * Highest sequence number in the serialized batch, passed to onCommandError when the batch
     * fails.
     */
    private Integer maxSequenceNumberSent = 0;
    /**
     * Non-null only when a body was read and parsed with no error recorded before parsing.
     */
    public ServerResponse mServerResponse;
    private boolean mStartupComplete;
    /**
     * error string for when a network problem prevents commands from being issued
     */
    private String networkError;
    /**
     * Stays 0 when no response arrived, so the stats then report "0".
     */
    private int httpStatusCode;
    /**
     * Read from Game.time() at the start of handleResponse, even when no response arrived.
     * onPostExecute subtracts the transaction start time from it.
     */
    private long responseTimeInMillis;

    /**
     * Both fields are set in recordTransactionStats and read in sendCommands, so serialization
     * must run before sending.
     */
    private String lastCommandMethod;
    private String lastCommandService;

    private static final boolean configFlagEnabled = RPGPlusApplication.getContext().getResources().getBoolean(R.bool.toggle_cc_gae_debug_enabled);

    /**
     * Constructor
     *
     * @param connectionTimeout set to the desired connection timeout value in milliseconds.
     */
    public CCCommandDispatcher(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Used to initialize the httpClient with the given connection timeout.
     */
    public static synchronized void initialize(int connectionTimeout) {
        // The old connection manager is shut down so its pooled connections are released before it
        // is replaced. Any failure is ignored because the old client is discarded anyway.
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Throwable t) {
                //continue. Possibly meaningless
            }
        }

        // Register HTTPS Scheme
        final SchemeRegistry schemeRegistry = new SchemeRegistry();

        // If the SSL socket factory cannot be obtained, https is left unregistered and only plain
        // http URLs can be routed.
        try {
            final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            //do not register
        }

        // The connect timeout limits how long opening a connection may take. The 30000 ms socket
        // timeout limits waiting for data; a read timeout shows up as SocketTimeoutException in
        // sendCommands.
        final BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpConnectionParams.setSoTimeout(params, 30000);

        // Register HTTP Scheme
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // A thread-safe connection manager lets the single static client serve dispatchers that
        // run on different background threads.
        final ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        httpClient = new DefaultHttpClient(connectionManager, params);

        HttpClientParams.setRedirecting(httpClient.getParams(), true);

        final Configuration config = RPGPlusApplication.getConfiguration();

        // Sends all traffic through the configured proxy IP on the fixed port 8888.
        if (config.isProxyEnabled()) {
            final HttpHost proxy = new HttpHost(config.getProxyIp(), 8888);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    /**
     * Sets the field to null under the class lock so no later request picks up the old client,
     * then closes its connections on a new thread. The next onPreExecute creates a fresh client.
     */
    public static void shutdown() {
        final HttpClient client;
        synchronized (CCCommandDispatcher.class) {
            client = CCCommandDispatcher.httpClient;
            CCCommandDispatcher.httpClient = null;
        }
        if (client != null) {
            new Thread(new Runnable() {
                public void run() {
                    client.getConnectionManager().shutdown();
                }
            }).start();
        }
    }

    /**
     * @return a JSON-formatted string representing all of the commands in the array.
     */
    private String serializeCommands() {
        final String output;
        final AbstractJsonCall remotingCall;

        // Both branches record the highest sequence number they serialized, which the error path
        // needs.
        if (mStartupComplete) {
            remotingCall = new JsonRemotingCall(mCommandArray);
            remotingCall.setStatsObject(statsObject);
            output = remotingCall.toJsonArray();
            maxSequenceNumberSent = remotingCall.mMaxSequenceNumberSent;
        } else {
            final AuthenticateDeviceMessage ad = new AuthenticateDeviceMessage(mCommandArray);
            output = ad.toJsonArray();
            remotingCall = ad;
            maxSequenceNumberSent = ad.mMaxSequenceNumberSent;
        }

        // Runs after the call is built, so the stats describe the built batch. This step also sets
        // the last method and service that sendCommands uses to choose the endpoint.
        recordTransactionStats(remotingCall);

        return output;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String jsonString = serializeCommands();
        handleResponse(sendCommands(jsonString));
        // The return value is constant, and onPostExecute does not use it.
        return 1;
    }

    /***
     * Stream in command results.
     */
    private void handleResponse(HttpResponse httpResponse) {

        final long timeStampMillis = System.currentTimeMillis();
        responseTimeInMillis = Game.time().getCurrentTimeInMillis();

        String messageEntity = null;

        // A null response means sendCommands has already recorded an error, so only the final
        // check below applies.
        if (httpResponse != null) {
            final StatusLine status = httpResponse.getStatusLine();
            httpStatusCode = status.getStatusCode();

            // A non-200 status records ERROR_HTTP unless an earlier error exists, but the body is
            // still read.
            if (status.getStatusCode() != 200) {
                // server side error
                if (networkError == null) {
                    networkError = CommandErrorInfo.ERROR_HTTP;
                }
                new StringBuilder().append("Command Error! HandleResponse: Server returned status code ").append(status.getStatusCode()).append(" with reason ").append(status.getReasonPhrase());
            }

            // readLine drops line breaks, so "{\"a\":\n1}" becomes "{\"a\":1}". JSON treats those
            // breaks as whitespace, so parsing is unaffected.
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    stringBuilder.append(line);
                    line = reader.readLine();
                }
                messageEntity = stringBuilder.toString();

                // make sure the string is valid
                if (messageEntity.length() > 0) {
                } else {
                    if (networkError == null) {
                        networkError = CommandErrorInfo.ERROR_SERVER_DATA_CORRUPTED;
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If reading threw before the body was built, messageEntity is still null and the
            // batch counts as an unknown error.
            if (messageEntity == null && networkError == null) {
                networkError = CommandErrorInfo.ERROR_UNKNOWN;
            }

            mServerResponse = null;

            // Parsing runs only when no error has been recorded. Any parse failure is swallowed
            // and leaves mServerResponse null, which the check below turns into ERROR_UNKNOWN.
            if (networkError == null) {
                //create the response payload from the JSON message
                try {
                    mServerResponse = RPGPlusApplication.getObjectMapper().readValue(messageEntity, ServerResponse.class);
                } catch (JsonParseException p) {
                } catch (JsonMappingException jme) {
                } catch (IOException e1) {
                } catch (Throwable t) {
                }
            }
        }

        // After this step, either mServerResponse is non-null or networkError is set. This also
        // covers a body that parses to null.
        if (mServerResponse == null && networkError == null) {
            networkError = CommandErrorInfo.ERROR_UNKNOWN;
        }
    }

    /**
     * Used to pass the resulting ServerResponse to the CommandQueue. Also sets the status of the batch of commands sent.
     */
    @Override
    protected void onPostExecute(Integer result) {
        // the game is no longer running
        if (!CCGameController.isGameRunning()) {
            // If the game is no longer running, only the in-flight flag is cleared. The result is
            // dropped and the stats are not updated.
            CommandQueue.getInstance().setCommandRequestActiveStatus(false);
        } else {
            // The network error is copied into CommandErrorInfo so isErrorCondition below sees it.
            // The client is rebuilt for the next batch.
            if (networkError != null) {
                CommandErrorInfo.setNetworkRelatedError(networkError);
                // recreate the client so the next request starts with a clean state
                initialize(connectionTimeout);
            }

            final CommandQueue queue = CommandQueue.getInstance();
            // Errors recorded elsewhere in CommandErrorInfo since the reset in onPreExecute also
            // take this path.
            if (CommandErrorInfo.isErrorCondition()) {
                try {
                    queue.onCommandError(maxSequenceNumberSent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    queue.remotingCallDidFinishLoading(mServerResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // These stats are filled in after the queue has handled the result.
            statsObject.mHttpResponseStatus = String.valueOf(httpStatusCode);

            // The timeout flag is true only when the recorded error is ERROR_SOCKET_TIMEOUT.
            if (CommandErrorInfo.ERROR_SOCKET_TIMEOUT.equals(CommandErrorInfo.getError())) {
                statsObject.mIsTimeout = true;
            } else {
                statsObject.mIsTimeout = false;
            }

            // Example: a start of 1000000 ms and a response time of 1000850 ms give a transaction
            // time of "850".
            final long difference = responseTimeInMillis - statsObject.mTransactionStartTimeInMillis;
            statsObject.mTransactionTime = String.valueOf(difference);

            statsObject.mStatus = queue.getStatusOfLastCommandBatchSent();
            statsObject.mIsError = queue.isErrorCondition();

            queue.flushPendingSyncCommands();
        }
    }

    /**
     * Runs on the UI thread before doInBackground and resets every per-batch field, because an
     * instance's state must not carry over from an earlier batch.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clears the previous batch's error so it cannot send this batch to onCommandError.
        CommandErrorInfo.reset();

        if (httpClient == null) {
            initialize(connectionTimeout);
        }

        networkError = null;
        mServerResponse = null;
        // Snapshot of the static flag, read by both serializeCommands and sendCommands.
        mStartupComplete = sIsStartupComplete;

        //Get array of commands to be sent.
        mCommandArray = CommandQueue.getInstance().prepareCommandsForDispatch();

        //Handle the SyncCommandWhileInFlight case
        if (mCommandArray.length == 0) {
            //Reset the flag which indicates whether a command batch is being dispatched
            this.cancel(false);
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the queue
            // flags that onPostExecute would otherwise manage are cleared here.
            CommandQueue.getInstance().setCommandRequestActiveStatus(false);
            CommandQueue.getInstance().setSyncCommandWhileInFlight(false);
        }
        // Recomputed for every batch because the field survives from earlier use of this instance.
        hasSecureCommand = false;
        for (Command c : mCommandArray) {
            if (c.mIsSecureCommand) {
                hasSecureCommand = true;
            }
        }
    }

    /**
     * Stores the start time both in milliseconds and as whole seconds. For example, 123456789 ms
     * becomes "123456".
     */
    private void recordTransactionStats(final AbstractJsonCall remotingCall) {
        statsObject = new StatsObject();
        statsObject.mTransactionStartTimeInMillis = remotingCall.getLastCommandTransactionTimeInMillis();
        statsObject.mTransactionStartTime = String.valueOf(remotingCall.getLastCommandTransactionTimeInMillis() / 1000L);
        statsObject.mNumCommands = remotingCall.getNumCommands();
        statsObject.mService = remotingCall.getLastCommandService();
        statsObject.mMethod = remotingCall.getLastCommandMethod();
        lastCommandMethod = statsObject.mMethod;
        lastCommandService = statsObject.mService;
    }

    /**
     * @param messageString The command serialized as a JSON string.
     * @return Response from httpClient.
     */
    protected HttpResponse sendCommands(String messageString) {

        // returns local device system time in milliseconds
        final long stamp = System.currentTimeMillis();

        HttpResponse httpResponse = null;

        // "call" is used only after startup, and only when the last command is not load on
        // start.game. A batch that ends with that command goes to authenticate_device even after
        // startup.
        String remotingType;

        // In the case that we should always send an authenticate_device call, for example, on game
        // start.  Here we're checking for that particular command and service.
        if (mStartupComplete && !(lastCommandMethod.equals("load") && lastCommandService.equals("start.game"))) {
            remotingType = "call"; // user has already been authenticated
        } else {
            remotingType = "authenticate_device"; // initial authenticate_device upon load
        }

        final Configuration config = RPGPlusApplication.getConfiguration();

        String serverUrlString = config.getServerUrlString();

        if (hasSecureCommand) {
            serverUrlString = serverUrlString.replace("http", "https");
        }

        // Gives, for example, ".../index.php/json_gateway?svc=BatchController.call".
        final HttpPost httppost = new HttpPost(serverUrlString
                + "/index.php/json_gateway?svc=BatchController." + remotingType);

        // SocketTimeoutException and ClientProtocolException are both IOExceptions, so they must
        // be caught before IOException to get their own error codes.
        try {
            httppost.setEntity(new StringEntity(messageString, "UTF8"));

            // modifies header to ensure response is json formatted and utf 8
            // encoded
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json; charset=UTF-8;");

            // execute the post request
            httpResponse = CCCommandDispatcher.httpClient.execute(httppost);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            networkError = CommandErrorInfo.ERROR_SOCKET_TIMEOUT;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            networkError = CommandErrorInfo.ERROR_NETWORK;
        } catch (IOException e) {
            e.printStackTrace();
            networkError = CommandErrorInfo.ERROR_HTTP;
        } catch (NullPointerException e) {
            e.printStackTrace();
            networkError = CommandErrorInfo.ERROR_HTTP;
        } catch (Throwable t) {
            // Unexpected throwables are also reported through ServerLog under logTag.
            networkError = CommandErrorInfo.ERROR_UNKNOWN;
            t.printStackTrace();
            final ByteArrayOutputStream ex = new ByteArrayOutputStream();

            t.printStackTrace(new PrintStream(ex));
            ServerLog.error(logTag, "Command Error", t);
        }

        // Treats a null result from execute as an HTTP error, so a null return always comes with a
        // recorded error.
        if (httpResponse == null && networkError == null) {
            networkError = CommandErrorInfo.ERROR_HTTP;
        }
        if (networkError != null) {
            // discard the response once an error has been recorded
            httpResponse = null;
        }
        return httpResponse;
    }

}
