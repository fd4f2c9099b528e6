/*
 * Adapts a generic network listener to the get-players-account callback. Both outcomes dismiss the
 * wait dialog first. Failures pass the error text on, and a successful reply is parsed into a list
 * of players that carry only a username and an id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.common.accounttransfer.command.GetPlayersAccountCommand;
import jp.talveren.rpgplus.data.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetPlayersAccountListener implements GenericListener {
    public final GetPlayersAccountCommand.Protocol callback;

    public GetPlayersAccountListener(GetPlayersAccountCommand.Protocol callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String returnException) {
        WaitDialog2.dismiss();
        callback.onError(returnException);
    }

    @Override
    public void onSuccess(Object returnData) {
        JSONObject jsonData = (JSONObject) returnData;
        WaitDialog2.dismiss();

        try {
            // A null reply or a false success flag reports onError with null. A missing success
            // key throws JSONException, which is caught below with the same result.
            boolean success = jsonData != null && jsonData.getBoolean("success");

            if (!success) {
                callback.onError(null);
                return;
            }

            // Players are kept in the order the server sent them; an empty array sends an empty
            // list to onSuccess.
            ArrayList<Player> players = new ArrayList<Player>();
            JSONArray jsonPlayers = jsonData.getJSONArray("players");
            for (int i = 0; i < jsonPlayers.length(); i++) {
                JSONObject jsonPlayer = jsonPlayers.getJSONObject(i);
                Player player = new Player();
                player.mUsername = jsonPlayer.getString("username");
                player.mPlayerID = jsonPlayer.getString("id");
                players.add(player);
            }

            callback.onSuccess(players);
        } catch (JSONException e) {
            // Any missing field or malformed entry drops the whole list, so no partial result
            // reaches the callback.
            callback.onError(null);
        }
    }
}
