/*
 * Base for requests that send one or more Commands and turn the server's JSON reply into a
 * ServerResponse. The constructor takes the sequence number from the last command. It then sets
 * the URL provider from the subclass endpoint and adds the shared header and parameter providers.
 * deserializeResponse hands the body stream to parseResponse, which returns null if reading or
 * mapping fails. On success it copies a changed session id into SessionObject and records the
 * reply length in Analytics. getDownloadables builds one Downloadables summary on first use and
 * caches it in a static field.
 */
package jp.talveren.rpgplus.game.communication;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Downloadables;
import jp.talveren.rpgplus.data.GameDataDownloadableSummary;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.SessionObject;
import jp.talveren.rpgplus.data.StatsObject;

import unnamed.Analytics;
import unnamed.RequestUrlProvider;
import unnamed.ServerConfig;

/**
 * Request which will return a ServerResponse object back to the requestor. This class is abstract, and
 * requires the user to implement getEndpoint.
 */
public abstract class AbstractRequest extends BaseRequest {
    private static final String TAG = AbstractRequest.class.getSimpleName();

    private static jp.talveren.rpgplus.data.Downloadables downloadables;
    public RequestListener requestListener;
    public StatsObject stats;
    public int sequenceNumber = -1;
    public Command[] commands;
    private final Command lastCommand;

    @Override
    public Object deserializeResponse(InputStream inputStream) {
        return parseResponse(inputStream);
    }

    public AbstractRequest(ResponseListener<AbstractRequest, ServerResponse> listener, Command... commands) {
        super(listener);
        this.commands = commands;
        // An empty command list is rejected here, which also keeps the last-command lookup below
        // in range.
        if (this.commands.length == 0) {
            throw new IllegalArgumentException("Attempting to send RPGPlusRequest with no Commands!");
        }
        this.lastCommand = this.commands[this.commands.length - 1];
        this.sequenceNumber = this.lastCommand.mSequenceNumber;

        // getEndpoint runs during the superclass constructor, before a subclass's own field
        // initializers, so implementations should not rely on instance fields.
        setUrlProvider(new RequestUrlProvider(getEndpoint()));
        RPGPlusApplication.getServerConfig();
        setHeaderProvider(ServerConfig.getHeaderProvider());
        setParameterProvider(RPGPlusApplication.getParameterProvider());

    }

    // override with your specific endpoint
    public abstract String getEndpoint();

    public ServerResponse parseResponse(InputStream in) {
        ServerResponse response = null;
        String responseJSON = null;

        try {
            // readLine strips line terminators, so the lines are joined without separators. JSON
            // needs no newlines between tokens, and the throughput counted later is the joined
            // character count rather than the raw byte count.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            // do reading, usually loop until end of file reading
            StringBuilder sb = new StringBuilder();
            String mLine = bufferedReader.readLine();
            while (mLine != null) {
                sb.append(mLine); // process line
                mLine = bufferedReader.readLine();
            }
            responseJSON = sb.toString();
            responseJSON.length();
        } catch (UnsupportedEncodingException uee) {
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }

        // A read failure leaves responseJSON null and skips mapping, so the method returns null.
        if (responseJSON != null) {
            try {
                ObjectMapper om = RPGPlusApplication.getObjectMapper();
                response = om.readValue(responseJSON, ServerResponse.class);

            } catch (JsonParseException jpe) {
            } catch (JsonMappingException jme) {
            } catch (IOException ioe) {
            } catch (Throwable t) {
            }

            // update the global session if it's been updated
            if (response != null && response.mSession != null && response.mSession.mSessionId != null) {
                String sessionId = response.mSession.mSessionId;

                if (!SessionObject.getSessionId().equals(sessionId)) {
                    SessionObject.setSessionId(sessionId);
                }

                // Update serverThroughput
                Analytics.addServerThroughput(responseJSON.length());
            }
        }
        return response;
    }

    @Override
    public String getProxyUri() {
        ServerConfig config = RPGPlusApplication.getServerConfig();
        // Null means no proxy is used.
        return config.proxyEnabled ? config.proxyUri : null;
    }

    public static Downloadables getDownloadables() {
        // Later calls return this same instance even if the downloaded dataset name changes, since
        // the null check passes only once.
        if (downloadables == null) {
            String fileName = RPGPlusApplication.getDownloadedDataset();
            // A null or empty stored dataset name falls back to the fixed dataset name below.
            if (fileName == null || "".equals(fileName)) {
                fileName = "mw_20141217_44623";
            }
            downloadables = new jp.talveren.rpgplus.data.Downloadables();
            downloadables.mDownloadables = GameDataDownloadableSummary.getInstance().getDownloadableList(fileName);
            downloadables.mActive = fileName;
            downloadables.mStartTime = "0";
            downloadables.mUsing = fileName;
        }
        return downloadables;
    }
}
