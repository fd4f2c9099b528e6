/*
 * Shows a looted item's image with an optional message in a dismissable dialog. All wiring happens
 * in the constructor, and fonts are applied before a deferred close-button expansion is queued.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LootItemDialog extends ImmersiveDialog implements View.OnClickListener, FontUser
{
	public LootItemDialog(Context context, Item item, String message)
	{
		super(context, R.style.Theme_Translucent_Dim);
		this.setContentView(R.layout.loot_item_dialog);
		// A null or blank message leaves the text view with its layout's own text.
		if (message != null && message.trim().length() > 0)
		{
			TextView messageTextView = (TextView) findViewById(R.id.loot_cant_purchase_textview);
			messageTextView.setText(message);
		}
		
		findViewById(R.id.close_button).setOnClickListener(this);
		
		
		RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) findViewById(R.id.loot_cant_purchase_image_asyncimageview);
		String itemImagePath = ImagePaths.storeItemRetinaPath(item.mBaseCacheKey);
		itemImage.loadImage(itemImagePath);
		
		applyFontToLayout();
		
		// Posting defers the runnable to the parent layout's message queue, so it runs after this
		// constructor has finished.
		findViewById(R.id.parent_layout).post(new ExpandCloseButtonRunnable(this, context));
	}

	@Override
	public void onClick(View v)
	{
		// Only the close button is wired to this listener, so any click here closes the dialog.
		this.dismiss();
	}
	
	@Override
	public void applyFontToLayout()
	{
		((TextView) findViewById(R.id.loot_cant_purchase_title_textview)).setTypeface(FontLibrary.rubberFont);
		((TextView) findViewById(R.id.loot_cant_purchase_textview)).setTypeface(FontLibrary.vonnesFont);
	}
}
