/*
 * Builds the session block that accompanies a batch of commands sent to the server, and can also
 * load one from server JSON. The no-argument constructor fills in only the game data versions,
 * ready for parse. The three-argument constructor collects identity, sequence and timing fields,
 * joins a fixed list of them with each command's token and a salt that is built once, and stores
 * the uppercase MD5 of the result in mServHash. sSessionId is static, so every instance built
 * afterwards sees the latest value set through setSessionId.
 */
package jp.talveren.rpgplus.data;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.security.SecureRandom;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

import unnamed.CommonUtils;
import unnamed.ConfigKey;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.Md5Util;

/***
 * Object that contains session information to send back to the server
 */

public class SessionObject implements RPGJsonStreamParser {
	public static final String TAG = "SessionObject";
	/**
	 * Set once when the class loads to a random number below 10000000 written as a string, for
	 * example "4821337", until setSessionId replaces it.
	 */
	public static String sSessionId = Integer.toString(new SecureRandom().nextInt(10000000));
	
    @JsonProperty("_explicitType")
    public String mExplicitType = "Session";

    /**
     * This default and the Build and config defaults below are read each time an instance is
     * created.
     */
    @JsonProperty("client_build")
    public String mClientBuild = RPGPlusApplication.sVersionCode;

    @JsonProperty("game_data_version")
    public String mGameDataVersion;

    @JsonProperty("next_game_data_version")
    public String mNextGameDataVersion;

    @JsonProperty("game_data_md5")
    public String mGameDataMd5 = null;

    @JsonProperty("api_version")
    public String mApiVersion = "1";

    @JsonProperty("serv_hash")
    public String mServHash = null;

    @JsonProperty("iphone_udid")
    public String mUdid;

    @JsonProperty("transaction_time")
    public String mTransactionTime;

    @JsonProperty("start_sequence_num")
    public String mStartSequenceNum;

    @JsonProperty("end_sequence_num")
    public String mEndSequenceNum;

    @JsonProperty("player_id")
    public String mPlayerId;

    @JsonProperty("session_id")
    public String mSessionId;

    @JsonProperty("invite_code")
    public String mInviteCode;

    @JsonProperty("os")
    public String mOperatingSystemType = "android";

    @JsonProperty("os_version")
    public String mOperatingSystemVersion = Build.VERSION.RELEASE;

    @JsonProperty("os_sdk_version")
    public String mOperatingSystemSDK = Build.VERSION.SDK;

    @JsonProperty("device_type")
    public String mDeviceType = Build.MODEL;

    @JsonProperty("client_version")
    public String mClientVersion = RPGPlusApplication.sVersionName;

    @JsonProperty("market")
    public String mMarket = ConfigKey.MARKET.toString();


    /**
     * Appends each command's token in array order with no separator, so an empty array gives an
     * empty token and reordering the commands changes the hash.
     */
    private String createCommandToken(Command[] commands) {
        StringBuilder commandTokenBuilder = new StringBuilder();
        for (Command command : commands) {
            commandTokenBuilder.append(command.getTokenForMd5());
        }

        return commandTokenBuilder.toString();
    }

    public static String getSessionId() {
        return sSessionId;
    }

    /**
     * The next version comes from the update manager's preferences and falls back to an empty
     * string when none is stored.
     */
    private void setGameDataVersion() {
        mGameDataVersion = RPGPlusApplication.getDataVersion();
        mNextGameDataVersion = GameServices.getUpdateManager().preferences
                                           .getString("plistNextToDl", "");
    }

    public static void setSessionId(String sessionId) {
        sSessionId = sessionId;
    }

    public SessionObject() {
        setGameDataVersion();
    }

