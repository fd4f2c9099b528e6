/*
 * Shows a player's wall of comment posts as a list and lets the viewer reply, delete posts on
 * their own wall, or copy a message's text. Subclasses supply the player and the cached posts.
 * onResume first fills the list from that cache through populateViews, then calls loadWall, whose
 * callback replaces the rows. A successful load or delete on the viewer's own wall also updates
 * the shared wall list in CCGameInformation, so that list matches the rows shown. Deletion holds
 * its target in mCurrentPost between request and callback, and copying holds its text in
 * mMessageCopied between menu creation and item selection.
 */
package com.lorsarix.crimecity.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCListActivity;
import com.lorsarix.crimecity.activities.avatarcreator.AvatarCreatorActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerWall;
import com.lorsarix.crimecity.datamodel.CCPortraitImage;
import com.lorsarix.crimecity.datamodel.LoadWallResult;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.ErrorAlert;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public abstract class ProfileCommentActivity extends CCListActivity {
    private String mMessageCopied;

    private LayoutInflater mLayoutInflater;

    // Post awaiting deletion, removed from the list once the server confirms
    private CCPlayerWall mCurrentPost;

    /**
     * Rows are built entirely in getView, so the -1 layout resource passed to ArrayAdapter is
     * never inflated.
     */
    private class ListAdapter extends ArrayAdapter<CCPlayerWall> {

        public ListAdapter(Context context) {
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A recycled row already carries its ViewHolder as its tag, so views are looked up and
            // listeners attached only when a row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.profile_comment_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final CCPlayerWall post = getItem(position);
            viewHolder.setData(post);
            return convertView;
        }
    }

    /**
     * Holds one row's views and handles both of its buttons; mPost is reset on every setData, so a
     * click on a recycled row acts on the post it currently shows, not the one it was built for.
     */
    private class ViewHolder implements View.OnClickListener {

        private CCPlayerWall mPost;
        private TextView mPosterName;
        private AsyncImageView mPosterAvatar;
        private TextView mMessage;
        private TextView mPostedTime;
        private ImageView mFlag;
        private Button mReplyButton;
        private ImageView mDeleteButton;

        public ViewHolder(View view) {
            mPosterName = (TextView) view.findViewById(R.id.poster_name_textview);
            mPosterAvatar = (AsyncImageView) view.findViewById(R.id.poster_avatar_imageview);
            mMessage = (TextView) view.findViewById(R.id.posted_message_textview);
            mPostedTime = (TextView) view.findViewById(R.id.posted_time_textview);
            mFlag = (ImageView) view.findViewById(R.id.poster_flag_iv);

            mPosterName.setTypeface(FontManager.getVonnesFont());
            mMessage.setTypeface(FontManager.getVonnesFont());
            mPostedTime.setTypeface(FontManager.getVonnesFont());

            mReplyButton = (Button) view.findViewById(R.id.reply_button);
            mReplyButton.setOnClickListener(this);

            mDeleteButton = (ImageView) view.findViewById(R.id.post_delete_imageview);
            mDeleteButton.setOnClickListener(this);
            // Set once per inflated row, which is enough because isMyWall takes no post and so
            // gives the same answer for every row.
            mDeleteButton.setVisibility(isMyWall() ? View.VISIBLE : View.GONE);

            // Long-pressing the message opens the menu from onCreateContextMenu, which casts the
            // pressed view to TextView; in this class only message views are registered, so the
            // cast holds.
            registerForContextMenu(mMessage);
        }

        public void setData(CCPlayerWall post) {
            CCPlayer player = getPlayer();
            mPost = post;
            mPosterName.setText(post.mPosterUsername);
            new CCPortraitImage().loadPortraitFromOutfit(post.mPosterOutfitBaseCacheKey, post.mPosterImageBaseCacheKey, mPosterAvatar);
            mMessage.setText(post.mMessage);
            mPostedTime.setText(post.mTimeCreated);

            // Flag is chosen by the character class id
            switch (player.mCharacterClassId) {
                // Any id outside 2 to 6, including 0 or 1, falls to the default; for example id 4
                // picks the Germany flag and id 7 the United States one.
                case 2:
                    mFlag.setImageResource(R.drawable.flag_large_china);
                    break;
                case 3:
                    mFlag.setImageResource(R.drawable.flag_large_russian);
                    break;
                case 4:
                    mFlag.setImageResource(R.drawable.flag_large_germany);
                    break;
                case 5:
                    mFlag.setImageResource(R.drawable.flag_large_iran);
                    break;
                case 6:
                    mFlag.setImageResource(R.drawable.flag_large_uk);
                    break;
                default:
                    mFlag.setImageResource(R.drawable.flag_large_unitedstates);
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            if (view.equals(mReplyButton)) {
                // The reply is addressed to this post's poster, not to the wall being viewed.
                showPostingView(mPost.mPosterID);
            } else if (view.equals(mDeleteButton)) {
                deleteWallPost(mPost);
            }
        }
    }

    private CommandProtocol mWallLoadProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String errorLocalizationKey) {
            // On a failed load an empty error message shows nothing, and the list keeps its
            // current rows.
            if (!"".equals(errorMessage)) {
                ErrorAlert.displayGenericError(errorMessage, ProfileCommentActivity.this);
            }
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            final ArrayList<CCPlayerWall> posts = parseLoadWallResult(response);
            // A null from parsing, meaning no result or a failed load, leaves both the rows and
            // the shared list unchanged.
            if (posts != null) {
                populateList(posts);
                if (isMyWall()) {
                    CCGameInformation.getInstance().mWallPosts = posts;
                }
            }
        }
    };

    private CommandProtocol mWallDeletePostProtocol = new CommandProtocol() {

        // Both callbacks close the wait dialog opened in deleteWallPost; unlike a load error, an
        // empty message still shows the generic server error text.
        @Override
        public void onCommandError(CCCommandResponse response, String errorMessage, String errorLocalizationKey) {
            WaitDialog.close();
            if (!"".equals(errorMessage)) {
                ErrorAlert.displayGenericError(errorMessage, ProfileCommentActivity.this);
            } else {
                ErrorAlert.displayGenericError(getString(R.string.generic_server_error), ProfileCommentActivity.this);
            }
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            WaitDialog.close();
            final ListAdapter adapter = (ListAdapter) getListAdapter();
            // remove refreshes the list by itself because notifyDataSetChanged in populateList
            // turned ArrayAdapter's notify-on-change back on; the row is matched by equals on
            // CCPlayerWall.
            adapter.remove(mCurrentPost);
            if (isMyWall()) {
                CCGameInformation.getInstance().mWallPosts.remove(mCurrentPost);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_comment_layout);
        // The adapter is made once here and fetched back through getListAdapter, so every cast to
        // ListAdapter in this class depends on this line.
        setListAdapter(new ListAdapter(this));
        mLayoutInflater = getLayoutInflater();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached posts are shown first so the list is not empty while loadWall waits for the
        // server; with no player neither step fills it.
        populateViews();

        final CCPlayer player = getPlayer();
        if (player != null) {
            loadWall(player.mPlayerID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Player whose wall is shown; null makes onResume and onClickPost do nothing.
     */
    abstract protected CCPlayer getPlayer();

    abstract protected ArrayList<CCPlayerWall> getWallPosts();

    /**
     * Returning true marks the viewer's own wall: rows show delete buttons, and loads and deletes
     * also update the shared list.
     */
    protected boolean isMyWall() {
        return false;
    }

    protected void populateViews() {
        final CCPlayer player = getPlayer();
        if (player != null) {
            final ArrayList<CCPlayerWall> posts = getWallPosts();
            populateList(posts);
        }
    }

    /**
     * Rebuilds the rows from posts in order; null leaves them as they are and an empty list clears
     * them. Notification is held off during the adds so the list redraws once.
     */
    private void populateList(ArrayList<CCPlayerWall> posts) {
        if (posts != null) {
            final ListAdapter adapter = (ListAdapter) getListAdapter();
            adapter.setNotifyOnChange(false);
            adapter.clear();
            for (CCPlayerWall post : posts) {
                adapter.add(post);
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected void toggleViews(boolean visible) {

    }

    protected void loadWall(String playerID) {
        new CCCommand("load_wall", "wall.wall", CCCommand.makeParams(playerID), true, null, mWallLoadProtocol);
    }

    /**
     * The wait dialog stays up until a delete callback closes it. The request sends the post's
     * mPostID then its mPlayerID, and the post is remembered so the success callback knows which
     * row to drop.
     */
    protected void deleteWallPost(CCPlayerWall post) {
        WaitDialog.show(this);
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(post.mPostID);
        params.add(post.mPlayerID);
        mCurrentPost = post;
        new CCCommand("delete_wall_post", "wall.wall", params, true, null, mWallDeletePostProtocol);
    }

    /**
     * A missing result or one with mSuccess false gives null, which callers treat as keep what is
     * shown.
     */
    private ArrayList<CCPlayerWall> parseLoadWallResult(CCCommandResponse response) {
        final LoadWallResult loadResult = (LoadWallResult) response.mReturnValue;
        if (loadResult != null && loadResult.mSuccess) {
            return loadResult.mPosts;
        }
        return null;
    }

    private void showPostingView(String posteeID) {
        Intent intent = new Intent(this, ProfileCommentPostingActivity.class);
        intent.putExtra(ProfileCommentPostingActivity.INTENT_EXTRA_POSTEE_ID, posteeID);
        startActivity(intent);
    }

    // /////////////////////////////////////////
    // UI Events
    // /////////////////////////////////////////
    public void onClickPost(View view) {
        // Opens the posting screen addressed to the wall being viewed; with no player the tap does
        // nothing.
        final CCPlayer player = getPlayer();
        if (player != null) {
            showPostingView(player.mPlayerID);
        }
    }

    public void onClickCustomize(View view) {
        Intent intent = new Intent(this, AvatarCreatorActivity.class);
        startActivity(intent);
    }

    /**
     * Creates the context menu for Copy/Paste
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 0 is the only item, and it is the id onContextItemSelected checks.
        menu.add(0, 0, 0, "Copy");

        // need to store the message in case the user wants to copy it
        TextView messageTextview = (TextView) v;
        mMessageCopied = String.valueOf(messageTextview.getText());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every selection returns true, marking it handled, even for ids other than 0, which do
        // nothing.
        switch (item.getItemId()) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(mMessageCopied);
                // Clearing means a later selection without a fresh menu copies an empty string
                // instead of an old message.
                mMessageCopied = "";
                break;
        }

        return true;
    }

}
