/*
 * Wraps a guild id as a serializable request parameter whose toString produces the JSON object
 * sent for it.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import unnamed.CommonUtils;

public class GuildIdParam implements Serializable {

    public static final long serialVersionUID = -5313434878355272218L;

    @JsonProperty("guild_id")
    public String mGuildID = "";

    public GuildIdParam(String pGuildID) {
        mGuildID = pGuildID;
    }

    /**
     * Construct the JSON for this param
     *
     * @return a JSON representation of the param
     */
    @Override
    public String toString() {
        // Builds the JSON by concatenation. For example, id "g1" gives {"guild_id":"g1"}, with the
        // id placed between the quotes exactly as stored.
        StringBuilder lStringBuilder =
                CommonUtils.newStringBuilder("{\"guild_id\":\"");
        return CommonUtils.concatThreeStrings(
                lStringBuilder.toString(),
                mGuildID,
                "\"}"
        );
    }
}
