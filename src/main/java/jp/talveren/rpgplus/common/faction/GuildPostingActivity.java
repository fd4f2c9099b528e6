/*
 * Lets the player write a guild wall message of at most 180 characters and send it as an
 * add_guild_wall_post command. The post button's listener is built with this activity; postMessage
 * shows the progress dialog, wraps the text with the player's name and cache keys in a
 * GuildWallPostObject and passes WallPostProtocol as the callback. On success the returned post is
 * inserted at the front of GameDataManager's guild wall list and the screen closes; on failure the
 * dialog is cancelled and the base protocol handles the error unless the activity is finishing.
 */
package jp.talveren.rpgplus.common.faction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CloseButtonListener;
import unnamed.FactionErrorType;
import unnamed.GameDataManager;
import unnamed.GuildPostingClickListener;
import unnamed.ResourceIds;

public class GuildPostingActivity extends CCActivity {
	public EditText messageEdit;
	public ProgressDialog progressDialog;
	/**
	 * Created with the activity, before onCreate, and attached to the post button there.
	 */
	public final View.OnClickListener postClickListener = new GuildPostingClickListener(this);

	/**
	 * Static accessor for code that holds only the activity reference.
	 */
	public static EditText getMessageEdit(GuildPostingActivity activity) {
		return activity.messageEdit;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.getLayout("profile_comment_posting"));
		findViewById(ResourceIds.getId("top_level_frame"));

		messageEdit = (EditText) findViewById(ResourceIds.getId("post_message_edittext"));
		// Caps typed input at 180 characters.
		messageEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(180) });
		Context wrapper = new ContextThemeWrapper(this, ResourceIds.getStyle("AppCompatProgressDialog"));
		// Created through show and cancelled at once, so a themed, cancelable dialog already
		// exists for postMessage to show again.
		progressDialog = ProgressDialog.show(wrapper, "", getResources().getString(ResourceIds.getString("mafia_please_wait")), true, true);
		progressDialog.cancel();

		findViewById(ResourceIds.getId("cancel_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
		findViewById(ResourceIds.getId("post_button")).setOnClickListener(postClickListener);
	}

	/**
	 * Sends the message to the server.
	 * 
	 * @param theMessage
	 *            the message that will be posted to the server
	 */
	public void postMessage(String theMessage) {

		// Stays visible until WallPostProtocol cancels it on success or on error.
		progressDialog.show();

		List<Object> parameters = new ArrayList<Object>();
		parameters.add(new GuildWallPostObject(theMessage));

		WallPostProtocol protocol = new WallPostProtocol(this, progressDialog, this);
		new Command(new WeakReference(this), "add_guild_wall_post", "guilds.guilds", parameters, Command.SYNCHRONOUS, null, protocol);
	}

	/**
	 * Data structure for jackson converter
	 * 
	 */
	@SuppressWarnings("unused")
	private static class GuildWallPostObject implements Serializable {
		/**
		 * Fields are serialized under the JSON names given in their annotations.
		 */
		public static final long serialVersionUID = -7842966050529286550L;

		@JsonProperty("image_base_cashe_key")
		public String mBase;

		@JsonProperty("outfit_cache_key")
		public String mOutfit;

		@JsonProperty("user_name")
		public String mUsername;

		@JsonProperty("message")
		public String mMessage;

		/**
		 * @param theMessage
		 *            Guild wall message that will be posted
		 */
		public GuildWallPostObject(String theMessage) {
			mMessage = "";
			// Reads the current player from GameDataManager, so player state must be loaded before
			// a post object is built.
			final Player player = GameDataManager.INSTANCE.playerState.player;
			this.mOutfit = player.mOutfitBaseCacheKey;
			this.mBase = player.mImageBaseCacheKey;
			this.mUsername = player.mUsername;

			mMessage = theMessage;
		}
	}

	/**
	 * Command protocol for the wall post request
	 * 
	 */
	private class WallPostProtocol extends GuildCommandProtocol {
		/**
		 * Inner class, so it can also reach the enclosing activity; this field holds the activity
		 * passed in.
		 */
		public final GuildPostingActivity activity;

		public WallPostProtocol(Context context, ProgressDialog progressDialog, GuildPostingActivity activity) {
			super(context, progressDialog);
			this.activity = activity;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onCommandSuccess(final CommandResponse rawResponse) {
			Map<String, Object> returnMap = (Map<String, Object>) rawResponse.mReturnValue;
			GuildWall wallpost = RPGPlusApplication.getObjectMapper().convertValue(returnMap.get("post"), GuildWall.class);
			// Index 0 puts the new post first in the cached wall list.
			GameDataManager.INSTANCE.guildWalls.add(0, wallpost);

			progressDialog.cancel();
			activity.finish();
		}

		@Override
		public List<FactionErrorType> getRetryableErrors() {

			return Arrays.asList(FactionErrorType.NOT_IN_GUILD);
		}

		@Override
		public void onCommandError(CommandResponse rawResponse, String serviceName, String functionName) {
			progressDialog.cancel();
			// The base error handling runs only while the activity is not finishing.
			if (!activity.isFinishing()) {
				super.onCommandError(rawResponse, serviceName, functionName);
			}
		}
	}
}
