package jp.talveren.rpgplus.game.activities.faction;

import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildAssignRoleParam;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildMemberParam;
import jp.talveren.rpgplus.data.GuildRemoveParam;
import jp.talveren.rpgplus.data.GuildSwitchOwnerParam;

/**
 * Click handler shared by all buttons of GuildPromoteDialog. Nothing is sent from here: each
 * action only builds its parameter and opens a GuildDialog, which asks for confirmation.
 */
class GuildPromoteDialog$1 implements View.OnClickListener {
    final GuildPromoteDialog dialog;
    final GuildMember member;
    final GuildMembersActivity activity;

    GuildPromoteDialog$1(GuildPromoteDialog dialog, GuildMember mem, GuildMembersActivity activity) {
        this.dialog = dialog;
        this.member = mem;
        this.activity = activity;
    }

    public void onClick(View v) {
        // A fresh list per click, so parameters from an earlier click never carry over.
        ArrayList<Object> param = new ArrayList<>();

        if (v.getId() == R.id.close_button) {
            dialog.dismiss();
        } else if (v.getId() == R.id.promote_button) { // reduce rank number.
            // Lower rank numbers are higher ranks. Reaching rank 1 transfers ownership instead of
            // updating a rank, so it uses a different parameter and message. For example,
            // promoting a rank 2 member sends a switch-owner request.
            if ((member.mRankId - 1) == 1) {
                param.add(new GuildSwitchOwnerParam(member.mPlayerID));
                // Give confirmation to promote member to owner
                new GuildDialog(activity, activity.getText(R.string.guild_players).toString(), 2,
                        activity.getString(R.string.guild_promote_toowner_confirmation, member.mUsername).toString(), param).show();
            } else {
                param.add(new GuildMemberParam(member.mPlayerID, (member.mRankId - 1)));
                new GuildDialog(activity, activity.getText(R.string.guild_players).toString(),
                        activity.getString(R.string.guild_promote_confirmation, member.mUsername).toString(), param).show();
            }
            // The menu closes as soon as the confirmation opens, and cancelling the confirmation
            // does not bring it back.
            dialog.dismiss();
        } else if (v.getId() == R.id.demote_button) {
            param.add(new GuildMemberParam(member.mPlayerID, (member.mRankId + 1))); // increase rank number.
            new GuildDialog(activity, activity.getText(R.string.guild_demote).toString(),
                    activity.getString(R.string.guild_demote_confirmation, member.mUsername).toString(), param).show();
            dialog.dismiss();
        } else if (v.getId() == R.id.remove_button) {
            param.add(new GuildRemoveParam(member.mPlayerID));
            new GuildDialog(activity, activity.getText(R.string.guild_remove).toString(),
                    activity.getString(R.string.guild_remove_confirmation, member.mUsername).toString(), param).show();
            dialog.dismiss();
        } else if (v.getId() == R.id.assign_def_button) {
            // The role is sent by its name string.
            param.add(new GuildAssignRoleParam(member.mPlayerID, "defense_leader"));
            new GuildDialog(activity, activity.getText(R.string.guild_assign_role).toString(),
                    activity.getString(R.string.guild_assign_defense_verify, member.mUsername).toString(), param).show();
            dialog.dismiss();
        }
    }
}
