/*
 * Supplies one list row per OutfitAssignment, each showing the member's name, level, two numeric
 * values and portrait. Rows are recycled through the convertView tag, which holds a
 * ContributionViewHolder. The context is held only weakly, so the adapter does not keep it
 * reachable. Row positions serve as item ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * Adapter for faction member contribution rows.
 */
public class ContributionAdapter extends BaseAdapter {

    /**
     * Weak reference: getView inflates a new row only while the context is still reachable.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Kept as given rather than copied; a null list yields a count of zero.
     */
    public final List<OutfitAssignment> items;

    public ContributionAdapter(Context context, List<OutfitAssignment> items) {
        this.contextRef = new WeakReference<Context>(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row position rather than the assignment if
        // the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContributionViewHolder holder;
        if (convertView == null) {
            holder = new ContributionViewHolder();
            Context context = contextRef.get();
            if (context != null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.faction_member_contribution_list_item,
                        parent, false);
                // The tag stores the holder so that a recycled view hands it back in the else
                // branch.
                convertView.setTag(holder);
            }
        } else {
            holder = (ContributionViewHolder) convertView.getTag();
        }

        OutfitAssignment outfitAssignment = this.items.get(position);

        // Child views are looked up on every call, not only when the row is created, so each bind
        // refills the holder's fields.
        holder.icon = (RPGPlusAsyncImageView) convertView
                .findViewById(R.id.guild_point_rank_entry_player_icon);
        holder.name = (TextView) convertView
                .findViewById(R.id.guild_point_rank_entry_name);
        holder.level = (TextView) convertView
                .findViewById(R.id.guild_point_rank_entry_level_textview);
        holder.money = (TextView) convertView
                .findViewById(R.id.guild_point_rank_entry_money);

        holder.contribution = (TextView) convertView
                .findViewById(R.id.guild_point_rank_entry_contribution);

        // The money column shows startTime and the contribution column shows endTime, each written
        // as a decimal long.
        holder.money.setText(Long.toString(outfitAssignment.startTime));

        holder.contribution.setText(Long.toString(outfitAssignment.endTime));

        GuildMember member = outfitAssignment.member;
        if (member != null) {
            holder.name.setText(member.mUsername);
            holder.level.setText(Integer.toString(member.mLevel));

            // A portrait loads only when both outfits are present; each bind creates a new
            // CCPortraitImage that draws into the row's icon, building the PlayerOutfit from the
            // member's outfit cache key.
            if (outfitAssignment.currentOutfit != null && outfitAssignment.pendingOutfit != null) {
                PlayerOutfit playerOutfit = new PlayerOutfit(member.mOutfitBaseCacheKey);

                holder.portrait = new CCPortraitImage();
                holder.portrait.loadPortrait(
                        member.mOutfitBaseCacheKey,
                        playerOutfit, outfitAssignment.currentOutfit,
                        outfitAssignment.pendingOutfit, member.mImageBaseCacheKey,
                        holder.icon);
            }
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    private class ContributionViewHolder {
        public RPGPlusAsyncImageView icon;
        public TextView name;
        public TextView level;
        public TextView money;
        public TextView contribution;
        public CCPortraitImage portrait;
    }
}
