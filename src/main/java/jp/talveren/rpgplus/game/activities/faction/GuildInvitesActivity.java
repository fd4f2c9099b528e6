/*
 * Shows the player's pending guild invites inside a GuildActivity tab and lets them accept, reject
 * or preview each one. onCreate reuses the list layout, hides its search controls, shows a
 * progress overlay on the parent and hands the adapter to GuildInviteLoader. Each tap in onClick
 * stores the tapped invite in selectedInvite and sends one guild command, whose reply goes to one
 * of three CommandProtocol fields. Their success paths act on selectedInvite and on the parent
 * GuildActivity. Their error paths map the server's reason to an alert whose button either
 * dismisses, closes this tab or restarts the parent.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildPlayerInvite;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GuildErrorCode;
import unnamed.GuildInviteAdapter;
import unnamed.GuildInviteLoader;
import unnamed.ProgressOverlay;

/**
 * Must be hosted by a GuildActivity: the callbacks cast getParent() to it, and the progress
 * overlay is shown on that parent rather than on this activity.
 */
public class GuildInvitesActivity extends CCActivity implements View.OnClickListener {
    /**
     * Alert button for unrecognised errors; it closes only this tab activity and then the dialog,
     * so the parent GuildActivity stays open.
     */
    final DialogInterface.OnClickListener finishButton = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int arg1) {
            finish();
            dialog.dismiss();
        }
    };
    /**
     * Alert button for cases where the guild state on screen no longer holds, such as a guild that
     * is gone or a player already in a guild; it hands control to the parent's restartActivity,
     * then dismisses the dialog.
     */
    final DialogInterface.OnClickListener returnToGuildButton = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int arg1) {
            GuildActivity parent = (GuildActivity) getParent();
            parent.restartActivity();
            dialog.dismiss();
        }
    };
    private ListView inviteList;
    private GuildInviteAdapter inviteAdapter;
    /**
     * Set by every tap in onClick and read by the reject and accept success callbacks to know
     * which row to drop, so it always names the most recently tapped invite.
     */
    private GuildPlayerInvite selectedInvite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout carries search fields, sort buttons and labels that are hidden below; only
        // the list and the invite description stay visible.
        setContentView(R.layout.faction_list);
        inviteAdapter = new GuildInviteAdapter(this);

        inviteList = (ListView) findViewById(R.id.guild_listview);

        // things that are unused in this screen
        ((EditText) findViewById(R.id.faction_1_edit)).setVisibility(View.GONE);
        ((EditText) findViewById(R.id.faction_2_edit)).setVisibility(View.GONE);
        ((EditText) findViewById(R.id.faction_3_edit)).setVisibility(View.GONE);
        findViewById(R.id.sort_buttons_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.search_button)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.faction_invite_label)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.faction_invite_desc_textview)).setVisibility(View.VISIBLE);

        // The adapter is attached to the list right after the loader gets it, so rows put into it
        // later reach the ListView through notifyDataSetChanged.
        ProgressOverlay.show(getParent());
        new GuildInviteLoader(getParent(), inviteAdapter);
        inviteList.setAdapter(inviteAdapter);
        inviteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // A fresh parameter list per tap; each branch puts a single GuildIdParam in it, and that
        // param's toString also becomes the command tag.
        ArrayList<Object> params = new ArrayList<Object>();
        // View ids other than the three below fall through with no overlay shown and no command
        // sent.
        switch (view.getId()) {

            // Each row's buttons carry its GuildPlayerInvite as the view tag, so the guild id sent
            // and selectedInvite come from the same object.
            case R.id.accept_button:
                ProgressOverlay.show(getParent());
                params.add(new GuildIdParam(((GuildPlayerInvite) view.getTag()).mGuildId));
                selectedInvite = ((GuildPlayerInvite) view.getTag());

                new Command(new WeakReference<Context>(this), "accept_join_invite", "guilds.guilds", params,
                        Command.SYNCHRONOUS, params.get(0).toString(), acceptProtocol);
                break;

            case R.id.reject_button:
                ProgressOverlay.show(getParent());
                params.add(new GuildIdParam(((GuildPlayerInvite) view.getTag()).mGuildId));
                selectedInvite = ((GuildPlayerInvite) view.getTag());

                new Command(new WeakReference<Context>(this), "reject_join_invite", "guilds.guilds", params,
                        Command.SYNCHRONOUS, params.get(0).toString(), rejectProtocol);
                break;

            // Tapping the row panel itself previews that guild rather than answering the invite;
            // loadGuildProtocol then switches the parent to tab 1.
            case R.id.panel_layout:
                ProgressOverlay.show(getParent());
                params.add(new GuildIdParam(((GuildPlayerInvite) view.getTag()).mGuildId));
                selectedInvite = ((GuildPlayerInvite) view.getTag());

                new Command(new WeakReference<Context>(this), "load_guild_by_guild_id", "guilds.guilds", params,
                        Command.SYNCHRONOUS, params.get(0).toString(), loadGuildProtocol);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private final CommandProtocol loadGuildProtocol = new CommandProtocol() {
        @Override
        public final void onCommandError(CommandResponse errorResponse, String strErrorMessage, String tag) {
            ProgressOverlay.dismiss();

            // Fallback for when no response or return value came back, so the switch below still
            // has a reason to map.
            String reason = "GENERIC_ERROR";

            if (errorResponse != null && errorResponse.mReturnValue != null) {
                HashMap<String, Object> ret = (HashMap<String, Object>) errorResponse.mReturnValue;
                reason = (String) ret.get("reason");
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GuildInvitesActivity.this,
                    R.style.Theme_Translucent_Alert));
            // Default positive button that only dismisses; a case that calls setPositiveButton
            // again replaces it, because the builder keeps a single positive button.
            alertBuilder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());

            switch (GuildErrorCode.fromReason(reason)) {

                // The guild no longer exists, so this path restarts the parent instead of just
                // closing the dialog.
                case GUILD_NOT_FOUND:
                    alertBuilder.setTitle(R.string.faction_error_title_guild_not_found);
                    alertBuilder.setMessage(R.string.faction_error_guild_not_found);
                    alertBuilder.setPositiveButton(R.string.ok, returnToGuildButton);
                    break;

                default:
                    alertBuilder.setTitle(R.string.faction_error_title_generic_error);
                    alertBuilder.setMessage(R.string.faction_error_generic_error);
                    alertBuilder.setPositiveButton(R.string.ok, finishButton);
            }

            alertBuilder.show();
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            HashMap<String, Object> ret = (HashMap<String, Object>) response.mReturnValue;

            // The reply's guild entry arrives as a generic map; the shared ObjectMapper's
            // convertValue turns it into a GuildSummary without reparsing JSON.
            GuildSummary guildSummary = RPGPlusApplication.getObjectMapper().convertValue(ret.get("guild"), GuildSummary.class);

            // The summary is stored on the parent before the switch to tab 1, so it is already set
            // when that tab is shown; the request tab label is refreshed afterwards.
            GuildActivity parent = (GuildActivity) getParent();
            parent.guildSummary = guildSummary;
            parent.getTabHost().setCurrentTab(1);
            parent.updateRequestTabLabel();

            ProgressOverlay.dismiss();
        }
    };

    private final CommandProtocol rejectProtocol = new CommandProtocol() {
        @Override
        public final void onCommandError(CommandResponse errorResponse, String strErrorMessage, String tag) {
            ProgressOverlay.dismiss();

            String reason = "GENERIC_ERROR";

            if (errorResponse != null && errorResponse.mReturnValue != null) {
                HashMap<String, Object> ret = (HashMap<String, Object>) errorResponse.mReturnValue;
                reason = (String) ret.get("reason");
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GuildInvitesActivity.this,
                    R.style.Theme_Translucent_Alert));
            alertBuilder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());

            switch (GuildErrorCode.fromReason(reason)) {

                // Invalid parameters keep the plain dismiss button, leaving the invite list open
                // as it was.
                case INVALID_PARAMETERS:
                    alertBuilder.setTitle(R.string.faction_error_title_invalid_parameters);
                    alertBuilder.setMessage(R.string.faction_error_invalid_parameters);
                    break;

                case ALREADY_IN_GUILD:
                    alertBuilder.setTitle(R.string.faction_error_title_already_in_guild);
                    alertBuilder.setMessage(R.string.faction_error_already_in_guild_reject_join_invite);
                    alertBuilder.setPositiveButton(R.string.ok, returnToGuildButton);
                    break;

                default:
                    alertBuilder.setTitle(R.string.faction_error_title_generic_error);
                    alertBuilder.setMessage(R.string.faction_error_generic_error);
                    alertBuilder.setPositiveButton(R.string.ok, finishButton);
            }

            alertBuilder.show();
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            // Only the answered invite is removed from the adapter; re-attaching and notifying
            // redraws the list without reloading it from the server.
            inviteAdapter.removeInvite(selectedInvite);

            inviteList.setAdapter(inviteAdapter);
            inviteAdapter.notifyDataSetChanged();

            ProgressOverlay.dismiss();
        }
    };

    private final CommandProtocol acceptProtocol = new CommandProtocol() {
        @Override
        public final void onCommandError(CommandResponse errorResponse, String strErrorMessage, String tag) {
            ProgressOverlay.dismiss();

            String reason = "GENERIC_ERROR";

            if (errorResponse != null && errorResponse.mReturnValue != null) {
                HashMap<String, Object> ret = (HashMap<String, Object>) errorResponse.mReturnValue;
                reason = (String) ret.get("reason");
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GuildInvitesActivity.this,
                    R.style.Theme_Translucent_Alert));
            alertBuilder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());

            // The cases differ mainly in their button: already in a guild and the two WD event
            // reasons restart the parent, unknown reasons close this tab, and every other listed
            // reason just dismisses.
            switch (GuildErrorCode.fromReason(reason)) {

                case INVALID_PARAMETERS:
                    alertBuilder.setTitle(R.string.faction_error_title_invalid_parameters);
                    alertBuilder.setMessage(R.string.faction_error_invalid_parameters);
                    break;

                case ALREADY_IN_GUILD:
                    alertBuilder.setTitle(R.string.faction_error_title_already_in_guild);
                    alertBuilder.setMessage(R.string.faction_error_already_in_guild_accept_join_invite);
                    alertBuilder.setPositiveButton(R.string.ok, returnToGuildButton);
                    break;

                case WD_EVENT_ACTIVE:
                case ONLY_ALLOW_ONE_TIME_DURING_WD_EVENT:
                    alertBuilder.setTitle(R.string.faction_error_title_wd_event_active);
                    alertBuilder.setMessage(R.string.faction_error_wd_event_active);
                    alertBuilder.setPositiveButton(R.string.ok, returnToGuildButton);
                    break;

                // Two reason constants share one alert here.
                case ONLY_ALLLOW_ONE_TIME_DURING_KH_EVENT:
                case ONLY_ALLOW_ONE_TIME_DURING_KH_EVENT:
                    alertBuilder.setTitle(R.string.faction_error_title_only_allow_one_time_during_kh_event);
                    alertBuilder.setMessage(R.string.faction_error_only_allow_one_time_during_kh_event);
                    break;

                case KH_WAR_ACTIVE:
                case KH_EVENT_ACTIVE:
                    alertBuilder.setTitle(R.string.faction_error_title_kh_event_active);
                    alertBuilder.setMessage(R.string.faction_error_kh_event_active);
                    break;

                // Unlike in loadGuildProtocol, a missing guild here keeps the plain dismiss
                // button.
                case GUILD_NOT_FOUND:
                    alertBuilder.setTitle(R.string.faction_error_title_guild_not_found);
                    alertBuilder.setMessage(R.string.faction_error_guild_not_found);
                    break;

                case MEMBER_CAPACITY_REACHED:
                    alertBuilder.setTitle(R.string.faction_error_title_member_capacity_reached);
                    alertBuilder.setMessage(R.string.faction_error_member_capacity_reached_accept_join_invite);
                    break;

                default:
                    alertBuilder.setTitle(R.string.faction_error_title_generic_error);
                    alertBuilder.setMessage(R.string.faction_error_generic_error);
                    alertBuilder.setPositiveButton(R.string.ok, finishButton);
            }

            alertBuilder.show();
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            // Accepting changes the player's guild, so besides dropping the invite the whole guild
            // screen is rebuilt: a new GuildActivity is started while this activity and its parent
            // finish.
            inviteAdapter.removeInvite(selectedInvite);

            inviteList.setAdapter(inviteAdapter);
            inviteAdapter.notifyDataSetChanged();

            ProgressOverlay.dismiss();

            GuildActivity parent = (GuildActivity) getParent();

            //Set up to completely reset the guild screen on success.
            Activity parent2 = parent;
            // The Intent is built with the parent as its context before either activity finishes.
            Intent intent = new Intent().setClass(parent2, GuildActivity.class);

            GuildInvitesActivity.this.finish();
            parent.finish();
            startActivity(intent);
        }
    };
}
