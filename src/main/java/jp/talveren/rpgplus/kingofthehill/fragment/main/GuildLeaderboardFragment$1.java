/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.main;

public class GuildLeaderboardFragment$1 {}
