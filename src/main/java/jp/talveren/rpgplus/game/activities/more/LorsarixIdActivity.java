/*
 * Lets the player create an account or sign in and, once an id is saved in preferences, view it
 * and add an email. Button handlers copy the EditText fields into the lorsarixId, password and
 * email fields, then build a Command whose reply goes to one of three protocol objects. On failure
 * those protocols read a "reason" from the reply and pick a dialog id, which onCreateDialog turns
 * into a message. On success they save the id and replace the sign-in form with the info layout in
 * the same container.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.transfer.CCTransferGameActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/**
 * Screen for creating, signing into, or viewing an account. A saved "lorsarixId" preference decides
 * which layout onCreate inflates.
 */
public class LorsarixIdActivity extends CCActivity {
	/**
	 * Set by validateInputs from the id field or by showAccountInfo from preferences;
	 * saveLorsarixId writes whatever this field holds.
	 */
	private String lorsarixId;
	private String password;
	/**
	 * Most recently built alert; onCreateDialog overwrites it for each new alert and
	 * DismissDialogClickListener dismisses whatever it holds.
	 */
	AlertDialog dialog;
	/**
	 * Starts empty, and showAccountInfo treats empty as no email on record. It is filled from
	 * email_et by validateInputs or from the set-email field by updateEmailButtonOnClick.
	 */
	String email = "";
	private ProgressDialog progressDialog;
	/**
	 * Ids for showDialog, resolved in onCreateDialog. The protocol classes pass the same values as
	 * bare numbers, so 0 to 4 must keep their meanings: 0 bad id or password, 1 bad email, 2 id
	 * taken, 3 email not changed, 4 the cannot-set-password message. 6 is the progress spinner; 7
	 * and 8 are the missing-id and missing-password prompts.
	 */
	private final int dialogIdZero = 0;
	private final int dialogIdOne = 1;
	private final int dialogIdTwo = 2;
	private final int dialogIdThree = 3;
	private final int dialogIdFour = 4;
	private final int dialogIdFive = 5;
	private final int dialogIdSix = 6;
	private final int dialogIdSeven = 7;
	private final int dialogIdEight = 8;

	/**
	 * Each protocol holds this activity and receives the reply for one kind of Command built by
	 * the click handlers below.
	 */
	private final CommandProtocol createAccountProtocol = new CreateAccountProtocol(this);
	
	private final CommandProtocol signInProtocol = new SignInProtocol(this);
	
