package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.talveren.modernwar.R;

/**
 * Feed entry for a robbery the player won: the title is a fixed string, and the body inserts the
 * attacker name through getAttackerName, which returns mAttackerUsername.
 */
public class RobWonFeedEntry extends RobFeedEntry {

    /**
     * Read from JSON but used by neither the title nor the body.
     */
    @JsonProperty("experience_won")
    public int    mExperienceWon;

    // ====================================================================================================
    // METHODS
    // ====================================================================================================

    @Override
    public String getBody() {
        return mResources.getString(R.string.news_you_were_robbed, getAttackerName());
    }

    @Override
    public String getTitle() {
        return mResources.getString(R.string.news_you_won);
    }

    @Override
    public String getAttackerName() {
        return mAttackerUsername;
    }
}
