/*
 * Lists the guild's wall posts and lets a member open the posting screen, open a post in a
 * FactionChatDialog or delete a post. The first time the activity is created the posts are fetched
 * with "get_guild_wall_posts"; on each resume the adapter is rebuilt from the cached
 * GameDataManager.guildWalls. Load and delete use WallGuildCommandProtocol subclasses that, on
 * success, store the returned list in GameDataManager and post a GuildWallRefresher to this
 * fragment's handler; they differ only in which errors are retryable. listView is set in
 * onCreateView, which Android runs before onActivityCreated and onResume, both of which use it.
 */
package jp.talveren.rpgplus.common.faction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildIdParam;
import jp.talveren.rpgplus.data.GuildPostIdParam;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.GuildWallList;
import jp.talveren.rpgplus.data.PlayerOutfit;

import unnamed.FactionChatDialog;
import unnamed.FactionErrorType;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.GuildWallRefresher;
import unnamed.ItemUtils;
import unnamed.OutfitImageLoader;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

/**
 * Faction chat - where players post to their fellow guild members.
 */
public class GuildChatFragment extends Fragment implements View.OnClickListener {

    public WallPostAdapter adapter = new WallPostAdapter();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; the command protocols post wall refreshes through it.
     */
    public final Handler handler = new Handler();
    public ListView listView;
    /**
     * Set in onCreate and cleared in onActivityCreated, so later onActivityCreated calls rebind
     * the adapter instead of fetching again.
     */
    public boolean needsLoad;

