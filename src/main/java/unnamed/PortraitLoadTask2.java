/*
 * Database task that loads the two outfit options a portrait needs and then draws it. onPreExecute
 * picks the outfit string, falling back to a default outfit when none is given, and parses it.
 * doInBackground looks up the body and hair options through the DatabaseAdapter. onPostExecute
 * passes everything to CCPortraitImage to load into the image view. The fields carry state between
 * phases, so the phases must run in that order.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class PortraitLoadTask2 extends DatabaseAgent.DatabaseTask {
    public OutfitOption bodyOption;
    public OutfitOption hairOption;
    public final String initialOutfit;
    public String outfitString;
    public PlayerOutfit playerOutfit;
    public final RPGPlusAsyncImageView portraitView;

    public PortraitLoadTask2(WinnerGuildAdapter guildAdapter, DatabaseAgent agent, String outfit, RPGPlusAsyncImageView portraitView) {
        // DatabaseTask is an inner class, so this qualified super call binds the task to the given
        // DatabaseAgent instance.
        agent.super();
        this.initialOutfit = outfit;
        this.portraitView = portraitView;
    }

    @Override
    public void onPreExecute() {
        if (this.initialOutfit == null) {
            this.outfitString = "Male,Caucasian,ArmoredGreenCamo,Top_GreenCamo,Bottom_GreenCamo";
        } else {
            this.outfitString = this.initialOutfit;
        }
        // Parsed here so that doInBackground can read mBody and mHair.
        this.playerOutfit = new PlayerOutfit(this.outfitString);
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        this.bodyOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter, this.playerOutfit.mBody);
        this.hairOption = RPGPlusApplication.database.getOutfitOption(databaseAdapter, this.playerOutfit.mHair);
    }

    @Override
    public void onPostExecute() {
        new CCPortraitImage().loadPortrait(this.outfitString, this.playerOutfit, this.bodyOption, this.hairOption, "", this.portraitView);
    }
}
