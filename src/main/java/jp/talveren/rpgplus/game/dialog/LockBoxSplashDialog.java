/*
 * Builds a modal lockbox-event splash dialog in its constructor. It reads the active event's
 * currency item, event item, currency image URL and award list from the CCGameInformation
 * singleton. Missing items or names fall back to question-mark placeholders, so the text can still
 * be formatted. Three resource strings are filled with these names and with the intervals text
 * from LockBoxInfoDialog, then parsed as HTML into their text views. The main button and the close
 * button both just dismiss the dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.Locale;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * The splash dialog for the lockbox event that is currently active in the game.
 * It shows the event's currency, the reward intervals and the loot drop item.
 */
public class LockBoxSplashDialog extends LockBoxBaseDialog {
    public LockBoxSplashDialog(Context context) {
        // The layout id passed here must contain every view id looked up below.
        super(R.layout.lockbox_splash_dialog, R.style.StyledDialog, context, Flag.MODAL);

        String lockboxEventCurrencyName;
        String lockboxEventItemName;
        String lockboxEventItemPluralName;
        CCGameInformation ccgi = CCGameInformation.getInstance();
        Item lockboxEventCurrencyItem = ccgi.mActiveLockboxEventCurrencyItem;
        Item lockboxEventItem = ccgi.mActiveLockboxEventItem;
        // A missing currency item or plural name becomes "?s", so the later format and upper-case
        // calls never receive null; for example, a missing currency shows "?S!" in the header.
        if (lockboxEventCurrencyItem != null && lockboxEventCurrencyItem.mPluralName != null) {
            lockboxEventCurrencyName = lockboxEventCurrencyItem.mPluralName;
        } else {
            lockboxEventCurrencyName = "?s";
        }

        if (lockboxEventItem != null && lockboxEventItem.mName != null) {
            lockboxEventItemName = lockboxEventItem.mName;
        } else {
            lockboxEventItemName = "?";
        }

        // Singular and plural item names are resolved separately: the plural goes into the info
        // text and the singular into the loot-drop text.
        if (lockboxEventItem != null && lockboxEventItem.mPluralName != null) {
            lockboxEventItemPluralName = lockboxEventItem.mPluralName;
        } else {
            lockboxEventItemPluralName = "?s";
        }

        AsyncImageView currencyImage = (AsyncImageView) findViewById(R.id.lockbox_splash_dialog_currency_image_view);
        // The image URL is read directly from game information rather than from the currency item,
        // so it is set even when that item is null.
        currencyImage.setUrl(CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL);

        TextView currencyNameTextView = (TextView) findViewById(R.id.lockbox_splash_dialog_currency_name);
        // Locale.US makes the upper-casing independent of the device locale; for example, a plural
        // name "Gems" becomes "GEMS!".
        currencyNameTextView.setText(lockboxEventCurrencyName.toUpperCase(Locale.US) + "!");

        String info = context.getResources().getString(R.string.lockbox_splash_dialog_info_description);
        // Argument order matters: the info string receives the currency plural first and the item
        // plural second.
        String infoFormattedString = String.format(info, lockboxEventCurrencyName, lockboxEventItemPluralName);
        TextView infoTextView = (TextView) findViewById(R.id.lockbox_splash_dialog_info_description_text);
        // Html.fromHtml turns the formatted string into styled text, and SPANNABLE keeps it as
        // spannable text in the view.
        infoTextView.setText(Html.fromHtml(infoFormattedString), BufferType.SPANNABLE);

        // The award list is collapsed into one string by LockBoxInfoDialog's helper and inserted
        // after the currency name.
        String rewards = LockBoxInfoDialog.createIntervalsString(CCGameInformation.getInstance().mLockboxAwards);
        String rewardsFormattedString = String.format(context.getResources().getString(R.string.lockbox_splash_dialog_rewards_description), lockboxEventCurrencyName, rewards);
        TextView rewardsTextView = (TextView) findViewById(R.id.lockbox_splash_dialog_rewards_description_text);
        rewardsTextView.setText(Html.fromHtml(rewardsFormattedString), BufferType.SPANNABLE);

        String itemFormattedString = String.format(context.getResources().getString(R.string.lockbox_splash_dialog_item_description), lockboxEventItemName);
        TextView itemTextView = (TextView) findViewById(R.id.lockbox_splash_dialog_loot_drops_description_text);
        itemTextView.setText(Html.fromHtml(itemFormattedString), BufferType.SPANNABLE);

        // One listener is shared by the main button and the close button, so both only dismiss.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        View button = findViewById(R.id.lockbox_splash_dialog_button);
        button.setOnClickListener(onClick);

        View closeButton = findViewById(R.id.lockbox_splash_dialog_close_button);
        closeButton.setOnClickListener(onClick);

        useTouchDelegate(closeButton, null);
    }
}
