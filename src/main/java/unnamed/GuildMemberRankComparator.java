/*
 * Raw Comparator that sorts guild members by rank: leader first, then co-leader, then officer,
 * then member. Members with equal rank ids compare as 0, so a stable sort keeps their order.
 */
package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.data.GuildMember;

public class GuildMemberRankComparator implements Comparator
{

	/**
	 * The owner argument is not used.
	 */
	public GuildMemberRankComparator(final UpdateOutfitsTask owner) {}

	@Override
	public int compare(final Object obj1, final Object obj2)
	{
		// Both casts throw ClassCastException if an element is not a GuildMember.
		final GuildMember left = (GuildMember)obj1;
		final GuildMember right = (GuildMember)obj2;

		if (left.mRankId == right.mRankId)
		{
			return 0;
		}

		// left sorts first when it is a leader, a co-leader against anyone who is not a leader, or
		// an officer against a member. For example, officer against member returns -1.
		if ((left.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId())
				|| (left.mRankId == GuildMember.GuildRank.RANK_CO_LEADER.getRankId() && right.mRankId != GuildMember.GuildRank.RANK_LEADER.getRankId())
				|| (left.mRankId == GuildMember.GuildRank.RANK_OFFICER.getRankId() && right.mRankId == GuildMember.GuildRank.RANK_MEMBER.getRankId()))
		{
			return -1;
		}

		// This mirrors the block above with the two sides swapped, so member against officer
		// returns 1.
		if ((right.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId())
				|| (right.mRankId == GuildMember.GuildRank.RANK_CO_LEADER.getRankId() && left.mRankId != GuildMember.GuildRank.RANK_LEADER.getRankId())
				|| (right.mRankId == GuildMember.GuildRank.RANK_OFFICER.getRankId() && left.mRankId == GuildMember.GuildRank.RANK_MEMBER.getRankId()))
		{
			return 1;
		}

		// Reached when neither block matches, for example an officer against a rank outside the
		// four named ones.
		return 0;
	}

}
