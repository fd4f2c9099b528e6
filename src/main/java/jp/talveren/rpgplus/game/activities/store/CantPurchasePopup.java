package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * A pop up that shows when the user tries to purchase a building and already owns the maximum amount of buildings possible for that building type.  
 */
public class CantPurchasePopup extends Dialog {	
	/**
	 * Dismisses the popup. It is shared by the close button.
	 */
	private final View.OnClickListener mCloseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CantPurchasePopup.this.dismiss();
		}
	};
	
	
	public CantPurchasePopup(final Activity activity, Building building) {
		super(activity, R.style.shared_style_001e);
		setContentView(R.layout.building_max_owned_popup);
		
		// Set the message with the maximum number of buildings that can be owned
		TextView message = (TextView) findViewById(R.id.message_view);
		
		String messageText = activity.getResources().getString(R.string.purchased_maximum_buildings_str);
		 
		// requires_description_str is not involved here. purchased_maximum_buildings_str must hold
		// one placeholder that fits mMaxOwnable, and it is formatted with the default locale.
		message.setText(String.format(messageText, building.mMaxOwnable));
		
		// Set the close button
		Button refreshMatrix = (Button) findViewById(R.id.cancel_button);
		// Despite its name, refreshMatrix is the cancel button.
		refreshMatrix.setOnClickListener(mCloseListener);
		
		// Set building image
		AsyncImageView buildingImage = (AsyncImageView) findViewById(R.id.store_building_image);
		// The image path is built from the building's base cache key.
		buildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));
				
		// Set up the larger touch area
		final View parent = findViewById(R.id.layout_container);
	    // Posted so the hit rect is read after layout, when the button has real bounds.
	    parent.post(new Runnable() {
	        @Override
	        public void run() {
	            final Rect r = new Rect();
	            final Button touchDelegateChild = (Button) findViewById(R.id.cancel_button);

	            touchDelegateChild.getHitRect(r);

	            
	            // Each side grows by the five_pixels dimension. Compound assignment truncates the
	            // float back to int, so right 50 with 5.0 becomes 55.
	            r.right += activity.getResources().getDimension(R.dimen.five_pixels);
	            r.left -= activity.getResources().getDimension(R.dimen.five_pixels);
	            r.top -= activity.getResources().getDimension(R.dimen.five_pixels);
	            r.bottom += activity.getResources().getDimension(R.dimen.five_pixels);

	            // The delegate is always built but attached only when the button's parent is a
	            // View.
	            final TouchDelegate touchDelegate = new TouchDelegate(r, touchDelegateChild);

	            if (View.class.isInstance(touchDelegateChild.getParent())) 
	            {
	                ((View) touchDelegateChild.getParent()).setTouchDelegate(touchDelegate);
	            }
	        }
	    });
	}
}
