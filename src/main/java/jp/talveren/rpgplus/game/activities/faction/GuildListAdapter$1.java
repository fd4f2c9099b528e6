package jp.talveren.rpgplus.game.activities.faction;

// Placeholder type taken by the view holder's constructor.
public class GuildListAdapter$1 {}
