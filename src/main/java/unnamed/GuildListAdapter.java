/*
 * Turns a list of guild summaries into recycled list rows and caches each row's views in a holder
 * stored as the row tag. The fragment is the click listener for each row's request, panel and join
 * views. Each of those views is tagged with the row's GuildSummary. Which button shows depends on
 * whether the current player already has a guild rank and on the guild's open-enrollment flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Used to populate the ListView for the paged display of available guilds
 */
public class GuildListAdapter extends BaseAdapter {
    public static final String TAG = "Pr";
    public final FactionListFragment fragment;
    /**
     * Callers may replace this list; a null list reports zero rows instead of failing in getCount.
     */
    public List<GuildSummary> guilds;

    public GuildListAdapter(FactionListFragment fragment) {
        this.fragment = fragment;
        this.guilds = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return guilds == null ? 0 : guilds.size();
    }

    @Override
    public Object getItem(int position) {
        return guilds.get(position);
    }

    @Override
    public View getView(int position, View row, ViewGroup viewGroup) {
        GuildViewHolder viewHolder;
        if (row == null) {
            // get a new row and its fields
            final LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout and view ids are looked up by name through ResourceIds rather than by
            // generated constants.
            row = inflater.inflate(ResourceIds.getLayout("faction_list_item"), viewGroup, false);
            viewHolder = new GuildViewHolder();

            viewHolder.nameView = (CustomTextView) row.findViewById(ResourceIds.getId("faction_list_item_name"));
            viewHolder.memberView = (CustomTextView) row.findViewById(ResourceIds.getId("faction_list_item_member"));
            viewHolder.requestButton = row.findViewById(ResourceIds.getId("request_button"));
            viewHolder.panelLayout = row.findViewById(ResourceIds.getId("panel_layout"));
            // Tags set further down attach the row's GuildSummary to these views on every bind, so
            // the fragment can read the guild from the clicked view.
            viewHolder.requestButton.setOnClickListener(fragment);
            viewHolder.panelLayout.setOnClickListener(fragment);

            //When this guild is open enrollment, this button will be available, but is not always present in all of the layouts.
            try {
                // If this id lookup throws IllegalArgumentException, joinButton stays null, and
                // each later use checks for null before touching it.
                viewHolder.joinButton = row.findViewById(ResourceIds.getId("join_button"));
            } catch (IllegalArgumentException illegalArgumentException) {
            }

            if (viewHolder.joinButton != null) {
                viewHolder.joinButton.setOnClickListener(fragment);
            }


            row.setTag(viewHolder);
        } else {
            // row exists already - get the fields
            viewHolder = (GuildViewHolder) row.getTag();
        }

        // set the row data and tags
        GuildSummary r = guilds.get(position);
        // A null entry hides the row instead of removing it, so row positions still match list
        // indexes.
        if (r == null) {
            row.setVisibility(View.GONE);
        } else {
            // Visibility is set again here because a recycled row may have been hidden for a null
            // entry earlier.
            row.setVisibility(View.VISIBLE);
            viewHolder.requestButton.setTag(r);
            viewHolder.panelLayout.setTag(r);
            if (viewHolder.joinButton != null) {
                viewHolder.joinButton.setTag(r);
            }
            viewHolder.nameView.setText(String.valueOf(r.mName));
            viewHolder.memberView.setText(r.mMemberCount + "/" + r.mMemberLimit);
            //If the user loading this list is already a guild member, they can't see the buttons.
            if (GuildFragmentActivity.GuildState.getInstance().member.mRankId != 0) {
                if (viewHolder.requestButton != null) {
                    viewHolder.requestButton.setVisibility(View.GONE);
                }
                if (viewHolder.joinButton != null) {
                    viewHolder.joinButton.setVisibility(View.GONE);
                }
            } else if (r.mAllowOpenEnrollment > 0) {
                // Guilds whose mAllowOpenEnrollment is above 0 offer a direct join and hide the
                // request button. A value of 0 or below goes to the next branch, which shows
                // request and hides join.
                if (viewHolder.joinButton != null) {
                    viewHolder.joinButton.setVisibility(View.VISIBLE);
                }
                if (viewHolder.requestButton != null) {
                    viewHolder.requestButton.setVisibility(View.GONE);
                }
            } else {
                if (viewHolder.joinButton != null) {
                    viewHolder.joinButton.setVisibility(View.GONE);
                }

                if (viewHolder.requestButton != null) {
                    viewHolder.requestButton.setVisibility(View.VISIBLE);
                }
            }
        }

        return row;
    }


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return i;
    }

    /**
     * Caches one row's views so a recycled row can be rebound without repeated findViewById calls;
     * joinButton may be null.
     */
    private class GuildViewHolder {
        public View requestButton;
        public View joinButton;
        public View panelLayout;
        public CustomTextView nameView;
        public CustomTextView memberView;
    }
}
