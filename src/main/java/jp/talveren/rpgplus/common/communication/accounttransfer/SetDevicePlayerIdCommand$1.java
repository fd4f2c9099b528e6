/*
 * Interprets the reply to a set-device-player-id request purely as a success flag and calls the
 * protocol's argument-less onSuccess or its onError. Both callbacks record the response with
 * RequestTracker before notifying.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import jp.talveren.networksdk.utils.GenericListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestTracker;

public final class SetDevicePlayerIdCommand$1
implements GenericListener {
    final SetDevicePlayerIdCommand.Protocol val$protocol;

    public SetDevicePlayerIdCommand$1(SetDevicePlayerIdCommand.Protocol protocol) {
        this.val$protocol = protocol;
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject json = (JSONObject)object;
        boolean success = false;
        RequestTracker.recordResponse();
        try {
            // A null reply, a false flag or a missing success key, which throws JSONException, all
            // end in onError(null).
            if (json != null && json.getBoolean("success")) {
                success = true;
            }
            if (!success) {
                this.val$protocol.onError(null);
                return;
            }
        }
        catch (JSONException e) {
            this.val$protocol.onError(null);
            return;
        }
        this.val$protocol.onSuccess();
    }

    @Override
    public final void onFailure(String errorMessage) {
        // Failures from the request layer pass their message to onError, so callers can tell them
        // from a rejected reply, which gives null.
        RequestTracker.recordResponse();
        this.val$protocol.onError(errorMessage);
    }
}
