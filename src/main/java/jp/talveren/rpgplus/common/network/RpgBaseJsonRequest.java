/*
 * Base for JSON requests. It keeps the uri, proxy uri and body that BaseRequest asks for, and
 * turns the response stream into RT through the subclass's parseInputStream. On a parse or read
 * failure deserializeResponse returns null, and it closes the stream on every path.
 */
package jp.talveren.rpgplus.common.network;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;

import org.json.JSONException;

/**
 * BaseRequest implementation for Rpg messages, contains logic for parsing the response and request body/uri.
 *
 * @param <RT> Response object type
 */
public abstract class RpgBaseJsonRequest<RT> extends BaseRequest<RpgBaseJsonRequest<RT>, RT> {

    /**
     * Set once in the constructor and returned by getUri, getProxyUri and serializeRequest.
     */
    public final String uri;
    public final String proxyUri;
    public final Object requestBody2;

    public RpgBaseJsonRequest(String uri, String proxyUri, Object requestBody2) {
        super(null);
        this.uri = uri;
        this.proxyUri = proxyUri;
        this.requestBody2 = requestBody2;
        // Every request built from this class turns on connection history.
        setSaveConnectionHistory(true);
    }

    @Override
    public void sslHandShakeException(Exception exception) {
    }

    @Override
    public RT deserializeResponse(InputStream inputStream) {
        // A JSONException is passed to recordError and an IOException is only printed. Both return
        // null, so callers see a null result rather than an exception.
        try {
            return parseInputStream(inputStream);
        } catch (JSONException e) {
            recordError(e);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream even after a failure. A failure while closing is
            // only printed and does not change the returned value.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * deserializeResponse closes the stream afterwards, so implementations do not need to close
     * it.
     */
    public abstract RT parseInputStream(InputStream inputStream) throws IOException, JSONException;

    @Override
    public String getProxyUri() {
        return proxyUri;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String serializeRequest() {
        // A null body is sent as an empty string. Any other body is sent as its toString text.
        return requestBody2 == null ? "" : requestBody2.toString();
    }
}
