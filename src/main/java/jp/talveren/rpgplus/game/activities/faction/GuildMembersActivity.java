/*
 * Lists the guild's members in a tab of GuildActivity, reading them from the parent's guildDetails
 * instead of keeping its own copy. onCreate fills the list at once, and each onResume asks the
 * server for fresh guild data, stores it on the parent and refills the list. Each member row
 * carries its GuildMember as the view tag. The view button loads that player's rival data and
 * opens a profile, and the edit button opens GuildMemberEditDialog.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.GuildMemberAdapter;
import unnamed.GuildMemberEditDialog;
import unnamed.MessageDialogs;
import unnamed.ProgressOverlay;
import unnamed.RivalSession;

public class GuildMembersActivity extends CCActivity implements View.OnClickListener {
    private GuildMemberAdapter memberAdapter;

    public ListView memberList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.faction_member);
        memberAdapter = new GuildMemberAdapter(this);

        memberList = (ListView) findViewById(R.id.guild_member_listview);

        refreshMembers();
    }

    @Override
    public void onResume() {
        super.onResume();

        new Command(new WeakReference<Context>(this), "load_player_guild",
                "guilds.guilds", null, Command.SYNCHRONOUS,
                null, new CommandProtocol() {
            @Override
            public final void onCommandError(CommandResponse errorResponse, String strErrorMessage, String tag) {
                // Errors are ignored.
            }

            @Override
            public final void onCommandSuccess(CommandResponse response) {
                // The parent may be closing by the time the reply arrives; in that case neither
                // its details nor the list are touched.
                if (getParent().isFinishing()) {
                    return;
                }
                try {
                    HashMap<String, Object> ret = (HashMap<String, Object>) response.mReturnValue;
                    GuildActivity parent = (GuildActivity) getParent();
                    parent.applyGuildDetails(RPGPlusApplication.getObjectMapper().convertValue(
                            ret.get("guild"), GuildDetails.class));
                    parent.updateRequestTabLabel();
                } catch (ClassCastException e) {}
                refreshMembers();
            }
        });
    }

    public final void refreshMembers() {
        // The adapter is given the parent's own list object, so it shows whatever that list holds
        // at the next notifyDataSetChanged.
        ArrayList<GuildMember> guildMembers = ((GuildActivity) getParent()).guildDetails.mGuildMembers;
        memberAdapter.members = guildMembers;
        memberList.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        GuildMember member = (GuildMember) view.getTag();

        switch (view.getId()) {
            case R.id.view_button:
                ProgressOverlay.show(getParent());
                // makeParams wraps the member's player id; ProfileLoadProtocol handles the reply
                // and closes the overlay shown here.
                new Command(new WeakReference<Context>(this), "load_rival", "battle.battle", Command.makeParams(member.mPlayerID), Command.SYNCHRONOUS, null, new ProfileLoadProtocol());
                break;
            case R.id.edit_button:
                new GuildMemberEditDialog(this, member).show();
                break;
        }
    }

    /**
     * Reply handler for load_rival; both paths dismiss the overlay shown in onClick before doing
     * anything else.
     */
    final class ProfileLoadProtocol implements CommandProtocol {
        @Override
        public final void onCommandError(CommandResponse errorResponse, String strErrorMessage, String tag) {
            ProgressOverlay.dismiss();
            GuildActivity parent = (GuildActivity) getParent();

            // A non-empty server message is shown as is, otherwise a generic load error; nothing
            // is shown once this activity is finishing.
            if (!"".equals(strErrorMessage) && !isFinishing()) {
                MessageDialogs.showMessage(strErrorMessage, parent);
            } else if (!isFinishing()) {
                MessageDialogs.showMessage(getString(R.string.faction_load_error), parent);
            }
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            ProgressOverlay.dismiss();

            // The rival data goes into the RivalSession singleton; the Intent carries only the
            // screen title and the type string "guild", and the parent starts it.
            RivalSession.getInstance().rivalInfo = (RivalInfo) response.mReturnValue;
            GuildActivity parent = (GuildActivity) getParent();
            Intent intent = new Intent(parent, PersonProfileActivity.class);
            intent.putExtra("jp.talveren.rpgplus.extras.title", getString(R.string.faction_member_profile));
            intent.putExtra("jp.talveren.rpgplus.extras.type", "guild");
            parent.startActivity(intent);
        }
    }
}
