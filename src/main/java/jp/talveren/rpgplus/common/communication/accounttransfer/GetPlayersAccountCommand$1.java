/*
 * Handles the server reply for a player-account lookup by turning it into Player objects for the
 * caller's protocol. Each callback first records the response with RequestTracker. Every path then
 * ends in exactly one protocol call: onSuccess with the full list, or onError.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

import java.util.ArrayList;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.data.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestTracker;

public final class GetPlayersAccountCommand$1
implements GenericListener {
    final GetPlayersAccountCommand.Protocol val$protocol;

    public GetPlayersAccountCommand$1(GetPlayersAccountCommand.Protocol protocol) {
        this.val$protocol = protocol;
    }

    @Override
    public final void onSuccess(Object object) {
        ArrayList<Player> arrayList;
        JSONObject json = (JSONObject)object;
        RequestTracker.recordResponse();
        try {
            // A null reply or a false success flag yields onError(null). A missing success key
            // throws JSONException and ends the same way.
            if (json == null || !json.getBoolean("success")) {
                this.val$protocol.onError(null);
                return;
            }
            arrayList = new ArrayList<Player>();
            JSONArray players = json.getJSONArray("players");
            // Each entry must have both username and id. One bad entry abandons the whole list
            // instead of returning a partial one.
            for (int i = 0; i < players.length(); ++i) {
                JSONObject playerJson = players.getJSONObject(i);
                Player player = new Player();
                player.mUsername = playerJson.getString("username");
                player.mPlayerID = playerJson.getString("id");
                arrayList.add(player);
            }
        }
        catch (JSONException e) {
            this.val$protocol.onError(null);
            return;
        }
        // Reached only after every entry parsed, so the caller never receives an incomplete list.
        this.val$protocol.onSuccess(arrayList);
    }

    @Override
    public final void onFailure(String errorMessage) {
        RequestTracker.recordResponse();
        // Transport failures forward the message unchanged, unlike parse failures, which pass
        // null.
        this.val$protocol.onError(errorMessage);
    }
}
