/*
 * Sends one post to a player's wall, whose id arrives in the launching intent, and closes itself
 * once the server accepts it. A progress dialog made at startup is shown during the request and
 * cancelled by either callback. On success, a post on the active player's own wall is also put at
 * the front of the shared CCGameInformation wall list, so that list holds it newest first.
 */
package com.lorsarix.crimecity.activities.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.PostWallResult;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class ProfileCommentPostingActivity extends CCActivity {

    public static final String INTENT_EXTRA_POSTEE_ID = "com.lorsarix.crimecity.extras.posteeId";

    private String mPosteeID;
    private EditText mMessage;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mPosteeID = intent.getStringExtra(INTENT_EXTRA_POSTEE_ID);
        setContentView(R.layout.profile_comment_posting);
        final ViewGroup container = (ViewGroup) findViewById(R.id.top_level_frame);
        initViews();
    }

    private void initViews() {
        mMessage = (EditText) findViewById(R.id.post_message_edittext);

        // Made through show() and cancelled at once so postToWall can later redisplay the same
        // dialog with show(); it is indeterminate and the user can cancel it.
        mProgressDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.mafia_please_wait), true, true);
        mProgressDialog.cancel();
    }

    protected void postToWall(String message) {
        mProgressDialog.show();
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(mPosteeID);
        params.add(message);
        new CCCommand("post_to_wall", "wall.wall", params, true, null, mWallPostProtocol);
    }

    // /////////////////////////////////////////
    // UI Events
    // /////////////////////////////////////////
    public void onClickPost(View view) {
        // Trimmed text is sent, so "  hi " is posted as "hi", and a message of only whitespace
        // sends nothing.
        final String message = mMessage.getText().toString().trim();
        if (message.length() > 0) {
            postToWall(message);
        }
    }

    public void onClickCancel(View view) {
        finish();
    }

    private CommandProtocol mWallPostProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String errorLocalizationKey) {
            // The screen stays open on error, so the typed message is kept for another try.
            mProgressDialog.cancel();
            if (!"".equals(errorMessage)) {
                ErrorAlert.displayGenericError(errorMessage, ProfileCommentPostingActivity.this);
            } else {
                ErrorAlert.displayGenericError(getString(R.string.generic_server_error), ProfileCommentPostingActivity.this);
            }
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            final PostWallResult result = (PostWallResult) response.mReturnValue;
            final CCGameInformation gameInfo = CCGameInformation.getInstance();
            // Index 0 puts the new post at the top of the shared list; posts to other players'
            // walls are not added to it.
            if (gameInfo.mActivePlayer.mPlayerID.equals(mPosteeID) && result != null && result.mPost != null) {
                gameInfo.mWallPosts.add(0, result.mPost);
            }
            mProgressDialog.cancel();
            finish();
        }
    };

}
