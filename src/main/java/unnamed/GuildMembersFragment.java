package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Displays the list of members in this guild and allows for management through the use of a Dialog.
 */
public class GuildMembersFragment extends Fragment implements View.OnClickListener {

    /** Whether viewable. Set to false on use to prevent spamming. */
    public boolean viewEnabled = true;
    public ListView memberList;

    /**
     * A single instance is kept per fragment and exposed through getMemberRefresher.
     */
    public final GuildMemberAdapter memberRefresher = new GuildMemberAdapter(this);

    /**
     * Callbacks for the load_rival command.
     */
    public final CommandProtocol rivalProtocol = new CommandResponseHandler(this);

    /**
     * Sends the remove_member command, removing a player from the guild.
     *
     * @param args
     * The args to be used with it.
     */
    public void removeMember(ArrayList<Object> args) {
        // GuildActionProtocol dismisses the wait dialog on both success and error.
        WaitDialog.show(getActivity());
        GuildActionProtocol protocol = new GuildActionProtocol(getActivity());
        // args must not be empty. Its first element is turned into a string and passed after
        // SYNCHRONOUS.
        new Command(new WeakReference<Context>(getActivity()), "remove_member", "guilds.guilds", args, Command.SYNCHRONOUS, args.get(0).toString(), protocol);
    }

    /**
     * Sends the transfer_guild_ownership command.
     *
     * @param args
     * The args to be used with it.
     */
    public void transferOwnership(ArrayList<Object> args) {
        WaitDialog.show(getActivity());
        GuildActionProtocol protocol = new GuildActionProtocol(getActivity());
        // Same call shape as removeMember. The first element of args must be present.
        new Command(new WeakReference<Context>(getActivity()), "transfer_guild_ownership", "guilds.guilds", args, Command.SYNCHRONOUS,
                args.get(0).toString(), protocol);
    }

    /**
     * Sends the update_member_rank command, promoting/demoting a player in the guild.
     *
     * @param args
     * The args to be used with it.
     */
    public void updateMemberRank(ArrayList<Object> args) {
        WaitDialog.show(getActivity());
        GuildActionProtocol protocol = new GuildActionProtocol(getActivity());
        // Same call shape as removeMember. The first element of args must be present.
        new Command(new WeakReference<Context>(getActivity()), "update_member_rank", "guilds.guilds", args, Command.SYNCHRONOUS, args.get(0).toString(), protocol);
    }

