/*
 * Plain mutable holder pairing a guild member with current and pending outfit options and start
 * and end times; it has no behavior.
 */
package unnamed;

import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

/**
 * Struct for tracking outfit requests
 */
public class OutfitAssignment {
    public GuildMember member;
    public OutfitOption currentOutfit;
    public OutfitOption pendingOutfit;
    public long endTime;
    public long startTime;
}
