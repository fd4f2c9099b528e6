/*
 * Holds the lockbox leaderboard entries; `setEntries` stores the given list itself without copying
 * it.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.LockboxLeaderboardEntry;

public class LockboxLeaderboard
{
  public ArrayList<LockboxLeaderboardEntry> entries;

  public void setEntries(ArrayList<LockboxLeaderboardEntry> entries)
  {
    this.entries = entries;
    long now = GameServices.messageCenter.nowMillis();
  }
}