	private final CommandProtocol updateEmailProtocol = new UpdateEmailProtocol(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_lorsarix_id);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_activity_lorsarix_id_layout);
		 
		// A stored id means an earlier create or sign-in succeeded, so the info view is shown;
		// otherwise the sign-in form, which both the sign-in and create handlers read, is
		// inflated.
		if(Game.preferences().contains("lorsarixId")) {
			showAccountInfo();
		} else {
			layoutInflater.inflate(R.layout.more_activity_lorsarix_id_signin, layout);
		}
		
		final View contentView = findViewById(R.id.lorsarix_id_activity_root);
		
		// Posting queues the touch-delegate setup on the UI thread so it runs after onCreate
		// returns.
		contentView.post(new HeaderTouchDelegateSetup(this, contentView));
	}
	
	/**
	 * Inflates the info layout into the shared container. It reads the id back from preferences,
	 * so saveLorsarixId must run before this is called.
	 */
	final void showAccountInfo() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_activity_lorsarix_id_layout);
		lorsarixId = Game.preferences().getString("lorsarixId", "");
		
		// The info layout is added to whatever the container already holds; the success handlers
		// hide the sign-in layout before calling here.
		layoutInflater.inflate(R.layout.more_activity_lorsarix_id_info, layout);
		
		TextView idTextView = (TextView)findViewById(R.id.account_info_lorsarix_id);
		idTextView.setText(lorsarixId);
		TextView emailTextView = (TextView)findViewById(R.id.account_info_email);
		
		// Without an email the set-email field shows and the email text is hidden; with one, the
		// update button is hidden instead and the address is shown.
		if(email.equals("")) {
			((EditText)findViewById(R.id.lorsarix_id_set_email_edittext)).setVisibility(View.VISIBLE);
			emailTextView.setVisibility(View.GONE);
		} else {
			((Button)findViewById(R.id.lorsarix_id_update_email_button)).setVisibility(View.GONE);
			emailTextView.setText(email);
		}
		
		TextView cannotLinkTextView = (TextView)findViewById(R.id.account_info_cannot_link_to_facebook_header);
		cannotLinkTextView.setVisibility(View.INVISIBLE);
		Button cannotLinkButton = (Button)findViewById(R.id.facebook_signin_cannot_link_account_button);
		cannotLinkButton.setVisibility(View.INVISIBLE);
		
	}
	

	public void closeButtonOnClick(View view) {
		finish();
	}
	
	public void transferButtonOnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(LorsarixIdActivity.this, CCTransferGameActivity.class);
		LorsarixIdActivity.this.startActivityForResult(intent, 1337);
	}
	
	public void createAccountButtonOnClick(View v) {
		// On failure validateInputs has already shown the matching prompt, so nothing more happens
		// here.
		if(validateInputs()) {
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(lorsarixId);
			args.add(password);
			args.add(email);
			args.add("");
			// The Command is not kept; its reply goes to createAccountProtocol, whose success path
			// saves the id and switches to the info layout.
			new Command("create_lorsarix_user", "lorsarix.funziousers", args, true, "", createAccountProtocol, true);
		}
	}
	
	public void signInButtonOnClick(View v) {
		if(validateInputs()) {
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(lorsarixId);
			args.add(password);
			// Only id and password are sent; the email read by validateInputs stays in the field.
			new Command("is_valid_password", "lorsarix.funziousers", args, true, "", signInProtocol, true);
		}
	}

	public void updateEmailButtonOnClick(View v) {	
		EditText emailEditText = (EditText)findViewById(R.id.lorsarix_id_set_email_edittext);
		// An empty field reuses the invalid-email dialog, id 1.
		if("".equals(emailEditText.getText().toString())) {
			showDialog(dialogIdOne);
		} else {
			// Stored before the request so UpdateEmailProtocol.onCommandSuccess can show it from
			// the field.
			email = emailEditText.getText().toString();
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(lorsarixId);
			args.add(email);
			new Command("update_email", "lorsarix.funziousers", args, true, "", updateEmailProtocol, true);
		}
	}
	
	final void saveLorsarixId() {
		Game.preferences().startEdit().putString("lorsarixId", lorsarixId).commit();
	}
	
	//sucess if true, fail if false
	private boolean validateInputs() {
		// Checks id, then password, and stops at the first empty one. Email may be empty. lorsarixId
		// is stored even when the password is missing.
		boolean isSuccess = false;
		EditText lorsarixIdEditText = (EditText)findViewById(R.id.lorsarix_id_et);
		if(lorsarixIdEditText.getText().toString().equals("")) {
			showDialog(dialogIdSeven);
		} else {
			lorsarixId = lorsarixIdEditText.getText().toString();
			EditText passwordEditText = (EditText)findViewById(R.id.password_et);
			if(passwordEditText.getText().toString().equals("")) {
				// dialogIdSeven+1 equals 8, the no-password prompt.
				showDialog(dialogIdSeven+1);
			} else {
				password = passwordEditText.getText().toString();
				EditText emailEditText = (EditText)findViewById(R.id.email_et);
				email = emailEditText.getText().toString();
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String message;
		Context context = new ContextThemeWrapper(this, R.style.DialogTheme);

		// Android calls this once per id and reuses the returned dialog for later showDialog calls
		// with that id.
		switch (id) {

		case dialogIdZero:
			message = getResources().getString(R.string.lorsarix_id_invalid_lorsarix_id_or_password);
			break;

		case dialogIdOne:
			message = getResources().getString(R.string.lorsarix_id_invalid_email);
			break;

		case dialogIdTwo:
			message = getResources().getString(R.string.lorsarix_id_already_exists);
			break;

		case dialogIdThree:
			message = getResources().getString(R.string.lorsarix_id_cannot_change_email);
			break;
			
		case dialogIdFour:
			message = getResources().getString(R.string.lorsarix_id_cannot_set_password);
			break;
			
		case dialogIdFive:
			message = getResources().getString(R.string.lorsarix_id_cannot_create_account);
			break;

		case dialogIdSix:
			// Indeterminate spinner with an empty title and message, returned directly instead of
			// the shared alert built below.
			progressDialog = ProgressDialog.show(this, "", "", true);
			return progressDialog;
			
		case dialogIdSeven:
			message = getResources().getString(R.string.lorsarix_id_no_lorsarix_id_entered);
			break;
		case dialogIdEight:
			message = getResources().getString(R.string.lorsarix_id_no_password_entered);
			break;
			
		default:
			message = "";
			break;
		}

		dialog = new AlertDialog.Builder(context).create();
		dialog.setMessage(message);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DismissDialogClickListener(this));
		return dialog;
	}

	/**
	 * Runnable that passes the header view and the root view to useTouchDelegate once posted.
	 */
	static class HeaderTouchDelegateSetup implements Runnable {
		final LorsarixIdActivity activity;
		final View contentView;

		HeaderTouchDelegateSetup(LorsarixIdActivity activity, View view) {
			this.activity = activity;
			this.contentView = view;
		}

		@Override
		public void run() {
			this.activity.useTouchDelegate(this.activity.findViewById(R.id.lorsarix_id_activity_header_root), this.contentView);
		}
	}

	/**
	 * Handles the create_lorsarix_user reply by mapping server reasons to the activity's dialog ids.
	 */
	static class CreateAccountProtocol implements CommandProtocol {
		final LorsarixIdActivity activity;

		CreateAccountProtocol(LorsarixIdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCommandError(CommandResponse response, String errorMessage, String title) {
			// A non-empty message takes priority. Otherwise the reply's reason picks a dialog, and
			// with no response a generic error using the invalid_renamed_name string is shown.
			if (!"".equals(errorMessage)) {
				ErrorAlert.displayGenericError(errorMessage, this.activity);
			} else if (response != null) {
				// Expects mReturnValue to be a HashMap; a missing "reason" matches no case below.
				String reason = (String) ((HashMap) response.mReturnValue).get("reason");
				// For the reason LORSARIX_ID_ALREADY_EXISTS this shows dialog 2, for INVALID_EMAIL
				// dialog 1, and any other or missing reason dialog 0; nothing is shown while the
				// activity is finishing.
				if (!this.activity.isFinishing()) {
					if ("LORSARIX_ID_ALREADY_EXISTS".equals(reason)) {
						this.activity.showDialog(2);
					} else if ("INVALID_EMAIL".equals(reason)) {
						this.activity.showDialog(1);
					} else {
						this.activity.showDialog(0);
					}
				}
			} else {
				ErrorAlert.displayGenericError(this.activity.getString(R.string.invalid_renamed_name), this.activity);
			}
		}

		@Override
		public void onCommandSuccess(CommandResponse response) {
			// Saves the id that validateInputs read, hides the sign-in form and inflates the info
			// layout into the same container, so the screen switches in place.
			this.activity.saveLorsarixId();
			((LinearLayout) this.activity.findViewById(R.id.lorsarix_id_signin_layout)).setVisibility(View.GONE);
			this.activity.showAccountInfo();
		}
	}

	/**
	 * Handles the is_valid_password reply; on success it follows the same save-and-switch path as
	 * account creation.
	 */
	static class SignInProtocol implements CommandProtocol {
		final LorsarixIdActivity activity;

		SignInProtocol(LorsarixIdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCommandError(CommandResponse response, String errorMessage, String title) {
			// A non-empty message or a missing response shows a generic error. When a response is
			// present, the reason dialog below is shown as well, so both can appear together.
			if (!"".equals(errorMessage) || response == null) {
				ErrorAlert.displayGenericError(errorMessage, this.activity);
			}
			if (response != null) {
				// Casts the return value to HashMap; a missing reason gives null and so dialog 4.
				String reason = (String) ((HashMap) response.mReturnValue).get("reason");
				if ("INVALID_LORSARIX_ID".equals(reason)) {
					this.activity.showDialog(0);
				} else {
					// Any reason other than INVALID_LORSARIX_ID shows dialog 4.
					this.activity.showDialog(4);
				}
			}
		}

		@Override
		public void onCommandSuccess(CommandResponse response) {
			this.activity.saveLorsarixId();
			((LinearLayout) this.activity.findViewById(R.id.lorsarix_id_signin_layout)).setVisibility(View.GONE);
			this.activity.showAccountInfo();
		}
	}

	/**
	 * Handles the update_email reply; success reveals the address already copied into the
	 * activity's email field.
	 */
	static class UpdateEmailProtocol implements CommandProtocol {
		final LorsarixIdActivity activity;

		UpdateEmailProtocol(LorsarixIdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCommandError(CommandResponse response, String errorMessage, String title) {
			if (!"".equals(errorMessage)) {
				ErrorAlert.displayGenericError(errorMessage, this.activity);
			}
			if (response != null) {
				// Expects a HashMap return value; a missing "reason" matches no case below.
				String reason = (String) ((HashMap) response.mReturnValue).get("reason");
				if ("INVALID_EMAIL".equals(reason)) {
					this.activity.showDialog(1);
				} else {
					// Every reason other than INVALID_EMAIL, including none, shows dialog 3.
					this.activity.showDialog(3);
				}
			}
		}

		@Override
		public void onCommandSuccess(CommandResponse response) {
			((EditText) this.activity.findViewById(R.id.lorsarix_id_set_email_edittext)).setVisibility(View.GONE);
			TextView textview = (TextView) this.activity.findViewById(R.id.account_info_email);
			textview.setText(this.activity.email);
			textview.setVisibility(View.VISIBLE);
			((Button) this.activity.findViewById(R.id.lorsarix_id_update_email_button)).setVisibility(View.GONE);
		}
	}

	/**
	 * OK-button listener for every alert from onCreateDialog; it dismisses the alert held in the
	 * activity's dialog field, not the dialog argument.
	 */
	static class DismissDialogClickListener implements DialogInterface.OnClickListener {
		final LorsarixIdActivity activity;

		DismissDialogClickListener(LorsarixIdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.activity.dialog.dismiss();
		}
	}
}
