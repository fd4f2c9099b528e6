/*
 * Shows a player's wall as a list and lets the viewer post, reply, delete and copy posts. onCreate
 * fetches the wall with a load_wall command whose reply goes to loadWallProtocol, while onResume
 * and refreshWall redraw the list from whatever the subclass returns from getWallPosts. Posting
 * and replying both go through openPostingScreen, which starts ProfileCommentPostingActivity for a
 * result; onActivityResult parses the returned JSON post and inserts it at the head of that same
 * list. The postInProgress flag, together with the disabled post button and edit text, blocks a
 * second posting screen until onResume clears it.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.CCListActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LoadWallResult;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.ItemUtils;
import unnamed.FontLibrary;
import unnamed.ProfileCommentDeleteHandler;
import unnamed.ProfileCommentProtocol;
import unnamed.OutfitLoadTask;
import unnamed.WallCommentDialog;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

public abstract class ProfileCommentActivity extends CCListActivity {
    public static final String TAG = ProfileCommentActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult; onActivityResult does not check it and
     * accepts any result that carries a comment extra.
     */
    public static final int REQ_COMMENT = 0;

    /**
     * Receives the load_wall reply; loadWall hands it to each Command it builds.
     */
    public final CommandProtocol loadWallProtocol = new ProfileCommentProtocol(this);
    /**
     * Receives the delete_wall_post reply; deleteWallPost hands it to each Command it builds.
     */
    public final CommandProtocol deleteProtocol = new ProfileCommentDeleteHandler(this);

    /**
     * Text of the message view that a context menu was last opened on; onContextItemSelected puts
     * it on the clipboard and then empties it.
     */
    public String copiedText;

    public View postButton;
    public EditText messageEditText;
    /**
     * True from a post or reply tap until the next onResume; while it is set, onClickPost ignores
     * taps and the reply button does nothing.
     */
    public boolean postInProgress;

    /**
     * Post most recently sent for deletion; each deleteWallPost call overwrites it and nothing in
     * this class clears it.
     */
    public PlayerWall pendingDeletePost;

    // Accessors used by the command callbacks.
    public static ArrayList<PlayerWall> extractWallPosts(ProfileCommentActivity activity, CommandResponse response) {
        // Gives null when the reply has no result or reports failure, as parseWallPosts does.
        return activity.parseWallPosts(response);
    }

    public static boolean isPostInProgress(ProfileCommentActivity activity) {
        return activity.postInProgress;
    }

    public static PlayerWall getPendingDeletePost(ProfileCommentActivity activity) {
        return activity.pendingDeletePost;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setPostInProgress(ProfileCommentActivity activity, boolean postInProgress) {
        activity.postInProgress = postInProgress;
        return postInProgress;
    }

    public static void openPostingScreenFor(ProfileCommentActivity activity, String posteeId) {
        activity.openPostingScreen(posteeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("profile_comment_layout"));

        // setWallPosts casts the list adapter to WallPostAdapter, so this adapter must be in place
        // before any wall data arrives.
        setListAdapter(new WallPostAdapter(this));

        postButton = findViewById(ResourceIds.getId("post_button"));
        messageEditText = (EditText)findViewById(ResourceIds.getId("edit_text"));
        // Caps typed text at 180 characters, the same limit the posting screen uses.
        InputFilter lengthFilter = new InputFilter.LengthFilter(180);
        messageEditText.setFilters(new InputFilter[] { lengthFilter });

        // With no player yet, no wall request is sent; onResume still redraws from getWallPosts.
        Player player = getPlayer();
        if (player != null) {
            loadWall(player.mPlayerID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the posting screen lands here, so the lock set by onClickPost or a reply
        // tap is lifted and both inputs are enabled again.
        postInProgress = false;
        postButton.setEnabled(true);
        messageEditText.setEnabled(true);

        // Redraws from the subclass list, which already holds any post onActivityResult just
        // inserted, because Android delivers the result before onResume.
        refreshWall();
    }

    public abstract Player getPlayer();

    /**
     * Must return the list this activity edits in place: onActivityResult inserts into it and
     * refreshWall redraws from it, and a null list makes both do nothing.
     */
    public abstract List<PlayerWall> getWallPosts();

    /**
     * Any return reaches here, a cancelled one included; only a result whose comment extra holds
     * JSON that reads as a PlayerWall changes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String wallPostJson = data.getStringExtra("comment");
            if (wallPostJson != null) {
                PlayerWall newPost = null;
                try {
                    newPost = RPGPlusApplication.getObjectMapper().readValue(wallPostJson, PlayerWall.class);
                } catch (Exception e) {
                    // An unreadable post is simply not added.
                }

                if (newPost != null) {
                    List<PlayerWall> wallPosts = getWallPosts();
                    if (wallPosts != null) {
                        // The newest post goes to index 0 so it shows first; the rows themselves
                        // are redrawn when onResume calls refreshWall.
                        wallPosts.add(0, newPost);
                    }
                }
            }
        }
    }

    public void refreshWall() {
        Player player = getPlayer();
        // The player is only a guard here; the posts come from getWallPosts, not from the player
        // object.
        if (player != null) {
            setWallPosts(getWallPosts());
        }
    }

    public void setWallPosts(List<PlayerWall> posts) {
        // A null list leaves the current rows as they are instead of clearing them.
        if (posts == null) {
            return;
        }

        ArrayAdapter<PlayerWall> adapter = (WallPostAdapter) getListAdapter();
        // With auto-notify off, clear and each add do not redraw the list; the single
        // notifyDataSetChanged at the end redraws it once.
        adapter.setNotifyOnChange(false);
        adapter.clear();

        for (PlayerWall wallPost : posts) {
            adapter.add(wallPost);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for wall data from a reply, with the same rules as setWallPosts, so the null
     * that parseWallPosts gives for a failed load changes nothing.
     */
    public void populateList(ArrayList<PlayerWall> posts) {
        setWallPosts(posts);
    }

    /**
     * Compares the shown player's ID with the signed-in player's ID; getPlayer() must be non-null
     * when this is called.
     */
    public boolean isOwnWall() {
        String ownPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        Player player = getPlayer();

        return player.mPlayerID.equals(ownPlayerId);
    }

    /**
     * Does nothing when there is no player; the dialog gets both the tapped post and the wall
     * owner.
     */
    public void showPostOptions(PlayerWall post) {
        Player player = getPlayer();
        if (player != null) {
            new WallCommentDialog(this, post, player).show();
        }
    }

    /**
     * Both new posts and replies come through here; posteeId names whose wall the posting screen
     * writes to, the wall owner for a new post and the poster for a reply.
     */
    public final void openPostingScreen(String posteeId) {
        Intent commentRequested = new Intent(ProfileCommentActivity.this, ProfileCommentPostingActivity.class);
        commentRequested.putExtra("jp.talveren.rpgplus.extras.posteeId", posteeId);
        startActivityForResult(commentRequested, REQ_COMMENT);
    }

    public void onClickCustomize(View view) {
        startActivity(new Intent(this, AvatarCreatorActivity.class));
    }

    /**
     * Locks out repeat taps before opening the screen; if there is no player, the inputs stay
     * disabled until the next onResume.
     */
    public void onClickPost(View view) {
        if (!postInProgress) {
            postInProgress = true;
            postButton.setEnabled(false);
            messageEditText.setEnabled(false);
            Player player = getPlayer();

            if (player != null) {
                openPostingScreen(player.mPlayerID);
            }
        }
    }

    /**
     * The item ID 0 added here is the ID that onContextItemSelected matches to copy.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, "Copy");
        // The only view this class registers for a context menu is a row's message TextView, so
        // the cast holds for these rows.
        TextView textView = (TextView) v;
        // Appending an empty string turns the CharSequence into a String.
        copiedText = textView.getText() + "";
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other item ID falls through and is still reported as handled.
        switch (id) {
        case 0:
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copiedText);
            // Emptied after copying so a later copy cannot reuse old text.
            copiedText = "";
            break;
        }

        return true;
    }

    public void loadWall(String playerId) {
        // The one parameter is the given player ID, and the reply goes to loadWallProtocol.
        new Command(new WeakReference<Context>(this),
                    "load_wall", "wall.wall",
                    Command.makeParams(playerId), Command.SYNCHRONOUS, null, loadWallProtocol);
    }

    public void deleteWallPost(PlayerWall post) {
        WaitDialog.show(this);
        // Parameters go in the order post ID, then the post's mPlayerID.
        ArrayList<Object> params = new ArrayList<>();
        params.add(post.mPostID);
        params.add(post.mPlayerID);
        // Stored before the Command is created so it is in place when the reply handler reads it
        // through getPendingDeletePost.
        pendingDeletePost = post;
        new Command(new WeakReference<Context>(this),
                    "delete_wall_post", "wall.wall",
                    params, Command.SYNCHRONOUS, null, deleteProtocol);
    }

    public final ArrayList<PlayerWall> parseWallPosts(CommandResponse response) {
        // A missing or unsuccessful result gives null, which setWallPosts ignores.
        LoadWallResult result = (LoadWallResult) response.mReturnValue;

        return (result != null && result.mSuccess) ? result.mPosts : null;
    }

    /**
     * The -1 resource is never used because getView is overridden and inflates each row itself.
     */
    public class WallPostAdapter extends ArrayAdapter<PlayerWall> {
        public WallPostAdapter(Context context) {
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WallPostViewHolder viewHolder;
            // Rows are inflated once and then recycled; the holder kept in the view's tag holds
            // the found views and the row's current post.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(ResourceIds.getLayout("profile_comment_list_item"), null);
                viewHolder = new WallPostViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WallPostViewHolder) convertView.getTag();
            }

            PlayerWall wallPost = getItem(position);
            viewHolder.bind(wallPost, parent.getContext());

            return convertView;
        }
    }

    /**
     * Holds one row's views and listens to its reply, delete and message taps; bind replaces
     * wallPost each time, so a click acts on whatever post the row now shows.
     */
    public class WallPostViewHolder implements View.OnClickListener {
        public final TextView posterNameView;
        public final RPGPlusAsyncImageView posterAvatarView;
        public final TextView postedMessageView;
        public final TextView postedTimeView;
        public final ImageView posterFlagView;
        public final View replyButton;
        public final ImageView deleteButton;

        public PlayerWall wallPost;

        public WallPostViewHolder(View view) {
            posterNameView = (TextView)view.findViewById(ResourceIds.getId("poster_name_textview"));
            posterAvatarView = (RPGPlusAsyncImageView)view.findViewById(ResourceIds.getId("poster_avatar_imageview"));
            postedMessageView = (TextView)view.findViewById(ResourceIds.getId("posted_message_textview"));
            postedTimeView = (TextView)view.findViewById(ResourceIds.getId("posted_time_textview"));
            posterFlagView = (ImageView) view.findViewById(ResourceIds.getId("poster_flag_iv"));

            posterNameView.setTypeface(FontLibrary.vonnesFont);
            postedMessageView.setTypeface(FontLibrary.vonnesFont);
            postedTimeView.setTypeface(FontLibrary.vonnesFont);

            replyButton = view.findViewById(ResourceIds.getId("reply_button"));
            replyButton.setOnClickListener(this);

            deleteButton = (ImageView) view.findViewById(ResourceIds.getId("post_delete_imageview"));
            deleteButton.setOnClickListener(this);
            // Also set in bind, whose value takes over for every row that is shown.
            deleteButton.setVisibility(isOwnWall() ? View.VISIBLE : View.INVISIBLE);

            postedMessageView.setOnClickListener(this);

            // A long press on the message opens the copy menu built in onCreateContextMenu.
            registerForContextMenu(postedMessageView);
        }

        /**
         * A reply tap sets the lock but leaves the post inputs enabled; onResume clears it when
         * the posting screen returns.
         */
        @Override
        public void onClick(View v) {
            if (v.equals(replyButton) && !postInProgress) {
                postInProgress = true;
                // A reply targets the original poster's wall, not the wall being shown.
                openPostingScreen(wallPost.mPosterID);
            } else if (v.equals(deleteButton)) {
                deleteWallPost(wallPost);
            } else if (v.equals(postedMessageView)) {
                showPostOptions(wallPost);
            }
        }

        public void bind(PlayerWall wallPost, Context context) {
            // The flag image below comes from this wall owner's class, not from the poster's.
            Player player = getPlayer();
            this.wallPost = wallPost;
            posterNameView.setText(wallPost.mPosterUsername);
            // The outfit is built from the poster's cache key and handed, with this holder and the
            // post, to OutfitLoadTask.
            PlayerOutfit outfit = new PlayerOutfit(wallPost.mPosterOutfitBaseCacheKey);
            OutfitLoadTask outfitLoadTask = new OutfitLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), wallPost, outfit);
            outfitLoadTask.execute(ProfileCommentActivity.this);

            PlaybackStateCompatApi21.showWallPostMessage(postedMessageView, wallPost.mMessage);
            wallPost.setTimeFromRaw();
            // Elapsed time runs from the post's date to the message center's current time, both in
            // milliseconds.
            String createdString = ItemUtils.formatElapsedTime(context, GameServices.messageCenter.nowMillis(), wallPost.mFormattedDate.getTime());
            postedTimeView.setText(createdString);

            // Rows with userType 1 get the admin icon and no reply, delete or flag; every other
            // row sets those views back, because a recycled row may have been an admin row.
            if (wallPost.userType == 1) {
                replyButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                posterAvatarView.setImageResource(R.drawable.admin_icon);
                posterFlagView.setVisibility(View.GONE);
            } else {
                replyButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(isOwnWall() ? View.VISIBLE : View.INVISIBLE);
                posterFlagView.setVisibility(View.VISIBLE);
            }

            posterFlagView.setImageResource(GameDataManager.getFlagResource(player.mCharacterClassId));
        }
    }
}
