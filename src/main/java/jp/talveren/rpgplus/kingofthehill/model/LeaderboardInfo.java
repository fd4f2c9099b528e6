/*
 * Holds one leaderboard's entries, reward tiers and the player's standing; subclasses decide
 * through isPlayer which entry id is the player's. updateEntries replaces the entries and takes
 * the player's rank and score from the matching entry. It then finds the reward cutoff rank and
 * derives how many points the player needs to reach it. Rewards must be loaded before
 * updateEntries runs, since the cutoff is computed from them.
 */
package jp.talveren.rpgplus.kingofthehill.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.data.LeaderboardRewardGroup;
import jp.talveren.rpgplus.kingofthehill.data.EventLeaderboardRewards;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardEntry;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardReward;

import unnamed.CallbackList;
import unnamed.LeaderboardEntryComparator;

public abstract class LeaderboardInfo {
    /**
     * Starts as Integer.MAX_VALUE and is overwritten only when an entry matches the player, so an
     * update without a player entry keeps the earlier rank.
     */
    public int rank = Integer.MAX_VALUE;
    public long pointsToNextRank = 0;
    public int rewardCutoffRank = 0;

    public final List<LeaderboardReward> rewards = new CallbackList<LeaderboardReward>();
    public final List<LeaderboardEntry> entries = new ArrayList<LeaderboardEntry>();
    public final List<EventLeaderboardRewards> eventLeaderboardRewards = new ArrayList<EventLeaderboardRewards>();
    public final List<LeaderboardRewardGroup> individualLeaderboardRewards = new ArrayList<LeaderboardRewardGroup>();

    public List<EventLeaderboardRewards> getEventLeaderboardRewards() {
        return eventLeaderboardRewards;
    }

    public List<LeaderboardRewardGroup> getIndividualLeaderboardRewards() {
        return individualLeaderboardRewards;
    }

    public List<LeaderboardEntry> getEntries() {
        return entries;
    }

    public List<LeaderboardReward> getRewards() {
        return rewards;
    }

    public int getRewardCutoffRank() {
        return rewardCutoffRank;
    }

    public long getPointsToNextRank() {
        return pointsToNextRank;
    }

    public int getRank() {
        return rank;
    }

    public boolean hasNoEntries() {
        return entries.isEmpty();
    }

    /**
     * Implemented by subclasses to say whether an entry id belongs to the player.
     */
    public abstract boolean isPlayer(String s);

    public void updateEntries(Collection<LeaderboardEntry> newEntries) {
        entries.clear();
        // Stays 0 when the player is absent from newEntries.
        long score = 0;
        for (LeaderboardEntry entry : newEntries) {
            entries.add(entry);
            if (isPlayer(entry.entityId)) {
                rank = entry.rank;
                score = entry.score;
            }
        }

        // The cutoff is the largest reward maximumRank still numerically below the player's rank.
        // Example: tiers with maximumRank 10, 50 and 100 and rank 75 give 50; rank 5 gives 0, so
        // no points are owed.
        rewardCutoffRank = 0;
        for (LeaderboardReward reward : rewards) {
            if (rank > reward.maximumRank) {
                rewardCutoffRank = Math.max(rewardCutoffRank, reward.maximumRank);
            }
        }
        if (rewardCutoffRank > 0) {
            List<LeaderboardEntry> sortedEntries = new ArrayList<LeaderboardEntry>(entries);
            // Entries are ordered by a comparator built with this leaderboard; the ordering itself
            // is defined in that comparator.
            Collections.sort(sortedEntries, new LeaderboardEntryComparator(this));
            // With fewer entries than the cutoff rank, the entry at the cutoff cannot be present,
            // so a gap of 1 point is reported instead.
            if (sortedEntries.size() >= rewardCutoffRank) {
                long rewardCutoffScore = -1;
                for (LeaderboardEntry entry : sortedEntries) {
                    if (entry.rank == rewardCutoffRank) {
                        // The player needs one more than the cutoff entry's score: a cutoff score
                        // of 1200 and a player score of 900 give 1201 - 900 = 301 points.
                        rewardCutoffScore = entry.score + 1;
                        break;
                    }
                }
                pointsToNextRank = rewardCutoffScore - score;
            }
            else {
                pointsToNextRank = 1;
            }
        }
        else {
            pointsToNextRank = 0;
        }
    }
}
