package unnamed;

/**
 * The "reason" strings that guild commands return on failure, one constant per reason the guild
 * screens tell apart. The constant names are the reason strings themselves; both spellings of the
 * one-time-during-KH-event reason arrive from the server.
 */
public enum GuildErrorCode {
    ALREADY_IN_GUILD,
    DUPLICATE_GUILD_NAME,
    GENERIC_ERROR,
    GUILD_NOT_FOUND,
    INSUFFICIENT_RANK,
    INSUFFICIENT_RESOURCES,
    INVALID_GUILD_DESCRIPTION,
    INVALID_GUILD_NAME,
    INVALID_GUILD_TAG,
    INVALID_GUILD_TAG_LENGTH,
    INVALID_INVITE_CODE,
    INVALID_PARAMETERS,
    INVALID_POST,
    KH_EVENT_ACTIVE,
    KH_WAR_ACTIVE,
    MEMBER_CAPACITY_REACHED,
    MISSING_FORTIFICATION,
    NOT_IN_GUILD,
    NOT_UPGRADEABLE,
    NO_PLAYER_GUILD,
    ONLY_ALLOW_ONE_TIME_DURING_KH_EVENT,
    ONLY_ALLLOW_ONE_TIME_DURING_KH_EVENT,
    ONLY_ALLOW_ONE_TIME_DURING_WD_EVENT,
    WD_EVENT_ACTIVE;

    /**
     * The constant for a reason string; null or an unknown reason gives GENERIC_ERROR, so a switch
     * over the result never sees null.
     */
    public static GuildErrorCode fromString(String reason) {
        if (reason != null) {
            for (GuildErrorCode code : values()) {
                if (code.name().equalsIgnoreCase(reason.trim())) {
                    return code;
                }
            }
        }
        return GENERIC_ERROR;
    }

    /**
     * Same as fromString, for the "reason" value of a failed command's return value.
     */
    public static GuildErrorCode fromReason(String reason) {
        return fromString(reason);
    }

    /**
     * Same as fromString.
     */
    public static GuildErrorCode fromCode(String reason) {
        return fromString(reason);
    }
}
