/*
 * Adapter for the guild donation log, with one row per guild member showing level, name, cash and
 * concrete donations, and an outfit portrait. Rows are recycled through a view holder. Each
 * getView call fills the text at once and starts a background database task that reads the
 * member's body and hair outfit options before the portrait is built. Badge and background are set
 * through the leaderboard base class, for which this class supplies isYou and getRank.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.guildtournament.BaseLeaderBoardAdapter;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.DonationLogViewHolder;

public class GuildDonationLogAdapter extends BaseLeaderBoardAdapter<GuildMember> {

    /**
     * Made from the application context rather than from a screen's context.
     */
    private final LayoutInflater    inflater;

    public GuildDonationLogAdapter(List<GuildMember> guildMembers) {
        super(guildMembers);

        inflater = (LayoutInflater) RPGPlusApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows never respond to taps or selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DonationLogViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faction_donation_row, parent, false);

            holder = new DonationLogViewHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.rl_row_bg);
            holder.portraitImage = (AsyncImageView) convertView.findViewById(R.id.portraitView);
            holder.badgeImage = (AsyncImageView) convertView.findViewById(R.id.aiv_country_badge);
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
            holder.rankImageView = (ImageView) convertView.findViewById(R.id.iv_rank_number);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cashView = (TextView) convertView.findViewById(R.id.tv_cash);
            holder.concreteView = (TextView) convertView.findViewById(R.id.tv_concrete);

            convertView.setTag(holder);
        } else {
            holder = (DonationLogViewHolder) convertView.getTag();
        }

        final GuildMember item = getItem(position);
        // A fresh loader for each bind marks this bind as the holder's current one, and the local
        // copy lets the task's callback tell it apart from later binds. Example: a row is bound to
        // member A and then recycled for member B before A's lookup finishes; the holder now holds
        // B's loader, so A's callback returns without drawing.
        holder.portraitLoader = new CCPortraitImage();
        final CCPortraitImage portraitLoader = holder.portraitLoader;
        final PlayerOutfit outfit = new PlayerOutfit(item.mOutfitBaseCacheKey);
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            OutfitOption bodyOption;
            OutfitOption hairOption;

            @Override
            public void doInBackground(DatabaseAdapter database) {
                bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
                hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
            }

            @Override
            public void onPostExecute() {
                // A row recycled for another member since then has a new loader; leave it.
                if (holder.portraitLoader != portraitLoader) {
                    return;
                }
                // Setup the CC Outfit image.
                holder.portraitLoader.loadPortraitFromOutfit(
                        item.mOutfitBaseCacheKey,
                        outfit,
                        bodyOption,
                        hairOption,
                        item.mImageBaseCacheKey,
                        holder.portraitImage);
            }
        }.execute();

        holder.levelView.setText(String.valueOf(item.mLevel));
        holder.nameView.setText(item.mUsername);
        holder.cashView.setText(String.valueOf(item.mCashDonation));
        holder.concreteView.setText(String.valueOf(item.mConcreteDonation));

        setBadge(holder, item);
        setBackground(holder, item);

        return convertView;
    }

    @Override
    protected boolean isYou(GuildMember t) {
        // True when the row's member has the active player's player ID.
        return CCGameInformation.getInstance().mActivePlayer.getPlayer().mPlayerID.equals(t.mPlayerID);
    }

    @Override
    protected int getRank(GuildMember t) {
        return 0;
    }
}
