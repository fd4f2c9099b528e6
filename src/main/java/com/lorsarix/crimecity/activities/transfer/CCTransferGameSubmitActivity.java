/*
 * Form that sends a Lorsarix ID and password to move a game between devices, in the role (old or
 * new) taken from the launching intent. transferDeviceOnClick picks transferTo or transferFrom by
 * that role, and each reads the fields through checkIdPassword before building a command whose
 * callback is mTransferCommand. The new-device path needs two presses, the first only swapping in
 * a confirmation layout. Server replies come back through mTransferCommand, which either swaps in
 * a success layout or maps the failure reason to a dialog id built by onCreateDialog. After a
 * new-device success, mCloseApp makes the back key finish with a result.
 */
package com.lorsarix.crimecity.activities.transfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;

public class CCTransferGameSubmitActivity extends CCActivity {

	/**
	 * The launcher puts 0 or 1 under this key, matching OLD_DEVICE and NEW_DEVICE below.
	 */
	public static final String INTENT_EXTRA_DEVICE = "com.lorsarix.crimecity.extras.device";
	public static int OLD_DEVICE = 0;
	public static int NEW_DEVICE = 1;
	/**
	 * These ids go to showDialog and are matched by number in onCreateDialog's cases 0 to 3, so
	 * changing one needs the switch changed too.
	 */
	private final int TRANSFER_FAIL = 0;
	private final int TRANSFER_SAME_DEVICE = 1;
	private final int INVALID_ID_PASSWORD = 2;
	private final int NO_OLD_ID = 3;

	private String mLorsarixId;
	private String mPassword;
	private String mEmail;
	
	/**
	 * Counts presses on the new-device path: at 1 the confirmation layout is shown, and at 2 or
	 * more a command is built on each press; nothing in this class resets it.
	 */
	private int ARE_YOU_SURE = 0;
	/**
	 * Built first in onCreate and then replaced each time onCreateDialog runs, so it refers to the
	 * last dialog built.
	 */
	private AlertDialog mDialog = null;
	/**
	 * Set only in successTo and read only in onBackPressed.
	 */
	private boolean mCloseApp;

