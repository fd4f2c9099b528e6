/*
 * A network request whose response body is parsed into one JSONObject. Both constructors use the
 * configured proxy URL when the server config enables it, and pass null otherwise.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.network.RpgBaseJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RpgJsonObjectRequest extends RpgBaseJsonRequest<JSONObject> {

    public RpgJsonObjectRequest(String requestUrl) {
        super(requestUrl, RPGPlusApplication.getServerConfig().proxyEnabled ? RPGPlusApplication.getServerConfig().proxyUrl : null, null);
    }

    public RpgJsonObjectRequest(String matchmakingBaseUrl, String endpoint, String id, JSONArray requestJson) {
        super(matchmakingBaseUrl, RPGPlusApplication.getServerConfig().proxyEnabled ? RPGPlusApplication.getServerConfig().proxyUrl : null, requestJson);
        // The URL is matchmakingBaseUrl alone, while endpoint and id are used only to build the
        // string given to EndpointHmacRequest.
        setHmac(new EndpointHmacRequest(CommonUtils.concatStrings(endpoint, id)));
    }

    @Override
    public JSONObject parseInputStream(InputStream inputStream) throws IOException, JSONException {

        StringBuilder responseBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String responseLine;
        // readLine drops line terminators, so a body split over several lines is joined with
        // nothing between the parts. An empty body, or one that is not a JSON object, makes the
        // JSONObject constructor throw JSONException.
        while ((responseLine = reader.readLine()) != null) {
            responseBuilder.append(responseLine);
        }

        return new JSONObject(responseBuilder.toString());
    }
}
