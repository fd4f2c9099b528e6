/*
 * Backs a list view with the guild's pending join requests. setList replaces the list reference,
 * and getView binds each row through a view holder. Each bind shows the accept and decline buttons
 * only when the viewer's permissions contain accept_join_request, tags all three buttons with the
 * row's request, and starts a database task that loads the portrait. The buttons share the
 * activity as their click listener, and the tag carries the row's request to that listener.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildJoinRequests;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.GuildRequestViewHolder;

/**
 * GuildRequestListAdapter lists the pending join requests of the guild.
 */
public class GuildRequestListAdapter extends BaseAdapter {

    private final GuildRequestActivity activity;
    private List<GuildJoinRequests> requests;

    public GuildRequestListAdapter(GuildRequestActivity activity) {
        this.activity = activity;
        // Starts with no list; getCount reports 0 until setList supplies one.
        requests = null;
    }

    public void setList(List<GuildJoinRequests> list) {
        // Stores the given list itself, not a copy, so later changes to that list show on the next
        // bind.
        requests = list;
    }

    @Override
    public int getCount() {
        return requests == null ? 0 : requests.size();
    }

    @Override
    public Object getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the request.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        GuildRequestViewHolder holder;
        // A new row inflates the layout, caches its views in a holder stored as the row's tag, and
        // attaches the listeners once. A recycled row reuses that holder, so everything below is
        // set again for the current position.
        if (row == null) {
            holder = new GuildRequestViewHolder(this, null);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to the parent; the list view adds it itself.
            row = inflater.inflate(R.layout.vw_guild_request, parent, false);

            holder.portrait = (AsyncImageView) row.findViewById(R.id.portrait);
            holder.icon = (ImageView) row.findViewById(R.id.portrait_picture);
            holder.levelText = (TextView) row.findViewById(R.id.level);
            holder.nameText = (TextView) row.findViewById(R.id.name);
            holder.acceptButton = row.findViewById(R.id.accept);
            holder.declineButton = row.findViewById(R.id.remove_button);
            holder.profileButton = row.findViewById(R.id.profile_button);

            holder.acceptButton.setOnClickListener(activity);
            holder.declineButton.setOnClickListener(activity);
            holder.profileButton.setOnClickListener(activity);

            holder.portraitImage = new CCPortraitImage();

            row.setTag(holder);
        } else {
            holder = (GuildRequestViewHolder) row.getTag();
        }

        // Checked on every bind rather than cached in the holder, so a recycled row gets
        // visibility from the current permissions. This requires the activity's parent to be a
        // GuildActivity.
        String permissions = ((GuildActivity) activity.getParent()).currentMember.mPermissions;

        if (permissions.contains("accept_join_request")) {
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.declineButton.setVisibility(View.VISIBLE);
        } else {
            holder.acceptButton.setVisibility(View.INVISIBLE);
            holder.declineButton.setVisibility(View.INVISIBLE);
        }

        GuildJoinRequests request = requests.get(position);
        holder.levelText.setText(String.valueOf(request.mLevel));
        holder.nameText.setText(String.valueOf(request.mUserName));

        final PlayerOutfit outfit = new PlayerOutfit(request.mOutfitBaseCacheKey);
        // Each bind starts a new portrait task for the holder it was given.
        new PortraitLoadTask(this, RPGPlusApplication.getDatabaseAgent(), outfit, holder, request).execute();

        // save the object in the tag for later retrieval:
        holder.acceptButton.setTag(request);
        holder.declineButton.setTag(request);
        holder.profileButton.setTag(request);

        return row;
    }

    /**
     * Looks up the body and hair outfit options for the request's outfit in doInBackground. In
     * onPostExecute it hands them, with the request's cache keys, to the holder's portrait image,
     * which draws into the holder's AsyncImageView.
     */
    public static class PortraitLoadTask extends DatabaseAgent.DatabaseTask {

        final GuildRequestListAdapter adapter;

        final PlayerOutfit outfit;

        OutfitOption bodyOption;

        OutfitOption hairOption;

        final GuildRequestViewHolder holder;

        final GuildJoinRequests requests;

        PortraitLoadTask(GuildRequestListAdapter guildRequestListAdapter, DatabaseAgent database, PlayerOutfit outfit,
                         GuildRequestViewHolder holder, GuildJoinRequests request) {
            database.super();
            adapter = guildRequestListAdapter;
            this.outfit = outfit;
            this.holder = holder;
            requests = request;
        }

        @Override
        public void doInBackground(DatabaseAdapter db) {
            this.bodyOption = RPGPlusApplication.database().getOutfitOption(db, this.outfit.mBody);
            this.hairOption = RPGPlusApplication.database().getOutfitOption(db, this.outfit.mHair);
        }

        @Override
        public void onPostExecute() {
            holder.portraitImage.loadPortraitFromOutfit(requests.mOutfitBaseCacheKey, this.outfit, this.bodyOption, this.hairOption,
                    requests.mImageBaseCacheKey, holder.portrait);
        }
    }
}
