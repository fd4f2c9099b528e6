/*
 * Background task that reports a roundtrip message, then runs the stored request and returns its
 * JSON response as the task result; the report comes before every run.
 */
package unnamed;

import jp.talveren.networksdk.messageexecutor.request.Request;
import jp.talveren.networksdk.utils.GenericListener;

import org.json.JSONObject;

public class ConfigRoundtripTask extends RequestAsyncTask<JSONObject> {
    public ConfigRoundtripTask(MapStartupController owner, Request request, GenericListener listener) {
        super(request, listener);
    }

    @Override
    public JSONObject doInBackground(Void... params) {
        CommonUtils.reportError("Config command roundtrip");
        this.mRequest.run();
        return this.mRequest.getResponse();
    }
}
