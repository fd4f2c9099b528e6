/*
 * A BaseAdapter over one WorldDominationGVGWarGuildDetails. Its row count is the member count plus
 * one header row. getItemViewType rebuilds the header's shape from activeFortification() on each
 * call, and getView dispatches on that type to one of three builders, so ListView recycles each
 * layout only into rows of its own type. hasRange is captured at construction and refreshed only
 * by a notifyDataSetChanged made while dirty. setGuildDetails swaps the data without notifying, so
 * a redraw still needs notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.WorldDominationGVGWarFortification;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;

/**
 * The battle list of a World Domination war: row 0 is the enemy's active fortification, or its
 * command center once no fortification stands; the enemy members follow in list order. Every
 * attack button goes to the activity's click listener; member buttons carry their GuildMember as
 * tag. Callers set dirty before notifyDataSetChanged() when the hotspot range may have changed.
 */
public class WarListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private WorldDominationGVGWarGuildDetails guildDetails;
    /**
     * A cached copy of PercentRange.INSTANCE.hasRange. It changes only in the constructor or in a
     * notifyDataSetChanged that finds dirty set.
     */
    private boolean hasRange;
    public boolean dirty;

    public WarListAdapter(Context context, WorldDominationGVGWarGuildDetails guildDetails, boolean hasRange,
            View.OnClickListener clickListener, LayoutInflater inflater) {
        this.context = context;
        this.guildDetails = guildDetails;
        this.hasRange = hasRange;
        this.clickListener = clickListener;
        this.inflater = inflater;
    }

    /**
     * This does not redraw anything. Rows keep the old details until the ListView asks for them
     * again, and getCount and getView then read the new object.
     */
    public void setGuildDetails(WorldDominationGVGWarGuildDetails guildDetails) {
        this.guildDetails = guildDetails;
    }

    @Override
    public void notifyDataSetChanged() {
        // A dirty adapter takes the hotspot range state again before the rows are redrawn.
        if (dirty) {
            hasRange = PercentRange.INSTANCE.hasRange;
            dirty = false;
        }
        super.notifyDataSetChanged();
    }

    /**
     * The list may be null. getCount counts a null list as zero members, so positions above 0
     * exist only when the list is non-null.
     */
    private List<GuildMember> members() {
        return guildDetails.mMembers;
    }

    /** The first fortification while it is active and has health left, else null. */
    private WorldDominationGVGWarFortification activeFortification() {
        // Only index 0 is examined. If it is inactive or at 0 health, the header falls back to the
        // command center, whatever later fortifications hold.
        List<WorldDominationGVGWarFortification> fortifications = guildDetails.mWarFortifications;
        if (fortifications != null && !fortifications.isEmpty()) {
            WorldDominationGVGWarFortification fortification = fortifications.get(0);
            if (fortification.mIsActive && fortification.mFortificationHealth > 0) {
                return fortification;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // The +1 is the header, so a null or empty member list still yields one row. For example,
        // 4 members give 5 rows, with positions 1 to 4 mapping to members 0 to 3.
        return (members() == null ? 0 : members().size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the guild details themselves for both header shapes, not the
        // fortification.
        return position == 0 ? guildDetails : members().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the fortification, 1 the command center and 2 a member. ListView keeps a
        // separate pool of recycled views for each type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position > 0) {
            return 2;
        }
        // The header's type is worked out again on every call. Once the fortification's health
        // reaches 0, it flips from 0 to 1, and the header then gets the command center layout.
        return activeFortification() != null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case 0:
            // activeFortification() is called again here. It agrees with getItemViewType because
            // both read the same list in the same call.
            return getFortificationView(activeFortification(), convertView, parent);
        case 1:
            return getCommandCenterView(convertView, parent);
        default:
            return getMemberView(members().get(position - 1), convertView, parent);
        }
    }

    private View getFortificationView(WorldDominationGVGWarFortification fortification, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.world_domination_battle_list_fortification_entry, parent, false);
        }
        // Progress is a percentage computed in long, so 100 * health cannot overflow int. For
        // example, 750 of 2000 gives 75000 / 2000 = 37. A maxHealth of 0 or below shows 0 instead
        // of dividing by zero.
        int health = fortification.mFortificationHealth;
        int maxHealth = fortification.mFortificationMaxHealth;
        ((TextView) convertView.findViewById(R.id.status_title)).setText(context.getString(
                R.string.world_domination_battle_list_fortification_health_title, health, maxHealth));
        ((TextView) convertView.findViewById(R.id.fortification_level)).setText(context.getString(
                R.string.world_domination_battle_list_fortification_level_title, fortification.mFortificationLevel));
        ((ProgressBar) convertView.findViewById(R.id.status_bar)).setProgress(maxHealth <= 0 ? 0 : (int) (100L * health / maxHealth));
        convertView.findViewById(R.id.battle_list_fortification_attack_button).setOnClickListener(clickListener);
        return convertView;
    }

    private View getCommandCenterView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.world_domination_battle_list_guild_entry, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.guild_info_text)).setText(context.getString(
                R.string.world_domination_battle_list_guild_info_title, guildDetails.mGuild.mName));
        // While a hotspot range holds, the row names the defense reduction it gives.
        TextView status = (TextView) convertView.findViewById(R.id.status_title);
        // Visibility follows the cached flag, not PercentRange's current one, while formatRange()
        // is read live each time the row is bound.
        if (hasRange) {
            status.setText(context.getString(R.string.hotspot_active_hint, PercentRange.INSTANCE.formatRange()));
            status.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row gives up the status line's space.
            status.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.battle_list_command_center_attack_button).setOnClickListener(clickListener);
        return convertView;
    }

    private View getMemberView(GuildMember member, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.world_domination_battle_list_enemy_entry, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.rivals_table_name_textview)).setText(member.mUsername);
        ((TextView) convertView.findViewById(R.id.rivals_table_level_textview)).setText(Integer.toString(member.mLevel));
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) convertView.findViewById(R.id.rivals_table_icon_asyncimageview);
        // Called on every bind, so a recycled row is pointed at this member's outfit and image
        // keys.
        ImagePaths.loadOutfitPreview(icon, member.mOutfitBaseCacheKey, member.mImageBaseCacheKey);
        View attackButton = convertView.findViewById(R.id.rivals_table_attack_button);
        View powerAttackButton = convertView.findViewById(R.id.rivals_table_rob_button);
        // Both buttons take the member as tag on every bind. On a recycled row this overwrites the
        // previous member, so the shared listener sees the member now shown in that row.
        attackButton.setTag(member);
        powerAttackButton.setTag(member);
        attackButton.setOnClickListener(clickListener);
        powerAttackButton.setOnClickListener(clickListener);
        return convertView;
    }
}
