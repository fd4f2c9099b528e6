package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.common.faction.GuildDialog;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;

/**
 * Base of the guild information tab: holds the inflated view and the description being edited,
 * and runs the rank info, leave and invite actions of its buttons.
 */
public class GuildInfoFragment extends Fragment {
    public View rootView;
    public String guildDescription = "";

    /** The tab shows the description as the guild keeps it, until an edit replaces it. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guildDescription = GameDataManager.INSTANCE.getGuildDetails().mSummary.mGuildDesc;
        ((TextView) view.findViewById(ResourceIds.getId("desc_textview"))).setText(guildDescription);
    }

    public static View getRootView(GuildInfoFragment fragment) {
        return fragment.rootView;
    }

    /** The rank info button: explains the guild ranks. */
    public void showGuildInfoDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(ResourceIds.getString("faction_info"))
                .setMessage(ResourceIds.getString("faction_dialog_info"))
                .setPositiveButton(ResourceIds.getString("ok"), null)
                .show();
    }

    /**
     * The leave button. A leader is told what happens to the members left behind (taken over by an
     * officer, or by a member when there is no officer); LeaveGuildCallback sends leave_guild on OK.
     */
    public void confirmLeaveGuild() {
        GuildDetails guild = GameDataManager.INSTANCE.getGuildDetails();
        String name = guild.mSummary.mName;
        String question;
        if (GuildFragmentActivity.GuildState.getInstance().member.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) {
            if (guild.mGuildMembers != null && guild.mGuildMembers.size() > 1) {
                boolean hasOfficer = false;
                for (GuildMember member : guild.mGuildMembers) {
                    if (member.mRankId == GuildMember.GuildRank.RANK_OFFICER.getRankId()) {
                        hasOfficer = true;
                        break;
                    }
                }
                question = getString(ResourceIds.getString(hasOfficer ? "faction_leave_leader_question" : "faction_leave_leader_no_officer_question"), name);
            } else {
                question = getString(ResourceIds.getString("faction_leave_leader_no_members_question"), name);
            }
        } else {
            question = getString(ResourceIds.getString("faction_leave_default_question"), name);
        }
        new GuildDialog(getActivity(), new LeaveGuildCallback(this), getString(ResourceIds.getString("faction_leave_question")), question, null).show();
    }

    /** The invite button: shows the guild's card with its invite code to pass on. */
    public void showMainDialog() {
        new GuildInfoDialog(getActivity(), GameDataManager.INSTANCE.getGuildDetails().mSummary).show();
    }

    /** leave_guild answered: the guild and its chat are dropped and the guild screen rebuilt. */
    public class LeaveGuildProtocol extends GuildCommandProtocol {
        public LeaveGuildProtocol(Context context) {
            super(context, null);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            GameDataManager.INSTANCE.setGuildDetails(null);
            GuildFragmentActivity.GuildState.getInstance().clear();
            ChatManager chat = ChatManager.instance;
            chat.guildChannelKey = null;
            if (chat.messagesByChannel.get(ChatMessage.Channel.GUILD) != null) {
                chat.messagesByChannel.get(ChatMessage.Channel.GUILD).clear();
            }
            Context context = contextRef.get();
            if (context instanceof GuildFragmentActivity) {
                ((GuildFragmentActivity) context).reload();
            }
        }
    }

    /** update_guild_description answered: the cached summary takes the new description. */
    public class UpdateDescriptionProtocol extends GuildCommandProtocol {
        public UpdateDescriptionProtocol(GuildFragmentActivity activity) {
            super(activity, null);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
            if (details != null && details.mSummary != null) {
                details.mSummary.mGuildDesc = guildDescription;
            }
        }
    }
}
