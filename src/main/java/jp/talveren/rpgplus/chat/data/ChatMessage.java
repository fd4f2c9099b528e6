/*
 * Jackson-bound chat message; channel and creation time go through setters that reshape the raw
 * JSON values.
 */
package jp.talveren.rpgplus.chat.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ChatMessage implements Serializable {
    public static final long serialVersionUID = -5352695679412066615L;

    @JsonProperty("body")
    public String body;

    @JsonIgnore
    public Date createdOnDate;

    @JsonProperty("receiver")
    public ChatUser receiver;

    @JsonProperty("sender")
    public ChatUser sender;

    @JsonProperty("tags")
    public List<String> tags;

    @JsonProperty("id")
    public String id;

    public Channel channel;

    @JsonProperty("channel")
    public void setChannel(String jsonChannel) {
        // Substring match, with "battle" checked first: a value containing both words, such as
        // "guild_battle", maps to WAR, and unmatched values give null.
        if (jsonChannel.contains("battle")) {
            channel = Channel.WAR;
        } else if (jsonChannel.contains("guild")) {
            channel = Channel.GUILD;
        } else {
            channel = null;
        }
    }

    @JsonSetter("created_at")
    public void setCreatedOnDate(long createdAt) {
        // created_at is taken as seconds and scaled to milliseconds, e.g. 1500 becomes 1,500,000
        // ms.
        createdOnDate = new Date((createdAt * 1000));
    }

    public enum Channel {
        GUILD, WAR;
    }

}
