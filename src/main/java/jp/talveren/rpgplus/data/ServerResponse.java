package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.TimeWarp;

/**
 * Represents a response from the server
 */
public class ServerResponse implements RPGJsonStreamParser {
    public static final String OK_STATUS = "OK";
    public static final String TAG = "ServerResponse";

    // Various supported types of status.
    public static final String INVALID_SEQUENCE_NUM = "INVALID_SEQUENCE_NUM";
    public static final String SEQUENCE_NUM_TOO_HIGH = "SEQUENCE_NUM_TOO_HIGH";
    public static final String SEQUENCE_NUM_TOO_LOW = "SEQUENCE_NUM_TOO_LOW";
    public static final String MD5_FAILED = "MD5_FAILED";
    public static final String SESSION_INVALID = "SESSION_INVALID";
    public static final String GAME_DOWN = "GAME_DOWN";
    public static final String SERVER_TIME_SYNC = "SERVER_TIME_SYNC";
    public static final String BANNED = "BANNED";
    public static final String REDIRECT_USER = "REDIRECT_USER";

    /**
     * Server returned status code
     */
    public String mStatus;

    /**
     * List of individual responses
     */
    public List<CommandResponse> mServerResultList = new ArrayList<CommandResponse>();

    /**
     * MetaData that server returned
     */
    public Metadata mMetaData;

    /**
     * @see SessionObject
     */
    public SessionObject mSession;

    /**
     * Authentication status returned by the server
     */
    public String mAuthStatus = "";

    /**
     * A message from the server
     */
    public String mMessage = "";
    
    /**
     * Time warp response object.
     */
    public TimeWarp mTimeWarp;

    @Override
    public void parse(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("status".equals(name)) {
                mStatus = jp.getText();
            } else if ("responses".equals(name)) { // contains an array of objects
                JsonParserSupport.parseArray(jp, mServerResultList, CommandResponse.FACTORY);
            } else if ("metadata".equals(name)) { // contains an object
                mMetaData = new Metadata();
                JsonParserSupport.parseObject(jp, mMetaData);
            } else if ("session".equals(name)) { // contains an object
                mSession = new SessionObject();
                JsonParserSupport.parseObject(jp, mSession);
            } else if ("AUTH_STATUS".equals(name)) {
                mAuthStatus = jp.getText();
            } else if ("message".equals(name)) {
                mMessage = jp.getText();
            } else if ("time_warp".equals(name)) { // contains an object
                mTimeWarp = new TimeWarp();
                JsonParserSupport.parseObject(jp, mTimeWarp);
            } else {
                jp.skipChildren();
            }
        }
    }

}
