/*
 * Turns a network callback into the account-transfer protocol's result. A failure message goes
 * straight to onError. A success payload is read as a JSON object, and its "players" array becomes
 * a list of Player objects, each with username and id set, passed to onSuccess. A null payload, a
 * false "success" flag or a JSON parse error each end in onError(null).
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToExistingProviderCommand;
import jp.talveren.rpgplus.data.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountTransferPlayersListener implements GenericListener {
    public final LinkDeviceToExistingProviderCommand.Protocol protocol;

    public AccountTransferPlayersListener(LinkDeviceToExistingProviderCommand.Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onFailure(String message) {
        protocol.onError(message);
    }

    @Override
    public void onSuccess(Object callBackData) {
        // The payload must be a JSONObject or null; any other type throws ClassCastException here,
        // before the try.
        JSONObject jsonObject = (JSONObject) callBackData;
        try {
            // A missing "success" key makes getBoolean throw JSONException, which also ends in
            // onError(null).
            if (!(jsonObject != null && jsonObject.getBoolean("success"))) {
                protocol.onError(null);
            }
            else {
                ArrayList<Player> players = new ArrayList<Player>();
                JSONArray accounts = jsonObject.getJSONArray("players");

                // An empty "players" array yields an empty list, which still goes to onSuccess.
                for (int index = 0; index < accounts.length(); index++) {
                    JSONObject account = accounts.getJSONObject(index);
                    Player player = new Player();
                    player.mUsername = account.getString("username");
                    player.mPlayerID = account.getString("id");
                    players.add(player);
                }
                protocol.onSuccess(players);
            }
        }
        catch (JSONException ignored) {
            protocol.onError(null);
        }
    }
}
