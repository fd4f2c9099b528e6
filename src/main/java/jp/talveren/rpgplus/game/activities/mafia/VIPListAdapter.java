package jp.talveren.rpgplus.game.activities.mafia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.VipViewHolder;

/**
 * This adapter backs up the list view for displaying the list of VIPs in the VIP Invite screen.
 * 
 * The ability to set and replace the list is provided as well as a way to clear and remove
 * elements from the list.
 */
public class VIPListAdapter extends BaseAdapter {

    private final MafiaVIPInviteActivity activity;
    /**
     * Null until setList is called; clear and both remove methods need a list set first.
     */
    private List<RGVip>                  vips;

    public VIPListAdapter(MafiaVIPInviteActivity activity) {
        this.activity = activity;
        vips = null;
    }

    /**
     * Keeps the caller's list itself, so clear and remove change that same list object.
     */
    public void setList(List<RGVip> list) {
        this.vips = list;
    }

    @Override
    public int getCount() {
        return vips == null ? 0 : vips.size();
    }

    @Override
    public RGVip getItem(int position) {
        return vips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * None of these modifiers notify the view. Callers follow with notifyDataSetChanged.
     */
    public void clear() {
        vips.clear();
    }

    /**
     * Removes by index. The RGVip overload below removes the first equal element instead.
     */
    public void remove(int position) {
        vips.remove(position);
    }

    public void remove(RGVip vip) {
        vips.remove(vip);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VipViewHolder holder;

        if (convertView == null) {
            // Create a new view holder
            holder = new VipViewHolder(this, null);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the row.
            convertView = inflater.inflate(R.layout.vip_list_adapter_shared, parent, false);
            holder.portraitImage = (AsyncImageView) convertView.findViewById(R.id.vip_list_player_image_asyncimageview);
            holder.sizeLabel = (TextView) convertView.findViewById(R.id.vip_list_player_size_textview);
            holder.levelLabel = (TextView) convertView.findViewById(R.id.vip_list_player_level_textview);
            holder.usernameLabel = (TextView) convertView.findViewById(R.id.vip_list_player_username_textview);
            holder.inviteButton = (Button) convertView.findViewById(R.id.vip_list_item_invite_button);

            // Optimize by setting the click listener at inflation rather than on every get()
            holder.inviteButton.setOnClickListener(activity);
            holder.inviteButton.setOnClickListener(activity);

            // Make this holder the tag iff view was created
            convertView.setTag(holder);
        } else {
            // Load holder
            holder = (VipViewHolder) convertView.getTag();
        }

        // The labels and invite tag below are rebound on every call, because the view may be
        // recycled from another position.
        final RGVip vip = vips.get(position);

        // Set the tag with the RGVip so we can track which player is responsible for clicks
        holder.inviteButton.setTag(vip);

        /* Setup the various text views */
        // Level text
        holder.levelLabel.setText(String.valueOf(vip.mPlayerLevel));

        // Size text
        holder.sizeLabel.setText(String.valueOf(RPGPlusApplication.getContext().getResources().getString(R.string.vip_list_adapter_string_036b) + vip.mPlayerClanSize));

        // Name text
        holder.usernameLabel.setText(Game.localize(vip.mUsername));

        // Outfit options are looked up in the task's background step. The portrait is loaded
        // afterwards, in onPostExecute.
        final PlayerOutfit outfit = new PlayerOutfit(vip.mPlayerOutfitBaseCacheKey);
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            private OutfitOption bodyOption;
            private OutfitOption hairOption;

            @Override
            public void doInBackground(DatabaseAdapter database) {
                bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
                hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
            }

            @Override
            public void onPostExecute() {
                // A row recycled for another vip since then is left to its own task.
                if (holder.inviteButton.getTag() != vip) {
                    return;
                }
                // A new loader is built on every bind, unlike the mob list, which keeps one loader
                // per row holder.
                CCPortraitImage portraitImage = new CCPortraitImage();
                portraitImage.loadPortraitFromOutfit(vip.mPlayerOutfitBaseCacheKey, outfit, bodyOption, hairOption, vip.mPlayerImageBaseCacheKey, holder.portraitImage);
            }
        }.execute();

        return convertView;
    }
}
