package jp.talveren.rpgplus.game.activities.rivals;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.util.AssetUtils;

import unnamed.RivalsItemClickListener;
import unnamed.RivalsPvpRankGroup;
import unnamed.RivalsPvpRankViewHolder;

/**
 * Loads a group's unlock item in the background and binds it into the row holder it was given,
 * while that row still shows the group.
 */
public class RivalsPvpItemLoadTask extends DatabaseAgent.DatabaseTask {
    final RivalsPvpRankingAdapter adapter;
    final RivalsPvpRankGroup rankGroup;
    final RivalsPvpRankViewHolder viewHolder;
    private Item item;

    RivalsPvpItemLoadTask( RivalsPvpRankingAdapter adapter, DatabaseAgent databaseAgent, RivalsPvpRankGroup rankGroup, RivalsPvpRankViewHolder viewHolder ) {
        // DatabaseTask is an inner class of DatabaseAgent, so it needs an enclosing agent
        // instance.
        databaseAgent.super();
        this.adapter = adapter;
        this.rankGroup = rankGroup;
        this.viewHolder = viewHolder;
    }

    @Override
    public void doInBackground( DatabaseAdapter adapter ) {
        // Here `adapter` is the DatabaseAdapter parameter, which shadows the field. Elsewhere it
        // means the list adapter.
        item = RPGPlusApplication.database().getItem( adapter, rankGroup.itemUnlockId );
    }

    @Override
    public void onPostExecute() {
        // The row was recycled for another group while the item loaded.
        if( viewHolder.itemContainer.getTag() != rankGroup ) {
            return;
        }
        viewHolder.itemContainer.setVisibility( View.VISIBLE );
        viewHolder.itemContainer.setOnClickListener( new RivalsItemClickListener( this.adapter, adapter.getContext(), item ) );

        viewHolder.attackView.setText( "" + item.mAttack );
        viewHolder.defenseView.setText( "" + item.mDefense );

        String url = AssetUtils.getItemImagePath( item, true );
        // When the path is null the image is left as it was.
        if( url != null ) {
            viewHolder.itemImage.setUrl( url );
        }
    }
}
