/*
 * Lets the user type up to 180 characters and sends them in a post_to_wall command whose
 * parameters are the postee ID from the launch intent and the message. The post button's listener
 * decides when submitPost runs, the cancel button's listener closes the screen, and the static
 * getters give these helpers the dialog, button and text field. A single progress dialog is built
 * in onCreate and shown again by each submitPost.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ProfileCommentProtocol2;
import unnamed.ProfileCommentSubmitListener;
import unnamed.CloseButtonListener;

/**
 * Writes a post to posteeId's wall through post_to_wall. ProfileCommentProtocol2 handles the reply.
 */
public class ProfileCommentPostingActivity extends CCActivity  {
    public static final String TAG = ProfileCommentPostingActivity.class.getSimpleName();

    public EditText messageEditText;
    public View postButton;
    /**
     * Extra name for the result; ProfileCommentActivity reads a PlayerWall JSON string under this
     * same key.
     */
    public static final String COMMENT = "comment";
    public static final int COMMENT_RESULT = 0;
    /**
     * Must match the key ProfileCommentActivity puts the postee ID under when it starts this
     * screen.
     */
    public static final String INTENT_EXTRA_POSTEE_ID = "jp.talveren.rpgplus.extras.posteeId";

    public String posteeId;

    public ProgressDialog progressDialog;

    public final CommandProtocol postProtocol = new ProfileCommentProtocol2(this);
    public final View.OnClickListener postClickListener = new ProfileCommentSubmitListener(this);

    // Accessors used by the command callback and the click listener.
    public static ProgressDialog getProgressDialog(ProfileCommentPostingActivity activity) {
        return activity.progressDialog;
    }

    public static View getPostButton(ProfileCommentPostingActivity activity) {
        return activity.postButton;
    }

    public static EditText getMessageEditText(ProfileCommentPostingActivity activity) {
        return activity.messageEditText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_comment_posting);

        Intent launchIntent = getIntent();
        // If the caller set no extra, posteeId stays null.
        posteeId = launchIntent.getStringExtra(INTENT_EXTRA_POSTEE_ID);

        messageEditText = (EditText)findViewById(R.id.post_message_edittext);
        InputFilter filter = new InputFilter.LengthFilter(180);
        messageEditText.setFilters(new InputFilter[] { filter });

        postButton = findViewById(R.id.post_button);
        postButton.setOnClickListener(postClickListener);

        // ProgressDialog.show builds and shows the dialog and cancel hides it at once, so
        // submitPost can later reuse this one instance; it is indeterminate and the user can
        // cancel it.
        progressDialog = ProgressDialog.show(new ContextThemeWrapper(this, R.style.AppCompatProgressDialog), "",
                getResources().getString(R.string.mafia_please_wait), true, true);
        progressDialog.cancel();

        findViewById(R.id.cancel_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

    public void submitPost(String message) {
        progressDialog.show();
        // Parameters go in the order postee ID, then message.
        ArrayList<Object> params = new ArrayList<>();
        params.add(posteeId);
        params.add(message);

        new Command(new WeakReference<Context>(this),
                    "post_to_wall", "wall.wall",
                    params, Command.SYNCHRONOUS, null, postProtocol);
    }
}
