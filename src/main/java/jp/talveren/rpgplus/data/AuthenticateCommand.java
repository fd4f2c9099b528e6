/*
 * Carries the client's state for an authentication request and writes it out as one JSON object.
 * Jackson can bind the fields through their annotations, while generateJson writes them by hand in
 * its own fixed order, which differs from the field order. The nested static table data is written
 * by Downloadables itself. The caller owns the generator and must set mDownloadables first.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;

public class AuthenticateCommand {
    @JsonProperty("analytics_referrer")
    public String                 mAnalyticsReferrer;
    /**
     * Sent under os_version; the JSON key, not the field name, is what the server sees.
     */
    @JsonProperty("os_version")
    public String                 mAndroidVersion;
    @JsonProperty("assets_loaded_level")
    public int                    mAssetsLoadedLevel;
    @JsonProperty("client_build")
    public String                 mClientBuild;
    @JsonProperty("client_md5")
    public String                 mClientMD5;
    @JsonProperty("client_version")
    public String                 mClientVersion;
    @JsonProperty("data_connection_type")
    public String                 mConnectionType;
    @JsonProperty("device_type")
    public String                 mDeviceType;
    @JsonProperty("client_static_table_data")
    public Downloadables          mDownloadables;
    @JsonProperty("game_data_md5")
    public String                 mGameDataMD5;
    @JsonProperty("game_data_version")
    public String                 mGameDataVersion;
    @JsonProperty("game_name")
    public String                 mGameName;
    @JsonProperty("load_source")
    public String                 mLoadSource;

    @JsonProperty("market")
    public String                 mMarket;
    /**
     * Sent under the key os.
     */
    @JsonProperty("os")
    public String                 mOsType;
    @JsonProperty("previous_client_version")
    public String                 mPreviousClientVersion;
    @JsonProperty("seconds_from_gmt")
    public long                   mSecondsFromGMT;
    @JsonProperty("secure_id")
    public String                 mSecureID;
    @JsonProperty("session_id")
    public String                 mSessionId;
    @JsonProperty("skip_tutorial")
    public boolean                mSkipTutorial;
    @JsonProperty("starting_area_name")
    public String                 mStartingAreaName;
    @JsonProperty("transaction_time")
    public long                   mTransactionTime;

    /**
     * Writes exactly one object into the caller's generator and neither flushes nor closes it, so
     * it can sit inside a larger document.
     */
    public void generateJson(JsonGenerator jog) throws IOException {

        // Every field below belongs to this object until the matching writeEndObject, so no write
        // may be moved after it.
        jog.writeStartObject();
        jog.writeStringField("client_version", this.mClientVersion);
        jog.writeStringField("device_type", this.mDeviceType);
        jog.writeStringField("os", this.mOsType);
        jog.writeStringField("os_version", this.mAndroidVersion);
        jog.writeStringField("data_connection_type", this.mConnectionType);
        // Only the key is written here; Downloadables must then write exactly one value or the
        // object becomes invalid JSON.
        jog.writeFieldName("client_static_table_data");
        // Throws NullPointerException if mDownloadables was never set, and the object is then left
        // half written.
        this.mDownloadables.generateJson(jog);
        jog.writeStringField("starting_area_name", this.mStartingAreaName);
        jog.writeStringField("load_source", this.mLoadSource);
        // Written as a JSON number, not a string, unlike the version fields.
        jog.writeNumberField("assets_loaded_level", this.mAssetsLoadedLevel);
        jog.writeStringField("client_build", this.mClientBuild);
        // Offset in seconds; a zone 9 hours ahead of GMT gives 9 × 3600 = 32400, and zones behind
        // give negative values.
        jog.writeNumberField("seconds_from_gmt", this.mSecondsFromGMT);
        jog.writeStringField("game_name", this.mGameName);
        jog.writeStringField("client_md5", this.mClientMD5);
        jog.writeStringField("game_data_version", this.mGameDataVersion);
        jog.writeStringField("game_data_md5", this.mGameDataMD5);
        // A long written as a number, so large values are not cut to int.
        jog.writeNumberField("transaction_time", this.mTransactionTime);
        jog.writeStringField("session_id", this.mSessionId);
        jog.writeStringField("previous_client_version", this.mPreviousClientVersion);
        jog.writeStringField("analytics_referrer", this.mAnalyticsReferrer);
        jog.writeStringField("secure_id", this.mSecureID);
        jog.writeStringField("market", this.mMarket);
        // The only boolean field; it is the last entry before the object closes.
        jog.writeBooleanField("skip_tutorial", this.mSkipTutorial);
        jog.writeEndObject();
    }
}
