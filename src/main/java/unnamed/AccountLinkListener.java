/*
 * Relays a network reply about account linking to a CheckLinkedToExistingAccountCommand.Protocol.
 * A failure string goes straight to onError, while a successful reply is read as JSON into three
 * link flags that are passed to onSuccess.
 */
package unnamed;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.communication.accounttransfer.CheckLinkedToExistingAccountCommand;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountLinkListener implements GenericListener {
    public final CheckLinkedToExistingAccountCommand.Protocol protocol;

    public AccountLinkListener(CheckLinkedToExistingAccountCommand.Protocol protocol2) {
        this.protocol = protocol2;
    }

    @Override
    public void onFailure(String error) {
        this.protocol.onError(error);
    }

    @Override
    public void onSuccess(Object response) {

        JSONObject response2 = (JSONObject) response;
        try {
            // A null reply, a false "success" flag, a missing key and a JSON parse error all end
            // in onError(null), so the protocol gets no message text in these cases.
            boolean success = response2 != null && response2.getBoolean("success");
            if (!success) {
                this.protocol.onError(null);
                return;
            }
            // All three flags must be present; if one is missing, JSONException is thrown and
            // onError(null) is called with no partial result.
            boolean deviceLinkedToAnyProvider = response2.getBoolean("device_linked_to_any_provider");
            boolean providerExists = response2.getBoolean("provider_exists");
            boolean providerLinkedToCurrentDevice = response2.getBoolean("provider_linked_to_current_device");
            this.protocol.onSuccess(deviceLinkedToAnyProvider, providerExists, providerLinkedToCurrentDevice);
        } catch (JSONException ex) {
            this.protocol.onError(null);
        }
    }
}
