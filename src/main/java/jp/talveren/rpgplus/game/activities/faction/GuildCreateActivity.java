/*
 * Handles the guild creation tab inside GuildActivity. submitButton checks that the name and tag
 * are filled in, shows a progress overlay and sends create_guild with this activity as its
 * CommandProtocol. On success the activity finishes itself and its parent GuildActivity, starts a
 * fresh GuildActivity and sends load_player_guild. That command's callback converts the returned
 * guild, fills in the owner name, stores the guild in GameDataManager, hides the overlay and
 * subscribes to chat. On failure, onCommandError maps the server's reason to a titled dialog,
 * joinButton only switches the parent's tab, and onCreate limits the name field to the game's
 * maximum guild name length.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.command.SubscribeCommand;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildCreateParam;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GameDataManager;
import unnamed.GuildErrorCode;
import unnamed.ProgressOverlay;

/**
 * Receives the create_guild results directly; the follow-up load_player_guild uses its own
 * anonymous protocol.
 */
public class GuildCreateActivity extends CCActivity implements CommandProtocol {

    @SuppressWarnings("UnusedParameters")
    public void joinButton(View v) {
        GuildActivity guildActivity = (GuildActivity) getParent();
        TabHost th = guildActivity.getTabHost();
        th.setCurrentTab(1);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String statusCode) {
        ProgressOverlay.hide();

        String errorCode = "GENERIC_ERROR";
        if (response != null) {
            errorCode = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
        // A plain dismiss for every reason except ALREADY_IN_GUILD, which restarts GuildActivity,
        // and the default branch, which finishes it.
        builder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());
        switch (GuildErrorCode.fromReason(errorCode)) {
            case INVALID_PARAMETERS:
                builder.setTitle(R.string.faction_error_title_invalid_parameters);
                builder.setMessage(R.string.faction_error_invalid_parameters);
                break;
            case ALREADY_IN_GUILD:
                builder.setTitle(R.string.faction_error_title_already_in_guild_create_guild);
                builder.setMessage(R.string.faction_error_already_in_guild_create_guild);
                builder.setPositiveButton(R.string.ok, ((GuildActivity) getParent()).restartClickListener);
                break;
            case INVALID_GUILD_NAME:
                builder.setTitle(R.string.faction_error_title_invalid_text);
                builder.setMessage(R.string.faction_error_invalid_guild_name);
                break;
            case INVALID_GUILD_TAG:
                builder.setTitle(R.string.faction_error_title_invalid_text);
                builder.setMessage(R.string.faction_error_invalid_guild_tag);
                break;
            case DUPLICATE_GUILD_NAME:
                builder.setTitle(R.string.faction_error_title_duplicate_guild_name);
                builder.setMessage(R.string.faction_error_duplicate_guild_name_create_guild);
                break;
            case INVALID_GUILD_DESCRIPTION:
                builder.setTitle(R.string.faction_error_title_invalid_text);
                builder.setMessage(R.string.faction_error_invalid_guild_description);
                break;
            case INVALID_GUILD_TAG_LENGTH:
                builder.setTitle(R.string.faction_error_title_invalid_guild_tag_length);
                builder.setMessage(R.string.faction_error_invalid_guild_tag_length);
                break;
            case WD_EVENT_ACTIVE:
            case ONLY_ALLOW_ONE_TIME_DURING_WD_EVENT:
                builder.setTitle(R.string.faction_error_title_wd_event_active);
                builder.setMessage(R.string.faction_error_wd_event_active);
                break;
            case ONLY_ALLLOW_ONE_TIME_DURING_KH_EVENT:
            case ONLY_ALLOW_ONE_TIME_DURING_KH_EVENT:
                builder.setTitle(R.string.faction_error_title_only_allow_one_time_during_kh_event);
                builder.setMessage(R.string.faction_error_only_allow_one_time_during_kh_event);
                break;
            case KH_WAR_ACTIVE:
            case KH_EVENT_ACTIVE:
                builder.setTitle(R.string.faction_error_title_kh_event_active);
                builder.setMessage(R.string.faction_error_kh_event_active);
                break;
            default:
                builder.setTitle(R.string.faction_error_title_generic_error);
                builder.setMessage(R.string.faction_error_generic_error);
                // Any reason whose code is not listed above closes the whole GuildActivity when OK
                // is pressed.
                builder.setPositiveButton(R.string.ok, ((GuildActivity) getParent()).finishClickListener);
                break;
        }
        builder.show();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

        // The create_guild response body is never read; success only drives the restart and the
        // reload below.
        Intent intent = new Intent().setClass(this, GuildActivity.class);

        // Close this activity
        GuildCreateActivity.this.finish();

        // End the GuildActivity
        Activity ga = getParent();
        // Finishing the parent before starting the new GuildActivity removes the old guild screen
        // instead of leaving it under the new one.
        ga.finish();

        // Re-up the GuildActivity
        startActivity(intent);

        // Reloads the player's guild into the session; on the create path the overlay from
        // submitButton is hidden here on success or error.
        new Command(new WeakReference(this), "load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, new CommandProtocol() {

            @Override
            public void onCommandSuccess(CommandResponse response) {
                // The return value must be a map whose "guild" entry the application's object
                // mapper can turn into GuildDetails.
                HashMap<String, Object> guildDetailsMap = (HashMap<String, Object>) response.mReturnValue;
                GuildDetails guild = RPGPlusApplication.getObjectMapper().convertValue(guildDetailsMap.get("guild"), GuildDetails.class);

                // Recompute member .mRank
                GuildMember newbie = new GuildMember();
                guild.updateMemberRanks();

                // Get the game session
                GameDataManager sessionData = GameDataManager.INSTANCE;

                // Find the owner among the members
                Object[] guildMemberList = guild.mGuildMembers.toArray();
                GuildMember member;
                // Each member is checked twice. The member whose mPlayerID equals the session
                // player's becomes newbie, and any member with mRankId 1 writes its username into
                // mOwnerName. With several rank-1 members the last in list order wins; with none,
                // the converted name stays.
                for (Object aGuildMemberList : guildMemberList) {
                    member = (GuildMember) aGuildMemberList;
                    if (member.mPlayerID.equals(sessionData.playerState.player.mPlayerID)) {
                        newbie = member;
                    }
                    if (member.mRankId == 1) {
                        guild.mSummary.mOwnerName = member.mUsername;
                    }
                }

                // Replaces the session's guild details with the freshly loaded guild before the
                // overlay goes away.
                sessionData.setGuildDetails(guild);
                ProgressOverlay.hide();

                //Join chat channel
                Context context = getApplicationContext();
                // Subscribes to chat with the application context, as this activity is already
                // finished; silently, as no error dialog can be shown on that context.
                if (context != null) {
                    SubscribeCommand checkMessages = new SubscribeCommand(new WeakReference<Context>(context), true);
                    checkMessages.execute();
                }
            }

            @Override
            public void onCommandError(CommandResponse response, String errorMessage, String statusCode) {
                // Only hides the overlay; the session keeps whatever guild details it held before.
                ProgressOverlay.hide();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.faction_create);


        EditText edit = (EditText) findViewById(R.id.edit_name);
        // LengthFilter truncates typed or pasted text beyond the shared maximum: a 25-character
        // paste into a 20-character limit keeps the first 20. The tag field gets no filter here.
        InputFilter lengthFilter = new InputFilter.LengthFilter(GameDataManager.INSTANCE.sharedGameProperty.mGuildNameMaxLength);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = lengthFilter;
        edit.setFilters(filterArray);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("UnnecessaryBoxing")
    public void submitButton(View v) {
        EditText tagEdit = (EditText) findViewById(R.id.edit_tag);
        EditText nameEdit = (EditText) findViewById(R.id.edit_name);


        // Only empty fields are rejected here; whitespace-only text is sent as typed.
        if ((tagEdit.getText().length() == 0) || (nameEdit.getText().length() == 0)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
            // The name is checked first, so when both fields are empty only the invalid-name
            // dialog appears.
            if (nameEdit.getText().length() == 0) {
                builder.setTitle(getResources().getString(R.string.faction_invalid_name))
                    .setMessage(getResources().getString(R.string.faction_invalid_name_desc))
                    .setPositiveButton(getResources().getString(R.string.faction_ok), new GuildCommandProtocol.DismissListener());
            } else
                builder.setTitle(getResources().getString(R.string.faction_invalid_tag))
                    .setMessage(getResources().getString(R.string.faction_invalid_tag_desc))
                    .setPositiveButton(getResources().getString(R.string.faction_ok), new GuildCommandProtocol.DismissListener());
            builder.show();

        } else {
            // Hidden in onCommandError, or after the follow-up load_player_guild completes.
            ProgressOverlay.show(this.getParent());
            ArrayList<Object> params = new ArrayList<Object>();
            // Concatenating with "" turns each Editable into a String.
            params.add(new GuildCreateParam("" + nameEdit.getText(), "" + tagEdit.getText()));
            // This activity is the CommandProtocol, so onCommandSuccess or onCommandError above
            // handles the reply.
            new Command(new WeakReference(this), "create_guild", "guilds.guilds", params, Command.SYNCHRONOUS, params.get(0).toString(), this);

        }
    }
}
