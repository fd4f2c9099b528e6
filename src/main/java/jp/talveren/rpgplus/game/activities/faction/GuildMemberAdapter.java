/*
 * Feeds a list view with guild members, one row per member showing name, level, rank tag, a
 * defense star, a portrait, and accept and decline buttons. Each bind reads the viewing member's
 * permissions from the parent GuildActivity to decide whether the accept button shows. It sets the
 * star from the member's rank and defense-leader flag, then starts a PortraitLoadTask that looks
 * up outfit options through the database agent and draws the portrait into the row. Button clicks
 * go to the activity, which reads the member from the button's tag.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.StyleableButton;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.GuildMemberViewHolder;

public class GuildMemberAdapter extends BaseAdapter
{
    /**
     * Held by reference and null until setList is called. getCount treats null as no rows, while
     * getItem, clear and remove need a list to be set.
     */
    private List<GuildMember> members;
    private final GuildMembersActivity activity;


    public GuildMemberAdapter(GuildMembersActivity activity)
    {
        this.activity = activity;
        this.members = null;
    }


    /**
     * Setter for members
     * 
     * @param members
     *            The members to set.
     */
    public void setList(List<GuildMember> members)
    {
        this.members = members;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount() */
    @Override
    public int getCount()
    {
        return (members == null ? 0 : members.size());
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int) */
    @Override
    public GuildMember getItem(int position)
    {
        return members.get(position);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int) */
    @Override
    public long getItemId(int position)
    {
        return position;
    }


    public void clear()
    {
        members.clear();
    }


    public void remove(int index)
    {
        members.remove(index);
    }


    public void remove(GuildMember item)
    {
        members.remove(item);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup) */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final GuildMemberViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GuildMemberViewHolder(this, null);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.guild_members_list_row, parent,
                                           false);
            viewHolder.portraitView = (AsyncImageView) convertView
                    .findViewById(R.id.member_portrait);
            viewHolder.usernameText = (CustomTextView) convertView
                    .findViewById(R.id.user_name_text);
            viewHolder.levelText = (CustomTextView) convertView
                    .findViewById(R.id.user_level);
            viewHolder.rankText = (CustomTextView) convertView
                    .findViewById(R.id.user_rank);
            viewHolder.acceptButton = (StyleableButton) convertView
                    .findViewById(R.id.member_accept);
            viewHolder.declineButton = (StyleableButton) convertView
                    .findViewById(R.id.member_decline);
            viewHolder.defenseStarImage = (ImageView) convertView
                    .findViewById(R.id.member_defense_star);
            // Listeners and the portrait object are made once per inflated row; a recycled row
            // reuses the same CCPortraitImage for each later member it shows.
            viewHolder.acceptButton.setOnClickListener(activity);
            viewHolder.declineButton.setOnClickListener(activity);
            viewHolder.portrait = new CCPortraitImage();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuildMemberViewHolder) convertView
                    .getTag();
        }

        GuildMember member = members.get(position);
        viewHolder.usernameText.setText(member.mUsername);
        viewHolder.levelText.setText("" + member.mLevel);
        viewHolder.rankText.setText(member.mRankTag);
        // The activity must be hosted by a GuildActivity with a currentMember whose permissions
        // are set, or this line throws.
        String permissions = ((GuildActivity) activity.getParent()).currentMember.mPermissions;
        // Accept shows when the viewer holds either permission, found by a substring match on the
        // permissions string. The decline button's visibility is never changed here.
        if ((permissions.contains("remove_member")) || (permissions.contains("update_member"))) {
            viewHolder.acceptButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.acceptButton.setVisibility(View.INVISIBLE);
        }

        // Rank id 1 always shows a star: silver, switched to gold for a defense leader. Any other
        // rank shows the star only for a defense leader, and then in gold. For example, rank 2
        // without the flag hides the star, and rank 1 without it shows silver.
        if (member.mRankId == 1) {
            viewHolder.defenseStarImage.setBackgroundDrawable(activity.getResources()
                    .getDrawable(R.drawable.base_star_silver));
            viewHolder.defenseStarImage.setVisibility(View.VISIBLE);
            if (member.isDefenseLeader)
                viewHolder.defenseStarImage.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.base_star_gold));
        } else {
            viewHolder.defenseStarImage.setVisibility(View.INVISIBLE);
            if (member.isDefenseLeader) {
                viewHolder.defenseStarImage.setBackgroundDrawable(activity.getResources()
                        .getDrawable(R.drawable.base_star_gold));
                viewHolder.defenseStarImage.setVisibility(View.VISIBLE);
            }
        }

        // A fresh outfit built from the member's outfit cache key and a new load task are made on
        // every bind; the portrait is drawn only when that task's onPostExecute runs.
        final PlayerOutfit outfit = new PlayerOutfit(member.mOutfitBaseCacheKey);
        new PortraitLoadTask(this, RPGPlusApplication.getDatabaseAgent(), outfit, viewHolder,
                             member).execute();
        // Tags are refreshed each bind so clicks on a recycled row report the member it now shows.
        viewHolder.acceptButton.setTag(member);
        viewHolder.declineButton.setTag(member);
        return convertView;
    }

    /**
     * Loads the body and hair outfit options of a guild member, then draws the member's portrait.
     */
    public static class PortraitLoadTask extends DatabaseAgent$DatabaseTask
    {
        /**
         * Set by doInBackground for onPostExecute to draw with.
         */
        OutfitOption bodyOption;
        OutfitOption hairOption;
        final GuildMemberAdapter adapter;
        final PlayerOutfit outfit;
        final GuildMemberViewHolder viewHolder;
        final GuildMember member;


        PortraitLoadTask(GuildMemberAdapter adapter, DatabaseAgent agent, PlayerOutfit outfit,
                         GuildMemberViewHolder viewHolder, GuildMember member)
        {
            super(agent);
            this.adapter = adapter;
            this.outfit = outfit;
            this.viewHolder = viewHolder;
            this.member = member;
        }


        /**
         * Looks up the options for the outfit's body and hair ids through the database adapter the
         * agent passes in.
         */
        @Override
        public void doInBackground(DatabaseAdapter database)
        {
            bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
            hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
        }


        /**
         * Draws into the holder's portrait image view, using the member's outfit and image cache
         * keys together with the two options loaded in the background.
         */
        @Override
        public void onPostExecute()
        {
            viewHolder.portrait.loadPortraitFromOutfit(member.mOutfitBaseCacheKey, outfit,
                                                       bodyOption, hairOption, member.mImageBaseCacheKey,
                                                       viewHolder.portraitView);
        }
    }
}
