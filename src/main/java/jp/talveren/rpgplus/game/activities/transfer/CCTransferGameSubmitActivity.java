/*
 * Runs one side of an account transfer. The caller's device-mode extra decides whether the submit
 * button sends make_transfer_to_device (new device) or make_transfer_from_device (old device) with
 * the account id and password. On the new device the first press only swaps in a warning layout
 * and later presses send the command; the old device sends on the first press. Replies come back
 * through commandCallback, which switches the visible layouts on success or shows an error dialog
 * chosen by the server's reason. After a successful transfer to this device the id is saved to
 * preferences, and Back returns a result to the caller.
 */
package jp.talveren.rpgplus.game.activities.transfer;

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

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/*
 * Asks for the account ID and password, then submits the transfer.
 */

public class CCTransferGameSubmitActivity extends CCActivity {
    
	/**
	 * Key under which CCTransferGameActivity passes OLD_DEVICE or NEW_DEVICE.
	 */
	public static final String INTENT_EXTRA_DEVICE = "jp.talveren.rpgplus.extras.device";
	public static int OLD_DEVICE = 0;
	public static int NEW_DEVICE = 1;
	/**
	 * Holds 0 or 1 from the intent; any other value makes the submit button show only the generic
	 * error dialog.
	 */
	int deviceMode;
	
    private String lorsarixId;
    private String password;
    
    private boolean transferComplete;
    
    /**
     * These are compile-time constants, so they can serve both as case labels in onCreateDialog
     * and as ids for showDialog.
     */
    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    
    /**
     * Counts submit presses in new-device mode; 1 shows the warning, and 2 and above send the
     * command.
     */
    private int step = 0;
    
