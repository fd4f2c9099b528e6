/*
 * Shows a dialog describing one item. On creation it sets the layout, fills in the item's name,
 * large store image, attack, defense and durability, and wires the close button to dismiss the
 * dialog. After layout it widens the close button's touch area through a TouchDelegate on the
 * button's parent. The item is passed in at construction and read in onCreate, so it must be
 * non-null by then.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;

public class RivalsUnlockItemDialog extends Dialog {
    private final Item item;

    public RivalsUnlockItemDialog( Context context, Item item ) {
        super( context, R.style.Dialog );
        this.item = item;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The layout must be set before bindItemDetails and the findViewById calls below, because
        // they look up views inside it.
        setContentView( R.layout.custom_rivals_pvp_overlay_unlock_item );

        bindItemDetails();

        findViewById( R.id.btn_close_pvp_info ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                RivalsUnlockItemDialog.this.dismiss();
            }
        } );

        // Enlarge the close button's touch area on every side
        findViewById( R.id.pvp_info_overlay_root_container ).post( new Runnable() {
            @Override
            public void run() {
                final Rect delegateArea = new Rect();

                // The close button
                final View farButton = findViewById( R.id.btn_close_pvp_info );
                // The hit rect is only meaningful after layout, which is why this runs in a posted
                // Runnable rather than directly in onCreate.
                farButton.getHitRect( delegateArea );

                final Context context = getContext();
                // getDimension returns a float, and the compound assignment truncates it into the
                // int field. For example, a left edge of 100 with a 48.5 dimension becomes 51.
                delegateArea.right += context.getResources().getDimension( R.dimen.touch_target_min_size );
                delegateArea.left -= context.getResources().getDimension( R.dimen.touch_target_min_size );
                delegateArea.top -= context.getResources().getDimension( R.dimen.touch_target_min_size );
                delegateArea.bottom += context.getResources().getDimension( R.dimen.touch_target_min_size );

                final TouchDelegate delegate = new TouchDelegate( delegateArea, farButton );

                // The delegate goes on the direct parent because getHitRect reports coordinates in
                // the parent's space. The check skips a parent that is not a View.
                if( View.class.isInstance( farButton.getParent() ) ) {
                    ( (View) farButton.getParent() ).setTouchDelegate( delegate );
                }

            }
        } );
    }

    /**
     * Bind the item details to this modal/dialog.
     */
    private void bindItemDetails() {
        TextView itemName = (TextView) findViewById( R.id.pvp_info_item_name );
        itemName.setText( Game.localize( item.mName ) );

        AsyncImageView imageView = (AsyncImageView) findViewById( R.id.pvp_info_item_image );
        imageView.setUrl( AssetUtils.getStoreItemImage2xPath( item.mBaseCacheKey ) );

        TextView attack = (TextView) findViewById( R.id.pvp_info_item_attack_stat );
        attack.setText( String.valueOf( item.mAttack ) );

        TextView defense = (TextView) findViewById( R.id.pvp_info_item_defense_stat );
        defense.setText( FormatUtil.formatNumberToLocalCurrency( item.mDefense ) );

        TextView durability = (TextView) findViewById( R.id.pvp_info_item_durability_stat );
        // A consume percent of zero shows fixed text. Any other value fills the localized format
        // string with the item's consume description.
        if( item.mConsumePercent == 0 ) {
            durability.setText( "Indestructible" );
        } else {
            durability.setText( String.format( getContext().getString( R.string.pvp_lose_percent ), item.mConsumeDescription ) );
        }
    }
}
