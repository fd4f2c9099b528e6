/*
 * Lets a guild member write a message of up to 180 characters and post it to the guild wall. The
 * post button trims the text and refuses empty input with a message; otherwise postToWall shows a
 * progress dialog and sends add_guild_wall_post with a PostPayload built from the current player
 * state. On success the returned post is put at the front of the cached guild wall list and the
 * screen closes. On failure the server's reason picks an alert whose button dismisses, restarts
 * the parent GuildActivity or finishes it.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.CloseButtonListener;
import unnamed.DismissClickListener;
import unnamed.GameDataManager;
import unnamed.GuildErrorCode;
import unnamed.MessageDialogs;

public class GuildPostingActivity extends CCActivity {

    public static final String INTENT_EXTRA_POSTEE_ID = "jp.talveren.rpgplus.extras.posteeId";

    private EditText mMessage;
    private ProgressDialog mProgressDialog;

    /**
     * Unlike the same-named field on the invites screen, this closes the parent GuildActivity
     * rather than only this screen; a null parent is skipped and the dialog still dismisses.
     */
    final DialogInterface.OnClickListener finishButton = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int arg1) {
            GuildActivity parent = (GuildActivity) getParent();

            if (parent != null) {
                parent.finish();
            }
            dialog.dismiss();
        }
    };
    /**
     * Used when the server reports that the player is not in a guild; it hands control to the
     * parent's restartActivity, skipping a null parent.
     */
    final DialogInterface.OnClickListener restartButton = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int arg1) {
            GuildActivity parent = (GuildActivity) getParent();
            if (parent != null) {
                parent.restartActivity();
            }
            dialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_comment_posting);
        findViewById(R.id.top_level_frame);
        initViews();
    }

    private void initViews() {
        mMessage = (EditText) findViewById(R.id.post_message_edittext);
        // Caps typed text at 180 characters; the trim in the post button can only shorten it
        // further.
        mMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(180)});
        // Created and cancelled straight away; postToWall and the reply handler later show and
        // cancel this same instance.
        mProgressDialog = ProgressDialog.show(this, "", getResources()
                .getString(R.string.mafia_please_wait),true, true);
        mProgressDialog.cancel();
        // The cancel button is wired in code and holds this activity only through a weak
        // reference.
        findViewById(R.id.cancel_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
        findViewById(R.id.post_button).setOnClickListener(postButton);
    }

    protected void postToWall(String message) {
        // Shown before the command is sent; only the reply handlers cancel it.
        mProgressDialog.show();

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new PostPayload(message));
        new Command(new WeakReference<Context>(this), "add_guild_wall_post",
                "guilds.guilds", params, Command.SYNCHRONOUS,
                null, mWallPostProtocol);
    }

    private final CommandProtocol mWallPostProtocol = new CommandProtocol() {
        @Override
        public final void onCommandError(CommandResponse errorResponse, String strErrorMessage,
                String tag) {
            mProgressDialog.cancel();

            // Fallback reason for when the error response or its return value is absent.
            String reason = "GENERIC_ERROR";

            if (errorResponse != null && errorResponse.mReturnValue != null) {
                HashMap<String, Object> ret = (HashMap<String, Object>) errorResponse.mReturnValue;
                reason = (String) ret.get("reason");
            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                    GuildPostingActivity.this, R.style.Theme_Translucent_Alert));
            // Default dismiss-only button; cases that set their own positive button replace it.
            alertBuilder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());

            switch (GuildErrorCode.fromReason(reason)) {

                case NOT_IN_GUILD:
                    alertBuilder.setTitle(R.string.faction_error_title_not_in_guild);
                    alertBuilder.setMessage(R.string.faction_error_not_in_guild);
                    alertBuilder.setPositiveButton(R.string.ok, restartButton);
                    break;

                // An invalid post keeps the plain dismiss button, so the user stays on this screen
                // with the typed text still in the field.
                case INVALID_POST:
                    alertBuilder.setTitle(R.string.faction_error_title_invalid_text);
                    alertBuilder.setMessage(R.string.faction_error_invalid_post);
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
            // The shared ObjectMapper converts the reply's post map into a GuildWall.
            GuildWall post = RPGPlusApplication.getObjectMapper().convertValue(ret.get("post"), GuildWall.class);

            // The wall cache is updated only when it has already been loaded; index 0 puts the new
            // post ahead of the older ones.
            if (GameDataManager.INSTANCE.guildWalls != null) {
                GameDataManager.INSTANCE.guildWalls.add(0, post);
            }

            mProgressDialog.cancel();
            GuildPostingActivity.this.finish();
        }
    };

    /**
     * Finishes without sending anything.
     */
    public void onClickCancel(View v) {
        finish();
    }

    private final View.OnClickListener postButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Whitespace-only input trims to empty and is refused; for example, three spaces give
            // length 0 and show the comment error.
            String messageString = mMessage.getText().toString().trim();

            if (messageString.length() > 0) {
                postToWall(messageString);
            } else {
                MessageDialogs.showMessage(getString(R.string.profile_comment_error), GuildPostingActivity.this);
            }
        }
    };

    /**
     * Body of the wall post command; the JsonProperty annotations give each field's key when
     * Jackson serialises it. The player fields are read from GameDataManager when the payload is
     * constructed, so they reflect the player state at the moment of posting.
     */
    static final class PostPayload {
        @JsonProperty("outfit_cache_key")
        public String outfitCacheKey = GameDataManager.INSTANCE.playerState.player.mOutfitBaseCacheKey;
        @JsonProperty("image_base_cashe_key")
        public String imageBaseCacheKey = GameDataManager.INSTANCE.playerState.player.mImageBaseCacheKey;
        @JsonProperty("user_name")
        public String userName = GameDataManager.INSTANCE.playerState.player.mUsername;
        @JsonProperty("message")
        public String message = "";

        public PostPayload(String message) {
            this.message = message;
        }
    }
}
