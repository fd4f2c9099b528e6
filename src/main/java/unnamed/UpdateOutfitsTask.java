/*
 * Database task that refreshes each guild member's outfit from the database in the background,
 * then on completion gives the member list to the fragment's member refresher, sets that refresher
 * as the list adapter, notifies it and sorts the members by rank.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.data.GuildMember;

public class UpdateOutfitsTask extends DatabaseAgent.DatabaseTask {

    public final GuildMembersFragment fragment;
    public final List members;

    public UpdateOutfitsTask(GuildMembersFragment parent, DatabaseAgent agent, List newMembers) {
        agent.super();
        fragment = parent;
        members = newMembers;
    }

    @Override
    public void doInBackground(DatabaseAdapter dba) {
        // Every element must be a GuildMember; the raw list is cast only as it is iterated.
        for (GuildMember member : (List<GuildMember>) members) {
            member.updateOutfit(dba);
        }
    }

    @Override
    public void onPostExecute() {
        GuildMembersFragment.getMemberRefresher(fragment).members = members;
        fragment.memberList.setAdapter(GuildMembersFragment.getMemberRefresher(fragment));
        GuildMembersFragment.getMemberRefresher(fragment).notifyDataSetChanged();
        Collections.sort(GuildMembersFragment.getMemberRefresher(fragment).members, new GuildMemberRankComparator(this));
    }
}
