/*
 * Turns a GenericListener result into SetDevicePlayerIdCommand.Protocol calls. The wait dialog is
 * dismissed first on every path, and the protocol receives onSuccess only when the JSON reply has
 * success set to true.
 */
package unnamed;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.accounttransfer.command.SetDevicePlayerIdCommand;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetDevicePlayerIdListener implements GenericListener {
    public final SetDevicePlayerIdCommand.Protocol protocol;

    public SetDevicePlayerIdListener(SetDevicePlayerIdCommand.Protocol protocol) {
        this.protocol = protocol;
    }

    public void onFailure(String message) {
        WaitDialog2.dismiss();
        this.protocol.onError(message);
    }

    public void onSuccess(Object result) {
        JSONObject json = (JSONObject)result;
        WaitDialog2.dismiss();

        try {
            boolean success = false;
            // A null reply, a false flag, or a missing or non-boolean success key all lead to
            // onError with a null message; getBoolean throws JSONException in the last two cases.
            if (json != null && json.getBoolean("success")) {
                success = true;
            }

            if (!success) {
                String message = null;
                this.protocol.onError(message);
            } else {
                this.protocol.onSuccess();
            }
        } catch (JSONException e) {
            String message = null;
            this.protocol.onError(message);
        }

    }
}