    /**
     * Both sequence numbers are turned into strings with toString, so a null argument throws
     * NullPointerException, as does a null commands array when the token is built.
     */
    public SessionObject(Integer startSequenceNumber, Integer endSequenceNumber, Command[] commands) {
        long start = GameServices.messageCenter.nowMillis();

        mSessionId = getSessionId();
        setGameDataVersion();
        mUdid = GameServices.getUdid();
        // The transaction time is read separately from start, so it can be a few milliseconds
        // later.
        mTransactionTime = Long.toString(GameServices.messageCenter.nowMillis());
        mStartSequenceNum = startSequenceNumber.toString();
        mEndSequenceNum = endSequenceNumber.toString();
        // Player state must already be loaded, because the player's ID and friend ID are read
        // here.
        Player player = GameDataManager.INSTANCE.playerState.player;
        mPlayerId = player.mPlayerID;
        mInviteCode = player.mFriendID;

        long timePassed = GameServices.messageCenter.nowMillis() - start;
        CommonUtils.newStringBuilder("    Time to get fields: ").append(timePassed).append("ms ").toString();

        // The order of this array defines the string that is hashed, and one slot is a constant
        // empty entry. Changing, adding or reordering any entry changes mServHash.
        String[] fieldsForMd5 = {mApiVersion, mClientVersion,
                mClientBuild, mGameDataVersion, "", mUdid, mSessionId, mStartSequenceNum,
                mEndSequenceNum, createCommandToken(commands), mTransactionTime};

        // The values are joined with no separators, so "1" followed by "23" hashes the same as
        // "12" followed by "3".
        StringBuilder md5 = new StringBuilder();
        for (String s : fieldsForMd5) {
            md5.append(s);
        }

        // Build the hash salt once by interleaving the two character arrays after the prefix
        if (Md5Util.salt == null) {
            char[] saltArray1 = "<SALT_A>".toCharArray();
            char[] saltArray2 = "<SALT_B>".toCharArray();
            String salt = "<SALT_PREFIX>";

            // The loop runs for saltArray2's length and also reads saltArray1 at each index. If
            // saltArray1 is shorter, it throws ArrayIndexOutOfBoundsException, and any extra
            // characters in saltArray1 are ignored. With prefix "p" and arrays "ab" and "xy", the
            // result is "pxayb".
            int length = saltArray2.length;
            for (int i = 0; i < length; i++) {
                salt = CommonUtils.newStringBuilder(salt).append(saltArray2[i]).append(saltArray1[i]).toString();
            }
            // The salt is cached in a static field, so it is assembled only on the first hashed
            // session.
            Md5Util.salt = salt;
        }
        // The salt is appended after all fields, and the digest is stored in uppercase.
        mServHash = Md5Util.hash(md5.append(Md5Util.salt).toString()).toUpperCase();

    }

    /**
     * Load data into fields from a JSON stream
     */
    @Override
    public void parse(JsonParser jp) throws IOException {
        // Each pass reads a field name and then advances to its value. Scalar values are copied as
        // text, and the loop stops at the object's closing brace.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if ("_explicitType".equals(name)) {
                mExplicitType = jp.getText();
            } else if ("client_build".equals(name)) {
                mClientBuild = jp.getText();
            } else if ("game_data_md5".equals(name)) {
                mGameDataMd5 = jp.getText();
            } else if ("api_version".equals(name)) {
                mApiVersion = jp.getText();
            } else if ("iphone_udid".equals(name)) {
                mUdid = jp.getText();
            } else if ("invite_code".equals(name)) {
                mInviteCode = jp.getText();
            } else if ("player_id".equals(name)) {
                mPlayerId = jp.getText();
            } else if ("game_data_version".equals(name)) {
                mGameDataVersion = jp.getText();
            } else if ("end_sequence_num".equals(name)) {
                mEndSequenceNum = jp.getText();
            } else if ("serv_hash".equals(name)) {
                mServHash = jp.getText();
            } else if ("session_id".equals(name)) {
                mSessionId = jp.getText();
            } else if ("next_game_data_version".equals(name)) {
                mNextGameDataVersion = jp.getText();
            } else if ("start_sequence_num".equals(name)) {
                mStartSequenceNum = jp.getText();
            } else if ("transaction_time".equals(name)) {
                mTransactionTime = jp.getText();
			} else if ("os".equals(name)) {
				mOperatingSystemType = jp.getText();
			} else if ("os_version".equals(name)) {
				mOperatingSystemVersion = jp.getText();
			} else if ("os_sdk_version".equals(name)) {
				mOperatingSystemSDK = jp.getText();
			} else if ("device_type".equals(name)) {
				mDeviceType = jp.getText();
			} else if ("client_version".equals(name)) {
				mClientVersion = jp.getText();
			} else if ("market".equals(name)) {
				mMarket = jp.getText();
            } else {
                // Unknown fields are skipped, including any nested object or array, so the parser
                // stays aligned on the next field name.
                jp.skipChildren();
            }
        }
    }

}
