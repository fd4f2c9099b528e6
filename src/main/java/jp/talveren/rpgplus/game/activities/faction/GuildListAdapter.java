/*
 * Feeds a list view with guild summaries, one row per guild with its name, its member count
 * against the limit, an apply button and a more-info button. Button clicks go to the owning
 * activity, which finds the clicked guild in the button's tag. orderBy lets the caller re-sort the
 * rows in place. Each bind reads the viewing player's rank from the parent GuildActivity to decide
 * whether applying is offered.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildListViewHolder;

public class GuildListAdapter extends BaseAdapter
{
    /**
     * Starts as an empty list, but setList can replace it with any list, including null, which
     * getCount shows as no rows. The list is held by reference, so clear, remove and orderBy
     * change the caller's list.
     */
    private List<GuildSummary> guilds;
    private final GuildListActivity activity;


    public GuildListAdapter(GuildListActivity activity)
    {
        this.activity = activity;
        guilds = new ArrayList<GuildSummary>();
    }


    /**
     * Setter for guilds
     * 
     * @param guilds
     *            The guilds to set.
     */
    public void setList(List<GuildSummary> guilds)
    {
        this.guilds = guilds;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount() */
    @Override
    public int getCount()
    {
        return (guilds == null ? 0 : guilds.size());
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int) */
    @Override
    public GuildSummary getItem(int position)
    {
        return guilds.get(position);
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
        guilds.clear();
    }


    public void remove(int index)
    {
        guilds.remove(index);
    }


    public void remove(GuildSummary item)
    {
        guilds.remove(item);
    }


    /**
     * Sorts the held list in place with Collections.sort, so the list must be non-null and
     * modifiable. The adapter does not call notifyDataSetChanged itself.
     */
    public void orderBy(Comparator<GuildSummary> comparer)
    {
        Collections.sort(guilds, comparer);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup) */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GuildListViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GuildListViewHolder(this, null);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.guild_info_list_row, parent, false);
            viewHolder.nameText = (CustomTextView) convertView
                    .findViewById(R.id.guild_info_list_row_guild_name);
            viewHolder.membershipText = (CustomTextView) convertView
                    .findViewById(R.id.guild_info_list_row_guild_membership);
            viewHolder.applyButton = (Button) convertView
                    .findViewById(R.id.guild_info_list_row_apply_btn);
            viewHolder.moreInfoButton = (ImageButton) convertView
                    .findViewById(R.id.guild_more_info);

            // Listeners are set only on inflation; recycled rows keep them and just get new tags
            // below.
            viewHolder.applyButton.setOnClickListener(activity);
            viewHolder.moreInfoButton.setOnClickListener(activity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuildListViewHolder) convertView.getTag();
        }
        // Tags are refreshed each bind so a click on a recycled row reports the guild it now
        // shows.
        GuildSummary guild = guilds.get(position);
        viewHolder.applyButton.setTag(guild);
        viewHolder.moreInfoButton.setTag(guild);
        viewHolder.nameText.setText(String.valueOf(guild.mName));
        // Shows the count against the limit; for example, 12 members with a limit of 20 gives
        // "12/20".
        viewHolder.membershipText.setText(guild.mMemberCount + "/" + guild.mMemberLimit);
        // The activity must run inside a GuildActivity parent that has a currentMember, or this
        // cast or the field read below throws.
        GuildActivity parentActivity = (GuildActivity) activity.getParent();
        // Hide the apply button when the player's own rank id is not 0
        if (parentActivity.currentMember.mRankId != 0)
            viewHolder.applyButton.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
