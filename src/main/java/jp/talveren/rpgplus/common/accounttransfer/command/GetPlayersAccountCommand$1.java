/*
 * Turns a gateway reply into a list of Player objects and hands it to the Protocol given at
 * construction. A reply counts as a success only when it is non-null and its success flag is true.
 * Any other reply, any missing or mistyped field, and any transport failure all reach
 * protocol.onError, and only the transport case passes a message.
 */
package jp.talveren.rpgplus.common.accounttransfer.command;

import java.util.ArrayList;

import jp.talveren.networksdk.utils.GenericListener;
import jp.talveren.rpgplus.data.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkLogger;

public final class GetPlayersAccountCommand$1
    implements GenericListener<JSONObject>
{

    @Override
    public final void onSuccess(JSONObject response)
    {
        NetworkLogger.log();
        try
        {
            boolean commandSuccess = response != null && response.getBoolean("success");
            if (!commandSuccess)
            {
                protocol.onError(null);
            } else
            {
                ArrayList<Player> newPlayers = new ArrayList<Player>();
                JSONArray players = response.getJSONArray("players");
                // Each entry needs both a username and an id, and one bad entry fails the whole
                // list instead of being skipped. An empty array yields an empty list.
                for (int i = 0; i < players.length(); i++)
                {
                    JSONObject jsonPlayer = players.getJSONObject(i);
                    Player player = new Player();
                    player.mUsername = jsonPlayer.getString("username");
                    player.mPlayerID = jsonPlayer.getString("id");
                    newPlayers.add(player);
                }

                protocol.onSuccess(newPlayers);
            }
        }
        catch (JSONException e)
        {
            protocol.onError(null);
        }
    }

    @Override
    public final void onFailure(String error)
    {
        NetworkLogger.log();
        protocol.onError(error);
    }

    final GetPlayersAccountCommand.Protocol protocol;

    public GetPlayersAccountCommand$1(GetPlayersAccountCommand.Protocol p)
    {
        protocol = p;
    }
}
