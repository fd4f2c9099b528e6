/*
 * Shows the player's pending guild join invites in the shared guild list layout, hiding its
 * editing, sorting and search controls. On view creation it sends get_all_join_invites with a
 * GuildInvitesProtocol that fills the GuildInviteAdapter, which is given this fragment at
 * construction. onClick dispatches by view id: the panel loads the invite's guild, and the accept
 * and reject buttons send the matching command. Each branch uses the GuildPlayerInvite from the
 * clicked view's tag and a protocol nested here. Each branch shows a wait dialog before sending,
 * and each nested protocol closes it on both success and error.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildPlayerInvite;
import jp.talveren.rpgplus.data.GuildSummary;

public class GuildInviteFragment extends Fragment implements View.OnClickListener {
    /**
     * Created on the thread that builds the fragment and handed to GuildInvitesProtocol.
     */
    public final Handler handler;
    public final GuildInviteAdapter adapter;
    public ListView listView;


    public GuildInviteFragment() {
        handler = new Handler();
        // Built once in the constructor, so the same adapter is shared by the list and by every
        // protocol created below.
        adapter = new GuildInviteAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guild list layout is reused; the steps below hide the controls that have no meaning
        // for invites and show the invite description.
        View view = inflater.inflate(ResourceIds.getLayout("faction_list"), container, false);
        listView = (ListView) view.findViewById(ResourceIds.getId("guild_listview"));
        View editFactionName = view.findViewById(ResourceIds.getId("faction_1_edit"));
        editFactionName.setVisibility(View.GONE);
        View editFactionTag = view.findViewById(ResourceIds.getId("faction_2_edit"));
        editFactionTag.setVisibility(View.GONE);
        View editFactionDesc = view.findViewById(ResourceIds.getId("faction_3_edit"));
        editFactionDesc.setVisibility(View.GONE);
        View sortButtons = view.findViewById(ResourceIds.getId("sort_buttons_layout"));
        sortButtons.setVisibility(View.GONE);
        View searchButton = view.findViewById(ResourceIds.getId("search_button"));
        searchButton.setVisibility(View.GONE);
        View inviteLabel = view.findViewById(ResourceIds.getId("faction_invite_label"));
        inviteLabel.setVisibility(View.GONE);
        View inviteTextView = view.findViewById(ResourceIds.getId("faction_invite_desc_textview"));
        inviteTextView.setVisibility(View.VISIBLE);

        FragmentActivity activity = this.getActivity();

        //Initiate commands
        GuildInvitesProtocol protocol = new GuildInvitesProtocol(activity, handler, adapter);
        WaitDialog.show(activity);
        // Constructing the Command is what sends it; nothing further is called on it.
        new Command(new WeakReference<Context>(activity),
                "get_all_join_invites",
                "guilds.guilds",
                null,
                Command.SYNCHRONOUS,
                null,
                protocol);
        // The adapter is attached right after sending, so the list shows what the adapter holds
        // until the protocol fills it.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onClick(View view) {
        List<Object> params = new ArrayList<Object>();
        // Every branch casts the clicked view's tag to GuildPlayerInvite, so each clickable view
        // must carry one.
        if (view.getId() == ResourceIds.getId("panel_layout")) {
            WaitDialog.show(getActivity());
            // The same GuildIdParam is sent as the parameter, and its string form is passed as the
            // last-but-one argument.
            params.add(new GuildIdParam(((GuildPlayerInvite) view.getTag()).mGuildId));
            // The cast requires the hosting activity to be a GuildFragmentActivity; otherwise it
            // throws ClassCastException.
            GuildCommandProtocol handler = new LoadGuildCommand((GuildFragmentActivity) getActivity());
            new Command(new WeakReference<Context>(getActivity()),
                    "load_guild_by_guild_id",
                    "guilds.guilds",
                    params,
                    Command.SYNCHRONOUS,
                    params.get(0).toString(),
                    handler);
        } else if (view.getId() == ResourceIds.getId("accept_button")) {
            WaitDialog.show(getActivity());
            params.add(new GuildIdParam(((GuildPlayerInvite) view.getTag()).mGuildId));
            GuildPlayerInvite invite = (GuildPlayerInvite) view.getTag();
            GuildCommandProtocol handler = new AcceptInviteCommand(getActivity(), adapter, invite, listView);
            new Command(new WeakReference<Context>(getActivity()),
                    "accept_join_invite",
                    "guilds.guilds",
                    params,
                    Command.SYNCHRONOUS,
                    params.get(0).toString(),
                    handler);
        } else if (view.getId() == ResourceIds.getId("reject_button")) {
            WaitDialog.show(getActivity());
            params.add(new GuildIdParam(((GuildPlayerInvite) view.getTag()).mGuildId));
            GuildPlayerInvite invite = (GuildPlayerInvite) view.getTag();
            GuildCommandProtocol handler = new RejectInviteCommand(getActivity(), adapter, invite, listView);
            new Command(new WeakReference<Context>(getActivity()),
                    "reject_join_invite",
                    "guilds.guilds",
                    params,
                    Command.SYNCHRONOUS,
                    params.get(0).toString(),
                    handler);
        }
    }

    /**
     * On success it switches the hosting activity to the faction_list tab and closes the wait
     * dialog.
     */
    private static class LoadGuildCommand extends GuildCommandProtocol {
        public final GuildFragmentActivity activity;

        public LoadGuildCommand(GuildFragmentActivity activity) {
            super(activity, null);
            this.activity = activity;
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // Error types this protocol reports as retryable; the base class decides what that
            // means.
            return Arrays.asList(new FactionErrorType[]{FactionErrorType.GUILD_NOT_FOUND});
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) response.mReturnValue;
            GuildFragmentActivity.GuildState.getInstance();
            GuildSummary summary = RPGPlusApplication.getObjectMapper().convertValue(result.get("guild"), GuildSummary.class);
            activity.setCurrentTab("faction_list");
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String title, String message) {
            WaitDialog.close();
            // The wait dialog is closed before the base class handles the error.
            super.onCommandError(response, title, message);
        }
    }

    /**
     * On success it removes the accepted invite from the adapter, redraws the list, closes the
     * wait dialog and reloads the activity if it is still available.
     */
    private static class AcceptInviteCommand extends GuildCommandProtocol {
        public final GuildInviteAdapter adapter;
        public final GuildPlayerInvite invite;
        public final ListView listView;

        public AcceptInviteCommand(Context activity, GuildInviteAdapter adapter, GuildPlayerInvite invite, ListView listView) {
            super(activity, null);
            this.adapter = adapter;
            this.invite = invite;
            this.listView = listView;
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            return Arrays.asList(new FactionErrorType[]{FactionErrorType.ALREADY_IN_GUILD, FactionErrorType.WD_EVENT_ACTIVE});
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            adapter.invites.remove(invite);
            // Rebinding the adapter and notifying it redraws the list without the removed invite.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            WaitDialog.close();
            // The base class holds the context weakly, so it may already be gone; the reload
            // happens only for a live GuildFragmentActivity.
            Context contextRef = this.contextRef.get();
            if (contextRef != null && contextRef instanceof GuildFragmentActivity) {
                ((GuildFragmentActivity) contextRef).reload();
            }
        }

        @Override
        public void onCommandError(CommandResponse response, String title, String message) {
            WaitDialog.close();
            super.onCommandError(response, title, message);
        }
    }

    /**
     * Same flow as accepting, without the reload, and with ALREADY_IN_GUILD as the only retryable
     * error.
     */
    private static class RejectInviteCommand extends GuildCommandProtocol {
        public final GuildInviteAdapter adapter;
        public final GuildPlayerInvite invite;
        public final ListView listView;

        public RejectInviteCommand(Context activity, GuildInviteAdapter adapter, GuildPlayerInvite invite, ListView listView) {
            super(activity, null);
            this.adapter = adapter;
            this.invite = invite;
            this.listView = listView;
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            return Arrays.asList(new FactionErrorType[]{FactionErrorType.ALREADY_IN_GUILD});
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            adapter.invites.remove(invite);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String title, String message) {
            WaitDialog.close();
            super.onCommandError(response, title, message);
        }
    }
}
