package jp.talveren.rpgplus.game.activities.rivals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.FormatUtil;

import unnamed.RivalsPvpRankGroup;
import unnamed.RivalsPvpRankViewHolder;
import unnamed.RivalsPvpToggleListener;

/**
 * Each row is one tier, built by merging consecutive PvpRank entries. Its battle point range is
 * derived from the running sum of the ranks' increments.
 */
public class RivalsPvpRankingAdapter extends ArrayAdapter<RivalsPvpRankGroup> {
    private final LayoutInflater inflater;
    private final CCActivePlayer activePlayer;

    public static RivalsPvpRankingAdapter createFromPvpRankings( Context context, List<PvpRank> pvpRankings ) {
        // Running lower bound for the next rank. The first group starts at 0, and ranks must
        // arrive in ascending order because every range comes from this sum. An empty list gives
        // an adapter with no rows.
        int currentMinBattlePoints = 0;

        // Tracking variables.
        RivalsPvpRankGroup currentGroup = null;                   // A 'group' of ranks

        // List that holds the groups.
        List<RivalsPvpRankGroup> pvpGroups = new ArrayList<>();

        // We receive the ranks as a flat list. Consecutive ranks that share a tier name and
        // cache key are bundled into one group, which becomes one row of the list.
        for( PvpRank tmp : pvpRankings ) {
            // Start a new group when the tier or the cache key changes
            if( currentGroup == null || !currentGroup.baseCacheKey.equals( tmp.mBaseCacheKey ) || !currentGroup.tierName.equals( tmp.mTierName ) ) {
                currentGroup = new RivalsPvpRankGroup();
                currentGroup.tierName = tmp.mTierName;
                currentGroup.baseCacheKey = tmp.mBaseCacheKey;
                currentGroup.ranks = new ArrayList<>();

                // A group's minimum is the running total before its first rank is added. Example:
                // increments 100 and 150 in tier A, then 200 in tier B, give A = 0-250 and B =
                // 250-450.
                currentGroup.minBattlePoints = currentMinBattlePoints;

                pvpGroups.add( currentGroup );
            }

            // A later rank with a positive reward overwrites an earlier one, and zero or less
            // leaves it alone. So each group keeps the last positive value of each reward, and 0
            // if none.
            if( tmp.mCashReward > 0 ) {
                currentGroup.cashReward = tmp.mCashReward;
            }

            if( tmp.mValorReward > 0 ) {
                currentGroup.valorReward = tmp.mValorReward;
            }

            if( tmp.mGoldReward > 0 ) {
                currentGroup.goldReward = tmp.mGoldReward;
            }

            if( tmp.mItemUnlockId > 0 ) {
                currentGroup.itemUnlockId = tmp.mItemUnlockId;
            }

            currentMinBattlePoints += tmp.mBattlePointsIncrement;
            // This is updated on every rank, so after the last rank it equals the next group's
            // minimum.
            currentGroup.maxBattlePoints = currentMinBattlePoints;

            currentGroup.ranks.add( tmp );
        }

        return new RivalsPvpRankingAdapter( context, pvpGroups );
    }

    /**
     * ArrayAdapter puts each group's toString() into pvp_ranking_header; getView then overwrites
     * it with the tier name. The player is captured once, but battle points are reread on every
     * bind.
     */
    private RivalsPvpRankingAdapter( Context context, List<RivalsPvpRankGroup> groups ) {
        super( context, R.layout.custom_rivals_pvp_header, R.id.pvp_ranking_header, groups );
        this.inflater = LayoutInflater.from( context );
        this.activePlayer = CCGameInformation.getInstance().mActivePlayer;
    }