    AlertDialog dialog = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_game_submit);
        
        TextView textview = (TextView) findViewById(R.id.tv_lorsarix_id_text);
		EditText edittext = (EditText) findViewById(R.id.et_lorsarix_id_entry);
		
		// A stored lorsarixId is shown read-only. Without one, the user types it in the entry field.
		if (!Game.preferences().contains("lorsarixId")) {
			textview.setVisibility(View.GONE);
			edittext.setVisibility(View.VISIBLE);
		} else {
			lorsarixId = Game.preferences().getString("lorsarixId", "");
			textview.setText(lorsarixId);
			textview.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.GONE);
		}
		
    	// 3 is the default when the extra is missing and matches neither mode.
    	deviceMode = getIntent().getIntExtra(INTENT_EXTRA_DEVICE, 3);
		// Starts with the generic error message and is the dialog shown for an unknown mode;
		// onCreateDialog later replaces this field.
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CCDialog)).create();
		dialog.setMessage(getString(R.string.settings_account_transfer_game_dialog_error_generic));
		dialog.setButton(getString(R.string.alert_ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	CCTransferGameSubmitActivity.this.dialog.dismiss();
            }
        });

        View.OnClickListener backButtonsOnClick = new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
        
        findViewById(R.id.exit_area_button).setOnClickListener(backButtonsOnClick);
        findViewById(R.id.transfer_submit_exit_button).setOnClickListener(backButtonsOnClick);
        findViewById(R.id.transfer_submit_finish_button).setOnClickListener(backButtonsOnClick);
        
        final View contentView = findViewById(R.id.scroll_view);
        contentView.post(new Runnable() {
            public void run() {
                useTouchDelegate(findViewById(R.id.exit_area_button), contentView);
            }
        });
    }
    
    public void transferDeviceOnClick(View v) {
    	if (deviceMode == NEW_DEVICE) {
    		transferTo();
    	} else if (deviceMode == OLD_DEVICE) {
    		transferFrom();
    	} else {
    		dialog.show();
    	}
    }
    
    /*
     * This code is 
     * on the receiving end
     */
    
    public void transferTo() {
    	
		checkIdPassword();
		
		// Incremented before the check, so the first press gives step 1 and every later press,
		// including a retry after an error, sends the command again.
		step++;
		 
    	if (step == 1) {
    		// First press shows the warning layout instead of the entry layout
        	((LinearLayout) findViewById(R.id.transfer_layout)).setVisibility(View.GONE);
        	((LinearLayout) findViewById(R.id.transfer_warning_layout)).setVisibility(View.VISIBLE);
    	} else {
            final ArrayList<Object> optional = new ArrayList<Object>();

    		optional.add(lorsarixId);
    		optional.add(password);	
    	
    		// The server arguments are sent in the order lorsarixId, then password.
    		new Command("make_transfer_to_device", "lorsarix.funziousers", optional, true, "", commandCallback, true);    		
    	
    	}   	    	
    }
    
    public void checkIdPassword() {
 		// The entry field is read on every press while it is shown. A stored id, shown read-only,
 		// is kept as is.
 		EditText idEntry = (EditText) findViewById(R.id.et_lorsarix_id_entry);
 		if (idEntry.getVisibility() == View.VISIBLE) {
 			lorsarixId = idEntry.getText().toString();
 		}
 		
 		password = ((EditText) findViewById(R.id.et_lorsarix_pw_entry)).getText().toString();    	
    }
    
    public void transferFrom() {
    	
		checkIdPassword();

        final ArrayList<Object> optional = new ArrayList<Object>();
    	
		optional.add(lorsarixId);
		optional.add(password);
		
		new Command("make_transfer_from_device", "lorsarix.funziousers", optional, true, "", commandCallback, true);
    }
    
    public void successTo(HashMap<String, Object> response) {
    	transferComplete = true;
    	// Saving the id makes the next visit to this screen show it read-only instead of asking
    	// for it.
    	Game.preferences().startEdit().putString("lorsarixId", lorsarixId).commit();
    	
    	((LinearLayout) findViewById(R.id.transfer_warning_layout)).setVisibility(View.GONE);
    	((LinearLayout) findViewById(R.id.transfer_success_layout)).setVisibility(View.VISIBLE);
    	
    	((Button) findViewById(R.id.transfer_submit_exit_button)).setVisibility(View.GONE);
    	((Button) findViewById(R.id.transfer_submit_transfer_button)).setVisibility(View.GONE);
    	((Button) findViewById(R.id.transfer_submit_finish_button)).setVisibility(View.GONE);
    	
    	((Button) findViewById(R.id.exit_area_button)).setVisibility(View.GONE);
    }
    
    /**
     * Unlike successTo, this keeps the finish button visible so the user can leave. It sets no
     * transferComplete flag, so Back behaves normally.
     */
    public void successFrom() {
    	((LinearLayout) findViewById(R.id.transfer_layout)).setVisibility(View.GONE);
    	((LinearLayout) findViewById(R.id.transfer_success_layout2)).setVisibility(View.VISIBLE);
    	
    	((Button) findViewById(R.id.transfer_submit_exit_button)).setVisibility(View.GONE);
    	((Button) findViewById(R.id.transfer_submit_transfer_button)).setVisibility(View.GONE);
    	((Button) findViewById(R.id.transfer_submit_finish_button)).setVisibility(View.VISIBLE);
    }
    
	private final CommandProtocol commandCallback = new CommandProtocol() {
		
		// Calls one of the above functions, depending on the success/failures
		
		@SuppressWarnings("unchecked")
		@Override
		public void onCommandSuccess(CommandResponse response) {
			
			// The cast expects the reply's return value to be a map; in old-device mode the map is
			// never read.
			HashMap<String, Object> map = (HashMap<String, Object>) response.mReturnValue;
			
			// The mode, not the command name, picks the handler; this lines up because each mode
			// sends only its own command.
			if (deviceMode == NEW_DEVICE) {
				successTo(map);
			} else if (deviceMode == OLD_DEVICE) {
				successFrom();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onCommandError(CommandResponse response,
				String errorcode, String modelParseClass) {
			
            // A non-empty error message is shown as is
            if (!"".equals(errorcode)) {
                ErrorAlert.displayGenericError(errorcode, CCTransferGameSubmitActivity.this);
            } else if (response != null && !isFinishing()) {
            	
				// Reached only with an empty error code, a non-null response and a live activity.
				// The reply's map is read for a "reason" string, and each known reason maps to one
				// dialog id; for example, INVALID_PASSWORD shows codeTwo's invalid id/password
				// prompt.
				HashMap<String, String> map = (HashMap<String, String>) response.mReturnValue;
				
				String reason = map.get("reason");
				
				if ("INVALID_LORSARIX_ID".equals(reason) | "INVALID_PASSWORD".equals(reason)) {
					showDialog(codeTwo);
				} else if ("OLD_UDID_IS_SAME".equals(reason)) {
					showDialog(codeOne);
				} else if ("NO_OLD_UDID".equals(reason)) {
					showDialog(codeThree);
				} else {
					// Unknown or missing reasons fall back to the generic prompt error.
					showDialog(codeZero);
				}
            } else if (!isFinishing()) {
            	// With no error code and no response, a generic unknown-error alert is shown
            	// instead of one of the dialogs.
            	ErrorAlert.displayGenericError(getString(R.string.command_protocol_unknown_error_message), CCTransferGameSubmitActivity.this);
            }
		}
	};
	
    /**
     * Activity.showDialog calls this only the first time each id is shown and reuses the dialog
     * afterwards, so each prompt is built once per activity.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	
    	// An id outside the four codes leaves the prompt empty.
    	String prompt = "";
    	
    	switch(id) {
    	case codeZero:
    		prompt = getString(R.string.settings_account_transfer_game_dialog_prompt_error);
    		break;  		
    	case codeOne:
    		prompt = getString(R.string.settings_account_transfer_game_dialog_prompt_error_udid_same);
    		break;
    	case codeTwo:
    		prompt = getString(R.string.settings_account_transfer_game_dialog_prompt_error_invalid_id_pw);
    		break;
    	case codeThree:
    		prompt = getString(R.string.settings_account_transfer_game_dialog_prompt_error_no_old_udid);
    		break;
    	default:
    		break;
    	}
    	
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CCDialog)).create();
		dialog.setMessage(prompt);
		
		dialog.setButton(getString(R.string.alert_ok_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	CCTransferGameSubmitActivity.this.dialog.dismiss();
            }
        });
		return dialog;
    }
    
    @Override
    public void onBackPressed() {
        // Only after successTo does Back hand the caller result code 1005 with extra type 22;
        // otherwise Back closes with the default behavior.
        if (transferComplete) {
            Intent intent = new Intent();
            intent.putExtra("jp.talveren.rpgplus.extras.type", 22);
            setResult(1005, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
