/*
 * Builds the request that sends a batch of queued commands to the server's batch gateway. The
 * constructor hands the listener and commands to the base request, and getUri joins the configured
 * server URL with the gateway path. serializeRequest turns the session, the commands, the player,
 * the downloadables and the stats into one JSON array. An SSL handshake failure is recorded as a
 * flag on the shared server config.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.communication.AbstractRequest;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.SessionObject;

public class BatchCommandRequest
extends AbstractRequest {
    public BatchCommandRequest(ResponseListener<AbstractRequest, ServerResponse> responseListener, Command ... arrcommand) {
        super(responseListener, arrcommand);
    }

    @Override
    public String getEndpoint() {
        return "BatchController.call";
    }

    @Override
    public String getUri() {
        ServerConfig serverConfig = RPGPlusApplication.getServerConfig();
        return serverConfig.getServerUrl() + "/index.php/json_gateway?svc=BatchController.call";
    }

    @Override
    public String serializeRequest() {
        String object;
        // The order of additions sets the order in the JSON array: session, commands, player,
        // downloadables, stats.
        ArrayList<Object> object2 = new ArrayList<Object>();
        // The session object gets the sequence numbers of the first and last command, so commands
        // numbered 12, 13 and 14 give 12 and 14; the order of the commands array decides this
        // range.
        object2.add(new SessionObject(this.commands[0].mSequenceNumber, this.commands[-1 + this.commands.length].mSequenceNumber, this.commands));
        object2.add(this.commands);
        object2.add(GameDataManager.INSTANCE.playerState.player);
        object2.add(this.getDownloadables());
        object2.add(this.stats);
        try {
            object = RPGPlusApplication.getObjectMapper().writeValueAsString(object2);
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            ByteArrayOutputStream stream = new ByteArrayOutputStream(128);
            PrintWriter writer = new PrintWriter(stream);
            iOException.printStackTrace(writer);
            writer.flush();
            Log.e("JSON", "Json Serialization Exception: " + stream.toString());
            return "";
        }
        return object;
    }

    @Override
    public void sslHandShakeException(Exception exception) {
        ServerConfig serverConfig = RPGPlusApplication.getServerConfig();
        // Only the flag is set here; this method does not retry the request.
        serverConfig.sslHandshakeFailed = true;
    }
}
