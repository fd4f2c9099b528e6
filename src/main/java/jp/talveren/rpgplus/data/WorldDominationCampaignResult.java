/*
 * Summary of a world domination campaign result: rewards, the previous event, whether the player
 * was rewarded, and the winner.
 */
package jp.talveren.rpgplus.data;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.model.json.LeaderboardReward;

public class WorldDominationCampaignResult {
    public ArrayList<LeaderboardReward> mRewards;

    public Event                        mPreviousEvent;

    public boolean                      mWasRewarded;

    public WorldDominationGuild         mWinner;

    public boolean hasCampaignEnded() {
        // Ended only when both the previous event and the winner are set.
        return this.mPreviousEvent != null && mWinner != null;
    }
}
