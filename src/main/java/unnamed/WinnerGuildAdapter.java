package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.WorldDominationGuild;

/**
 * The ArrayAdapter used to display the previous winning guild in world domination
 */
public class WinnerGuildAdapter extends ArrayAdapter<WorldDominationGuild> {

    // The inflater used to get new table cell views
    public final LayoutInflater inflater;

    /**
     * Default constructor for WinnerGuildAdapter
     *
     * @param context  The context to get the inflater from
     * @param layoutId The id of the layout of the rows in the list to inflate later
     * @param rows     The list of guilds to display
     */
    public WinnerGuildAdapter(Context context, int layoutId, List<WorldDominationGuild> rows) {
        // The rows list backs getItem for every position.
        super(context, layoutId, rows);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * get a valid view of a WorldDominationGuild
     *
     * @param position    The position in the rows to lookup the entity
     * @param convertView The view to convert
     * @param parent      The view's parent
     * @return a valid, populated view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder row;

        //Get or inflate the view
        if (convertView == null) {
            // With a null root, the layout attributes of the cell's root element are not applied.
            convertView = inflater.inflate(R.layout.world_domination_winner_table_cell, null);
            row = new ViewHolder();
            row.countryIcon = (RPGPlusAsyncImageView) convertView.findViewById(R.id.winner_country_icon_asyncimageview);
            row.countryName = (TextView) convertView.findViewById(R.id.country_name_textview);
            row.playerIcon = (RPGPlusAsyncImageView) convertView.findViewById(R.id.winner_player_icon_asyncimageview);
            row.factionName = (TextView) convertView.findViewById(R.id.faction_name_textview);
            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(row);
        } else {
            // A recycled view is expected to come from this adapter, with a ViewHolder in its tag.
            row = (ViewHolder) convertView.getTag();
        }

        //Get the guild at the current position
        WorldDominationGuild rank = getItem(position);

        //Populate
        row.countryIcon.loadImage(AssetUtils.getWorldDominationFlagImagePath(rank.mCountryName));
        row.countryName.setText(rank.mCountryName);
        row.factionName.setText(rank.mGuildName);

        String portraitPath = rank.mImageBaseCacheKey;
        RPGPlusAsyncImageView avatarImage = row.playerIcon;

        // A portrait load starts on every call, including for recycled rows. requireNonNull throws
        // NullPointerException immediately if no database agent is available.
        new PortraitLoadTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                portraitPath, avatarImage).execute();


        return convertView;
    }

    /**
     * Holder class for the children of the guild view
     */
    private class ViewHolder {
        public RPGPlusAsyncImageView countryIcon;
        public TextView countryName;
        public RPGPlusAsyncImageView playerIcon;
        public TextView factionName;
    }
}
