/*
 * Daily rewards bound by Jackson: the today value and the list of reward slots.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DailyRewards {
    @JsonProperty("today")
	public int mToday;
    @JsonProperty("rewards")
	public List<DailyRewardItem> mRewards;
}
