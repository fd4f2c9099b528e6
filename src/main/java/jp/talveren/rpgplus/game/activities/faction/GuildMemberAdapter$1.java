package jp.talveren.rpgplus.game.activities.faction;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;

import unnamed.GuildMemberViewHolder;

/**
 * Loads the body and hair outfit options of a guild member, then draws the member's portrait.
 */
public class GuildMemberAdapter$1 extends DatabaseAgent$DatabaseTask
{
    /**
     * Set in doInBackground and read in onPostExecute.
     */
    OutfitOption bodyOption;
    OutfitOption hairOption;
    final GuildMemberAdapter adapter;
    final PlayerOutfit outfit;
    /**
     * The holder is captured when the task is made, so the portrait is drawn into whatever view
     * the holder backs when the load ends.
     */
    final GuildMemberViewHolder viewHolder;
    final GuildMember member;


    GuildMemberAdapter$1(GuildMemberAdapter adapter, DatabaseAgent agent, PlayerOutfit outfit,
                         GuildMemberViewHolder viewHolder, GuildMember member)
    {
        super(agent);
        this.adapter = adapter;
        this.outfit = outfit;
        this.viewHolder = viewHolder;
        this.member = member;
    }


    @Override
    public void doInBackground(DatabaseAdapter database)
    {
        // Body and hair ids come from the parsed outfit. Both lookups use the database handle
        // passed to this task.
        bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
        hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
    }


    @Override
    public void onPostExecute()
    {
        // Uses the member captured when the task was made and the two options just loaded.
        viewHolder.portrait.loadPortraitFromOutfit(member.mOutfitBaseCacheKey, outfit,
                                                   bodyOption, hairOption, member.mImageBaseCacheKey,
                                                   viewHolder.portraitView);
    }
}
