/*
 * Holds one immutable leaderboard row with id, name, rank and points, and orders rows by rank.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardEntryInterface;

public class LeaderboardEntry2 implements LeaderboardEntryInterface {
   public final String id;
   public final String name;
   public final int rank;
   public final long points;

   public LeaderboardEntry2(String id, String name, int rank, long points) {
      this.id = id;
      this.name = name;
      this.rank = rank;
      this.points = points;
   }

   // Orders entries by ascending rank.
   public int compareTo(LeaderboardEntryInterface other) {
      LeaderboardEntryInterface entry = other;
      // The result is the rank difference: rank 3 against rank 5 gives -2, so the lower rank sorts
      // first.
      return this.rank - entry.getRank();
   }

   public String getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   public long getPoints() {
      return this.points;
   }

   public int getRank() {
      return this.rank;
   }
}
