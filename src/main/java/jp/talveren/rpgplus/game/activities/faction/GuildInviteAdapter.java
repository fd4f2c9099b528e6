/*
 * Feeds a list view with guild invitations, one row per invite, showing the guild name with
 * accept, decline and more-info buttons. The activity supplies the list through setList and
 * handles every button click itself. Each button carries its row's invite as its tag, so the
 * activity can tell which invite was clicked. Rows are recycled through a view holder stored in
 * the row view's tag.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildPlayerInvite;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.StyleableButton;

import unnamed.GuildInviteViewHolder;

public class GuildInviteAdapter extends BaseAdapter {
    private final GuildInvitesActivity activity;
    /**
     * Held by reference, not copied, so clear and remove change the caller's list. It is null
     * until setList is called; getCount reports that as zero rows, while getItem, clear and remove
     * need a non-null list.
     */
    private List<GuildPlayerInvite> invites;

    public GuildInviteAdapter(GuildInvitesActivity activity) {
        this.activity = activity;
        this.invites = null;
    }

    public void setList(List<GuildPlayerInvite> invites) {
        this.invites = invites;
    }

    @Override
    public int getCount() {
        return (invites == null ? 0 : invites.size());
    }

    @Override
    public GuildPlayerInvite getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * None of the mutators call notifyDataSetChanged, so the caller must do that for the list view
     * to redraw.
     */
    public void clear() {
        invites.clear();
    }

    public void remove(int index) {
        invites.remove(index);
    }

    public void remove(GuildPlayerInvite item) {
        invites.remove(item);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildInviteViewHolder viewHolder = null;
        // Listeners are attached only when a row is first inflated, because the activity never
        // changes; only the tags below change per bind.
        if (convertView == null) {
            viewHolder = new GuildInviteViewHolder(this, null);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.guild_invites_list_row, parent, false);
            viewHolder.guildNameText = (CustomTextView) convertView.findViewById(R.id.guild_name);
            viewHolder.acceptButton = (StyleableButton) convertView.findViewById(R.id.guild_accept);
            viewHolder.declineButton = (StyleableButton) convertView.findViewById(R.id.guild_decline);
            viewHolder.moreInfoButton = (ImageButton) convertView.findViewById(R.id.guild_more_info);

            viewHolder.acceptButton.setOnClickListener(activity);
            viewHolder.declineButton.setOnClickListener(activity);
            viewHolder.moreInfoButton.setOnClickListener(activity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuildInviteViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind, since a recycled row may still carry the invite of the
        // position it showed before.
        GuildPlayerInvite invite = invites.get(position);
        viewHolder.acceptButton.setTag(invite);
        viewHolder.declineButton.setTag(invite);
        viewHolder.moreInfoButton.setTag(invite);
        viewHolder.guildNameText.setText(String.valueOf(invite.mGuildName));
        return convertView;
    }
}
