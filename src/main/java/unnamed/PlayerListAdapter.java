/*
 * List adapter that shows one row per Player, with name, flag, level, avatar, and remove and
 * action buttons. Rows reuse their views through a ViewHolder kept in the view's tag. Each bind
 * starts an OutfitOptionTask that loads the portrait asynchronously. Both buttons share one click
 * listener and carry the row position as their tag, which lets that listener tell the rows apart.
 * The players list starts as null, and the adapter reports zero rows until it is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

public class PlayerListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * Assigned directly by callers; null counts as empty in getCount, but getItem and getView
     * index it without a null check.
     */
    public List<Player> players;
    public View.OnClickListener clickListener;

    /**
     * PlayerListAdapter constructor.
     * @param inflater - LayoutInflater from activity or fragment calling this adapter.
     * @param clickListener - The onClickListener from the activity or
     *            fragment calling this adapter, called when the remove or action button of an item is clicked.
     */
    public PlayerListAdapter(LayoutInflater inflater, View.OnClickListener clickListener) {
        this.inflater = inflater;
        this.players = null;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (players == null)
            return 0;

        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an id follows the row's place, not the player.
        return index;

    }

    @Override
    public View getView(int position, View inputView, ViewGroup parent) {
        View view = inputView;
        ViewHolder viewHolder;
        // A null inputView means there is no recycled row, so a new one is inflated and its
        // subviews are cached in a ViewHolder tag. A recycled view already carries its holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.allies_list_item, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name_textview);
            viewHolder.avatarView = (RPGPlusAsyncImageView) view.findViewById(R.id.avatar_imageview);
            viewHolder.flagView = (ImageView) view.findViewById(R.id.flag_iv);
            viewHolder.removeButton = view.findViewById(R.id.remove_button);
            viewHolder.actionButton = view.findViewById(R.id.action_button);
            viewHolder.levelView = (TextView) view.findViewById(R.id.level_textview);
            viewHolder.portraitImage = new CCPortraitImage();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Player mafia = players.get(position);

        StringBuilder builder = new StringBuilder();
        builder.append("Loading portrait images. Position: ").append(position).append(" MafiaName: ").append(mafia.mPlayerID).append(
                ": ").append(mafia.mUsername);
        builder.toString();

        //load the mafia portrait and avatar images asynchronously
        PlayerOutfit outfit = new PlayerOutfit(mafia.mOutfitBaseCacheKey);
        // A new task is started on every bind, also when the row view is recycled, with the holder
        // and player it should fill.
        new OutfitOptionTask(this,
                RPGPlusApplication.getDatabaseAgent(), outfit, viewHolder, mafia).execute(parent.getContext());

        viewHolder.nameView.setText(mafia.mUsername);
        viewHolder.removeButton.setOnClickListener(clickListener);
        // The tag is reset on each bind because a recycled button still carries the position of
        // its previous row.
        viewHolder.removeButton.setTag(position);

        viewHolder.flagView.setImageResource(GameDataManager.getFlagResource(mafia.mCharacterClassId));

        viewHolder.actionButton.setOnClickListener(clickListener);
        viewHolder.actionButton.setTag(position);

        viewHolder.levelView.setText(Integer.toString(mafia.mLevel));

        return view;
    }

    /**
     * Caches one row's subviews, plus a portrait image object for that row, so rebinding skips
     * findViewById.
     */
    class ViewHolder {
        public TextView nameView;
        public RPGPlusAsyncImageView avatarView;
        public ImageView flagView;
        public View removeButton;
        public View actionButton;
        public TextView levelView;
        public CCPortraitImage portraitImage;
    }
}
