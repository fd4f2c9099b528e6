/*
 * Feeds a list view with the player's own guild members for world domination, drawing each row's
 * portrait, name, battle record and points. Row order and stats come from the
 * WorldDominationPlayer list in CCGameInformation. Name and outfit come from a GuildMember looked
 * up by player id in a map built once in the constructor. Portraits load through a database task,
 * and holderPositions remembers which position each recycled row was last bound to, so a late
 * result for an old position is dropped instead of drawn over the row's new content.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.WorldDominationPlayer;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.FactionMemberViewHolder;

public class WorldDominationFactionBrowserAdapter extends BaseAdapter {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = WorldDominationFactionBrowserAdapter.class.getSimpleName();

    /**
     * Filled once in the constructor; a player with no entry here gets no portrait, name or stats
     * in getView.
     */
    final Map<String, GuildMember> membersById = new HashMap<>();

    /** The position each row holder was last bound to. */
    private final Map<FactionMemberViewHolder, Integer> holderPositions = new HashMap<>();

    private final LayoutInflater inflater;
    private final Context context;

    public WorldDominationFactionBrowserAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (GuildMember member : CCGameInformation.getInstance().getGuildDetails().mGuildMembers) {
            this.membersById.put(member.mPlayerID, member);
        }
    }

    @Override
    public int getCount() {
        List<WorldDominationPlayer> members = CCGameInformation.getInstance().mGuildMembers;
        return members != null ? members.size() : 1;
    }

    @Override
    public Object getItem(int i) {
        List<WorldDominationPlayer> members = CCGameInformation.getInstance().mGuildMembers;
        int count = members.size();
        if (i < count) {
            return members.get(i);
        } else {
            return members.get(count - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FactionMemberViewHolder holder;
        // A view without a holder tag is inflated fresh and given a new holder, so recycled rows
        // keep their found child views and their portrait image object.
        if (convertView == null || convertView.getTag() == null) {
            holder = new FactionMemberViewHolder(this, null);
            convertView = this.inflater.inflate(R.layout.world_domination_faction_memberentry, parent, false);
            holder.portrait = (AsyncImageView) convertView.findViewById(R.id.portrait);
            holder.portraitImage = new CCPortraitImage();
            holder.nameView = (CustomTextView) convertView.findViewById(R.id.name);
            holder.statsView = (CustomTextView) convertView.findViewById(R.id.stats);
            holder.pointsView = (CustomTextView) convertView.findViewById(R.id.points);
            convertView.setTag(holder);
        } else {
            holder = (FactionMemberViewHolder) convertView.getTag();
        }

        List<WorldDominationPlayer> members = CCGameInformation.getInstance().mGuildMembers;
        // Binding needs a valid position and a matching GuildMember; otherwise the view is
        // returned without new binding.
        if (members != null && position < members.size() && membersById.get(members.get(position).mPlayerId) != null) {
            // Load the member's outfit from the database and draw the portrait
            holderPositions.put(holder, position);
            // The holder's position is recorded just before this task so onPostExecute can tell
            // whether the row was rebound meanwhile; outfit parsing and both option lookups run in
            // doInBackground, and onPostExecute only applies them.
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                PlayerOutfit outfit;
                WorldDominationPlayer player;
                OutfitOption bodyOption;
                OutfitOption hairOption;

                @Override
                public void doInBackground(DatabaseAdapter database) {
                    this.player = members.get(position);
                    PlayerOutfit outfit = new PlayerOutfit(membersById.get(player.mPlayerId).mOutfitBaseCacheKey);
                    this.outfit = outfit;
                    bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
                    hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
                }

                @Override
                public void onPostExecute() {
                    // If the holder was rebound in the meantime, e.g. bound to 3 and then recycled
                    // for 12, the task for 3 finds 12 in the map and returns without drawing.
                    if (!Integer.valueOf(position).equals(holderPositions.get(holder))) {
                        return;
                    }
                    holder.portraitImage.loadPortraitFromOutfit(
                            membersById.get(player.mPlayerId).mOutfitBaseCacheKey,
                            this.outfit, bodyOption, hairOption, membersById.get(player.mPlayerId).mImageBaseCacheKey, holder.portrait
                    );
                    holder.nameView.setText(membersById.get(player.mPlayerId).mUsername);
                }
            }.execute();

            WorldDominationPlayer player = members.get(position);
            int statsFormat = R.string.world_domination_faction_worldstatslabelText;
            // The stats string resource takes battles won and lost as format arguments and is
            // rendered as HTML, so it may carry markup.
            String statsText = this.context.getString(statsFormat, player.mStatBattlesWon, player.mStatBattlesLost);
            holder.statsView.setText(Html.fromHtml(statsText));
            holder.pointsView.setText(Long.toString(player.mWdPoints));
        }
        return convertView;
    }

}
