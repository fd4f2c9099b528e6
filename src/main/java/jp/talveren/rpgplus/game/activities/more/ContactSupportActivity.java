/*
 * Support message screen that reuses the profile comment posting layout. onCreate gathers the
 * device UDID and Android ID, sets the title, and binds the post and cancel buttons. The static
 * getters expose the post button, message field and both IDs of a given instance. onResume
 * re-enables the post button each time the screen returns.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CloseButtonListener;
import unnamed.GameServices;
import unnamed.SendSupportEmailClickListener;

public class ContactSupportActivity extends CCActivity {

    public View postButton;
    public EditText messageField;
    public ProgressDialog progressDialog;
    public String playerId;
    public String androidId;

    public final View.OnClickListener postClickListener = new SendSupportEmailClickListener(this);

    public static View getPostButton(ContactSupportActivity activity) {
        return activity.postButton;
    }

    public static EditText getMessageField(ContactSupportActivity activity) {
        return activity.messageField;
    }

    public static String getPlayerId(ContactSupportActivity activity) {
        return activity.playerId;
    }

    public static String getAndroidId(ContactSupportActivity activity) {
        return activity.androidId;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_comment_posting);


		playerId=GameServices.getUdid();
		androidId=Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        ((TextView) findViewById(R.id.title_textview)).setText(R.string.support_title);
        // postClickListener is a field initialiser, so it exists before onCreate runs.
        findViewById(R.id.post_button).setOnClickListener(postClickListener);
        findViewById(R.id.cancel_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        messageField = (EditText) findViewById(R.id.post_message_edittext);
		// This is the same view bound to the post listener above; it is kept so onResume can
		// re-enable it.
		postButton = findViewById(R.id.post_button);

        // The arguments are an empty title, the please-wait message, indeterminate true and
        // cancelable true. The dialog is cancelled on the next line, leaving the built instance in
        // progressDialog.
        progressDialog = ProgressDialog.show(new ContextThemeWrapper(this, R.style.AppCompatProgressDialog),
                "", getResources().getString(R.string.mafia_please_wait), true, true);

        progressDialog.cancel();
	}

    @Override
    public void onResume() {
        // onResume runs after onCreate, where postButton is assigned, so the field is set by the
        // time it is used here.
        super.onResume();

        /* Re-enable the post button */
        postButton.setEnabled(true);
    }
}
