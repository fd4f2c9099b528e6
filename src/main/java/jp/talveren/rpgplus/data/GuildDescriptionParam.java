/*
 * Carries a guild description that toString wraps as a one-field JSON body.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GuildDescriptionParam implements Serializable {
    public static final long serialVersionUID = -6480756426524905956L;

    @JsonProperty("guild_description")
    public String mDesc;
    
    public GuildDescriptionParam(String desc) {
        this.mDesc = desc;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The description "Hi" gives {"guild_description":"Hi"}.
        sb.append("{\"guild_description\":\"").append(mDesc).append("\"}");
        return sb.toString();
    }
}
