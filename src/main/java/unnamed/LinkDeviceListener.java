package unnamed;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the listener that will receive the command response callbacks for the
 * "link device to new provider" command.
 */
public final class LinkDeviceListener implements GenericListener {
    public final LinkDeviceToNewProviderCommand.Protocol protocol;

    public LinkDeviceListener(LinkDeviceToNewProviderCommand.Protocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Callback for if the command fails.
     */
    @Override
    public void onFailure(String errorMessage) {
        // The wait dialog is dismissed before the error callback runs.
        WaitDialog2.dismiss();
        protocol.onError(errorMessage);
    }

    /**
     * Callback for if the command succeeds.
     */
    @Override
    public void onSuccess(Object response) {
        // Unwrap the response
        JSONObject responseBody = (JSONObject) response;
        try {
            // A null body, a false flag, or a "success" key that is missing or not readable as a
            // boolean all reach onError with a null message.
            if (responseBody != null && responseBody.getBoolean("success")) {
                protocol.onSuccess();
            } else {
                protocol.onError((String) null);
            }
        } catch (JSONException e) {
            protocol.onError((String) null);
        }
    }
}
