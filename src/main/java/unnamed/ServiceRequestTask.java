package unnamed;

import org.json.JSONObject;

import jp.talveren.networksdk.utils.GenericListener;

/**
 * Runs a json_gateway service request in the background and hands its JSON response (null when the call failed) to the
 * listener's onSuccess.
 */
public class ServiceRequestTask extends RequestAsyncTask<JSONObject> {

    public ServiceRequestTask(RpgJsonObjectRequest request, GenericListener<JSONObject> listener) {
        super(request, listener);
    }
}