    /**
     * Method from OnClickListener.
     *
     * @param view
     * The clicked view.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ids are looked up at runtime through ResourceIds, so an if/else chain is used
        // instead of a switch.
        if (id == ResourceIds.getId("edit_button")) {
            // open the management dialog for this member
            GuildMemberActionDialog actionDialog = new GuildMemberActionDialog(this, (GuildMember) view.getTag());
            actionDialog.show();
        } else if (id == ResourceIds.getId("view_button")) {
            // Later taps are ignored until onResume sets the flag back to true, so only one
            // load_rival is in flight.
            if (viewEnabled) {
                viewEnabled = false;
                ArrayList<Object> args = new ArrayList<>();
                args.add(((GuildMember) view.getTag()).mPlayerID);
                WaitDialog.show(getActivity());
                // load_rival has no extra string here, unlike the guild actions.
                new Command(new WeakReference<Context>(getActivity()), "load_rival", "battle.battle", args, Command.SYNCHRONOUS, null, rivalProtocol);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(ResourceIds.getLayout("faction_member"), container, false);
        memberList = (ListView) layout.findViewById(ResourceIds.getId("guild_member_listview"));
        // Guild details must already be in GameDataManager before the view is created.
        GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
        this.loadMembers(details.mGuildMembers);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the view button work again when the user comes back to this screen.
        viewEnabled = true;
    }

    private class GuildActionProtocol extends GuildCommandProtocol {

        public GuildActionProtocol(Context context) {
            super(context, null);
        }

        /**
         * @return The error types expected for these guild commands.
         */
        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // These are the three faction error types handed back to the base protocol for these
            // commands.
            return Arrays.asList(FactionErrorType.INSUFFICIENT_RANK, FactionErrorType.MEMBER_NOT_FOUND, FactionErrorType.NOT_IN_GUILD);
        }

        /**
         * Hides the wait dialog and passes the error on.
         *
         * @param response
         * The result from the failed backend call.
         * @param error
         * The error message.
         * @param errorType
         * The type of the error.
         */
        @Override
        public void onCommandError(CommandResponse response, String error, String errorType) {
            // The wait dialog is hidden first, and then the base class handles the error.
            WaitDialog.close();
            super.onCommandError(response, error, errorType);
        }

        /**
         * Success callback, use the return data to update the model and GUI.
         *
         * @param response
         * The response to the command request.
         */
        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            Map<String, Object> result = (Map<String, Object>) response.mReturnValue;

            // Every guild action returns the full guild_details, so the model is replaced, not
            // patched.
            GuildDetails guildDetails = RPGPlusApplication.getObjectMapper().convertValue(result.get("guild_details"), GuildDetails.class);

            // Called before the loop, so the rank checks below see its result.
            guildDetails.updateMemberRanks();

            for (GuildMember guildMember : guildDetails.mGuildMembers.toArray(new GuildMember[guildDetails.mGuildMembers.size()])) {
                // The entry for the local player becomes the shared GuildState member.
                if (guildMember.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                    GuildFragmentActivity.GuildState.getInstance().member = guildMember;
                }
                // The owner name comes from the member with the leader rank. If several match, the
                // last one wins.
                if (guildMember.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) {
                    guildDetails.mSummary.mOwnerName = guildMember.mUsername;
                }
            }

            Map inventoryByItem = new HashMap<>();
            // The total is reset before summing, so repeated responses don't add up. Quantities of
            // 2 and 5 give 7.
            GuildFragmentActivity.GuildState.getInstance().totalInventory = 0;

            for (int i = 0; i < guildDetails.mInventoryList.size(); i++) {
                // index the guild inventory by item id
                inventoryByItem.put(guildDetails.mInventoryList.get(i).mItemId, guildDetails.mInventoryList.get(i));
                // sum up the total inventory quantity
                GuildFragmentActivity.GuildState.getInstance().totalInventory += guildDetails.mInventoryList.get(i).mQuantity;
            }
            // The new map replaces the old one whole, so items no longer in the inventory
            // disappear.
            GuildFragmentActivity.GuildState.getInstance().inventoryByItem = inventoryByItem;

            // refresh the request tab label
            if (GuildMembersFragment.this.getActivity() instanceof GuildFragmentActivity) {
                ((GuildFragmentActivity) GuildMembersFragment.this.getActivity()).updateRequestTabText();
            }

            // Global details are stored before the list reloads from the same member list.
            GameDataManager.INSTANCE.setGuildDetails(guildDetails);
            GuildMembersFragment.this.loadMembers(guildDetails.mGuildMembers);
        }
    }

    /**
     * Sends the assign_unique_role command.
     *
     * @param args
     * The args to be used with it.
     */
    public void assignUniqueRole(ArrayList<Object> args) {
        GuildActionProtocol protocol = new GuildActionProtocol(getActivity());
        // The first element of args must be present. No wait dialog is shown for this command.
        new Command(new WeakReference<Context>(getActivity()), "assign_unique_role", "guilds.guilds", args, Command.SYNCHRONOUS, args.get(0).toString(), protocol);
    }

    public static GuildMemberAdapter getMemberRefresher(GuildMembersFragment guildMembersFragment) {
        return guildMembersFragment.memberRefresher;
    }

    public static boolean setViewEnabled(GuildMembersFragment guildMembersFragment, boolean viewEnabled) {
        // Returns the value just assigned.
        return guildMembersFragment.viewEnabled = viewEnabled;
    }

    /**
     * Loads the given members into the list in the background.
     *
     * @param members
     * The members for list.
     */
    public void loadMembers(List<GuildMember> members) {
        // requireNonNull throws NullPointerException if the database agent is not available yet.
        new UpdateOutfitsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), members).execute(this);
    }
}
