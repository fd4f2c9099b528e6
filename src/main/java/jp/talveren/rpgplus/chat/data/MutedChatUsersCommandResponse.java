package jp.talveren.rpgplus.chat.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of muted chat users returned by the server.
 */
public class MutedChatUsersCommandResponse {

    @JsonProperty("mute_list")
    public List<MutedChatUser> mutedChatUsers;

    /**
     * Starts empty so a response without "mute_list" yields no users instead of null.
     */
    public MutedChatUsersCommandResponse() {
        mutedChatUsers = new ArrayList<MutedChatUser>();
    }

}
