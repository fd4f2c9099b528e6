/*
 * Base for server requests that carry one or more commands and read back a JSON reply as a
 * ServerResponse. The constructor needs at least one command, keeps the last one, attaches an HMAC
 * built from the subclass's endpoint when the server config enables it, and turns on
 * connection-history saving. deserializeResponse parses the reply and copies any new session id
 * into the static SessionObject.sSessionId. getProxyUri and getDownloadables read shared static
 * state: the server config and a lazily created Downloadables cache.
 */
package jp.talveren.rpgplus.common.communication;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Downloadables;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.SessionObject;
import jp.talveren.rpgplus.data.StatsObject;

import unnamed.EndpointHmacRequest;
import unnamed.ServerConfig;

/**
 * AbstractRequest is used to send commands to the server.
 *
 */
public abstract class AbstractRequest extends BaseRequest<AbstractRequest, ServerResponse> {
    public static final String logTag2 = AbstractRequest.class.getSimpleName();

    // This request's related instance objects
    public final Command lastCommand;
    /**
     * Holds the varargs array as passed; its last element is also kept in lastCommand.
     */
    public Command[] commands;

	public StatsObject stats;

    /**
     * Static, so one cache is shared by every request instance.
     */
    public static Downloadables cachedDownloadables;

    public AbstractRequest(ResponseListener<AbstractRequest, ServerResponse> responseListener, Command... commands) {
        super(responseListener);
        this.commands = commands;

        // Checked first because lastCommand below indexes length - 1, which would fail on an empty
        // array.
        if (this.commands.length == 0) {
            throw new IllegalArgumentException("Attempting to send RPGPlusRequest with no Commands!");
        }

        lastCommand = this.commands[this.commands.length - 1];
        int sequenceNumber = lastCommand.mSequenceNumber;
        if (RPGPlusApplication.getServerConfig().hmacEnabled) {
            // getEndpoint is called while this base constructor runs, before subclass fields are
            // initialized, so implementations must not depend on them.
            setHmac(new EndpointHmacRequest(getEndpoint()));
        }

        initPreferences(RPGPlusApplication.appContext);
        this.setSaveConnectionHistory(true);
    }

    public abstract String getEndpoint();

    @Override
    public String getProxyUri() {
        ServerConfig config = RPGPlusApplication.getServerConfig();
        if (config.proxyEnabled) {
            return config.proxyUrl;
        }

        // Null when the proxy is disabled in the server config.
        return null;
    }

    /**
     * @return Last cached version of the Downloadables data stored. If this object's fields are
     *         not initialized, they will be set to an empty state
     */
    public Downloadables getDownloadables() {
        // Created on first use only; after that every caller gets the same object, including any
        // changes made to it.
        if (cachedDownloadables == null) {
            cachedDownloadables = new Downloadables();
            cachedDownloadables.mDownloadables = new ArrayList<>();
            cachedDownloadables.mActive = "";
            cachedDownloadables.mStartTime = "0";
            cachedDownloadables.mUsing = "";
        }
        return cachedDownloadables;
    }

	@Override
    public ServerResponse deserializeResponse(InputStream content) throws IOException {
        JsonParser jp = null;
        ServerResponse serverResponse;

        try {
            JsonFactory jsonFactory = RPGPlusApplication.getJsonFactory();
            jp = jsonFactory.createParser(content);
            // Moves the parser onto the first token so parseObject starts at the opening of the
            // reply object.
            jp.nextToken();

            serverResponse = new ServerResponse();
            JsonParserSupport.parseObject(jp, serverResponse);
        } catch (Exception e) {
            throw e;
        } finally {
            // jp is still null if createParser threw, so there is nothing to close.
            if (jp != null) {
                try {
                    jp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The session id is replaced only when the reply carries a non-null id that differs from
        // the current one; SessionObject.sSessionId is dereferenced here, so it must already be
        // non-null.
        if (serverResponse.mSession != null && serverResponse.mSession.mSessionId != null && !SessionObject.sSessionId.equals(serverResponse.mSession.mSessionId)) {
            SessionObject.sSessionId = serverResponse.mSession.mSessionId;
        }

        return serverResponse;
    }
}
