/*
 * Shows one row per rival with portrait, rank badge, class icon, level, mafia size and name, plus
 * details, attack and fight buttons. Rows are recycled through a RivalViewHolder kept in each
 * view's tag. All the buttons share one click listener and carry their row position as a tag, so
 * the listener can tell which rival was chosen. The list comes in through setList and shows up
 * once notifyDataSetChanged is called. Each bind starts a RivalsPortraitTask that fills in the
 * portrait later, and the portrait image receives the adapter's handler.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.RGRival;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.RivalViewHolder;

public class RivalsListAdapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater inflater;
    private List<RGRival> rivals;

    /**
     * Created on the thread that builds the adapter, so work posted to this handler runs on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    private final View.OnClickListener clickListener;

    /**
     * When set, the list is locked for a tutorial step, and on the first row the fight button is
     * the only button left enabled.
     */
    private boolean disabledForTutorial = false;

    public RivalsListAdapter(Context ctx, View.OnClickListener onClick, boolean disabledForTutorial) {
        this.context = ctx;
        this.clickListener = onClick;

        this.disabledForTutorial = disabledForTutorial;
    }

    public RivalsListAdapter(Context ctx, View.OnClickListener onClick) {
        this(ctx, onClick, false);
    }

    public void setList(List<RGRival> sortedRivalsList) {
        this.rivals = sortedRivalsList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return rivals == null ? 0 : rivals.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a list to be set and a position below getCount.
        return rivals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and not a particular rival.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RivalViewHolder holder;

        // A recycled view already has its holder, listeners and fonts, so only the per-row data
        // below is refreshed.
        if (convertView != null) {
            holder = (RivalViewHolder) convertView.getTag();
        } else {

            // The inflater is looked up on the first row that needs inflating and kept for later
            // rows.
            if (inflater == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // The parent supplies the layout parameters, but the view is not attached, because the
            // list view attaches rows itself.
            convertView = inflater.inflate(R.layout.rivals_list_adapter, parent, false);
            holder = new RivalViewHolder();
            convertView.setTag(holder);
            holder.portraitView = (AsyncImageView) convertView.findViewById(R.id.rivals_item_portrait);
            holder.pvpRankView = (AsyncImageView) convertView.findViewById(R.id.rivals_item_pvp_badge);
            holder.classIconView = (ImageView) convertView.findViewById(R.id.rivals_item_class_image);

            holder.mafiaSizeView = (TextView) convertView.findViewById(R.id.rivals_mafia_size);
            holder.levelView = (TextView) convertView.findViewById(R.id.rivals_item_level);
            holder.nameView = (TextView) convertView.findViewById(R.id.rivals_item_name);

            holder.detailsButton = (ImageView) convertView.findViewById(R.id.rivals_item_details_button);
            holder.attackButton = (Button) convertView.findViewById(R.id.guild_attack_btn);
            holder.fightButton = (Button) convertView.findViewById(R.id.rivals_item_fight_button);

            holder.detailsButton.setOnClickListener(clickListener);
            holder.attackButton.setOnClickListener(clickListener);
            holder.attackButton.setOnClickListener(clickListener);
            holder.fightButton.setOnClickListener(clickListener);
            holder.fightButton.setOnClickListener(clickListener);

            holder.mafiaSizeView.setTypeface(FontManager.getVonnesFont());
            holder.levelView.setTypeface(FontManager.getVonnesFont());
            holder.nameView.setTypeface(FontManager.getVonnesFont());
            holder.attackButton.setTypeface(FontManager.getAardvarkFont());
            holder.fightButton.setTypeface(FontManager.getAardvarkFont());
        }
        // The position tags are set on every bind, because a recycled view may have shown a
        // different row before.
        holder.detailsButton.setTag(position);
        holder.attackButton.setTag(position);
        holder.fightButton.setTag(position);

        if (disabledForTutorial) {
            if (position == 0) {
                // only the first rival's row and fight button stay enabled
                ViewUtil.enableView(convertView, true);
                ViewUtil.enableView(holder.attackButton, false);

                holder.fightButton.setEnabled(true);
            } else {
                // disable every other row
                ViewUtil.enableView(convertView, false);

                holder.fightButton.setEnabled(false);
            }

            // On every row, including the first, the portrait, details and attack controls end up
            // disabled.
            holder.portraitView.setEnabled(false);
            holder.detailsButton.setEnabled(false);
            holder.attackButton.setEnabled(false);
        }

        RGRival rival = rivals.get(position);

        holder.levelView.setText(String.valueOf(rival.mLevel));
        holder.mafiaSizeView.setText(String.valueOf(rival.mMafiaSize));
        holder.nameView.setText(Game.localize((rival.mName)));

        holder.pvpRankView.setUrl(null); // clear the previous url before setting the new one
        holder.pvpRankView.setUrl(PvpImage.getPvpImagePath(rival.mPvpRankImageKey));

        // class icon by character class id
        switch (rival.mCharacterClassId) {
        case 2:
            holder.classIconView.setImageResource(R.drawable.shared_drawable_00b2);
            break;
        case 3:
            holder.classIconView.setImageResource(R.drawable.shared_drawable_00b5);
            break;
        case 4:
            holder.classIconView.setImageResource(R.drawable.shared_drawable_00b3);
            break;
        case 5:
            holder.classIconView.setImageResource(R.drawable.shared_drawable_00b4);
            break;
        case 6:
            holder.classIconView.setImageResource(R.drawable.shared_drawable_00b6);
            break;
        // Any class id other than 2 through 6 gets this fallback icon.
        default:
            holder.classIconView.setImageResource(R.drawable.shared_drawable_00b7);
            break;
        }

        // set the players portraits
        holder.portraitImage = new CCPortraitImage();
        // The fresh portrait image assigned above gives the task started below something to
        // compare against. A task from an earlier bind of this recycled row finds a different
        // object and discards its result.
        holder.portraitImage.setHandler(handler);

        // The outfit is built from the rival's cached outfit key. The task looks up the body and
        // hair options for it in the database and then draws the portrait.
        final PlayerOutfit outfit = new PlayerOutfit(rival.mOutfitBaseCacheKey);
        new RivalsPortraitTask(this, RPGPlusApplication.getDatabaseAgent(), outfit, holder, rival)
                .execute();

        return convertView;
    }

}
