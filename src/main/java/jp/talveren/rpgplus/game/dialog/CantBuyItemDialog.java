/*
 * Shows a full-screen dialog saying an item cannot be bought, with the item's store image and an
 * optional message. The constructor replaces the description text only when a non-blank message is
 * given, loads the icon from the item's cache key and applies fonts. After layout, it widens the
 * close button's touch area. Any click it receives dismisses it.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class CantBuyItemDialog extends Dialog implements View.OnClickListener, FontUser {

    public CantBuyItemDialog(final Context context, Item item, String message) {
        super(context, R.style.full_screen_dialog);
        setContentView(R.layout.dialog_cant_buy_item);

        // A null, empty or whitespace-only message keeps the description the layout already holds.
        // A non-blank message is shown as passed, untrimmed.
        if (message != null && message.trim().length() > 0) {
            TextView description = (TextView) findViewById(R.id.dialog_cant_buy_item_description);
            description.setText(message);
        }

        findViewById(R.id.close_button).setOnClickListener(this);
        // item must be non-null, since its mBaseCacheKey is read to build the image path the
        // AsyncImageView loads.
        AsyncImageView iconView = (AsyncImageView)findViewById(R.id.dialog_cant_buy_item_icon_image);
        String imageName = AssetUtils.getStoreItemImage2xPath(item.mBaseCacheKey);
        iconView.setUrl(imageName);
        
        applyFontToLayout();

        // Posted so the close button has been laid out before its hit rect is read and grown by
        // the delta on each side.
        findViewById(R.id.parent_layout).post(new Runnable() {
            
            @Override
            public void run() {
                Rect parentRect = new Rect();
                ImageButton close = (ImageButton) findViewById(R.id.close_button);
                close.getHitRect(parentRect);
                parentRect.right += context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.left -= context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.top -= context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.bottom += context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                TouchDelegate touchDelegate = new TouchDelegate(parentRect, close);
                if (View.class.isInstance(close.getParent())) {
                    ((View) close.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so every click here is a close.
        dismiss();
    }

    @Override
    public void applyFontToLayout() {
        ((TextView)findViewById(R.id.dialog_cant_buy_item_title)).setTypeface( FontManager.getRubberFont() );
        ((TextView)findViewById(R.id.dialog_cant_buy_item_description)).setTypeface( FontManager.getVonnesFont() );
    }
}
