package com.lorsarix.crimecity.activities.store;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import jp.talveren.modernwar.R;

/**
 * Dialog whose close button also reacts to taps up to pixel_50dp outside each of its edges.
 */
public class AboutRespectDialog extends Dialog {

	View.OnClickListener onCloseButton = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();	
		}
	};

	public AboutRespectDialog(Context context) {
		super(context);
		setContentView(R.layout.about_respect_layout);
		
		// set a transparent background
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		View closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(onCloseButton);

		// Post in the parent's message queue to make sure the parent
		// lays out its children before we call getHitRect()
		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			public void run() {
				// The bounds for the delegate view (the close button)
				Rect delegateArea = new Rect();
				Button closeButton = (Button) findViewById(R.id.close_button);
				closeButton.getHitRect(delegateArea);
				// Extend hit bounds
				delegateArea.right += getContext().getResources().getDimension(R.dimen.pixel_50dp);
				delegateArea.left -= getContext().getResources().getDimension(R.dimen.pixel_50dp);
				delegateArea.top -= getContext().getResources().getDimension(R.dimen.pixel_50dp);
				delegateArea.bottom += getContext().getResources().getDimension(R.dimen.pixel_50dp);
				
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeButton);
				// Only the button's parent can route touches in the enlarged area to it. Touches
				// outside the parent's own bounds still never reach the button.
				if (View.class.isInstance(closeButton.getParent())) {
					((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}
}
