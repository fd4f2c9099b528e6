package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Building;

public class CantPurchasePopup extends ImmersiveDialog {
    /**
     * A click listener for the close button.
     */
    public final View.OnClickListener closeClickListener;

    /**
     * @param parent              The context from which to inflate views
     * @param building            The building which couldn't be purchased. Only the
     *                            cache key from the building is used
     */
    public CantPurchasePopup(Activity parent, Building building, String infoText) {
        // The popup uses a translucent dimmed theme.
        super(parent, R.style.Theme_Translucent_Dim);

        this.closeClickListener = new DismissClickListener6(this);

        setContentView(R.layout.cant_purchase_popup);

        ((TextView) findViewById(R.id.cant_purchase_info_text)).setText(infoText);
        findViewById(R.id.close_button).setOnClickListener(this.closeClickListener);

        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(R.id.cant_construct_building_imageview);
        // Only the building's cache key is read, but building must not be null.
        imageView.loadImage(ImagePaths.storeBuildingPath(building.mBaseCacheKey));

        View container = findViewById(R.id.parent_layout);
        // Posted to the container's queue, so it runs later on the UI thread, after this
        // constructor returns and the content view is set.
        container.post(new CloseButtonTouchDelegate2(this, parent));
    }
}
