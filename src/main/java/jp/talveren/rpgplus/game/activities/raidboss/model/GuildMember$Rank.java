package jp.talveren.rpgplus.game.activities.raidboss.model;

/**
 * Declaration order fixes ordinal(): LEADER is 0, OFFICER 1, MEMBER 2.
 */
public enum GuildMember$Rank {
    LEADER,
    OFFICER,
    MEMBER
}
