/*
 * News feed entry for a fight the player won, bound from JSON and turned into text through the
 * inherited mResources. It does not override getTextColor, so its colour comes from
 * PVPNewsFeedEntry.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.modernwar.R;

public class BattleWonFeedEntry extends PVPNewsFeedEntry {

    @JsonProperty("is_revenge")
    public boolean mIsRevenge;

    @JsonProperty("money_won")
    public long mMoneyWon;

    @JsonProperty("experience_won")
    public long mExperienceWon;

    @Override
    public String getBody() {
        // Same body resource as the lost-battle entry; only the title differs.
        return mResources.getString(R.string.news_you_were_attacked, mAttackerUsername);
    }
    
    @Override
    public String getAttackerName() {
    	return mAttackerUsername;
    }

    @Override
    public String getTitle() {
        return mResources.getString(R.string.news_you_won_money, mMoneyWon);
    }
}
