/*
 * Rivals list adapter for the PVP page that fills the shared rival cell and adds a rank image and
 * a flag. getView reuses a recycled cell's holder or inflates a new cell with a PvpViewHolder,
 * then binds name, name colour, click listeners, enabled states, level, portrait and mafia size,
 * and last the rank and flag. During a tutorial only the first row's attack button is left
 * enabled.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

/**
 * Custom rivals adapter to let the PVP rivals page show ranks and flags.
 */
public class PvpRivalsAdapter extends RivalsAdapter {
    public PvpRivalsAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A recycled cell must have been built by this adapter, since its tag is cast to
            // ViewHolder here and to PvpViewHolder further down.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The activity is held weakly; once it has been collected no cell can be inflated and
            // null is returned.
            Activity activity = this.activityRef.get();
            if (activity == null) {
                return null;
            }

            // 1) Inflate a new cell
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(this.cellLayoutId, parent, false);

            // 2) Construct a new ViewHolder and associate the properties to the respective views
            holder = new PvpViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Modify views as appropriate
        RivalListItem item = this.rivals.get(position);

        // Name
        GameServices.identity(item.name);
        holder.nameText.setText(item.name);

        // Name colour reflects the win chance only when VIP info exists and enables
        // pvp_strength_detector; otherwise every name uses pvp_normal.
        boolean vipStrengthDetectorEnabled = GameDataManager.INSTANCE.vipResponseInfo != null && GameDataManager.INSTANCE.vipResponseInfo
                .isVipEnable("pvp_strength_detector");
        if (vipStrengthDetectorEnabled == false) {
            holder.nameText.setTextColor(resources.getColor(ResourceIds.getColor("pvp_normal")));
        } else if (item.canWin == true) {
            holder.nameText.setTextColor(resources.getColor(ResourceIds.getColor("pvp_can_win")));
        } else {
            holder.nameText.setTextColor(resources.getColor(ResourceIds.getColor("pvp_cannot_win")));
        }

        // Mafia
        holder.mafiaImage.setOnClickListener(mafiaClickListener);

        holder.robButton.setOnClickListener(this.robClickListener);
        holder.attackButton.setOnClickListener(attackClickListener);
        // Tags record the row position for the shared rob and attack listeners.
        holder.robButton.setTag(position);
        holder.attackButton.setTag(position);
        TutorialManager tutorialManager = TutorialManager.INSTANCE;
        // Tutorial mode: row 0 keeps its cell and attack button enabled while every other row's
        // cell and attack button are disabled; the icon, mafia image and rob button are disabled
        // on all rows.
        if (tutorialManager.started) {
            if (position == 0) {
                ItemUtils.setEnabledState(convertView, true);
                ItemUtils.setEnabledState(holder.robButton, false);
                holder.attackButton.setEnabled(true);
            } else {
                ItemUtils.setEnabledState(convertView, false);
                holder.attackButton.setEnabled(false);
            }

            holder.iconImage.setEnabled(false);
            holder.mafiaImage.setEnabled(false);
            holder.robButton.setEnabled(false);
        } else {
            // Every control is re-enabled here because a recycled cell may still carry disabled
            // states from tutorial mode.
            ItemUtils.setEnabledState(convertView, true);
            ItemUtils.setEnabledState(holder.robButton, true);
            holder.iconImage.setEnabled(true);
            holder.mafiaImage.setEnabled(true);
            holder.robButton.setEnabled(true);
            holder.attackButton.setEnabled(true);
        }

        holder.levelText.setText(String.valueOf(item.level));

        // outfitLoader exists only after setRivals has been given a non-null list.
        if (outfitLoader != null) {
            outfitLoader.loadImage(holder.iconImage, item.outfit, item.portraitFileKey, position);
        }

        holder.mafiaText.setText(String.valueOf(item.mafiaSize));

        if (convertView == null) {
            return null;
        }
        // Flag and Rank are the only differences between this viewholder and the parent class.
        PvpViewHolder pvpHolder = (PvpViewHolder) convertView.getTag();
        item = this.rivals.get(position);
        pvpHolder.rankImage.loadImage((String)null);
        pvpHolder.rankImage.loadImage(String.format("images/pvp_ranks/%s@2x.png", item.rank));
        pvpHolder.flagImage.setImageResource(GameDataManager.getFlagResource(item.flag));
        return convertView;
    }

    /**
     * Additional Views for holding the pvp rank and the flag.
     */
    protected static class PvpViewHolder extends ViewHolder {

        public final RPGPlusAsyncImageView rankImage;
        public final ImageView flagImage;

        public PvpViewHolder(View convertView) {
            super(convertView);

            // The cell layout is expected to hold these two ids as well as the ones the base
            // holder looks up.
            this.rankImage = (RPGPlusAsyncImageView) convertView.findViewById(ResourceIds.getId("rivals_table_pvp_rank_asyncimageview"));
            this.flagImage = (ImageView) convertView.findViewById(ResourceIds.getId("rival_flag_iv"));

        }
    }
}
