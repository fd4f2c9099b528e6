/*
 * News feed entry for a fight the player lost, bound from JSON and turned into text through the
 * inherited mResources. The title shows the money lost, the body names the attacker, and the text
 * uses the red colour resource.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.modernwar.R;

public class BattleLostFeedEntry extends PVPNewsFeedEntry {

    @JsonProperty("is_revenge")
    public boolean mIsRevenge;

    @JsonProperty("money_lost")
    public long mMoneyLost;

    @JsonProperty("item_lost")
    public String mItemLost;

    @Override
    public String getBody() {
        // The attacker's name fills the format argument of the string resource.
        return mResources.getString(R.string.news_you_were_attacked, mAttackerUsername);
    }
    
    @Override
    public String getAttackerName() {
    	return mAttackerUsername;
    }

    @Override
    public String getTitle() {
        // mMoneyLost is passed as a long, so the resource's placeholder must take an integer.
        return mResources.getString(R.string.news_you_lost, mMoneyLost);
    }
    
    @Override
    public int getTextColor() {
    	return mResources.getColor(R.color.red);
    }
}
