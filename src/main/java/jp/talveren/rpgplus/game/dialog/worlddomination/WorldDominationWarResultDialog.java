/*
 * Shows a finished guild war as a dialog, comparing the player's faction with the rival faction.
 * The constructor fills everything in one pass. It splits the result's guilds into "mine" and
 * "theirs" by guild id. It picks the outcome banner from the war points, then fills name, points,
 * total and rank for each side. Portraits come from a DatabaseTask that reads the recent battle
 * stored in CCGameInformation. Its doInBackground saves members, outfits and outfit options in
 * fields, and onPostExecute hands them to CCPortraitImage.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildResult;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

public class WorldDominationWarResultDialog extends Dialog {
    /**
     * The context must be an Activity, because the attack button casts it to Activity to start the
     * world domination screen.
     */
    public WorldDominationWarResultDialog(final Context context, WorldDominationGVGWarResult result) {
        super(context, R.style.ThemeDialog_Light);
        setContentView(R.layout.wd_war_result_dialog);

        findViewById(R.id.dialog_button_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorldDominationWarResultDialog.this.dismiss();
            }
        });

        // The dialog is dismissed first, so it is gone whether or not a new screen is opened.
        findViewById(R.id.war_result_attack_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorldDominationWarResultDialog.this.dismiss();
                // The static isActive flag stops a second WorldDominationActivity from being
                // stacked when one is already showing; it is started with request code 1337.
                if (!WorldDominationActivity.isActive) {
                    Intent intent = new Intent(context, WorldDominationActivity.class);
                    ((Activity) context).startActivityForResult(intent, 1337);
                }
            }
        });


        // The split expects one entry matching mMyGuildId and one other. If there are several
        // non-matching entries, the last one seen becomes theirGuild.
        WorldDominationGVGWarGuildResult myGuild = null;
        WorldDominationGVGWarGuildResult theirGuild = null;
        for (WorldDominationGVGWarGuildResult warGuild : result.mGuilds) {
            if (result.mMyGuildId.equals(warGuild.mGuildId)) {
                myGuild = warGuild;
            } else {
                theirGuild = warGuild;
            }
        }

        CustomTextView winnerText = (CustomTextView) findViewById(R.id.war_result_winner);
        // Only the points from this war decide the banner, not the totals. For example, 120
        // against 90 reads WON, 90 against 120 reads LOST, and 120 against 120 reads TIED.
        if (myGuild.mWdPointsGained > theirGuild.mWdPointsGained) {
            winnerText.setText("YOUR FACTION WON");
            winnerText.setTextColor(context.getResources().getColor(R.color.green));
        } else if (myGuild.mWdPointsGained < theirGuild.mWdPointsGained) {
            winnerText.setText("YOUR FACTION LOST");
            winnerText.setTextColor(context.getResources().getColor(R.color.orange_money));
        } else {
            winnerText.setText("YOUR FACTION TIED!");
            winnerText.setTextColor(context.getResources().getColor(R.color.yellow));
        }

        ((TextView) findViewById(R.id.war_result_guild_name)).setText(myGuild.mGuildName);
        ((TextView) findViewById(R.id.war_result_guild_points)).setText(Integer.toString(myGuild.mWdPointsGained));
        ((TextView) findViewById(R.id.war_result_guild_total_points)).setText(Integer.toString(myGuild.mWdTotalPointsGained));
        // A rank of zero or below shows UNKNOWN instead of a number.
        if (myGuild.mGuildRank <= 0) {
            ((TextView) findViewById(R.id.war_result_guild_ranking)).setText("UNKNOWN");
        } else {
            ((TextView) findViewById(R.id.war_result_guild_ranking)).setText(Integer.toString(myGuild.mGuildRank));
        }

        // Without the recent battle guild list only the portrait task is skipped; the rival name,
        // points and rank are still set after it below.
        if (CCGameInformation.getInstance().mWDEventDetails != null
                && CCGameInformation.getInstance().mWDEventDetails.mRecentBattle != null
                && CCGameInformation.getInstance().mWDEventDetails.mRecentBattle.mGuilds != null) {

        // The task fields carry the looked-up members, outfits and options from doInBackground to
        // onPostExecute. The constructor does not wait for the task and goes on to fill the rival
        // texts.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            // Each portrait view is looked up only when its owner has an outfit or image cache
            // key.
            AsyncImageView rivalPortrait, ownerPortrait;
            PlayerOutfit rivalOutfit, ownerOutfit;
            OutfitOption rivalBodyOption;
            OutfitOption rivalHairOption;
            OutfitOption ownerBodyOption;
            OutfitOption ownerHairOption;
            GuildMember rivalOwnerMember;
            GuildMember ownerMember;

            @Override
            public void doInBackground (DatabaseAdapter db)
            {
                // load the first guild's owner info
                WorldDominationGVGWarGuildDetails rivalGuild, ownerGuild;
                // Entry 0 of the recent battle's guild list feeds the owner portrait view and
                // entry 1 feeds the rival view. Neither lookup checks mMyGuildId.
                ownerGuild = CCGameInformation.getInstance().mWDEventDetails.mRecentBattle.mGuilds.get(0);
                String ownerPlayerId = ownerGuild.mGuild.mOwnerId;

                ownerMember = null;
                // The owner is found by matching mPlayerID against the guild's mOwnerId. If nobody
                // matches, ownerMember stays null and onPostExecute skips this portrait.
                for (GuildMember member : ownerGuild.mMembers) {
                    if (member.mPlayerID.equals(ownerPlayerId)) {
                        ownerMember = member;
                        break;
                    }
                }

                // Outfit parsing and the two option lookups run only when at least one cache key
                // is present. Otherwise the outfit and option fields keep their earlier values.
                if (ownerMember != null && (ownerMember.mOutfitBaseCacheKey != null || ownerMember.mImageBaseCacheKey != null)) {
                    ownerPortrait = (AsyncImageView) findViewById(R.id.war_result_guild_owner_portrait);

                    // The outfit is built from the outfit cache key even when only the image key
                    // is set. Its body and hair values then select the OutfitOption rows read
                    // through db.
                    ownerOutfit = new PlayerOutfit(ownerMember.mOutfitBaseCacheKey);

                    ownerBodyOption = RPGPlusApplication.database().getOutfitOption(db, ownerOutfit.mBody);
                    ownerHairOption = RPGPlusApplication.database().getOutfitOption(db, ownerOutfit.mHair);
                }

                // load the second guild's owner info
                rivalGuild = CCGameInformation.getInstance().mWDEventDetails.mRecentBattle.mGuilds.get(1);
                // The rival side repeats the owner lookup against entry 1, and its results go into
                // the rival fields.
                String rivalPlayerId = rivalGuild.mGuild.mOwnerId;

                rivalOwnerMember = null;
                for (GuildMember member : rivalGuild.mMembers) {
                    if (member.mPlayerID.equals(rivalPlayerId)) {
                        rivalOwnerMember = member;
                        break;
                    }
                }

                if (rivalOwnerMember != null && (rivalOwnerMember.mOutfitBaseCacheKey != null || rivalOwnerMember.mImageBaseCacheKey != null)) {
                    rivalPortrait = (AsyncImageView) findViewById(R.id.war_result_guild_rival_portrait);

                    rivalOutfit = new PlayerOutfit(rivalOwnerMember.mOutfitBaseCacheKey);

                    rivalBodyOption = RPGPlusApplication.database().getOutfitOption(db, rivalOutfit.mBody);
                    rivalHairOption = RPGPlusApplication.database().getOutfitOption(db, rivalOutfit.mHair);
                }
            }

            // Each portrait is handed its member's outfit and image cache keys, outfit, body and
            // hair options, and target view. CCPortraitImage decides how to draw them.
            @Override
            public void onPostExecute ()
            {
                // load owner outfit imageView
                if (ownerMember != null) {
                    CCPortraitImage portraitImage = new CCPortraitImage();
                    portraitImage.loadPortraitFromOutfit(ownerMember.mOutfitBaseCacheKey, ownerOutfit, ownerBodyOption, ownerHairOption, ownerMember.mImageBaseCacheKey, ownerPortrait);
                }

                // load rival outfit imageView
                if (rivalOwnerMember != null) {
                    CCPortraitImage portraitImage = new CCPortraitImage();
                    portraitImage.loadPortraitFromOutfit(rivalOwnerMember.mOutfitBaseCacheKey, rivalOutfit, rivalBodyOption, rivalHairOption, rivalOwnerMember.mImageBaseCacheKey, rivalPortrait);
                }
            }
        }.execute();
        }

        ((TextView) findViewById(R.id.war_result_rival_guild_name)).setText(theirGuild.mGuildName);
        ((TextView) findViewById(R.id.war_result_rival_guild_points)).setText(Integer.toString(theirGuild.mWdPointsGained));
        ((TextView) findViewById(R.id.war_result_rival_guild_total_points)).setText(Integer.toString(theirGuild.mWdTotalPointsGained));
        // Same rank rule as the player's guild: zero or below shows UNKNOWN.
        if (theirGuild.mGuildRank <= 0) {
            ((TextView) findViewById(R.id.war_result_rival_guild_ranking)).setText("UNKNOWN");
        } else {
            ((TextView) findViewById(R.id.war_result_rival_guild_ranking)).setText(Integer.toString(theirGuild.mGuildRank));
        }
    }
}
