/*
 * Dialog presenting a rivals unlock item: its name, store image, attack, defense and casualty
 * rate. The views are filled in onCreate from the item given to the constructor, after the content
 * view is set. The close button gets a dismiss listener, and a runnable is posted to the parent
 * layout.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;

public class RivalsUnlockItemDialog extends ImmersiveDialog {
    public final Item item;

    public RivalsUnlockItemDialog(Context context, Item item) {
        super(context, R.style.Theme_Translucent_Dim);

        this.item = item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rivals_unlock_item_dialog);

        final TextView itemName = (TextView) findViewById(R.id.rivals_unlock_item_title);
        final String name = item.mName;
        GameServices.identity(name);
        itemName.setText(name);

        final RPGPlusAsyncImageView mUnitImage = (RPGPlusAsyncImageView) findViewById(R.id.rivals_unlock_item_icon);
        mUnitImage.loadImage(ImagePaths.storeItemRetinaPath(item.mBaseCacheKey));

        final TextView mUnitAttack = (TextView) findViewById(R.id.rivals_unlock_item_attack_text);
        mUnitAttack.setText(NumberFormatter.format(item.mAttack));

        final TextView mUnitDefense = (TextView) findViewById(R.id.rivals_unlock_item_defense_text);
        mUnitDefense.setText(NumberFormatter.format(item.mDefense));

        final TextView mUnitCasualtyRate = (TextView) findViewById(R.id.rivals_unlock_item_casualty_rate);
        // A consume percent of exactly 0 shows the fixed text "Indestructible". Any other value
        // puts the item's consume description into the casualty rate format string.
        if (item.mConsumePercent == 0f) {
            mUnitCasualtyRate.setText("Indestructible");
        } else {
            mUnitCasualtyRate.setText(String.format(getContext().getString(R.string.store_unit_casualty_rate_info_format), item.mConsumeDescription));
        }


        DismissOnClickListener5 onClickListener = new DismissOnClickListener5(this);
        findViewById(R.id.close_button).setOnClickListener(onClickListener);

        // post queues the runnable on the UI thread, so it runs after onCreate has returned.
        findViewById(R.id.parent_layout).post(new CloseButtonTouchExpander6(this));

    }
}