    /**
     * Scroll the provided list view to display the current RivalsPvpRankGroup (grouping of Ranks) that the
     * player falls within.
     *
     * @param list ListView to scroll
     */
    public void scrollListViewToPosition( ListView list ) {
        // Selects the first group that contains the player's points. If none does, the list is
        // left where it is.
        int playerBattlePoints = activePlayer.getBattlePoints();

        for( int i = 0; i < getCount(); i++ ) {
            if( getItem( i ).containsBattlePoints( playerBattlePoints ) ) {
                list.setSelection( i );
                break;
            }
        }
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // Title of a group of ranks
        // Grab the group of ranks at `position`. This is the title that parents the ranks.
        RivalsPvpRankGroup rankGroup = getItem( position );

        // Use the view (or a newly inflated view) to bind to the UI
        View rowView = super.getView( position, convertView, parent );

        // Grab our view holder and initialize (if needed)
        RivalsPvpRankViewHolder tag = (RivalsPvpRankViewHolder) rowView.getTag();
        // The holder is null only on freshly inflated rows. Recycled rows keep theirs, so view
        // lookups, fonts and the listener are set once per row view.
        if( tag == null ) {
            tag = new RivalsPvpRankViewHolder( this, null );
            rowView.setTag( tag );
            tag.imageView = (AsyncImageView) rowView.findViewById( R.id.pvp_ranking_image );
            tag.nameView = (TextView) rowView.findViewById( R.id.pvp_ranking_header );
            tag.pointsView = (TextView) rowView.findViewById( R.id.pvp_ranking_points );
            tag.progressContainer = rowView.findViewById( R.id.pvp_ranking_progress_container );
            tag.progressBar = (ProgressBar) rowView.findViewById( R.id.pvp_ranking_progress );
            tag.progressText = (TextView) rowView.findViewById( R.id.pvp_ranking_progress_text );
            tag.rankContainer = (LinearLayout) rowView.findViewById( R.id.pvp_ranking_ranks_container );
            tag.cashView = (TextView) rowView.findViewById( R.id.pvp_ranking_cash_reward );
            tag.valorView = (TextView) rowView.findViewById( R.id.pvp_ranking_valor_reward );
            tag.goldView = (TextView) rowView.findViewById( R.id.pvp_ranking_gold_reward );
            tag.goldIcon = (ImageView) rowView.findViewById( R.id.pvp_ranking_gold_icon );
            tag.itemContainer = rowView.findViewById( R.id.pvp_ranking_item_reward_container );
            tag.itemImage = (AsyncImageView) rowView.findViewById( R.id.pvp_ranking_item_reward );
            tag.attackView = (CustomTextView) rowView.findViewById( R.id.pvp_ranking_item_attack_stat );
            tag.defenseView = (CustomTextView) rowView.findViewById( R.id.pvp_ranking_item_defense_stat );

            // Set custom fonts
            tag.nameView.setTypeface( FontManager.getVonnesFont() );
            tag.pointsView.setTypeface( FontManager.getVonnesFont() );
            tag.progressText.setTypeface( FontManager.getVonnesFont() );
            ( (TextView) rowView.findViewById( R.id.pvp_ranking_progress_text ) ).setTypeface( FontManager.getVonnesFont() );
            ( (TextView) rowView.findViewById( R.id.pvp_ranking_reward_header ) ).setTypeface( FontManager.getVonnesFont() );
            ( (TextView) rowView.findViewById( R.id.pvp_ranking_item_unlock_header ) ).setTypeface( FontManager.getVonnesFont() );
            ( (TextView) rowView.findViewById( R.id.pvp_info_copy ) ).setTypeface( FontManager.getVonnesFont() );
            tag.cashView.setTypeface( FontManager.getVonnesFont() );
            tag.valorView.setTypeface( FontManager.getVonnesFont() );
            tag.goldView.setTypeface( FontManager.getVonnesFont() );

            // Hook up the toggle listener together with its container view.
            final View toggleContainer = rowView.findViewById( R.id.pvp_ranking_toggle_container );
            tag.pvpToggle = (ToggleButton) rowView.findViewById( R.id.pvp_ranking_toggle );
            // setChecked in every bind fires this listener whenever the state actually changes.
            tag.pvpToggle.setOnCheckedChangeListener( new RivalsPvpToggleListener( this, toggleContainer ) );
        }

        // Clear the previous image
        tag.imageView.setUrl( null );

        // Update the group's image and title
        tag.imageView.setUrl( PvpImage.getPvpImagePath( rankGroup.baseCacheKey ) );
        tag.nameView.setText( rankGroup.tierName );

        tag.pointsView.setText( FormatUtil.formatNumberToShortForm( rankGroup.minBattlePoints ) + "-" + FormatUtil.formatNumberToShortForm( rankGroup.maxBattlePoints ) );

        // Show the player's progress if their battle points fall within this group.
        int battlePoints = activePlayer.getBattlePoints();
        // Example: a range of 250-450 with 300 points gives a bar max of 200, a progress of 50 and
        // the text "300/450".
        if( rankGroup.containsBattlePoints( battlePoints ) ) {
            int groupSpread = ( rankGroup.maxBattlePoints - rankGroup.minBattlePoints );
            int playerCurrentProgressOnGroup = battlePoints - rankGroup.minBattlePoints;

            tag.progressContainer.setVisibility( View.VISIBLE );
            tag.progressBar.setMax( groupSpread );
            tag.progressBar.setProgress( playerCurrentProgressOnGroup );
            tag.progressText.setText( String.format( "%1$s/%2$s", battlePoints, rankGroup.maxBattlePoints ) );

            // The toggle must be set on both branches, because a recycled row still carries the
            // state of its previous group.
            tag.pvpToggle.setChecked( true );
        } else {
            tag.progressContainer.setVisibility( View.GONE );
            tag.pvpToggle.setChecked( false );
        }

        // Add ranks and rank titles to indicate what the rank badge means
        tag.rankContainer.removeAllViews();
        // Numbers the ranks within this group from 1, not across the whole list.
        int rankSeq = 1;
        for( PvpRank rank : rankGroup.ranks ) {
            // The view is not attached here, so the addView below is the only add.
            View rankView = inflater.inflate( R.layout.custom_rivals_pvp_ranking_popup_list_item_rank_legend, tag.rankContainer, false );

            TextView rankNumberSeq = (TextView) rankView.findViewById( R.id.pvp_ranking_rank_badge_number );
            TextView rankName = (TextView) rankView.findViewById( R.id.pvp_ranking_popup_rank_name );
            TextView playerText = (TextView) rankView.findViewById( R.id.pvp_ranking_popup_player_text );

            // Set custom fonts
            rankNumberSeq.setTypeface( FontManager.getVonnesFont() );
            rankName.setTypeface( FontManager.getVonnesFont() );
            playerText.setTypeface( FontManager.getVonnesFont() );

            // Check if the battle points of the player factor in on this rank.
            int text;
            // This tests the rank's own mBattlePointsTotal, not the group range built in
            // createFromPvpRankings.
            if( isInRange( rank, battlePoints ) ) {
                text = R.string.rivals_pvp_ranking_name_mine;
                // The else branch needs no colour reset because rank views are inflated fresh on
                // every bind.
                rankNumberSeq.setTextColor( getContext().getResources().getColor( R.color.btn_red_text ) );
                rankName.setTextColor( getContext().getResources().getColor( R.color.btn_red_text ) );
                playerText.setVisibility( View.VISIBLE );
            } else {
                text = R.string.rivals_pvp_ranking_name;

                playerText.setVisibility( View.INVISIBLE );
            }

            // The badge is visible only on the player's own rank.
            rankView.findViewById( R.id.pvp_ranking_badge ).setVisibility( isInRange( rank, battlePoints ) ? View.VISIBLE : View.INVISIBLE );

            rankNumberSeq.setText( rankSeq++ + "" );
            rankName.setText( String.format( getContext().getString( text ), rank.mRankName ) );

            tag.rankContainer.addView( rankView );
        }

        // Add the meta reward information. Cash, gold, etc.
        tag.cashView.setText( FormatUtil.formatNumberToLocalCurrency( rankGroup.cashReward ) );
        tag.valorView.setText( FormatUtil.formatNumberToLocalCurrency( rankGroup.valorReward ) );
        // The row's group, so that an item load started for the row's earlier group leaves it alone.
        tag.itemContainer.setTag( rankGroup );
        // A group shows either the gold reward or the unlock item, never both.
        if( rankGroup.goldReward > 0 ) {
            tag.goldView.setVisibility( View.VISIBLE );
            tag.goldIcon.setVisibility( View.VISIBLE );
            tag.goldView.setText( FormatUtil.formatNumberToLocalCurrency( rankGroup.goldReward ) );

            tag.itemContainer.setVisibility( View.GONE );
        } else {
            // Without a gold reward, load and show the unlockable item instead
            RivalsPvpItemLoadTask itemTask = new RivalsPvpItemLoadTask( this, ( RPGPlusApplication.getDatabaseAgent() ), rankGroup, tag );
            itemTask.execute();

            tag.goldView.setVisibility( View.GONE );
            tag.goldIcon.setVisibility( View.GONE );
        }

        return rowView;
    }

    /**
     * Check if the provided battle points falls within the provided PvpRank from and to range of battle point thresholds.
     *
     * @param rank PvpRank to check (from & to)
     * @param battlePoints Battle points to check for in PvpRank
     * @return True if battle points are within range of the PvpRank, else False.
     */
    public boolean isInRange( PvpRank rank, int battlePoints ) {
        // Half-open range. Example: a total of 250 with an increment of 200 matches 250 through
        // 449.
        return battlePoints >= rank.mBattlePointsTotal &&  battlePoints < ( rank.mBattlePointsTotal + rank.mBattlePointsIncrement );
    }
}
