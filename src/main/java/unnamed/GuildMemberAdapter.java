/*
 * Feeds a list with one row per guild member, showing name, level, rank tag, rank icon and
 * portrait. Rows are recycled through a ViewHolder stored as the row's tag. Each row's edit and
 * view buttons report clicks to the owning GuildMembersFragment, which can read the member from
 * the button's tag. The edit button is visible only when the current player's permissions allow
 * removing or updating members.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * Adapter that shows a list of guild members.
 *
 */
public class GuildMemberAdapter extends BaseAdapter {

    /**
     * Null until the caller sets it; getCount then reports 0, so the list shows no rows.
     */
    public List<GuildMember> members;
    public final GuildMembersFragment owner;

    public GuildMemberAdapter(GuildMembersFragment owner) {
        this.owner = owner;
        members = null;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Only a new row needs inflating and wiring. Recycled rows already carry their holder and
        // listeners, so only the data is bound again below.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater)owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(ResourceIds.getLayout("faction_member_list_item"), parent, false);
            holder = new ViewHolder();
            holder.avatar = (RPGPlusAsyncImageView)row.findViewById(ResourceIds.getId("member_avatar_imageview"));
            holder.nameText = (TextView)row.findViewById(ResourceIds.getId("member_name_textview"));
            holder.levelText = (TextView)row.findViewById(ResourceIds.getId("member_level_textview"));
            holder.rankText = (TextView)row.findViewById(ResourceIds.getId("member_type_textview"));
            holder.editButton = row.findViewById(ResourceIds.getId("edit_button"));
            holder.viewButton = row.findViewById(ResourceIds.getId("view_button"));
            holder.rankIcon = (ImageView)row.findViewById(ResourceIds.getId("member_type_imageview"));
            holder.editButton.setOnClickListener(owner);
            holder.viewButton.setOnClickListener(owner);
            // Each row keeps its own portrait loader, which is reused when the row is recycled.
            holder.portrait = new CCPortraitImage();

            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        GuildMember member = this.members.get(position);

        holder.nameText.setText(member.mUsername);
        holder.levelText.setText("" + member.mLevel);
        holder.rankText.setText(member.mRankTag);
        // Permissions form a single string that is searched for substrings, e.g. one containing
        // update_member is enough to show the edit button.
        String permissions = GuildFragmentActivity.GuildState.getInstance().member.mPermissions;
        if (permissions.contains("remove_member") || permissions.contains("update_member")) {
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setVisibility(View.INVISIBLE);
        }

        // A null id means the member has no rank icon, so the icon is made invisible but keeps its
        // space in the layout.
        Integer iconResId = GameUiHelper.getMemberIconResId(member);
        if (iconResId != null) {
            holder.rankIcon.setBackgroundResource(iconResId);
            if (holder.rankIcon != null) {
                holder.rankIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.rankIcon != null) {
                holder.rankIcon.setVisibility(View.INVISIBLE);
            }
        }

        holder.portrait.loadPortrait(member.mOutfitBaseCacheKey, member.mOutfit, member.mBody, member.mHair, member.mImageBaseCacheKey, holder.avatar);
        // Tags are reset on every bind, so a recycled row's buttons point at the member now shown
        // and not the one shown before.
        holder.editButton.setTag(member);
        holder.viewButton.setTag(member);

        return row;
    }

    /**
     * Defines a list item view to be displayed in the ListView.
     *
     */
    private class ViewHolder {
        public RPGPlusAsyncImageView avatar;
        public TextView nameText;
        public TextView levelText;
        public TextView rankText;
        public View editButton;
        public View viewButton;
        public ImageView rankIcon;
        public CCPortraitImage portrait;
    }
}
