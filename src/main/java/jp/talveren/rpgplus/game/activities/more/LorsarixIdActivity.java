package jp.talveren.rpgplus.game.activities.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.transfer.CCTransferGameActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Screen for creating, signing into, or viewing an account. A saved "lorsarixId" preference decides
 * which layout onCreate inflates.
 */
public class LorsarixIdActivity extends CCActivity {
	private String lorsarixId;
	private String password;
	AlertDialog dialog;
	String email = "";
	private ProgressDialog progressDialog;
	/**
	 * Ids passed to showDialog. The callback classes pass 0 to 4 as literals, so any renumbering
	 * must be made there too.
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

	private final CommandProtocol createAccountProtocol = new LorsarixIdActivity$2(this);
	
	private final CommandProtocol signInProtocol = new LorsarixIdActivity$3(this);
	
	private final CommandProtocol updateEmailProtocol = new LorsarixIdActivity$4(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_lorsarix_id);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_activity_lorsarix_id_layout);
		 
		// A stored id means an account is already linked, so the info layout is inflated instead
		// of the sign-in form.
		if(Game.preferences().contains("lorsarixId")) {
			showAccountInfo();
		} else {
			layoutInflater.inflate(R.layout.more_activity_lorsarix_id_signin, layout);
		}
		
		final View contentView = findViewById(R.id.lorsarix_id_activity_root);
		
		// Posted so the touch-delegate setup runs after onCreate returns rather than during it.
		contentView.post(new LorsarixIdActivity$1(this, contentView));
	}
	
	/**
	 * Inflates the info layout into the shared container. It reads the id back from preferences,
	 * so saveLorsarixId must run before this is called.
	 */
	final void showAccountInfo() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_activity_lorsarix_id_layout);
		lorsarixId = Game.preferences().getString("lorsarixId", "");
		
		layoutInflater.inflate(R.layout.more_activity_lorsarix_id_info, layout);
		
		TextView idTextView = (TextView)findViewById(R.id.account_info_lorsarix_id);
		idTextView.setText(lorsarixId);
		TextView emailTextView = (TextView)findViewById(R.id.account_info_email);
		
		// On a fresh launch email is "", so the edit field shows and the text view is hidden.
		if(email.equals("")) {
			((EditText)findViewById(R.id.lorsarix_id_set_email_edittext)).setVisibility(View.VISIBLE);
			emailTextView.setVisibility(View.GONE);
		} else {
			((Button)findViewById(R.id.lorsarix_id_update_email_button)).setVisibility(View.GONE);
			emailTextView.setText(email);
		}
		
		// INVISIBLE rather than GONE, so these views still take up layout space.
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
		// 1337 is the request code the transfer result comes back with.
		LorsarixIdActivity.this.startActivityForResult(intent, 1337);
	}
	
	public void createAccountButtonOnClick(View v) {
		if(validateInputs()) {
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(lorsarixId);
			args.add(password);
			args.add(email);
			args.add("");
			// The reply is handled by createAccountProtocol. The Command object is not kept.
			new Command("create_lorsarix_user", "lorsarix.funziousers", args, true, "", createAccountProtocol, true);
		}
	}
	
	public void signInButtonOnClick(View v) {
		if(validateInputs()) {
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(lorsarixId);
			args.add(password);
			// Only id and password are sent. The email read by validateInputs is ignored here.
			new Command("is_valid_password", "lorsarix.funziousers", args, true, "", signInProtocol, true);
		}
	}

	public void updateEmailButtonOnClick(View v) {	
		EditText emailEditText = (EditText)findViewById(R.id.lorsarix_id_set_email_edittext);
		// Only an empty field is rejected locally, with dialog 1. Other bad addresses come back
		// from the server as INVALID_EMAIL.
		if("".equals(emailEditText.getText().toString())) {
			showDialog(dialogIdOne);
		} else {
			// Set before sending so the success callback can display it. It stays set even if the
			// request fails.
			email = emailEditText.getText().toString();
			ArrayList<Object> args = new ArrayList<Object>();
			args.add(lorsarixId);
			args.add(email);
			new Command("update_email", "lorsarix.funziousers", args, true, "", updateEmailProtocol, true);
		}
	}
	
	final void saveLorsarixId() {
		// Its presence is what onCreate checks on the next launch.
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
				// dialogIdSeven + 1 is 8, the no-password dialog.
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

	/**
	 * The platform caches a dialog after its first creation for a given id, so each message is
	 * built only once.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		String message;
		// The themed wrapper is used for alerts only. The progress dialog uses the activity
		// itself.
		Context context = new ContextThemeWrapper(this, R.style.DialogTheme);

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
			// Indeterminate progress dialog with an empty title and message.
			progressDialog = ProgressDialog.show(this, "", "", true);
			return progressDialog;
			
		case dialogIdSeven:
			message = getResources().getString(R.string.lorsarix_id_no_lorsarix_id_entered);
			break;
		case dialogIdEight:
			message = getResources().getString(R.string.lorsarix_id_no_password_entered);
			break;
			
		default:
			// An unknown id gives an alert with an empty message.
			message = "";
			break;
		}

		// Overwritten on every call. The OK listener dismisses through this field, so it always
		// refers to the alert created last.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setMessage(message);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new LorsarixIdActivity$5(this));
		return dialog;
	}
}
