/*
 * Runs the screen that closes the tutorial: it shows the completion images, asks the player for a
 * name and sends it to the server as a save_username command. This activity is passed as the
 * command's CommandProtocol, so the result comes back to onCommandSuccess or onCommandError. Both
 * close the wait dialog opened on Play. Only on success is the name stored on the active player,
 * the current area's label updated, the screen finished and step 25 reported to TutorialManager.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import unnamed.TutorialManager;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class TutorialCongratsActivity extends CCActivity implements FontUser, CommandProtocol {

	private String mPlayerName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_complete);

		applyFontToLayout();

		setCancelable(false);

		AsyncImageView profileImageView = (AsyncImageView) findViewById(R.id.tutorial_complete_avatar_imageview);
		AsyncImageView imageView = (AsyncImageView) findViewById(R.id.tutorial_complete_icon_imageview);
		imageView.setUrl(AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));

		// The avatar URL is set only when that asset is present; an IllegalStateException from the
		// lookup leaves the avatar view without an image.
		try {
			String profileImageUrl = AssetUtils.getProfileFullImagePath("profile");
			if (Game.assets().contains(profileImageUrl)) {
				profileImageView.setUrl(AssetUtils.getProfileFullImagePath("profile"));
			}
		} catch (IllegalStateException ise) {
			// the profile image is optional
		}
	}

	@Override
	public void applyFontToLayout() {

		TextView title = (TextView) findViewById(R.id.tutorial_complete_title_textview);
		title.setTypeface(FontManager.getRubberFont());
		
		title = (TextView) findViewById(R.id.tutorial_complete_info_title_textview);
		title.setTypeface(FontManager.getRubberFont());
		
		title = (TextView) findViewById(R.id.tutorial_complete_ask_name_textview);
		title.setTypeface(FontManager.getVonnesFont());
		
		title = (TextView) findViewById(R.id.tutorial_complete_message_textview);
		title.setTypeface(FontManager.getVonnesFont());

		// Declared final so the text watcher below can enable it.
		final Button button = (Button) findViewById(R.id.tutorial_complete_play_button);
		button.setTypeface(FontManager.getAardvarkFont());

		EditText nameValue = (EditText) findViewById(R.id.tutorial_complete_edittext);
		nameValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit enables Play, even one that clears the field; an empty name is caught
				// in onClickPlay instead.
				button.setEnabled(true);
			}

		});
	}

	public void onClickPlay(View v) {
		// read the text
		EditText et = (EditText) findViewById(R.id.tutorial_complete_edittext);
		// Trimmed, so a name of only spaces becomes empty and just refocuses the field without
		// sending anything.
		mPlayerName = et.getText().toString().trim();

		if (mPlayerName.equals("")) {
			et.requestFocus();

		} else {
			WaitDialog.show(this);

			ArrayList<Object> parameters = Command.makeParams(mPlayerName);

			// The command is held in no variable beyond this line; its result reaches this
			// activity through the CommandProtocol argument, and the activity itself is held only
			// weakly.
			@SuppressWarnings("unused")
			Command command = new Command(new WeakReference<Context>(this), "save_username", "profile.profile", parameters, true, null, this);

		}
	}

	// CommandProtocol methods

	@Override
	public void onCommandError(CommandResponse response, String command, String errorResponse) {

		// Closed first so the error alert that follows is not hidden behind the wait dialog.
		WaitDialog.close();

		// The reason stays null when there is no response or no such field, and the null check
		// comes first so the equals call cannot fail; every reason other than INVALID_USERNAME
		// gets the generic server error.
		String reason = null;
		if (response != null) {
			reason = (String) response.getField("reason");
		}

		if ((null != reason) && (reason.equals("INVALID_USERNAME"))) {
			ErrorAlert.displayError(R.string.tutorial_invalid_username, R.string.tutorial_please_enter_a_valid_username,
					this);
		} else {
			String errorMessage = this.getResources().getString(R.string.generic_server_error);
			ErrorAlert.displayGenericError(errorMessage, this);
		}
	}

	@Override
	public void onCommandSuccess(CommandResponse serverResponse) {
		WaitDialog.close();

		// save the new name
		CCGameInformation.getInstance().mActivePlayer.setUsername(mPlayerName);
		// Only a HOOD area shows the player's name in its label, so only then is the label rebuilt
		// from mPlayerName, the name saved by the last Play click.
		if (CCGameController.getInstance().mCurrentAreaIdentifier.type == MapViewActivity.TravelType.HOOD) {
			String newName = getString(R.string.mapview_ones_hood, mPlayerName);
			CCGameController.getInstance().mCurrentAreaIdentifier.displayName = newName;
		}
		finish();
		// Section 25 is the final section, so this call finishes the tutorial that TutorialCongratsSection runs.
		TutorialManager.INSTANCE.onStepCompleted(25, this);
	}
}
