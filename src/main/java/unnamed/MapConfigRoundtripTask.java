/*
 * Runs a map-config request in the background: it reports a roundtrip message, runs the stored
 * request and returns its JSON response as the task result.
 */
package unnamed;

import jp.talveren.networksdk.messageexecutor.request.Request;
import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import org.json.JSONObject;

public class MapConfigRoundtripTask extends RequestAsyncTask<JSONObject> {
    public MapConfigRoundtripTask(MapViewActivity owner, Request request, GenericListener listener) {
        super(request, listener);
    }

    @Override
    public JSONObject doInBackground(Void... params) {
        CommonUtils.reportError("Config command roundtrip");
        this.mRequest.run();
        return this.mRequest.getResponse();
    }
}