	/**
	 * Holds 0 (old), 1 (new), or 3 when the extra is missing.
	 */
	private int transferStatus;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_game_submit);
		TextView tv = (TextView) findViewById(R.id.transfer_submit_id_textview);
		EditText etv = (EditText) findViewById(R.id.transfer_game_id_edittext);
		// A stored ID is shown read-only; without one, the edit box is shown and checkIdPassword
		// takes the ID from it.
		if (Game.preferences().contains("lorsarixId")) {
			mLorsarixId = Game.preferences().getString("lorsarixId", "");
			tv.setText(mLorsarixId);
			tv.setVisibility(View.VISIBLE);
			etv.setVisibility(View.GONE);
		} else{
			tv.setVisibility(View.GONE);
			etv.setVisibility(View.VISIBLE);
		}
				

		Intent intent = getIntent();
		// The default of 3 matches neither role, so a missing extra makes transferDeviceOnClick
		// show the generic failure dialog.
		transferStatus = intent.getIntExtra(INTENT_EXTRA_DEVICE, 3);

		// dialog message prep
		mDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert)).create();
		mDialog.setMessage(getString(R.string.transfer_game_failed));
		mDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			public void run() {
				Button closeButton = (Button) findViewById(R.id.close_button);
				useTouchDelegate(closeButton, parent);
			}
		});
	}

	public void closeButtonOnClick(View v) {
		finish();
	}

	public void transferDeviceOnClick(View v) {
		if (transferStatus == NEW_DEVICE) {
			transferTo();
		} else if (transferStatus == OLD_DEVICE) {
			transferFrom();
		} else {
			// display error
			mDialog.show();
		}
	}

	public void transferTo() {
		// The fields are read before the counter moves, so the values typed before the second
		// press are the ones put into params. For example, the first press moves 0 to 1 and shows
		// confirmation, and the second moves 1 to 2 and builds the command.
		checkIdPassword();
		// To start transferring Lorsarix ID to the newer device
		ARE_YOU_SURE++;
		if (ARE_YOU_SURE == 1) {
			LinearLayout areYouSureLayout = (LinearLayout) findViewById(R.id.transfer_game_submit_linearlayout);
			areYouSureLayout.setVisibility(View.GONE);
			areYouSureLayout = (LinearLayout) findViewById(R.id.transfer_are_you_sure_layout);
			areYouSureLayout.setVisibility(View.VISIBLE);
		} else {
			ArrayList params = new ArrayList();
			params.add(mLorsarixId);
			params.add(mPassword);
			CCCommand command = new CCCommand("make_transfer_to_device", "lorsarix.funziousers", params, true, "",
					mTransferCommand, true);
		}
	}

	/**
	 * The ID box is read only while visible, so an ID loaded from preferences in onCreate is not
	 * overwritten by the hidden, empty box.
	 */
	public void checkIdPassword() {
		// read the id entry on every press while it is shown
		EditText idEntry = (EditText) findViewById(R.id.transfer_game_id_edittext);
		if (idEntry.getVisibility() == View.VISIBLE) {
			mLorsarixId = idEntry.getText().toString();	
		} 
		EditText etv = (EditText) findViewById(R.id.transfer_game_password_edittext);
		mPassword = etv.getText().toString();
	}

	public void transferFrom() {
		checkIdPassword();
		ArrayList params = new ArrayList();
		params.add(mLorsarixId);
		params.add(mPassword);
		CCCommand command = new CCCommand("make_transfer_from_device", "lorsarix.funziousers", params, true, "",
				mTransferCommand, true);
	}

	/**
	 * Saves the ID, password and email to preferences, then shows the complete layout and hides
	 * every navigation button, the close button included. That leaves the back key, handled by
	 * onBackPressed through mCloseApp, as the way out.
	 */
	public void successTo(HashMap<String, Object> response) {
		mCloseApp = true;
		// set the Lorsarix/Game preferences for new ID, password, and email
		Game.preferences().startEdit().putString("lorsarixId", mLorsarixId)
				.putString("lorsarixIdPassword", mPassword).putString("lorsarixIdEmail", mEmail).commit();
		LinearLayout areYouSureLayout = (LinearLayout) findViewById(R.id.transfer_are_you_sure_layout);
		areYouSureLayout.setVisibility(View.GONE);
		areYouSureLayout = (LinearLayout) findViewById(R.id.transfer_complete_layout);
		areYouSureLayout.setVisibility(View.VISIBLE);
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setVisibility(View.GONE);
		Button forwardButton = (Button) findViewById(R.id.transfer_submit_button);
		forwardButton.setVisibility(View.GONE);
		Button transferBackButton = (Button) findViewById(R.id.transfer_back_button);
		transferBackButton.setVisibility(View.GONE);
		Button closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setVisibility(View.GONE);
	}

	/**
	 * Unlike successTo, this keeps transfer_back_button visible and does not set mCloseApp, so
	 * back behaves as normal.
	 */
	public void successFrom() {
		LinearLayout submitLayout = (LinearLayout) findViewById(R.id.transfer_game_submit_linearlayout);
		submitLayout.setVisibility(View.GONE);
		LinearLayout allSetLayout = (LinearLayout) findViewById(R.id.transfer_all_set_layout);
		allSetLayout.setVisibility(View.VISIBLE);
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setVisibility(View.GONE);
		Button forwardButton = (Button) findViewById(R.id.transfer_submit_button);
		forwardButton.setVisibility(View.GONE);
		Button transferBackButton = (Button) findViewById(R.id.transfer_back_button);
		transferBackButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Called by the Activity for showDialog ids 0 to 3; any other id gives a dialog with an empty
	 * message. Managed dialogs are cached per id, so each message is built once.
	 */
	protected Dialog onCreateDialog(int id) {
		String mMessage = "";
		switch (id) {
		case 0:
			mMessage = getString(R.string.transfer_game_fail_message);
			break;
		case 1:
			mMessage = getString(R.string.transfer_game_fail_same_device);
			break;
		case 2:
			mMessage = getString(R.string.transfer_game_failed_invalid_id_password);
			break;
		case 3:
			mMessage = getString(R.string.transfer_game_failed_no_old_id);
			break;
		}
		mDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert)).create();
		mDialog.setMessage(mMessage);
		mDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		return mDialog;
	}

	public void onBackPressed() {
		// Result code 1005 with type 22 is returned only after a new-device transfer succeeded;
		// otherwise back just closes this screen.
		if (mCloseApp) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("com.lorsarix.crimecity.extras.type", 22);
			setResult(1005, returnIntent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Callback for both transfer commands; it reads transferStatus and the field values held by
	 * the activity.
	 */
	private CommandProtocol mTransferCommand = new CommandProtocol() {

		@Override
		public void onCommandError(CCCommandResponse response, String error, String extra) {

			// A non-empty error string is shown as it is; only with an empty one is the server's
			// reason looked at.
			if (!"".equals(error)) {
				ErrorAlert.displayGenericError(error, CCTransferGameSubmitActivity.this);
			} else if (response != null && !isFinishing()) {

				// handler for errors directly from the server
				@SuppressWarnings("unchecked")
				HashMap<String, Object> returnHash = (HashMap<String, Object>) response.mReturnValue;
				// Expects the return value to hold a String under "reason".
				String mReturn = (String) returnHash.get("reason");
				// A bad ID and a bad password share one dialog; any reason not named here falls
				// back to TRANSFER_FAIL.
				if (mReturn.equals("INVALID_LORSARIX_ID") | mReturn.equals("INVALID_PASSWORD")) {
					showDialog(INVALID_ID_PASSWORD);
				} else if (mReturn.equals("OLD_UDID_IS_SAME")) {
					showDialog(TRANSFER_SAME_DEVICE);
				} else if (mReturn.equals("NO_OLD_UDID")) {
					showDialog(NO_OLD_ID);
				} else {
					showDialog(TRANSFER_FAIL);
				}
			} else if (!isFinishing()) {
				// handler for unexpected response data form the server
				ErrorAlert.displayGenericError(getString(R.string.generic_server_error),
						CCTransferGameSubmitActivity.this);
			}

		}

		@Override
		public void onCommandSuccess(CCCommandResponse response) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> returnHash = (HashMap<String, Object>) response.mReturnValue;

			// The role chosen at launch decides which success screen appears; any other status
			// leaves the screen unchanged.
			if (transferStatus == NEW_DEVICE) {
				successTo(returnHash);
			} else if (transferStatus == OLD_DEVICE) {
				successFrom();
			}
		}

	};
}
