/*
 * Lets the player send a neighbor request by typing another player's nine-digit code into three
 * three-character fields, and share their own code as a Facebook post. onClickAddFriend validates
 * the fields and rejects the player's own code locally. Otherwise it sends "send_neighbor_request"
 * with this activity as callback. onCommandSuccess and onCommandError then cancel the progress
 * dialog, clear the fields, and show either the success text or an alert chosen from the server's
 * reason. ViewHolder owns the views and the progress dialog. mLastAddedCode carries the entered
 * code from the click to the success message. A "Paste" context menu on the fields fills them from
 * the clipboard.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import unnamed.GameDataManager;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import unnamed.ItemUtils;

import java.text.NumberFormat;
import java.lang.ref.WeakReference;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;

public class MafiaCodeActivity extends CCActivity implements CommandProtocol
{

	private static final String CLASS_NAME = MafiaCodeActivity.class.getName();

	/**
	 * Server reason values checked in both onCommandError and onCommandSuccess.
	 */
	private static final String ALREADY_NEIGHBORS = "ALREADY_NEIGHBORS";
	private static final String INVALID_INVITE_CODE = "INVALID_INVITE_CODE";

	/**
	 * Set on every valid click, before the own-code check, and read later by onCommandSuccess to
	 * build the confirmation text.
	 */
	private long mLastAddedCode;
	private ViewHolder mViewHolder;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mafia_friend_code);
		// Must follow setContentView, because the ViewHolder constructor looks up the views.
		initViews();
		Resources res = getResources();

		// The ViewHolder constructor hides this container, so it is made visible again here.
		mViewHolder.mMsgContainer.setVisibility(View.VISIBLE);
		mViewHolder.clearInputs();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Each resume resets the screen: the success text is hidden, the share button is shown,
		// and the fields are emptied with focus on the first.
		CustomTextView successTextView = (CustomTextView) findViewById(R.id.mafia_added_textview);

		successTextView.setVisibility(View.GONE);
		((ImageView) findViewById(R.id.mafia_facebook_button)).setVisibility(View.VISIBLE);
		Resources res = getResources();

		mViewHolder.mMsgContainer.setVisibility(View.VISIBLE);
		mViewHolder.clearInputs();
	}

	public void onClickAddFriend(View button)
	{
		final Resources res = getResources();
		// Only field lengths are checked here. When a field is short, focus moves to the first
		// short field and the invalid-code dialog is shown.
		if (mViewHolder.validateInputs())
		{
			mViewHolder.mMsgContainer.setVisibility(View.GONE);
			mViewHolder.mProgressDialog.show();

			// The three fields are joined and parsed as one number. For example, "012", "345",
			// "678" gives 12345678, so leading zeros do not affect the comparison below.
			mLastAddedCode = Long.parseLong(mViewHolder.getInputCode());

			// Check if we are entering our own mafia code
			if (mLastAddedCode == Long.parseLong(GameDataManager.INSTANCE.playerState.player.mFriendID))
			{
				mViewHolder.mProgressDialog.dismiss();

				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
				builder.setTitle(res.getString(R.string.mafia_invalid_id)).setMessage(res.getString(R.string.mafia_invalid_own_id))
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();
							}
						});
				builder.show();
			}
			else
			{
				// The only request parameter is the numeric code. The activity is passed as a weak
				// reference and also as the CommandProtocol receiver for the reply.
				ArrayList<Object> params = new ArrayList<Object>();

				params.add(mLastAddedCode);
				new Command(new WeakReference<Context>(this), "send_neighbor_request", "neighbors.neighbors", params, true, null, this);
			}

		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
			builder.setTitle(res.getString(R.string.mafia_invalid_title))
				.setMessage(res.getString(R.string.mafia_invalid_descript))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});
			builder.show();

		}
	}

	/**
	 * A single SDK object is shared by the share, login and post methods, so a token set in one is
	 * seen by the others.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	String FILENAME = "AndroidSSO_data";

	@SuppressWarnings("deprecation")
	public void onShareMafiaClick(View button)
	{
		// We will use the facebook object to get out authorization. If we already have it we can skip the facebookLogin step
		String access_token = Game.preferences().getString("mafiaAccessCode", null);
		if (access_token != null)
		{
			facebook.setAccessToken(access_token);
		}

		try
		{
			// When the session is not valid, this tap only logs in. Posting happens on a later
			// tap, once the saved token makes the session valid.
			if (!facebook.isSessionValid())
			{
				facebookLogin();
			}
			else
			{
				facebookPost();
			}
		}
		catch (Exception e)
		{
		}
	}

	public void facebookLogin()
	{
		String[] permissions = new String[] { "publish_stream", "publish_actions" };
		// FORCE_DIALOG_AUTH makes the SDK use its own login dialog. On completion only the token
		// is persisted; the other outcomes do nothing.
		facebook.authorize(MafiaCodeActivity.this, permissions, Facebook.FORCE_DIALOG_AUTH, new Facebook.DialogListener() {

			@Override
			public void onComplete(Bundle values)
			{
				Game.preferences().startEdit().putString("mafiaAccessCode", facebook.getAccessToken()).commit();
			}

			@Override
			public void onFacebookError(FacebookError e)
			{
			}

			@Override
			public void onError(DialogError e)
			{

			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	public void facebookPost()
	{
		final CCGameInformation gameInfo = CCGameInformation.getInstance();
		// The player's own friend ID, formatted the same way as the code shown on screen.
		String mMafiaCode = ItemUtils.formatNineDigitCode(GameDataManager.INSTANCE.playerState.player.mFriendID);

		Bundle params = new Bundle();
		params.putString("link", "http://market.android.com/details?id=com.lorsarix.crimecity");
		params.putString("picture", "http://static-cdn.example/ccios/images/ccios_icons/app_icon_512.png");
		params.putString("name", "Crime City");
		params.putString("caption", "For Android by Example Studio");
		params.putString("description", "My Mafia Code: " + mMafiaCode);

		// All listener callbacks are empty, so the user gets no feedback whether or not the post
		// succeeds.
		facebook.dialog(MafiaCodeActivity.this, "stream.publish", params, new Facebook.DialogListener() {

			@Override
			public void onComplete(Bundle values)
			{
			}

			@Override
			public void onFacebookError(FacebookError e)
			{
			}

			@Override
			public void onError(DialogError e)
			{
			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	@Override
	public void onCommandError(CommandResponse response, String errorMessage, String txId)
	{
		// Order of precedence: a non-empty errorMessage is shown as is. Otherwise the server
		// reason is mapped to a string resource, falling back to mafia_error. With no response at
		// all, a fixed title and message are shown.
		if (!"".equals(errorMessage))
		{
			ErrorAlert.displayGenericError(errorMessage, this);
		}
		else if (response != null)
		{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
			String reason = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("reason"), String.class);

			String message = getString(R.string.mafia_error);

			if ("INVALID_FRIEND_ID".equals(reason))
			{
				message = getString(R.string.mafia_invalid_friend_id);
			}
			else if (ALREADY_NEIGHBORS.equals(reason))
			{
				message = getString(R.string.mafia_already_neighbors);
			}
			else if ("CANT_ADD_SELF".equals(reason))
			{
				message = getString(R.string.mafia_cannot_find_anyone_with_that_mafia_code);
			}
			else if (INVALID_INVITE_CODE.equals(reason))
			{
				message = getString(R.string.mafia_invalid_invite_code);
			}

			ErrorAlert.displayGenericError(message, this);
		}
		else
		{
			ErrorAlert.displayError(R.string.friend_request_error_title, R.string.mafia_cannot_find_anyone_with_that_mafia_code, this);
		}

		// Every error path ends with the fields cleared and the progress dialog cancelled.
		mViewHolder.clearInputs();
		mViewHolder.mProgressDialog.cancel();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// The menu is cleared so that "Paste" with item id 0 is its only entry;
		// onContextItemSelected matches on that id.
		menu.clear();
		menu.add(0, 0, 0, "Paste");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (item.getItemId() == 0)
		{
			mViewHolder.copyFromClipBoard();
		}
		// Returns true for any item, consuming the selection.
		return true;
	}

	private void initViews()
	{
		// The watchers below move focus forward once a field holds three characters. For example,
		// typing "123" in the first field jumps to the second.
		mViewHolder = new ViewHolder();

		/* Add text changed listeners to the input codes so that we can set focus on the next one after entering in 3 characters. */
		mViewHolder.mCode1.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				if (mViewHolder.mCode1.getText().length() == 3)
				{
					mViewHolder.mCode2.requestFocus();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
		mViewHolder.mCode2.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				if (mViewHolder.mCode2.getText().length() == 3)
				{
					mViewHolder.mCode3.requestFocus();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
		mViewHolder.mCode3.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				if (mViewHolder.mCode3.getText().length() == 3)
				{
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		// A long press on any of the three fields opens the Paste menu.
		registerForContextMenu(mViewHolder.mCode1);
		registerForContextMenu(mViewHolder.mCode2);
		registerForContextMenu(mViewHolder.mCode3);
	}

	@Override
	public void onCommandSuccess(CommandResponse response)
	{
		@SuppressWarnings("unchecked")
		HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;

		// The dialog is cancelled and the fields cleared before either outcome is shown.
		mViewHolder.mProgressDialog.cancel();
		mViewHolder.clearInputs();

		Resources res = getResources();
		if ((Boolean) returnValue.get("success"))
		{
			CustomTextView successTextView = (CustomTextView) findViewById(R.id.mafia_added_textview);
			
			successTextView.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.mafia_facebook_button)).setVisibility(View.GONE);
			// The code is rebuilt from the parsed long, so leading zeros are lost. An entered
			// "012345678" is formatted from "12345678".
			mViewHolder.mTextMessage.setText(res.getString(R.string.mafia_congratulations_you_invited_player_to_your_mafia,
					ItemUtils.formatNineDigitCode(String.valueOf(mLastAddedCode))));
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
			builder.setTitle(res.getString(R.string.mafia_friend_request_failed));
			builder.setPositiveButton(res.getString(R.string.mafia_ok), null);

			// An INVALID_INVITE_CODE reason gets the "cannot find anyone" message.
			// ALREADY_NEIGHBORS leaves only the title. Any other reason is shown as raw text.
			String reason = (String) returnValue.get("reason");
			if (INVALID_INVITE_CODE.equals(reason))
			{
				builder.setMessage(res.getString(R.string.mafia_cannot_find_anyone_with_that_mafia_code));
			}
			else if (!ALREADY_NEIGHBORS.equals(reason))
			{
				builder.setMessage(reason);
			}

			builder.show();
		}
	}

	/**
	 * Holds the screen's views and the progress dialog. It is built in initViews, which must run
	 * after setContentView because the constructor uses findViewById.
	 */
	private class ViewHolder
	{
		private ProgressDialog mProgressDialog;
		private ViewGroup mMsgContainer;
		private TextView mTextMessage;
		private TextView mMyMafiaCode;
		private EditText mCode1;
		private EditText mCode2;
		private EditText mCode3;

		private ViewHolder()
		{
			Resources res = getResources();

			mProgressDialog = new ProgressDialog(MafiaCodeActivity.this);
			mProgressDialog.setMessage(res.getString(R.string.mafia_please_wait));
			mProgressDialog.setIndeterminate(true);
			// Cancelable, so the user can dismiss it with Back while the request is still pending.
			mProgressDialog.setCancelable(true);

			mMsgContainer = (ViewGroup) findViewById(R.id.mafia_added_container_relativelayout);
			mMsgContainer.setVisibility(View.GONE);
			mTextMessage = (TextView) findViewById(R.id.mafia_added_textview);
			mMyMafiaCode = (TextView) findViewById(R.id.mafia_code_textview);

			// Shows the player's own code using the same formatter as the share post and the
			// success message.
			mMyMafiaCode.setText(res.getString(R.string.mafia_mafia_code, ItemUtils.formatNineDigitCode(GameDataManager.INSTANCE.playerState.player.mFriendID)));
			mCode1 = (EditText) findViewById(R.id.mafia_code_1_edittext);
			mCode2 = (EditText) findViewById(R.id.mafia_code_2_edittext);
			mCode3 = (EditText) findViewById(R.id.mafia_code_3_edittext);
		}

		/**
		 * Returns true only when all three fields hold at least three characters. Characters are
		 * not checked to be digits here.
		 */
		private boolean validateInputs()
		{
			boolean ret = false;

			if (mCode1.getText().length() < 3)
			{
				mCode1.requestFocus();
			}
			else if (mCode2.getText().length() < 3)
			{
				mCode2.requestFocus();
			}
			else if (mCode3.getText().length() < 3)
			{
				mCode3.requestFocus();
			}
			else
			{
				ret = true;
			}

			return ret;
		}

		/**
		 * Clearing leaves each field empty, so the three-character focus watchers do not fire, and
		 * focus returns to the first field.
		 */
		private void clearInputs()
		{
			mCode1.setText("");
			mCode2.setText("");
			mCode3.setText("");
			mCode1.requestFocus();
		}

		/**
		 * Field order gives the digit order: first field, then second, then third.
		 */
		private String getInputCode()
		{
			return new StringBuilder(mCode1.getText().toString()).append(mCode2.getText().toString()).append(mCode3.getText().toString()).toString();
		}

		// Copy which code from the clip board. Separator is a space or dash.
		private void copyFromClipBoard()
		{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasText())
			{
				// Splits on single spaces or dashes. "123-456-789" and "123 456 789" give three
				// pieces, "123456789" gives one, and anything else (for example "123 456", or
				// doubled separators that produce empty pieces) is ignored.
				String[] splitText = String.valueOf(clipboard.getText()).split("[ -]");
				boolean isValidText = true;

				// empty the clip board
				clipboard.setText("");

				if (splitText.length == 1) // "XXXXXXXXX"
				{
					// if it's a 9 digits integer
					if (splitText[0].length() == 9 && checkInteger(splitText[0]))
					{
						// Filling the first two fields with three characters each also triggers
						// their watchers, moving focus on to the next field.
						mCode1.setText(splitText[0].subSequence(0, 3));
						mCode2.setText(splitText[0].subSequence(3, 6));
						mCode3.setText(splitText[0].subSequence(6, 9));
					}
				}
				else if (splitText.length == 3) // "XXX XXX XXX"
				{
					// check if all numbers are 3 digits integers
					for (int i = 0; i < splitText.length; i++)
					{
						if (splitText[i].length() != 3 || !checkInteger(splitText[i]))
						{
							isValidText = false;
							break;
						}
					}
					// set text according to three numbers
					if (isValidText)
					{
						mCode1.setText(splitText[0]);
						mCode2.setText(splitText[1]);
						mCode3.setText(splitText[2]);
					}
				} // else: unchanged
			}
		}

		/**
		 * Parses from position 0 with the locale's integer format. The method returns true only
		 * when parsing consumed the whole string, so "12a" (stopping at index 2) gives false.
		 */
		private boolean checkInteger(String str)
		{
			NumberFormat formatter = NumberFormat.getIntegerInstance();
			ParsePosition pos = new ParsePosition(0);
			formatter.parse(str, pos);
			return str.length() == pos.getIndex();
		}
	}
}
