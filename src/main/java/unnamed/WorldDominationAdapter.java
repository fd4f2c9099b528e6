/*
 * List adapter over the world domination player list held by GameDataManager. The constructor
 * indexes the current guild's members by player ID; each row then shows a player's battle record
 * and points, and for players found in that index an OutfitPortraitLoader2 is started to fill the
 * portrait. Rows are recycled through a ViewHolder stored as the view tag.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.WorldDominationPlayer;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

/**
 * This Adapter is for the main WorldDomination Factions list view.
 */
public class WorldDominationAdapter extends BaseAdapter {

    public static final String TAG = "oL";

    class ViewHolder {
        public RPGPlusAsyncImageView portrait;
        public CCPortraitImage portraitImage;
        public TextView nameText;
        public TextView recordText;
        public TextView pointsText;

    }

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Built once in the constructor, so guild members who join later get no portrait until a new
     * adapter is made.
     */
    public final Map<String, GuildMember> playerMembers = new HashMap<String, GuildMember>();

    public WorldDominationAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (GuildMember member : GameDataManager.INSTANCE.getGuildDetails().mGuildMembers) {
            playerMembers.put(member.mPlayerID, member);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        List<WorldDominationPlayer> players = GameDataManager.INSTANCE.worldDominationPlayers;
        if (players != null) {
            return players.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return GameDataManager.INSTANCE.worldDominationPlayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID follows the position rather than the player if the
        // list reorders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view without a tag is treated as new and re-inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.world_domination_faction_browser_cell, parent, false);
            holder = new ViewHolder();
            holder.portrait = (RPGPlusAsyncImageView) convertView.findViewById(R.id.portrait_asyncimageview);
            holder.portraitImage = new CCPortraitImage();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.recordText = (TextView) convertView.findViewById(R.id.record);
            holder.pointsText = (TextView) convertView.findViewById(R.id.points);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonUtils.concatIntNoop("getting view for position ", position);

        final WorldDominationPlayer player = GameDataManager.INSTANCE.worldDominationPlayers.get(position);

        // A null entry leaves the row's previous texts in place when the view is recycled.
        if (player != null) {
            GuildMember gm = playerMembers.get(player.mPlayerId);
            if (gm != null) {
                // A loader starts on every bind of a member's row, including rebinds of a recycled
                // holder.
                final OutfitPortraitLoader2 loader = new OutfitPortraitLoader2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), gm, holder);
                loader.execute(this.context);
            }
            // Wins and losses fill the string resource's two format arguments, and the result is
            // parsed as HTML before display.
            String record = this.context.getString(R.string.world_domination_record_entry, player.mStatBattlesWon, player.mStatBattlesLost);
            holder.recordText.setText(Html.fromHtml(record));
            holder.pointsText.setText(Long.toString(player.mWdPoints));
        }

        return convertView;
    }


}
