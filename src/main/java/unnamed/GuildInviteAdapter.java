/*
 * Adapts a list of guild invites to list rows, each showing a guild name with accept, reject and
 * panel controls. The owning GuildInviteFragment provides the inflater's context and is the click
 * listener for every control. Each bind tags those controls with the row's GuildPlayerInvite, so
 * the listener can get the invite from the clicked view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import java.util.List;

import jp.talveren.rpgplus.data.GuildPlayerInvite;
import jp.talveren.uilib.text.CustomTextView;

public class GuildInviteAdapter extends BaseAdapter {

    public final GuildInviteFragment owner;
    /**
     * Starts null, which getCount treats as an empty list, while getItem and getView index it
     * directly.
     */
    public List<GuildPlayerInvite> invites;

    public GuildInviteAdapter(GuildInviteFragment owner) {
        this.owner = owner;
        this.invites = null;
    }

    @Override
    public int getCount() {
        return invites == null ? 0 : invites.size();
    }

    @Override
    public Object getItem(int i) {
        return invites.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View v = null;
        // A new row is inflated and wired up once, with its holder stored in the root's tag. A
        // recycled row reuses that holder and the listeners already set on it.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(ResourceIds.getLayout("faction_list_item_accept"), viewGroup, false);

            holder.nameText = (CustomTextView) v.findViewById(ResourceIds.getId("name_textview"));
            holder.acceptButton = v.findViewById(ResourceIds.getId("accept_button"));
            holder.rejectButton = v.findViewById(ResourceIds.getId("reject_button"));
            holder.panelButton = (ImageButton) v.findViewById(ResourceIds.getId("panel_layout"));

            holder.acceptButton.setOnClickListener(owner);
            holder.rejectButton.setOnClickListener(owner);
            holder.panelButton.setOnClickListener(owner);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            v = view;
        }
        GuildPlayerInvite invite = invites.get(i);
        // The tags are reset on every bind because a recycled row's controls still carry the
        // invite of the row they last showed.
        holder.acceptButton.setTag(invite);
        holder.rejectButton.setTag(invite);
        holder.panelButton.setTag(invite);
        holder.nameText.setText(String.valueOf(invite.mGuildName));
        return v;
    }

    private class ViewHolder {
        public CustomTextView nameText;
        public View acceptButton;
        public View rejectButton;
        public ImageButton panelButton;
    }
}
