/*
 * Sends requests to a fixed URI and proxy URI, and reads each response body as UTF-8 text parsed
 * into a JSONObject. The constructor passes null to the base class and turns on saving of
 * connection history. Because body is only ever null, serializeRequest returns an empty string.
 * Read and parse failures go to recordError and make the result null.
 */
package jp.talveren.networksdk.servertime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for a generic JSON object.
 *
 *
 */
public abstract class JsonRequest extends BaseRequest<JsonRequest, JSONObject> {

    public final String uri;
    public final String proxyUri;
    public final Object body;

    public JsonRequest(String uri, String proxyUri) {
        super(null);
        this.uri = uri;
        this.proxyUri = proxyUri;
        this.body = null;
        setSaveConnectionHistory(true);
    }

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
        return body == null ? "" : body.toString();
    }

    @Override
    public JSONObject deserializeResponse(InputStream responseBody) {
        JSONObject json = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // Line terminators are dropped, so the lines are joined directly before parsing.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            // An empty body or a top-level array makes this throw JSONException, so such responses
            // also yield null.
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            // JSON and I/O errors are both recorded, and both cases return
            // null.
            recordError(e);
        } catch (IOException e) {
            e.printStackTrace();
            recordError(e);
        } finally {
            // Closing the reader also closes responseBody. A failure here is only printed and does
            // not change the returned value.
            try {
                if( reader != null ) {
                    reader.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public void sslHandShakeException(Exception e) {
    }
}
