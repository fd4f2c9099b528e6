package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Special dialog to handle Guild Fortification resource display.
 */
public class FortificationResourceDialog extends BaseDialog implements View.OnClickListener {
    public RPGPlusAsyncImageView sourceImageView;
	public final RPGPlusAsyncImageView bigImageView;

    // Alpha of the source image view; the source is shown fully opaque while the dialog is open
    // and gets this value back when the dialog is closed.
    public int savedImageAlpha = 0;

	/**
	 * Builds the dialog from the tapped source image. It forces that image fully opaque while open
	 * and keeps its old alpha for the close button.
	 */
	public FortificationResourceDialog(Context context, RPGPlusAsyncImageView source, Item resourceItem, String resourceLocation, GuildFortificationUpgradeCosts costs) {
		super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
		setContentView(ResourceIds.getLayout("faction_fortification_resource_info"));
		bigImageView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("big_imageview"));
        sourceImageView = source;
        // Saved before the change below, so the close button can put the original value back.
        savedImageAlpha = sourceImageView.getImageAlpha();
        if(savedImageAlpha != 255) {
            sourceImageView.setImageAlpha(255);
        }
        // The big view reuses the source view's drawable rather than loading the image again.
        bigImageView.setImageDrawable(sourceImageView.getDrawable());

		TextView quantityTextView = (TextView) findViewById(ResourceIds.getId("required_items_quantity"));
		quantityTextView.setText(context.getString(ResourceIds.getString("faction_fortification_resources_required_items_quantity"), NumberFormatter.format(costs.mResourceAmount)));
		TextView locationTextView = (TextView) findViewById(ResourceIds.getId("resource_location"));
		locationTextView.setText(resourceLocation);

		// Listen for clicks on the close button
		findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);

		TextView nameTextView = (TextView) findViewById(ResourceIds.getId("resource_name"));
		// For the "money" resource type a localized money label replaces the item name, and
		// resourceItem is not read.
		nameTextView.setText("money".equals(costs.mResourceType)? context.getString(ResourceIds.getString("alliance_city_item_money")) : resourceItem.mName);
	}

    @Override
    public void onClick(View v) {
        // This button restores the saved alpha before dismissing.
        if (v.getId() == ResourceIds.getId("close_button")) {
            sourceImageView.setImageAlpha(savedImageAlpha);
            this.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Restores the saved alpha however the dialog is dismissed.
        sourceImageView.setImageAlpha(savedImageAlpha);
        super.onStop();
    }
}
