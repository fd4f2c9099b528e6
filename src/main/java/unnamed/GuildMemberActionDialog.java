/*
 * Shows the actions a player may take on one guild member and turns a chosen action into a
 * confirmation GuildDialog. The constructor reads the viewing player's rank and permission string
 * from the shared GuildState singleton. From these it shows, hides or disables the promote,
 * demote, remove and defense-leader buttons. onClick works out the member's promote and demote
 * target ranks from either the new or the old rank table, chosen by a shared game property. It
 * then builds one parameter object for the clicked action, shows the confirmation dialog and
 * dismisses itself.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.faction.GuildDialog;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.GuildAssignRoleParam;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildMemberParam;
import jp.talveren.rpgplus.data.GuildRemoveParam;
import jp.talveren.rpgplus.data.GuildSwitchOwnerParam;
import jp.talveren.uilib.button.StyleableButton;

public class GuildMemberActionDialog extends BaseDialog implements View.OnClickListener {

    public final GuildMembersFragment owner;
    public final Activity             activity;
    public final GuildMember          member;

    /**
     * Constructor.
     * 
     * @param owner
     *            Fragment that opens the dialog.
     * @param user
     *            Selected user.
     */

    public GuildMemberActionDialog(GuildMembersFragment owner, GuildMember user) {
        // Uses the owner's activity as context, so the owner fragment must be attached to an
        // activity when the dialog is built.
        super(owner.getActivity(), ResourceIds.getStyle("Theme_Translucent_Dim"));
        this.activity = owner.getActivity();
        this.owner = owner;
        this.member = user;
        setContentView(ResourceIds.getLayout("faction_action_dialog"));

        // All five buttons route to this dialog's onClick, which tells them apart by view id.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("promote_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("demote_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("remove_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("make_dleader_button")).setOnClickListener(this);
        // This is the viewing player's rank, not the selected member's; it is compared below with
        // the member's rank to decide which buttons are disabled.
        int user_rank_id = GuildFragmentActivity.GuildState.getInstance().member.mRankId;

        // disable the assign role button if this member is the defense leader
        if (user.isDefenseLeader) {
            StyleableButton dif = (StyleableButton) this.findViewById(ResourceIds.getId("make_dleader_button"));
            dif.disable();
        }

        // Permissions are matched by substring, so any permission string containing
        // "update_member" makes promote and demote visible.
        String user_permissions = GuildFragmentActivity.GuildState.getInstance().member.mPermissions;
        if (user_permissions.contains("update_member")) {
            findViewById(ResourceIds.getId("promote_button")).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.getId("demote_button")).setVisibility(View.VISIBLE);

            // disable the demote button if this member is just a member.
            if (user.mRankId == GuildMember.GuildRank.RANK_MEMBER.getRankId()) {
                StyleableButton dif = (StyleableButton) this.findViewById(ResourceIds.getId("demote_button"));
                dif.disable();
            }
            // the leader cannot be promoted or demoted
            if ((user.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) ||
                // do not allow coleader to promote coleader
                ((user_rank_id == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) &&
                (user.mRankId == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()))) {
                // Example: a co-leader viewing another co-leader gets both buttons disabled, while
                // a leader viewing a co-leader keeps them enabled.
                StyleableButton dif = (StyleableButton) this.findViewById(ResourceIds.getId("promote_button"));
                dif.disable();
                StyleableButton dif2 = (StyleableButton) this.findViewById(ResourceIds.getId("demote_button"));
                dif2.disable();
            }


        } else {
            // INVISIBLE, unlike GONE, keeps the buttons' space in the layout.
            findViewById(ResourceIds.getId("promote_button")).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.getId("demote_button")).setVisibility(View.INVISIBLE);
        }

        // Removal follows the same rank rule as promotion: the leader cannot be removed, and a
        // co-leader cannot remove another co-leader.
        if (user_permissions.contains("remove_member")) {
            findViewById(ResourceIds.getId("remove_button")).setVisibility(View.VISIBLE);
            if ((user.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) ||
                ((user_rank_id == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) &&
                (user.mRankId == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()))) {
                StyleableButton dif = (StyleableButton) this.findViewById(ResourceIds.getId("remove_button"));
                dif.disable();
            }
        } else {
            findViewById(ResourceIds.getId("remove_button")).setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Static accessor for the fragment that opened this dialog.
     */
    public static GuildMembersFragment getOwner(GuildMemberActionDialog dialog) {
        return dialog.owner;
    }

    /**
     * Both target ranks are computed before the clicked view is checked. Each action branch then
     * adds one parameter object for the member's player id, shows a GuildDialog with that list and
     * a listener bound to this dialog, and dismisses this dialog.
     */
    public void onClick(View v) {
        // whether the co-leader ranks are enabled
        boolean coEnableMaster = GameDataManager.INSTANCE.sharedGameProperty.coleaderEnabled;

        // Both rank tables are looked up from the member's current rank id; only one of them
        // supplies the targets, depending on coEnableMaster.
        GuildMember.OldGuildRank oldGuildRank = GuildMember.getOldRank(member.mRankId);
        ArrayList<Object> alertMessageData = new ArrayList<Object>();

        GuildMember.GuildRank newGuildRank = GuildMember.getRank(member.mRankId);
        int newCurrent = GuildMember.getRank(member.mRankId).getRankId();
        GuildMember.GuildRank.RANK_MEMBER.getRankId();
        GuildMember.GuildRank.RANK_MEMBER.getRankId();
        int promoteRank;
        int demoteRank;

        // use the new ranks when co-leaders are enabled, else the old ones
        if (coEnableMaster) {
            // Targets are derived from the current rank id in either table, so they are computed
            // even when the click is on close.
            promoteRank = newGuildRank.getPromoteRank(newCurrent).getRankId();
            demoteRank = newGuildRank.getDemoteRank(newCurrent).getRankId();
        } else {
            promoteRank = oldGuildRank.getPromoteRank(newCurrent).getRankId();
            demoteRank = oldGuildRank.getDemoteRank(newCurrent).getRankId();
        }

        // Close only dismisses this dialog and sends nothing.
        if (v.getId() == ResourceIds.getId("close_button")) {
            this.dismiss();
        } else if (v.getId() == ResourceIds.getId("promote_button")) {
            // promote user (change rank to leader using special dialog)

            if (promoteRank == GuildMember.GuildRank.RANK_LEADER.getRankId()) {
                // A promotion that would reach leader is sent as an ownership switch for the
                // member, not as a rank change to the leader rank.
                alertMessageData.add(new GuildSwitchOwnerParam(this.member.mPlayerID));
                GuildDialog dialog;
                // The message text depends on whether co-leaders are enabled; either way the
                // owner is switched.
                if (coEnableMaster) {
                    dialog = new GuildDialog(activity, new GuildDialogOkayListener(this),
                            activity.getText(ResourceIds.getString("faction_promote")).toString(), activity.getString(
                                    ResourceIds.getString("faction_dialog_leader"), this.member.mUsername),
                            alertMessageData);
                } else {
                    dialog = new GuildDialog(activity, new GuildDialogOkayListener(this),
                            activity.getText(ResourceIds.getString("faction_promote")).toString(), activity.getString(
                                    ResourceIds.getString("faction_dialog_leader_officer"), this.member.mUsername),
                            alertMessageData);
                }
                dialog.show();
            } else {
                // Any other promotion carries the member's id and the computed target rank; a
                // co-leader target gets its own message and listener class.
                alertMessageData.add(new GuildMemberParam(this.member.mPlayerID, promoteRank));
                GuildDialog dialog;
                if (promoteRank == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
                    dialog = new GuildDialog(activity, new GuildDialogOkCallback(this),
                            activity.getText(ResourceIds.getString("faction_promote")).toString(), activity.getString(
                                    ResourceIds.getString("faction_dialog_promote_co_leader"), this.member.mUsername),
                            alertMessageData);
                } else {
                    dialog = new GuildDialog(activity, new GuildDialogOkayHandler(this),
                            activity.getText(ResourceIds.getString("faction_promote")).toString(), activity.getString(
                                    ResourceIds.getString("faction_dialog_promote"), this.member.mUsername), alertMessageData);
                }
                dialog.show();
            }
            // This dialog is dismissed right after the confirmation dialog is shown, so the
            // confirmation outlives it; every action branch below does the same.
            this.dismiss();
        } else if (v.getId() == ResourceIds.getId("demote_button")) {
            // demote user
            alertMessageData.add(new GuildMemberParam(this.member.mPlayerID, demoteRank));
            // Demotion has no special target case; the parameter carries demoteRank from whichever
            // rank table was selected.
            GuildDialog dialog = new GuildDialog(activity, new GuildDialogListener(this),
                    activity.getText(ResourceIds.getString("faction_demote")).toString(), activity.getString(
                            ResourceIds.getString("faction_dialog_demote"), this.member.mUsername), alertMessageData);
            dialog.show();
            this.dismiss();
        } else if (v.getId() == ResourceIds.getId("remove_button")) {
            // remove user from guild
            alertMessageData.add(new GuildRemoveParam(this.member.mPlayerID));
            // Each action uses its own listener class, all constructed with this dialog.
            GuildDialog dialog = new GuildDialog(activity, new GuildDialogOkayCallback(this),
                    activity.getText(ResourceIds.getString("faction_remove")).toString(), activity.getString(
                            ResourceIds.getString("faction_dialog_remove"), this.member.mUsername), alertMessageData);
            dialog.show();
            this.dismiss();
        } else if (v.getId() == ResourceIds.getId("make_dleader_button")) {
            // assign the defense leader role
            alertMessageData.add(new GuildAssignRoleParam(this.member.mPlayerID, "defense_leader"));
            GuildDialog dialog = new GuildDialog(activity, new GuildDialogOkayCallback2(this),
                    activity.getText(ResourceIds.getString("faction_assign_role")).toString(), activity.getString(
                            ResourceIds.getString("faction_dialog_dleader"), this.member.mUsername), alertMessageData);
            dialog.show();
            this.dismiss();
        }
    }
}
