package jp.talveren.rpgplus.chat.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Sender or receiver of a chat message: player id, display name and guild metadata.
 */
public class ChatUser implements Serializable {

    @JsonProperty("id")
    public String id;

    @JsonProperty("name")
    public String name;

    @JsonProperty("metadata")
    public Metadata metadata;

}
