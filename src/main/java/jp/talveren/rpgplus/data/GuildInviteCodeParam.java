package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import unnamed.CommonUtils;

/**
 * Request parameter carrying a guild invite code.
 */
public class GuildInviteCodeParam implements Serializable {

    public static final long serialVersionUID = 8099128233904351344L;

    @JsonProperty("invite_code")
    public String inviteCode = "";

    public GuildInviteCodeParam(String pInviteCode) {
        inviteCode = pInviteCode;
    }

    /**
     * Construct the JSON for this param
     *
     * @return a JSON representation of the param
     */
    @Override
    public String toString() {
        // Builds the JSON text by hand. For example, code "abc" gives {"invite_code":"abc"}. The
        // code is escaped and placed between the quotes.
        StringBuilder lStringBuilder =
                CommonUtils.newStringBuilder("{\"invite_code\":\"");
        return CommonUtils.appendTwoStrings(
                lStringBuilder,
                escapeJson(inviteCode),
                "\"}"
        );
    }

    private static String escapeJson(String pValue) {
        if (pValue == null) {
            return null;
        }
        StringBuilder lOut = new StringBuilder(pValue.length());
        for (int i = 0; i < pValue.length(); i++) {
            char c = pValue.charAt(i);
            if (c == '"' || c == '\\') {
                lOut.append('\\').append(c);
            } else if (c < 0x20) {
                lOut.append(String.format("\\u%04x", (int) c));
            } else {
                lOut.append(c);
            }
        }
        return lOut.toString();
    }
}
