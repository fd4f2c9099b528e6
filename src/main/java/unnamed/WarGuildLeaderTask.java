/*
 * Loads portraits of both guild leaders for a world-domination result dialog. doInBackground takes
 * the two guilds of the most recent battle, finds each guild's owner among its members, and, when
 * that member has an outfit or image cache key, finds the dialog's image view and reads the body
 * and hair outfit options from the database. onPostExecute then hands each leader found, with
 * those results, to a new CCPortraitImage. The fields carry the results from the first phase to
 * the second, so onPostExecute depends on doInBackground having run first.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class WarGuildLeaderTask extends DatabaseAgent.DatabaseTask {
    public final WorldDominationResultDialog resultDialog;
    /**
     * These fields are filled by doInBackground and read only by onPostExecute.
     */
    public PlayerOutfit myOutfit;
    public PlayerOutfit enemyOutfit;
    public OutfitOption myBodyOption;
    public OutfitOption myHairOption;
    public OutfitOption enemyBodyOption;
    public OutfitOption enemyHairOption;
    public RPGPlusAsyncImageView myLeaderImageView;
    public RPGPlusAsyncImageView enemyLeaderImageView;
    public GuildMember myLeader;
    public GuildMember enemyLeader;

    public WarGuildLeaderTask(WorldDominationResultDialog resultDialog, DatabaseAgent adapter) {
        adapter.super();
        this.resultDialog = resultDialog;
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void doInBackground(DatabaseAdapter db) {
        // The battle must list at least two guilds; index 0 is treated as the player's guild and
        // index 1 as the enemy.
        WorldDominationGVGWarGuildDetails myGuild = GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle.mGuilds.get(0);
        String ownerId = myGuild.mGuild.mOwnerId;
        this.myLeader = null;
        for (GuildMember member : myGuild.mMembers) {
            // The first member whose id equals the owner id wins; if none matches, the leader
            // stays null and no portrait is loaded.
            if (member.mPlayerID.equals(ownerId)) {
                this.myLeader = member;
                break;
            }
        }
        // A leader with only an image key still gets a PlayerOutfit, built from a null outfit key.
        if (this.myLeader != null && (this.myLeader.mOutfitBaseCacheKey != null || this.myLeader.mImageBaseCacheKey != null)) {
            this.myLeaderImageView = (RPGPlusAsyncImageView) this.resultDialog.findViewById(R.id.my_guild_leader_asyncimageview);
            this.myOutfit = new PlayerOutfit(this.myLeader.mOutfitBaseCacheKey);
            this.myBodyOption = RPGPlusApplication.database.getOutfitOption(db, this.myOutfit.mBody);
            this.myHairOption = RPGPlusApplication.database.getOutfitOption(db, this.myOutfit.mHair);
        }
        WorldDominationGVGWarGuildDetails enemyGuild = GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle.mGuilds.get(1);
        String ownerId2 = enemyGuild.mGuild.mOwnerId;
        this.enemyLeader = null;
        for (GuildMember member2 : enemyGuild.mMembers) {
            if (member2.mPlayerID.equals(ownerId2)) {
                this.enemyLeader = member2;
                break;
            }
        }
        // The enemy leader follows the same rules as the player's leader, using the enemy image
        // view.
        if (this.enemyLeader != null && (this.enemyLeader.mOutfitBaseCacheKey != null || this.enemyLeader.mImageBaseCacheKey != null)) {
            this.enemyLeaderImageView = (RPGPlusAsyncImageView) this.resultDialog.findViewById(R.id.enemy_guild_leader_asyncimageview);
            this.enemyOutfit = new PlayerOutfit(this.enemyLeader.mOutfitBaseCacheKey);
            this.enemyBodyOption = RPGPlusApplication.database.getOutfitOption(db, this.enemyOutfit.mBody);
            this.enemyHairOption = RPGPlusApplication.database.getOutfitOption(db, this.enemyOutfit.mHair);
        }
    }

    @Override // jp.talveren.databasesdk.DatabaseAgent.DatabaseTask
    public void onPostExecute() {
        // A leader with neither cache key still gets a portrait call, with the view and outfit
        // fields at their earlier values (null on a first run).
        if (this.myLeader != null) {
            new CCPortraitImage().loadPortrait(this.myLeader.mOutfitBaseCacheKey, this.myOutfit, this.myBodyOption, this.myHairOption, this.myLeader.mImageBaseCacheKey, this.myLeaderImageView);
        }
        if (this.enemyLeader != null) {
            new CCPortraitImage().loadPortrait(this.enemyLeader.mOutfitBaseCacheKey, this.enemyOutfit, this.enemyBodyOption, this.enemyHairOption, this.enemyLeader.mImageBaseCacheKey, this.enemyLeaderImageView);
        }
    }
}
