/*
 * List adapter for VIP invite rows, backed by the mutable vips list, which starts as null. Each
 * row's views are looked up once and kept in a ViewHolder tag. On every bind the row shows the
 * VIP's level, clan size and username, tags the invite button with the RGVip, and starts a
 * PortraitImageTask that fills the holder's portrait from the VIP's outfit cache key.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.activities.mafia.MafiaVIPInviteActivity;

public class MafiaVipInviteAdapter extends BaseAdapter {
    public final MafiaVIPInviteActivity activity;
    public List<RGVip> vips;

    public MafiaVipInviteAdapter(MafiaVIPInviteActivity activity) {
        this.activity = activity;
        vips = null;
    }

    @Override
    public int getCount() {
        // While vips is null the list reports no rows, so getItem and getView aren't reached
        // before vips is assigned.
        return vips == null ? 0 : vips.size();
    }

    @Override
    public Object getItem(int i) {
        return vips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        public RPGPlusAsyncImageView iconView;
        public TextView mafiaView;
        public TextView levelView;
        public TextView nameView;
        public View inviteButton;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.mafia_vip_table_cell, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.iconView = (RPGPlusAsyncImageView) view.findViewById(R.id.vip_table_icon_asyncimageview);
            viewHolder.mafiaView = (TextView) view.findViewById(R.id.vip_table_mafia_textview);
            viewHolder.levelView = (TextView) view.findViewById(R.id.vip_table_level_textview);
            viewHolder.nameView = (TextView) view.findViewById(R.id.vip_table_name_textview);
            viewHolder.inviteButton = view.findViewById(R.id.vip_table_invite_button);
            // The activity handles every invite click through one listener and can tell rows apart
            // by the RGVip set as the button's tag on each bind.
            viewHolder.inviteButton.setOnClickListener(activity);
            viewHolder.inviteButton.setOnClickListener(activity);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RGVip vip = (RGVip) this.getItem(i);

        // The tag is reset on every bind because a recycled row keeps its button, which would
        // otherwise still carry the previous VIP.
        viewHolder.inviteButton.setTag(vip);
        viewHolder.levelView.setText(String.valueOf(vip.mPlayerLevel));
        viewHolder.mafiaView.setText(String.valueOf(RPGPlusApplication.context.getResources().getString(R.string.mafia_size) + vip.mPlayerClanSize));
        GameServices.identity(vip.mUsername);
        viewHolder.nameView.setText(vip.mUsername);
        PlayerOutfit outfit = new PlayerOutfit(vip.mPlayerOutfitBaseCacheKey);
        // A new task starts on every bind, including when a recycled row is rebound;
        // requireNonNull throws if the database agent is null.
        PortraitImageTask task = new PortraitImageTask(Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfit, vip, viewHolder);
        task.execute(activity);

        return view;
    }

    public RGVip getVip(int i) {
        return (RGVip) this.getItem(i);
    }
}
