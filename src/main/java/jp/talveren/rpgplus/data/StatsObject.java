/*
 * Describes one server transaction for stats reporting as a Jackson-mapped object. Each annotated
 * field is written under its JSON key, the connection type comes from RPGPlusApplication through a
 * getter, and the millisecond start time is kept out of the JSON.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.rpgplus.RPGPlusApplication;

public class StatsObject {

    /**
     * Not stored on the object; the value is fetched from RPGPlusApplication each time Jackson
     * reads this getter, so it reflects the connection when the object is written.
     */
    @JsonProperty("ConnectionType")
    public String getConnectionType() {
        return RPGPlusApplication.getConnectionType();
    }

    @JsonProperty("transactionStartTime")
    public String  mTransactionStartTime;
    @JsonIgnore
    public long    mTransactionStartTimeInMillis;
    @JsonProperty("transactionTime")
    public String  mTransactionTime;
    @JsonProperty("service")
    public String  mService;
    @JsonProperty("method")
    public String  mMethod;
    @JsonProperty("status")
    public String  mStatus;
    @JsonProperty("numCommands")
    public int     mNumCommands;
    @JsonProperty("isError")
    public boolean mIsError;
    @JsonProperty("isTimeout")
    public boolean mIsTimeout;
    @JsonProperty("httpResponseStatus")
    public String  mHttpResponseStatus;

    /**
     * String fields start empty rather than null and mNumCommands starts at 1, so an untouched
     * object still serializes every key with those values.
     */
    public StatsObject() {
        mTransactionStartTime = "";
        mTransactionTime = "";
        mService = "";
        mMethod = "";
        mStatus = "";
        mNumCommands = 1;
        mIsError = false;
        mIsTimeout = false;
        mHttpResponseStatus = "";
    }
}
