/*
 * Shows a popup built from a Popup object passed in the launching intent under "popupInfo".
 * onCreate sizes the frame and image, loads the image from its link or a bundled drawable, and
 * fills in any title and message. When the popup can't be dismissed, the close button is hidden
 * and back opens an ExitDialog instead of closing. logPopupAction reports the popup's tag, click
 * URL and an action string through a Command.
 */
package jp.talveren.rpgplus.game.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

import unnamed.PopupClickListener;
import unnamed.NoOpCommandProtocol;
import unnamed.ResourceIds;
import unnamed.CloseButtonListener;

public class CCServerDefinedPopupActivity extends CCActivity {
	/**
	 * Set from the intent extra in onCreate and read again by onBackPressed and logPopupAction.
	 */
	public Popup popup;

	/**
	 * Created in onCreate and shown by onBackPressed when the popup can't be dismissed.
	 */
	public ExitDialog exitDialog;

	public static final String INTENT_EXTRA_POPUP_DATA = "popupInfo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_defined_popup_activity);

		popup = (Popup) getIntent().getSerializableExtra(INTENT_EXTRA_POPUP_DATA);
		exitDialog = new ExitDialog(this, false);

		final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.server_defined_popup_relativelayout);
		RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(R.id.server_defined_popup_imageview);
		ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
		ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();

		// Set image size
		int width, height;
		// "small", "medium" and "full" pick fixed dimension pairs or the screen's pixel size; any
		// other value, null included, gets the default pair.
		if ("small".equals(popup.mImageSize)) {
			width = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_260dp);
			height = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_147dp);
		} else if ("medium".equals(popup.mImageSize)) {
			width = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_374dp);
			height = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_259dp);
		} else if ("full".equals(popup.mImageSize)) {
			width = RPGPlusApplication.sPixelWidth;
			height = RPGPlusApplication.sPixelHeight;
		} else {
			width = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_444dp);
			height = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_286dp);
		}
		// The frame and the image get the same width and height, so the image fills the frame.
		layoutParams.width = width;
		imageParams.width = width;
		layoutParams.height = height;
		imageParams.height = height;
		relativeLayout.setLayoutParams(layoutParams);
		imageView.setLayoutParams(imageParams);

		// Load image
		RPGPlusAsyncImageView popupImage = ((RPGPlusAsyncImageView) findViewById(R.id.server_defined_popup_imageview));
		// A null or empty link falls back to the bundled dialog_9 drawable.
		if (!TextUtils.isEmpty(popup.mImageLink)) {
			popupImage.loadImage(popup.mImageLink);
		} else {
			popupImage.setImageResource(R.drawable.dialog_9);
		}
		popupImage.setOnClickListener(new PopupClickListener(this, this));

		if (!TextUtils.isEmpty(popup.mTitle)) {
			// Title and message views are found by resource name; each is made visible and filled
			// only when its text is non-empty, and a missing view is skipped.
			View titleView = findViewById(ResourceIds.getId("title_textview"));
			if (titleView != null) {
				titleView.setVisibility(View.VISIBLE);
			}
			TextView titleText = (TextView) findViewById(ResourceIds.getId("title_textview"));
			String title = popup.mTitle;
			if (titleText != null) {
				titleText.setText(title);
			}
		}
		if (!TextUtils.isEmpty(popup.mMessage)) {
			View messageView = findViewById(ResourceIds.getId("message_textview"));
			if (messageView != null) {
				messageView.setVisibility(View.VISIBLE);
			}
			TextView messageText = (TextView) findViewById(ResourceIds.getId("message_textview"));
			String message = popup.mMessage;
			if (messageText != null) {
				messageText.setText(message);
			}
		}
		Button button = (Button) findViewById(R.id.close_button);
		button.setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
		if (popup.mCantDismiss) {
			// INVISIBLE hides the button but keeps its space in the layout.
			button.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		if (popup.mCantDismiss) {
			// Do not exit; show the exit dialog instead.
			exitDialog.show();
		} else {
			super.onBackPressed();
			finish();
		}
		// Logs the "view" action after either branch, including when back only opened the exit
		// dialog.
		logPopupAction("view");
	}

	public void logPopupAction(String action) {
		if (popup != null) {
			// Parameter order is tag, click URL, action, then null; a null tag or URL is sent as
			// an empty string. If there is no popup, nothing is logged.
			List<Object> params = new ArrayList<>();

			params.add(popup.mTag == null ? "" : popup.mTag);
			params.add(popup.mClickURL == null ? "" : popup.mClickURL);
			params.add(action);
			params.add(null);

			// The synchronous Command is created with a no-op protocol, and no reference to it is
			// kept.
			new Command(null, "log_popup_action", "util.logger", params, Command.SYNCHRONOUS, null, new NoOpCommandProtocol(this));
		}
	}

}
