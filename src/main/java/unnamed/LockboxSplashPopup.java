/*
 * Modal splash dialog for a lockbox event. It fills an image, a title and three HTML-formatted
 * subtitles from the event-currency and lockbox items held by GameDataManager. Both the okay and
 * close buttons use one close listener. Any dismissal opens a LockboxDialog next.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LockboxSplashPopup extends CenteredDialog {
	
	public LockboxSplashPopup(Context context) {	
		super(R.layout.lockbox_splash_popup, R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);

		GameDataManager player = GameDataManager.INSTANCE;
		
		Item eventCurrency = player.eventCurrencyItem;
		// Placeholders stand in when an item or its names are missing, so the format calls below
		// never receive null names.
		String eventCurrencyPluralName = "?s";
		if(eventCurrency != null && eventCurrency.mPluralName != null) {
			eventCurrencyPluralName = eventCurrency.mPluralName;
		}
		Item lockbox = player.lockboxItem;
		String lockboxName = "?";
		String lockboxPluralName = "?s";
		if(lockbox != null && lockbox.mName != null) {
			lockboxName = lockbox.mName;
		}
		if(lockbox != null && lockbox.mPluralName != null) {
			lockboxPluralName = lockbox.mPluralName;
		}
		
		((RPGPlusAsyncImageView) findViewById(R.id.lockbox_splash_popup_item_image)).loadImage(player.eventCurrencyName);
		((TextView) findViewById(R.id.lockbox_splash_popup_title)).setText(eventCurrencyPluralName.toUpperCase(Locale.US) + "!");
		
		String subtitle1 = context.getResources().getString(R.string.lockbox_splash_subtitle1);
		// The subtitle resource is a format string that takes the currency plural first, then the
		// lockbox plural.
		subtitle1 = String.format(subtitle1, eventCurrencyPluralName, lockboxPluralName);
		((TextView) findViewById(R.id.lockbox_splash_popup_subtitle1)).setText(Html.fromHtml(subtitle1), TextView.BufferType.SPANNABLE);
		
		// items joins the currency requirements of the event items and fills the second slot of
		// the text.
		String items = LockboxEventInfoPopup.joinCurrencyRequirements(player.lockboxEventItems);
		String subtitle2Text1 = context.getResources().getString(R.string.lockbox_splash_subtitle2_text);
		subtitle2Text1 = String.format(subtitle2Text1, eventCurrencyPluralName, items);
		((TextView) findViewById(R.id.lockbox_splash_popup_subtitle2_text1)).setText(Html.fromHtml(subtitle2Text1), TextView.BufferType.SPANNABLE);
		String subtitle2Text3 = context.getResources().getString(R.string.lockbox_event_info_subtitle2_text3);
		subtitle2Text3 = String.format(subtitle2Text3, lockboxName);
		((TextView) findViewById(R.id.lockbox_splash_popup_subtitle2_text3)).setText(Html.fromHtml(subtitle2Text3), TextView.BufferType.SPANNABLE);
		
		final CloseButtonListener closeListener = new CloseButtonListener(this);
		CommonUtils.setDialogButtonListeners(this, R.id.okay_button, closeListener, R.id.close_button, closeListener);
	}

	@Override
	public void dismiss() {
		// The follow-up LockboxDialog uses the same context, so every dismissal of the splash
		// leads into the lockbox dialog.
		super.dismiss();
		new LockboxDialog(getContext()).show();
	}

}
