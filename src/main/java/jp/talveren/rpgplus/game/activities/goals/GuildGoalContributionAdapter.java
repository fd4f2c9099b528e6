/*
 * Binds guild goal contributors to rows of a list view, one row per GuildGoalContributionListItem,
 * showing the member's name and level, the contribution figures and, when outfit options allow it,
 * a portrait. getView inflates a row only when no recycled row is passed in. It stores a
 * ViewHolder as the row's tag and reads it back on reuse, then rebinds every view from the item at
 * that position. The adapter keeps the caller's list as given and reads it on each call, so the
 * rows reflect whatever that list holds when the list view asks for them.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

public class GuildGoalContributionAdapter extends BaseAdapter {

    private final Context                                                          context;
    private final List<GuildGoalContributionListItem> items;

    public GuildGoalContributionAdapter(Context context, List<GuildGoalContributionListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows instead of failing.
        // getItem and getView index the list directly and rely on being asked only for positions
        // below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // No recycled row means a new one is inflated with attachToRoot false, leaving the list
        // view to attach it. A new holder becomes its tag, and later reuse of the row gets that
        // same holder back.
        if (convertView == null) {
            holder = new ViewHolder(this, null);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.guild_goal_contribution_adapter, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GuildGoalContributionListItem item = items.get(position);

        // The views are looked up again on every bind, for new and recycled rows alike, so the
        // holder always points into the row being returned.
        holder.portrait = (AsyncImageView) convertView.findViewById(R.id.portrait);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
        holder.levelText = (TextView) convertView.findViewById(R.id.level_text);
        holder.contributionText = (TextView) convertView.findViewById(R.id.contribution_text);
        holder.totalContributionText = (TextView) convertView.findViewById(R.id.total_contribution_text);

        holder.contributionText.setText(Integer.toString(item.mGoalContribution));
        holder.totalContributionText.setText(Integer.toString(item.mGoalContribution));

        GuildMember member = item.mGuildMember;
        // Without a member the row shows blank name and level and no portrait, while the
        // contribution figures above are still set.
        if (member != null) {
            holder.nameText.setText(member.mUsername);
            holder.levelText.setText(Integer.toString(member.mLevel));
            // The portrait loads only when both body and hair options are set. Otherwise the
            // portrait view is hidden.
            if (item.memberBodyOption != null && item.memberHairOption != null) {
                holder.portrait.setVisibility(View.VISIBLE);

                // load member's outfit into imageview
                PlayerOutfit outfit = new PlayerOutfit(member.mOutfitBaseCacheKey);

                holder.portraitImage = new CCPortraitImage();
                holder.portraitImage.loadPortraitFromOutfit(member.mOutfitBaseCacheKey, outfit, item.memberBodyOption, item.memberHairOption, member.mImageBaseCacheKey,
                        holder.portrait);
            } else {
                // INVISIBLE rather than GONE, so the portrait keeps its space and rows with and
                // without one line up.
                holder.portrait.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.nameText.setText("");
            holder.levelText.setText("");
            holder.portrait.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /** The views of one contributor row, kept as the row's tag. */
    class ViewHolder {
        AsyncImageView portrait;
        TextView nameText;
        TextView levelText;
        TextView contributionText;
        TextView totalContributionText;
        /**
         * Portrait loader from the most recent bind of this row; each bind that loads a portrait
         * replaces it with a new one.
         */
        CCPortraitImage portraitImage;

        ViewHolder(GuildGoalContributionAdapter adapter, ViewHolderToken unused) {
        }
    }

    /**
     * Data for one row, filled in by the caller. A null member gives a blank row. A null body or
     * hair option hides the portrait.
     */
    public static class GuildGoalContributionListItem {

        public OutfitOption memberBodyOption;
        public OutfitOption memberHairOption;
        public int          mGoalContribution;
        public GuildMember  mGuildMember;

    }

    public static class ViewHolderToken
    {
    }
}
