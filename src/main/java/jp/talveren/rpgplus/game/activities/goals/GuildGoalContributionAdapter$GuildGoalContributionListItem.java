package jp.talveren.rpgplus.game.activities.goals;

import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

/**
 * Plain row data. A portrait needs both outfit options to be set.
 */
public class GuildGoalContributionAdapter$GuildGoalContributionListItem {

    public OutfitOption memberBodyOption;
    public OutfitOption memberHairOption;
    public int          mGoalContribution;
    public GuildMember  mGuildMember;

}
