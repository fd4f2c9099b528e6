/*
 * Shows the guild information tab, hosted inside a GuildActivity parent whose cached guild details
 * and member data it reads on every resume. onResume sets button visibility from the member's
 * permission string, guild fullness and rank, fills the text views, and starts a BonusLoadTask
 * when the guild has inventory. Three inner listeners send guild commands and handle the replies.
 * LeaveGuildListener leaves and restarts the guild screen. EditDescriptionListener switches
 * between viewing and editing the description and saves it. OpenEnrollmentToggle flips open
 * enrollment. Each shows or dismisses the ProgressOverlay or deactivates its buttons around its
 * command, and writes successful results back into the parent's cached GuildDetails.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDescriptionParam;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.ConfirmDialog;
import unnamed.GameDataManager;
import unnamed.GuildErrorCode;
import unnamed.InfoDialog;
import unnamed.InviteDialog;
import unnamed.DismissClickListener;
import unnamed.ProgressOverlay;
import unnamed.ViewVisibility;

public class GuildInformationActivity extends CCActivity implements OnClickListener {

    private final String tag = GuildInformationActivity.class.getSimpleName();

    /**
     * Holds the description last sent by EditDescriptionListener. Its onCommandSuccess copies this
     * value into the parent's cached summary.
     */
    private String guildDescription = "";

    /* Called when the activity is starting. */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.faction_information );

        ///////////////
        // Filters: ///
        ///////////////
        EditText e = (EditText) findViewById( R.id.edit_desc );
        // The length filter is applied only when the edit field exists, capping input at the
        // game's shared description maximum.
        if ( e != null ) {
            e.setFilters( new InputFilter[] { new InputFilter.LengthFilter( GameDataManager.INSTANCE.sharedGameProperty.mGuildDescriptionMaxLength ) } );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any progress overlay still showing is cleared each time this tab comes back to the
        // front.
        ProgressOverlay.dismiss();

        // The cast requires this activity to run inside a GuildActivity. All the data below comes
        // from that parent's cached guild details and member.
        final GuildActivity guildActivity = (GuildActivity) getParent();
        GuildSummary guildSummary = guildActivity.guildDetails.mSummary;
        final String permissions = guildActivity.member.mPermissions;

        // INVITE BUTTON
        View invite = findViewById( R.id.invite_button );
        // Permissions are matched as a substring of one string. The invite button shows only when
        // the guild is not full, so 24 of 25 shows it and 25 of 25 hides it.
        if ( permissions.contains( "invite" ) && guildSummary.mMemberCount < guildSummary.mMemberLimit ) {
            invite.setOnClickListener( this );
            invite.setVisibility( View.VISIBLE );
        } else {
            invite.setVisibility( View.GONE );
        }

        // DESCRIPTION BUTTON
        View editDescription = findViewById( R.id.edit_desc_button );
        // The click listener is set only when the button is visible, so members without the
        // permission never reach EditDescriptionListener.
        if ( permissions.contains( "update_description" ) ) {
            editDescription.setVisibility( View.VISIBLE );
            editDescription.setOnClickListener( new EditDescriptionListener() );
        } else {
            editDescription.setVisibility( View.GONE );
        }

        // Different layout depending on the member's rank
        View parentLayout = findViewById( R.id.parent_layout );
        View ceoTextView = findViewById( R.id.faction_information_textview );
        // With rank id 0 the main layout is hidden and the separate information text is shown
        // instead. INVISIBLE keeps both views' space in the layout.
        if ( guildActivity.member.mRankId == 0 ) {
            parentLayout.setVisibility( View.INVISIBLE );
            ceoTextView.setVisibility( View.VISIBLE );
        } else {
            parentLayout.setVisibility( View.VISIBLE );
            ceoTextView.setVisibility( View.INVISIBLE );
        }

        // These two buttons are always wired, whatever the rank or permissions.
        findViewById( R.id.rank_info_button ).setOnClickListener( this );
        findViewById( R.id.leave_button ).setOnClickListener( this );

        // Set the text
        ((TextView) findViewById( R.id.name_textview )).setText( guildSummary.mName );
        ((TextView) findViewById( R.id.tag_textview )).setText( guildSummary.mTag );
        ((TextView) findViewById( R.id.founder_textview )).setText( guildSummary.mOwnerName );
        ((TextView) findViewById( R.id.member_textview )).setText( getString( R.string.x_over_y, guildSummary.mMemberCount, guildSummary.mMemberLimit ) );
        ((TextView) findViewById( R.id.rank_textview )).setText( String.valueOf( guildSummary.mRank ) );
        ((TextView) findViewById( R.id.desc_textview )).setText( guildSummary.mGuildDesc );
        ((TextView) findViewById( R.id.invite_textview )).setText( guildSummary.mInviteCode );

        // Set the state of the buttons next to option open or request.
        View btnOpenEnrollment = findViewById( R.id.toggle_open_button );
        View btnRequestEnrollment = findViewById( R.id.toggle_request_button );
        // The toggle's constructor registers itself as the click listener on both buttons. Any
        // positive flag counts as open enrollment.
        OpenEnrollmentToggle toggle = new OpenEnrollmentToggle( btnOpenEnrollment, btnRequestEnrollment );
        toggle.setOpenEnrollment( guildSummary.mAllowOpenEnrollment > 0 );

        // Populate guild bonuses
        List<GuildInventory> inventoryList = null;

        if ( guildActivity.guildDetails != null ) {
            inventoryList = guildActivity.guildDetails.mInventoryList;
        }

        // The bonus task starts only for a non-empty inventory; otherwise the bonus view keeps its
        // layout text.
        if ( inventoryList != null && inventoryList.size() > 0 ) {
            DatabaseAgent agent = RPGPlusApplication.getDatabaseAgent();
            new BonusLoadTask( this, agent, inventoryList ).execute( this );
        }

        // Clears the summary that OpenEnrollmentToggle stores on the parent after a successful
        // update.
        guildActivity.guildSummary = null;
    }

    @Override
    public void onClick( View view ) {
        // Views with other ids fall through the switch and do nothing.
        switch ( view.getId() ) {
            case R.id.rank_info_button:
                InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.setTitleText(R.string.faction_info);
                infoDialog.setMessageText(R.string.faction_dialog_info);
                infoDialog.display();
                break;
            case R.id.leave_button:
                final GuildActivity guildActivity = (GuildActivity) this.getParent();
                GuildDetails guild = guildActivity.guildDetails;
                String name = guild.mSummary.mName;
                String description;
                // Rank id 1 is handled as the leader. The member list includes the leader, so a
                // size of 1 means the leader is alone.
                if ( guildActivity.member.mRankId == 1 ) {
                    // User is the leader
                    if ( guild.mGuildMembers.size() > 1 ) {
                        // There is more than one member
                        boolean hasOfficer = false;
                        // The search stops at the first member with rank id 2, which is treated as
                        // an officer.
                        for ( GuildMember member : guild.mGuildMembers ) {
                            if ( member.mRankId == 2 ) {
                                // Found an officer
                                hasOfficer = true;
                                break;
                            }
                        }
                        // Leader questions are chosen as follows: with other members and an
                        // officer, the plain leader question; with other members but no officer,
                        // the no-officer question; alone, the no-members question. Any other rank
                        // gets the default question. Each question is formatted with the guild
                        // name.
                        if ( hasOfficer ) {
                            // User is leader with more than one member, with an officer in the group
                            description = getString( R.string.faction_leave_leader_question, name );
                        } else {
                            // User is the leader, with a member, but no officer
                            description = getString( R.string.faction_leave_leader_no_officer_question, name );
                        }
                    } else {
                        // User is the leader, with no members
                        description = getString( R.string.faction_leave_leader_no_members_question, name );
                    }
                } else {
                    // User is just a regular member
                    description = getString( R.string.faction_leave_default_question, name );
                }
                ConfirmDialog.ConfirmDialogBuilder dialogBuilder = new ConfirmDialog.ConfirmDialogBuilder( this );
                dialogBuilder.title = getString( R.string.faction_leave_question );
                dialogBuilder.description = description;
                // Leaving only happens when the user confirms; the positive button runs
                // LeaveGuildListener.
                dialogBuilder.positiveListener = new LeaveGuildListener();
                dialogBuilder.create().show();
                break;
            case R.id.invite_button:
                new InviteDialog( this ).show();
                break;

        }
    }

    final class LeaveGuildListener implements OnClickListener, CommandProtocol {

        @Override
        public final void onClick( View v ) {
            GuildActivity guildActivity = (GuildActivity) getParent();

            ProgressOverlay.show( guildActivity );
            // The command carries no parameters. This listener is passed as the callback, so the
            // reply arrives in onCommandSuccess or onCommandError below, while the overlay shown
            // above stays up until then.
            new Command( new WeakReference( GuildInformationActivity.this ), "leave_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, this );
        }

        @Override
        public final void onCommandSuccess( CommandResponse result ) {
            // Restart the guild screen and clear the cached guild and chat data.
            Intent intent = new Intent();
            // Both this tab and its parent are finished and a fresh GuildActivity is started. The
            // cached guild details and chat messages are then cleared so the new screen does not
            // reuse data from the guild just left.
            intent.setClass( GuildInformationActivity.this, GuildActivity.class );
            GuildInformationActivity.this.finish();
            ((GuildActivity) GuildInformationActivity.this.getParent()).finish();
            GuildInformationActivity.this.startActivity( intent );
            GameDataManager.INSTANCE.setGuildDetails( (GuildDetails) null );
            ProgressOverlay.dismiss();
            ChatManager.getInstance().getMessages().clear();
        }

        @Override
        public final void onCommandError( CommandResponse result, String errorType, String message ) {
            // If there was an error then make sure to dismiss the progress overlay
            ProgressOverlay.dismiss();

            // Default value to use incase something went wrong
            String guildErrorCode = "GENERIC_ERROR";
            // The code stays GENERIC_ERROR unless the reply carries a return value. In that case
            // it is read from that map's "reason" entry.
            if ( result != null && result.mReturnValue != null ) {
                // If the value is present in the dictionary use that
                @SuppressWarnings("unchecked")
                Map<String, String> response = (HashMap<String, String>) result.mReturnValue;
                guildErrorCode = response.get("reason");
            }

            // Create the basic builder that will display errors
            AlertDialog.Builder adb = new AlertDialog.Builder( new ContextThemeWrapper( GuildInformationActivity.this, R.style.Theme_Translucent_Alert ) );

            // Set the positive listener to dismiss
            adb.setPositiveButton( R.string.ok, new GuildCommandProtocol.DismissListener() );

            // Set the error message based on the error code
            GuildActivity guildActivity = (GuildActivity) getParent();
            // Only NOT_IN_GUILD, the two event-count codes, the two KH codes and WD_EVENT_ACTIVE
            // get their own messages. Every other code falls to the generic message, whose OK
            // button finishes the parent.
            GuildErrorCode code = GuildErrorCode.fromString( guildErrorCode );
            switch ( code ) {
                case NOT_IN_GUILD:
                    adb.setTitle( R.string.faction_error_title_not_in_guild );
                    adb.setMessage( R.string.faction_error_not_in_guild );
                    adb.setPositiveButton( R.string.ok, guildActivity.restartClickListener );
                    break;
                case ONLY_ALLOW_ONE_TIME_DURING_KH_EVENT:
                // Both spellings of this code lead to the same title and message.
                case ONLY_ALLLOW_ONE_TIME_DURING_KH_EVENT:
                    adb.setTitle( R.string.faction_error_title_only_allow_one_time_during_kh_event );
                    adb.setMessage( R.string.faction_error_only_allow_one_time_during_kh_event );
                    break;
                case KH_EVENT_ACTIVE:
                // Event and war activity share one message.
                case KH_WAR_ACTIVE:
                    adb.setTitle( R.string.faction_error_title_kh_event_active );
                    adb.setMessage( R.string.faction_error_kh_event_active );
                    break;
                case WD_EVENT_ACTIVE:
                    adb.setTitle( R.string.faction_error_title_wd_event_active );
                    adb.setMessage( R.string.faction_error_wd_event_active );
                    break;
                default:
                    adb.setTitle( R.string.faction_error_title_generic_error );
                    adb.setMessage( R.string.faction_error_generic_error );
                    adb.setPositiveButton( R.string.ok, guildActivity.finishClickListener );
                    break;
            }
            adb.show();
        }
    }

    final class EditDescriptionListener implements OnClickListener, CommandProtocol {

        @Override
        public final void onClick( View view ) {
            TextView description = (TextView) findViewById( R.id.desc_textview );
            EditText newDescription = (EditText) findViewById( R.id.edit_desc );
            TextView button = (TextView) findViewById( R.id.edit_desc_button );

            // If in EDIT mode then switch from TextView description to EditText so the user
            // can modify it and switch from the EDIT button to DONE.
            if ( button.getText().equals( getText( R.string.faction_edit_button ) ) ) {

                description.setVisibility( View.GONE );
                newDescription.setVisibility( View.VISIBLE );
                button.setText( getText( R.string.faction_done_button ) );
                // If in DONE mode then do our changes and switch back to EDIT and set the
                // description accordingly.
            } else if ( button.getText().equals( getText( R.string.faction_done_button ) ) ) {

                // The text is stored in the field before sending so onCommandSuccess can save
                // exactly what was sent. The visible description is updated at once, before the
                // server replies.
                guildDescription = newDescription.getText().toString();
                description.setText( guildDescription );
                newDescription.setVisibility( View.GONE );
                description.setVisibility( View.VISIBLE );
                button.setText( getText( R.string.faction_edit_button ) );
                List<Object> params = new ArrayList<Object>();
                params.add( new GuildDescriptionParam( guildDescription ) );
                ProgressOverlay.show( (GuildActivity) getParent() );
                // The single GuildDescriptionParam goes both in the parameter list and, as its
                // toString value, as a separate argument.
                new Command( new WeakReference( GuildInformationActivity.this ), "update_guild_description", "guilds.guilds", params, Command.SYNCHRONOUS, params.get( 0 ).toString(), this );
            }
        }

        @Override
        public final void onCommandSuccess( CommandResponse result ) {
            // Writing into the parent's cached summary makes the next onResume show the new
            // description instead of the old one.
            GuildActivity guildActivity = (GuildActivity) getParent();
            // Store the new description locally
            guildActivity.guildDetails.mSummary.mGuildDesc = guildDescription;

            ProgressOverlay.dismiss();
        }

        @Override
        public final void onCommandError( CommandResponse result, String errorType, String message ) {
            // If there was an error then make sure to dismiss the progress overlay
            ProgressOverlay.dismiss();

            // Default value to use incase something went wrong
            String guildErrorCode = "GENERIC_ERROR";
            // As in the leave handler, the reason comes from the reply's map when present,
            // otherwise GENERIC_ERROR.
            if ( result != null && result.mReturnValue != null ) {
                // If the value is present in the dictionary use that
                @SuppressWarnings("unchecked")
                Map<String, String> response = (HashMap<String, String>) result.mReturnValue;
                guildErrorCode = response.get( "reason" );
            }

            // Create the basic builder that will display errors
            AlertDialog.Builder adb = new AlertDialog.Builder( new ContextThemeWrapper( GuildInformationActivity.this, R.style.Theme_Translucent_Alert ) );

            // Set the positive listener to dismiss
            adb.setPositiveButton( R.string.ok, new GuildCommandProtocol.DismissListener() );

            // Set the error message based on the error code
            GuildActivity guildActivity = (GuildActivity) getParent();
            GuildErrorCode code = GuildErrorCode.fromString( guildErrorCode );
            switch ( code ) {
                case NOT_IN_GUILD:
                    adb.setTitle( R.string.faction_error_title_not_in_guild );
                    adb.setMessage( R.string.faction_error_not_in_guild );
                    adb.setPositiveButton( R.string.ok, guildActivity.restartClickListener );
                    break;
                // Insufficient rank offers the restart listener, like NOT_IN_GUILD. The two
                // invalid-input cases keep the plain dismiss button, and any other code gets the
                // generic message with the finish listener.
                case INSUFFICIENT_RANK:
                    adb.setTitle( R.string.faction_error_title_insufficient_rank );
                    adb.setMessage( R.string.faction_error_insufficient_rank );
                    adb.setPositiveButton( R.string.ok, guildActivity.restartClickListener );
                    break;
                case INVALID_PARAMETERS:
                    adb.setTitle( R.string.faction_error_title_invalid_parameters );
                    adb.setMessage( R.string.faction_error_invalid_parameters );
                    break;
                case INVALID_GUILD_DESCRIPTION:
                    adb.setTitle( R.string.faction_error_title_invalid_text );
                    adb.setMessage( R.string.faction_error_invalid_post );
                    break;
                default:
                    adb.setTitle( R.string.faction_error_title_generic_error );
                    adb.setMessage( R.string.faction_error_generic_error );
                    adb.setPositiveButton( R.string.ok, guildActivity.finishClickListener );
                    break;
            }
            adb.show();
        }

    }

    /**
     * Keeps a two-button open or request enrollment switch in step with the guild's flag. The
     * button for the current state is disabled and the other enabled, and a click on either sends
     * the flipped flag to the server.
     */
    final class OpenEnrollmentToggle implements View.OnClickListener, CommandProtocol {

        // Contain the references to the buttons
        final private View openButton, requestButton;
        // Determine if the enrollment should be open or private
        private boolean openEnrollment = false;

        public OpenEnrollmentToggle(View openButton, View requestButton) {
            this.openButton = openButton;
            this.requestButton = requestButton;

            this.openButton.setOnClickListener(this);
            this.requestButton.setOnClickListener(this);
        }

        @Override
        public final void onClick( View view ) {

            // Both buttons are passed to ViewVisibility.setActive with false while the command is
            // pending. Each callback passes true again.
            ViewVisibility.setActive(openButton, false);
            ViewVisibility.setActive(requestButton, false);

            Map<String, Object> guildUpdateParams = new HashMap<String, Object>();
            // The flag sent is the inverse of the current state: open (true) sends 0 and request
            // sends 1.
            guildUpdateParams.put("allow_open_enrollment", (openEnrollment ? 0 : 1));  // toggle the current state
            new Command( new WeakReference( GuildInformationActivity.this ), "update_guild_properties", "guilds.guilds", Command.makeParams(guildUpdateParams), Command.SYNCHRONOUS, null, this );
        }

        @Override
        public final void onCommandError( CommandResponse result, String errorType, String message ) {

            ViewVisibility.setActive(openButton, true);
            ViewVisibility.setActive(requestButton, true);

            // Restore last state
            setOpenEnrollment(openEnrollment);
        }

        @Override
        public final void onCommandSuccess( CommandResponse result ) {

            ViewVisibility.setActive(openButton, true);
            ViewVisibility.setActive(requestButton, true);

            // Get the result object
            Object guildObject = result.mMapResponse.get("guild");
            if ( guildObject != null ) {
                // try to create a GuildSummary from the object that was sent back from the server
                try {
                    GuildActivity guildActivity = (GuildActivity) getParent();
                    // The guild map is converted into a GuildSummary and stored on the parent. The
                    // flag is also copied into the cached details that onResume reads, so the tab
                    // shows the new state on return.
                    guildActivity.guildSummary = RPGPlusApplication.getObjectMapper().convertValue( guildObject, GuildSummary.class );
                    guildActivity.guildDetails.mSummary.mAllowOpenEnrollment = guildActivity.guildSummary.mAllowOpenEnrollment;

                    // Set state based on the current enrollment state
                    setOpenEnrollment( guildActivity.guildSummary.mAllowOpenEnrollment > 0 );

                } catch ( Exception e ) {
                    // A failed conversion is only printed, leaving the previous enrollment state
                    // in place.
                    e.printStackTrace();
                }
            }
        }

        /**
         * For example, true disables the open button and enables the request button; false does
         * the reverse.
         */
        public final void setOpenEnrollment( boolean enrollment ) {
            openEnrollment = enrollment;
            openButton.setEnabled( !openEnrollment );
            requestButton.setEnabled( openEnrollment );
        }
    }
}
