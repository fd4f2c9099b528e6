/*
 * Builds a member-management dialog for one GuildMember, opened from GuildMembersActivity. The
 * constructor wires all five buttons to one shared MemberActionClickListener. It then sets button
 * visibility from the viewer's permission string, held by the parent GuildActivity, and disables
 * buttons based on the member's rank number and defense-leader flag. A click builds a one-element
 * parameter list describing the change, opens a GuildDialog asking for confirmation with that
 * list, and dismisses this dialog; this dialog sends no command itself.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildAssignRoleParam;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildMemberParam;
import jp.talveren.rpgplus.data.GuildRemoveParam;
import jp.talveren.rpgplus.data.GuildSwitchOwnerParam;
import jp.talveren.rpgplus.game.ui.StyleableButton;

/**
 * Dialog for players with the needed guild permissions to promote, demote, remove or assign the defense leader
 * role to a guild member. The buttons are shown depending on the update and remove permissions of the player.
 * Every button action puts up a dialog asking for confirmation of the change.
 */
public class GuildPromoteDialog extends Dialog {

    public GuildPromoteDialog(GuildMembersActivity activity, final GuildMember mem) {
        super(activity, R.style.ModalDialog);
        this.setContentView(R.layout.dialog_promote);

        // A single listener serves every button and branches on the clicked view's id, so a new
        // button needs both a setOnClickListener call here and a branch in onClick.
        View.OnClickListener l = new MemberActionClickListener(this, mem, activity);

        findViewById(R.id.close_button).setOnClickListener(l);
        findViewById(R.id.promote_button).setOnClickListener(l);
        findViewById(R.id.demote_button).setOnClickListener(l);
        findViewById(R.id.remove_button).setOnClickListener(l);
        findViewById(R.id.assign_def_button).setOnClickListener(l);

        // A member who already holds the defense leader role cannot be given it again from this
        // dialog.
        if (mem.isDefenseLeader) {
            ((StyleableButton) findViewById(R.id.assign_def_button)).disable();
        }

        // Requires the hosting activity's parent to be a GuildActivity whose currentMember has a
        // non-null permissions string. The checks below are plain substring tests on that string.
        String permissions = ((GuildActivity) activity.getParent()).currentMember.mPermissions;

        // INVISIBLE hides the buttons but keeps their layout space, so the other buttons do not
        // shift.
        if (permissions.contains("update_member")) {
            findViewById(R.id.promote_button).setVisibility(View.VISIBLE);
            findViewById(R.id.demote_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.promote_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.demote_button).setVisibility(View.INVISIBLE);
        }

        if (permissions.contains("remove_member")) {
            findViewById(R.id.remove_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.remove_button).setVisibility(View.INVISIBLE);
        }

        // Demote raises the rank number by one, so disabling it at rank 3 keeps this dialog from
        // producing a rank number above 3.
        if (mem.mRankId == 3) {
            findViewById(R.id.demote_button).setClickable(false);
            ((StyleableButton) findViewById(R.id.demote_button)).disable();
        } else {
            findViewById(R.id.demote_button).setClickable(true);
            ((StyleableButton) findViewById(R.id.demote_button)).enable();
        }

        // Promoting into rank 1 switches the owner, so for a member already at rank 1 the promote,
        // remove and demote buttons are all disabled. This check runs after the rank-3 check and
        // overrides its enable call on demote.
        if (mem.mRankId == 1) {
            ((StyleableButton) findViewById(R.id.promote_button)).disable();
            ((StyleableButton) findViewById(R.id.remove_button)).disable();
            ((StyleableButton) findViewById(R.id.demote_button)).disable();
        }
    }

    /**
     * Holds the dialog, the target member and the activity, so each branch can build its
     * parameter, show the confirmation from the activity and close this dialog.
     */
    static class MemberActionClickListener implements View.OnClickListener {
        final GuildPromoteDialog dialog;
        final GuildMember member;
        final GuildMembersActivity activity;

        MemberActionClickListener(GuildPromoteDialog dialog, GuildMember mem, GuildMembersActivity activity) {
            this.dialog = dialog;
            this.member = mem;
            this.activity = activity;
        }

        public void onClick(View v) {
            // Each click gets a fresh list, so a confirmation never carries parameters left over
            // from an earlier click.
            ArrayList<Object> param = new ArrayList<>();

            if (v.getId() == R.id.close_button) {
                dialog.dismiss();
            } else if (v.getId() == R.id.promote_button) { // reduce rank number.
                // Example: a member at rank 2 gives 2 - 1 == 1, so the request becomes an owner
                // switch through GuildSwitchOwnerParam, with the owner-confirmation text and the
                // extra argument 2. A member at rank 3 instead gets GuildMemberParam with rank 2.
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
                // The confirmation is shown first and this dialog is dismissed afterwards, so only
                // the confirmation stays open.
                dialog.dismiss();
            } else if (v.getId() == R.id.demote_button) {
                param.add(new GuildMemberParam(member.mPlayerID, (member.mRankId + 1))); // increase rank number.
                new GuildDialog(activity, activity.getText(R.string.guild_demote).toString(),
                        activity.getString(R.string.guild_demote_confirmation, member.mUsername).toString(), param).show();
                dialog.dismiss();
            } else if (v.getId() == R.id.remove_button) {
                // Removal carries only the member's player id.
                param.add(new GuildRemoveParam(member.mPlayerID));
                new GuildDialog(activity, activity.getText(R.string.guild_remove).toString(),
                        activity.getString(R.string.guild_remove_confirmation, member.mUsername).toString(), param).show();
                dialog.dismiss();
            } else if (v.getId() == R.id.assign_def_button) {
                param.add(new GuildAssignRoleParam(member.mPlayerID, "defense_leader"));
                new GuildDialog(activity, activity.getText(R.string.guild_assign_role).toString(),
                        activity.getString(R.string.guild_assign_defense_verify, member.mUsername).toString(), param).show();
                dialog.dismiss();
            }
        }
    }
}
