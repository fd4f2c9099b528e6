/*
 * Backs a list of mob members. The owning MafiaMobActivity supplies players through setList and is
 * the click listener for each row's inspect and attack buttons. getView inflates a row or recycles
 * one, caching its child views in a MobMemberViewHolder stored as the row's tag. It fills in the
 * name, level and class icon, then starts a database task that looks up the body and hair outfit
 * options before loading the portrait. Each button is tagged with its row position, so a late
 * portrait result for a recycled row is dropped.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.MobMemberViewHolder;

/**
 * List adapter for managing and displaying the members of a mob.
 */
public class MafiaMobListAdapter extends BaseAdapter {
    /**
     * Used both to obtain the layout inflater and as the shared click listener for row buttons.
     */
    private final MafiaMobActivity activity;
    /**
     * Null until setList is called; getCount treats null as zero rows.
     */
    private List<Player>           players;

    public MafiaMobListAdapter(MafiaMobActivity activity) {
        this.activity = activity;
        players = null;
    }

    /**
     * Keeps the caller's list by reference without copying it; nothing here refreshes the list
     * view.
     */
    public void setList(List<Player> list) {
        this.players = list;
    }

    @Override
    public int getCount() {
        return players == null ? 0 : players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Load the tag holder, if it was defined
        MobMemberViewHolder holder;

        if (convertView == null) {
            // Create a new view holder
            holder = new MobMemberViewHolder(this, null);

            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false applies its layout parameters without attaching the
            // row; the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.mafia_mob_list_adapter, parent, false);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.mobmember_name_label);
            holder.portraitImage = (AsyncImageView) convertView.findViewById(R.id.mobmember_image);
            holder.classIcon = (ImageView) convertView.findViewById(R.id.mobmember_class_icon);
            holder.inspectButton = (Button) convertView.findViewById(R.id.mobmember_inspect);
            holder.attackButton = (Button) convertView.findViewById(R.id.mobmember_attack);
            holder.levelLabel = (TextView) convertView.findViewById(R.id.mobmember_level_label);
            // One portrait loader per inflated row, reused for whatever position the row later
            // shows.
            holder.portraitLoader = new CCPortraitImage();

            // Make this holder the tag iff view was created
            convertView.setTag(holder);
        } else {
            // Load holder
            holder = (MobMemberViewHolder) convertView.getTag();
        }

        final Player player = players.get(position);
        // The outfit is parsed here and captured by the task, which only resolves its body and
        // hair parts.
        final PlayerOutfit outfit = new PlayerOutfit(player.mOutfitBaseCacheKey);
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            private OutfitOption bodyOption;
            private OutfitOption hairOption;

            @Override
            public void doInBackground(DatabaseAdapter database) {
                // Both outfit option lookups run in the task's background step against the
                // supplied database.
                bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
                hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
            }

            @Override
            public void onPostExecute() {
                // A row recycled for another position since then is left to its own task.
                if (!Integer.valueOf(position).equals(holder.inspectButton.getTag())) {
                    return;
                }
                holder.portraitLoader.loadPortraitFromOutfit(player.mOutfitBaseCacheKey, outfit, bodyOption, hairOption, player.mImageBaseCacheKey, holder.portraitImage);
            }
        }.execute();

        holder.nameLabel.setText(player.mUsername);
        holder.inspectButton.setOnClickListener(activity);
        holder.inspectButton.setTag(position);

        // Class ids 2 through 6 each get their own icon; any other id falls through to the default
        // icon.
        switch (player.mCharacterClassId) {
            case 2:
                holder.classIcon.setImageResource(R.drawable.shared_drawable_00b2);
                break;
            case 3:
                holder.classIcon.setImageResource(R.drawable.shared_drawable_00b5);
                break;
            case 4:
                holder.classIcon.setImageResource(R.drawable.shared_drawable_00b3);
                break;
            case 5:
                holder.classIcon.setImageResource(R.drawable.shared_drawable_00b4);
                break;
            case 6:
                holder.classIcon.setImageResource(R.drawable.shared_drawable_00b6);
                break;
            default:
                holder.classIcon.setImageResource(R.drawable.shared_drawable_00b7);
                break;
        }

        /* Setup buttons */
        holder.attackButton.setOnClickListener(activity);
        // Carries the same position tag as the inspect button, so the shared listener can tell
        // which row was clicked.
        holder.attackButton.setTag(position);

        // Converted to a string because TextView.setText with an int would treat the level as a
        // resource id.
        holder.levelLabel.setText(Integer.toString(player.mLevel));

        // Return completed view to render on screen
        return convertView;
    }
}
