/*
 * Describes one downloadable asset's URL and MD5 checksum as read from JSON. Keys that match no
 * field go to handleUnkown, so Jackson does not fail on them.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.CommonUtils;

public class AssetMD5 {
    @JsonProperty("url")
    public String mUrl;
    @JsonProperty("md5")
    public String mMD5;
    @JsonProperty("time_updated")
    public String time_updated;
    @JsonProperty("created_idx")
    public long mCreatedIdx;
    @JsonProperty("id")
    public String mId;
    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonAnySetter
    public void handleUnkown(String i_key, Object i_value) {
        // Only the key is passed on; the unknown value is dropped.
        CommonUtils.concatStringNoop("Unknown key : ", i_key);
    }

}
