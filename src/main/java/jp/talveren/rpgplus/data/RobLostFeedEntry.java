package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.NumberFormat;

import jp.talveren.modernwar.R;

/**
 * Feed entry for a robbery the player lost: the title shows the money lost, formatted with the
 * default locale's digit grouping, the body names the attacker, and the text color is red.
 */
public class RobLostFeedEntry extends RobFeedEntry {

    public static final NumberFormat AMOUNT_NUMBER_FORMAT = NumberFormat.getInstance();

    @JsonProperty("money_lost")
    public int                        mMoneyLost;

    // ====================================================================================================
    // METHODS
    // ====================================================================================================

    @Override
    public String getBody() {
        return mResources.getString(R.string.news_you_were_robbed, mAttackerUsername);
    }

    @Override
    public String getTitle() {
        // With an English default locale, 1234567 becomes "1,234,567" before it is inserted into
        // the string resource.
        String moneyAmount = AMOUNT_NUMBER_FORMAT.format(mMoneyLost);
        return mResources.getString(R.string.news_you_lost, moneyAmount);
    }

    @Override
    public int getTextColor() {
        return mResources.getColor(R.color.red);
    }

    @Override
    public String getAttackerName() {
        return mAttackerUsername;
    }
}
