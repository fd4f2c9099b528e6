package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildWall;

import unnamed.GuildWallViewHolder;

/**
 * This adapter class fills the guild wall ListView with the wall posts.
 */

public class GuildWallAdapter extends BaseAdapter {

    final private GuildChatActivity     activity;
    private List<GuildWall>             wallList;

    /**
     * Static accessor that gives code holding only the adapter access to the owning activity.
     */
    public static GuildChatActivity     getActivity(GuildWallAdapter adapter)       { return adapter.activity; }

    public GuildWallAdapter(GuildChatActivity guildChatActivity) {
        activity = guildChatActivity;
        wallList = null;
    }

    public void setList(List<GuildWall> l) {
        wallList = l;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the adapter can be attached before data
        // arrives. getItem, clear and remove still require setList to have been called first.
        return wallList == null ? 0 : wallList.size();
    }

    @Override
    public GuildWall getItem(int i) {
        return wallList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear(){
        // setList keeps the caller's list reference, so clear and remove change that same list.
        // Nothing here notifies the ListView, so callers must do that.
        wallList.clear();
    }

    public void remove(int i){
        wallList.remove(i);
    }

    public void remove(GuildWall i){
        wallList.remove(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View viewToUse = view;
        GuildWallViewHolder holder = null;

        if (view == null) {
            // Inflate new
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = inflater.inflate(R.layout.tab_guild_wall_listrow, viewGroup, false);

            /* Create a view holder so we don't need to findViewById each time. */
            holder = new GuildWallViewHolder(this, viewToUse);
            viewToUse.setTag(holder);

        } else {
            // Recycled
            holder = (GuildWallViewHolder) viewToUse.getTag();
        }

        // The activity's parent must be a GuildActivity. Its own member's permissions decide
        // whether the edit button shows.
        GuildActivity guildActivity = (GuildActivity)activity.getParent();

        /*
         * If we have the permission, then we make the edit button visible. The post is set as the tag of the
         * edit and delete buttons so the click handlers know which post is meant.
         */

        if (guildActivity.currentMember.mPermissions.contains("update_wall")) {
            // Visibility is set in both branches because a recycled row keeps the previous row's
            // state.
            GuildWallViewHolder.getEditButton(holder).setVisibility(View.VISIBLE);
        }
        else {
            GuildWallViewHolder.getEditButton(holder).setVisibility(View.GONE);
        }
        holder.bind(this.getItem(i));
        GuildWall wallPost = wallList.get(i);
        // The tags are reset on every bind, because a recycled row's buttons would otherwise still
        // point at an older post.
        GuildWallViewHolder.getEditButton(holder).setTag(wallPost);

        GuildWallViewHolder.getDeleteButton(holder).setTag(wallPost);
        return viewToUse;
    }
}
