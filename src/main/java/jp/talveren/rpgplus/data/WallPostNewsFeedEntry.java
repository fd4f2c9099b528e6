/*
 * Presents a wall post as a news feed entry. The title is a formatted resource naming the poster,
 * the body is the message, and the portrait and outfit come from the poster's cache keys. The
 * entry can copy itself into a PlayerWall. Its reply action loads the poster as a rival through a
 * battle command whose result goes to WallPostCommand.
 */
package jp.talveren.rpgplus.data;

import android.app.Activity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.chat.command.WallPostCommand;

import unnamed.WaitDialog;

public class WallPostNewsFeedEntry extends Feed {

    @JsonProperty("poster_id")
    public String mPosterID;

    @JsonProperty("poster_username")
    public String mPosterUsername;

    @JsonProperty("message")
    public String mMessage;

    @JsonProperty("poster_outfit_base_cache_key")
    public String mPosterOutfitBaseCacheKey;

    @JsonProperty("poster_image_base_cache_key")
    public String mPosterImageBaseCacheKey;

    @JsonProperty("time_created")
    public String mTimeCreated;

    public WallPostNewsFeedEntry(){

    }

    @Override
    public String getAttackerName() {
        // Wall posts have no attacker, so an empty name is returned rather than null.
        return "";
    }

    @Override
    public String getTitle(){
        return mResources.getString(R.string.news_wall_post, mPosterUsername);
    }

    @Override
    public String getBody() {
        return mMessage;
    }

    @Override
    public String getPortraitUrl() {
        return mPosterImageBaseCacheKey;
    }

    @Override
    public String getOutfitBaseCacheKey() {
        return mPosterOutfitBaseCacheKey;
    }

    @Override
    public String getActionText() {
        return mResources.getString(R.string.news_reply);
    }

    public PlayerWall toPlayerWall(){
        // Copies the six post fields into a new PlayerWall and leaves this entry unchanged.
        final PlayerWall playerWall = new PlayerWall();
        playerWall.mMessage = this.mMessage;
        playerWall.mPosterID = this.mPosterID;
        playerWall.mPosterUsername = this.mPosterUsername;
        playerWall.mPosterImageBaseCacheKey = this.mPosterImageBaseCacheKey;
        playerWall.mPosterOutfitBaseCacheKey = this.mPosterOutfitBaseCacheKey;
        playerWall.mTimeCreated = this.mTimeCreated;
        return playerWall;
    }

    @Override
    public void performAction(final WeakReference<Activity> activityRef){
        final Activity activity = activityRef.get();
        // Does nothing if the activity is gone or finishing, because the wait dialog needs a live
        // activity.
        if (activity != null && !activity.isFinishing()){
            WaitDialog.show(activity);
            // Sends load_rival on battle.battle with the poster id as its parameter.
            // WallPostCommand, holding the same weak reference, handles the response.
            new Command(activityRef, "load_rival", "battle.battle", Command.makeParams(mPosterID), Command.SYNCHRONOUS
                    , null, new WallPostCommand(activityRef));
    
        }
    }
}
