package jp.talveren.rpgplus.game.datamodel.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.SessionObject;
import jp.talveren.rpgplus.data.StatsObject;
import jp.talveren.rpgplus.game.CCGameInformation;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * This class represents the default call format that is used to communicate with the remoting.
 * The session object, the commands, the player, the downloadables and the stats object are sent.
 * */
@SuppressWarnings("unchecked")
public class JsonRemotingCall extends AbstractJsonCall {

    public JsonRemotingCall(Command... commands) {
        super(commands);
    }

    @Override
    public void setStatsObject(StatsObject statsObj) {
        mStatsObject = statsObj;
    }

    /**
     * Returns the json string representation of a json array of the commands in this call that is
     * ready to be sent to the server.
     * */
    @Override
    public String toJsonArray() {
        // build the call payload
        ArrayList<Object> data = new ArrayList<Object>();

        // The payload is a five-element array: session, commands, player, downloadables, then
        // stats.
        data.add(buildSessionObject());
        data.add(mCommands);
        data.add(buildPlayer());
        data.add(buildDownloadables());
        // This is null unless setStatsObject was called, and it is added as is.
        data.add(mStatsObject);

        // If serialization fails, the stack trace is sent to the server log and an empty string is
        // returned.
        String theCommands = "";
        ByteArrayOutputStream byteArray = null;
        PrintWriter out = null;
        try {
        	theCommands = RPGPlusApplication.getObjectMapper().writeValueAsString(data);
        } catch(JsonGenerationException ex ) {
        	ex.printStackTrace();
        	// 128 is only the starting buffer size. The stream grows to fit the trace.
        	byteArray = new ByteArrayOutputStream(128);
        	out = new PrintWriter(byteArray);
        	ex.printStackTrace(out);
        	out.flush();
        	ServerLog.error("JSON","Json Serialization Exception: "+ byteArray.toString() );
        } catch( JsonMappingException ex ) {
        	ex.printStackTrace();
        	byteArray = new ByteArrayOutputStream(128);
        	out = new PrintWriter(byteArray);
        	ex.printStackTrace(out);
        	out.flush();
        	ServerLog.error("JSON","Json Serialization Exception: "+byteArray.toString());
        } catch( IOException ex ) {
        	ex.printStackTrace();
        	byteArray = new ByteArrayOutputStream(128);
        	out = new PrintWriter(byteArray);
        	ex.printStackTrace(out);
        	out.flush();
        	ServerLog.error("JSON","Json Serialization Exception: "+byteArray.toString());
        }
        return theCommands;
    }

    /**
     * The session spans the first to the last command's sequence number. For example, commands
     * numbered 5, 6, 7 give 5 and 7.
     */
    private SessionObject buildSessionObject() {
        return new SessionObject(mCommands[0].mSequenceNumber,
                mCommands[mCommands.length - 1].mSequenceNumber, mCommands);
    }

    /**
     * Requires an active player. A null one throws here.
     */
    private Player buildPlayer() {
        return CCGameInformation.getInstance().mActivePlayer.getPlayer();
    }
}
