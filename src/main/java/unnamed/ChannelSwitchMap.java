/*
 * Maps chat channel ordinals to case numbers, WAR to 1 and GUILD to 2, with other channels left at
 * 0; a missing constant's NoSuchFieldError is swallowed, which leaves its slot unset.
 */
package unnamed;

import jp.talveren.rpgplus.chat.data.ChatMessage;

public class ChannelSwitchMap {
    public static final int[] $SwitchMap$jp$gree$rpgplus$chat$data$ChatMessage$Channel = new int[ChatMessage.Channel.values().length];

    static {
        try {
            $SwitchMap$jp$gree$rpgplus$chat$data$ChatMessage$Channel[ChatMessage.Channel.WAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$gree$rpgplus$chat$data$ChatMessage$Channel[ChatMessage.Channel.GUILD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