    /**
     * Shows the wait dialog, sends the request and binds the adapter at once; the list keeps
     * showing the adapter's current posts until the protocol's refresh arrives. Needs guild
     * details with a summary and a listView already created.
     */
    public void loadWallPosts() {
        WaitDialog.show(getActivity());
        ArrayList<Object> paramList = new ArrayList<Object>();
        paramList.add(new GuildIdParam(GameDataManager.INSTANCE.getGuildDetails().mSummary.mGuildId));
        GuildCommandProtocol protocol = new LoadWallPostsProtocol(getActivity(), handler, adapter);
        new Command(new WeakReference<Context>(getActivity()), "get_guild_wall_posts", "guilds.guilds",
                paramList, Command.SYNCHRONOUS, paramList.get(0).toString(), protocol);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needsLoad) {
            GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
            if (details != null && details.mSummary != null) {
                loadWallPosts();
            }
            // Cleared even when no guild details were available, so this path does not try the
            // fetch again.
            needsLoad = false;
        } else {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The message field and the post button both open the posting activity.
        if (id == ResourceIds.getId("message") || id == ResourceIds.getId("post_button")) {
            startActivity(new Intent(getActivity(), GuildPostingActivity.class));

        } else if (id == ResourceIds.getId("delete_button")) {
            ArrayList<Object> paramList = new ArrayList<Object>();
            // The GuildWall comes from the tag getView placed on the delete button; its id is the
            // only parameter sent.
            paramList.add(new GuildPostIdParam(((GuildWall) v.getTag()).mId));
            WaitDialog.show(getActivity());
            DeleteWallPostProtocol protocol = new DeleteWallPostProtocol(getActivity(), handler, adapter);
            new Command(new WeakReference<Context>(getActivity()), "delete_guild_wall_post", "guilds.guilds",
                    paramList, Command.SYNCHRONOUS, paramList.get(0).toString(), protocol);

        } else if (id == ResourceIds.getId("posted_message_textview")) {
            // The same tagged GuildWall, here taken from the message text view.
            FactionChatDialog fcDialog = new FactionChatDialog(getActivity(), (GuildWall) v.getTag());
            fcDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("faction_chat_layout"), container, false);
        v.findViewById(ResourceIds.getId("message")).setOnClickListener(this);
        v.findViewById(ResourceIds.getId("post_button")).setOnClickListener(this);
        listView = (ListView) v.findViewById(ResourceIds.getId("posts_listview"));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from the cached list on every resume, which also makes a new outfit loader for
        // those posts.
        adapter.setWallPosts(GameDataManager.INSTANCE.guildWalls);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setCanDelete(boolean canDelete) {
        // The permission check in getView still applies, so this flag can only hide the delete
        // button, never show it without permission.
        adapter.canDelete = canDelete;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter used to populate the posted messages on the faction chat tab.
     */
    public class WallPostAdapter extends BaseAdapter {

        /**
         * Combined with the member's "update_wall" permission in getView; both must hold for the
         * delete button to show.
         */
        public boolean canDelete = true;

        /**
         * Built in setWallPosts with one outfit per post in list order, so the position getView
         * passes lines up with the matching outfit.
         */
        public OutfitImageLoader outfitLoader;

        public List<GuildWall> wallPosts = null;

        public WallPostAdapter() {
            super();
        }

        // map/merge outfit to profile pic

        public void setWallPosts(List<GuildWall> wallPosts) {
            this.wallPosts = wallPosts;
            // A null list leaves the previous outfit loader in place; getCount then returns 0, so
            // no rows are drawn from it.
            if (this.wallPosts != null) {
                List<PlayerOutfit> outfits = new ArrayList<PlayerOutfit>(this.wallPosts.size());
                for (GuildWall post : this.wallPosts) {
                    outfits.add(new PlayerOutfit(post.mPosterOutfitBaseCacheKey));
                }
                this.outfitLoader = new OutfitImageLoader(getActivity(), outfits);
            }
        }

        @Override
        public int getCount() {
            if (wallPosts == null) {
                return 0;
            } else {
                return wallPosts.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return wallPosts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;

            // Rows are recycled: a new row gets a ViewHolder in its tag, a reused row returns the
            // one stored there. The root view's tag is the holder while the child views carry
            // GuildWall tags, so the two never clash.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(ResourceIds.getLayout("faction_chat_item"), parent, false);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            // Only display the delete button if the user has permission to delete posts
            if (GuildFragmentActivity.GuildState.getInstance().member.mPermissions.contains("update_wall") && canDelete) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            GuildWall post = wallPosts.get(position);
            holder.posterName.setText(post.mPosterUsername);
            holder.messageView.setText(post.mMessage);
            // Converts the raw time first, because mTimeCreated is read right after for the
            // elapsed-time text.
            post.setTimeFromRaw();
            holder.timeView.setText(ItemUtils.formatElapsedTime(getActivity(),
                    GameServices.messageCenter.nowMillis(), post.mTimeCreated.getTime()));

            outfitLoader.loadImage(holder.posterAvatar, post.mPosterOutfitBaseCacheKey, post.mPosterImageBaseCacheKey, position);

            /*
             * Attach the current item to the delete button and the message text so the click
             * handler can access it when the user clicks on the view.
             */
            GuildWall taggedPost = wallPosts.get(position);
            holder.deleteButton.setTag(taggedPost);
            holder.messageView.setTag(taggedPost);
            return v;
        }

        /**
         * Looks up the row's views once and makes the fragment the click listener for the delete
         * button and the message text, so onClick tells them apart by view id.
         */
        private class ViewHolder {
            public final TextView posterName;
            public final RPGPlusAsyncImageView posterAvatar;
            public final TextView messageView;
            public final TextView timeView;
            public final View deleteButton;

            public ViewHolder(View bits) {
                posterName = (TextView) bits.findViewById(ResourceIds.getId("poster_name_textview"));
                posterAvatar = (RPGPlusAsyncImageView) bits.findViewById(ResourceIds.getId("poster_avatar_imageview"));
                messageView = (TextView) bits.findViewById(ResourceIds.getId("posted_message_textview"));
                timeView = (TextView) bits.findViewById(ResourceIds.getId("posted_time_textview"));
                deleteButton = bits.findViewById(ResourceIds.getId("delete_button"));

                deleteButton.setOnClickListener(GuildChatFragment.this);
                messageView.setOnClickListener(GuildChatFragment.this);
            }
        }
    }

    /**
     * Base handler for guild wall commands; refreshes the wall posts on success.
     */
    public static abstract class WallGuildCommandProtocol extends GuildCommandProtocol {
        public final Handler handler;
        public final WallPostAdapter adapter;

        /**
         * Static nested class, so it keeps no fragment reference, only the handler and adapter
         * passed in.
         */
        public WallGuildCommandProtocol(Context context, Handler handler, WallPostAdapter adapter) {
            super(context, null);
            this.handler = handler;
            this.adapter = adapter;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
            // Closes the wait dialog before the base class handles the error.
            WaitDialog.close();
            super.onCommandError(response, errorType, errorMessage);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The return value is cast to GuildWallList for both load and delete, so both
            // responses replace the whole cached wall list.
            final GuildWallList list = (GuildWallList) response.mReturnValue;
            final List<GuildWall> walls = list.toGuildList();
            GameDataManager.INSTANCE.guildWalls = list.toGuildList();
            // The refresh runs later on the handler's thread, while the wait dialog closes right
            // away.
            handler.post(new GuildWallRefresher(this, walls));
            WaitDialog.close();
        }
    }

    /**
     * Differs from LoadWallPostsProtocol only in its retryable list, which adds INSUFFICIENT_RANK
     * and POST_NOT_FOUND.
     */
    private static class DeleteWallPostProtocol extends WallGuildCommandProtocol {

        public DeleteWallPostProtocol(Context context, Handler handler, WallPostAdapter adapter) {
            super(context, handler, adapter);
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            return Arrays.asList(
                    FactionErrorType.INSUFFICIENT_RANK,
                    FactionErrorType.NOT_IN_GUILD,
                    FactionErrorType.NO_PLAYER_GUILD,
                    FactionErrorType.POST_NOT_FOUND
            );
        }

    }

    private static class LoadWallPostsProtocol extends WallGuildCommandProtocol {

        public LoadWallPostsProtocol(Context context, Handler handler, WallPostAdapter adapter) {
            super(context, handler, adapter);
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            return Arrays.asList(
                    FactionErrorType.NOT_IN_GUILD,
                    FactionErrorType.NO_PLAYER_GUILD
            );
        }
    }

}
