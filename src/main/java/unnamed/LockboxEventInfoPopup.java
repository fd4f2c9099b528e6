/*
 * Fills a modal info popup for a lockbox event from the GameDataManager singleton. Lockbox and
 * event-currency names are formatted into resource strings, two images are loaded by item name,
 * and three open-kit names come from the given lockbox. Missing items fall back to placeholder
 * names. joinCurrencyRequirements builds the currency requirement line, the third subtitle line is
 * hidden when there are no leaderboard rewards, and the close button is wired through CommonUtils.
 * joinCurrencyRequirements sorts its list, counts distinct values, then prints each distinct value
 * once with sentence punctuation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.lockbox.LockboxEventInterface;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.LockboxEventItem;

public class LockboxEventInfoPopup extends CenteredDialog {
    public LockboxEventInfoPopup(Context context, LockboxEventInterface lockbox) {
        super(R.layout.lockbox_event_info, R.style.Theme_Translucent_Dim, context, DialogFlag.MODAL);
        GameDataManager gameData = GameDataManager.INSTANCE;

        // "?s" and "?" stand in when an item is missing, as in LockboxSplashPopup.
        String lockboxPluralName = gameData.lockboxItem != null ? gameData.lockboxItem.mPluralName : "?s";

        String subtitle1 = context.getString(R.string.lockbox_event_info_subtitle1);
        // Each String.format call assumes the resource string has a matching placeholder for every
        // argument passed.
        subtitle1 = String.format(subtitle1, lockboxPluralName);
        TextView subtitle1TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle1);
        subtitle1TextView.setText(subtitle1);

        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(R.id.lockbox_event_info_subtitle1_image);
        // The image is requested by lockboxItemName even when lockboxItem is null and the
        // placeholder name is shown.
        imageView.loadImage(gameData.lockboxItemName);

        String subtitle1Text = context.getString(R.string.lockbox_event_info_subtitle1_text);
        subtitle1Text = String.format(subtitle1Text, lockboxPluralName);
        TextView subtitle1TextTextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle1_text);
        subtitle1TextTextView.setText(subtitle1Text);

        String subtitle2 = context.getString(R.string.lockbox_event_info_subtitle2);
        subtitle2 = String.format(subtitle2, lockboxPluralName);
        TextView subtitle2TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle2);
        subtitle2TextView.setText(subtitle2);

        // The singular lockbox name, with "?" as the placeholder, is used by the text3 and text4
        // lines.
        String name = gameData.lockboxItem != null ? gameData.lockboxItem.mName : "?";
        String subtitle2Text3 = context.getString(R.string.lockbox_event_info_subtitle2_text3);
        subtitle2Text3 = String.format(subtitle2Text3, name);
        TextView subtitle2Text3TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle2_text3);
        subtitle2Text3TextView.setText(subtitle2Text3);

        TextView subtitle2type1TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle2_type1);
        // Kit indices 1 to 3 fill the three type lines in order.
        subtitle2type1TextView.setText(lockbox.getOpenKitName(1));

        TextView subtitle2type2TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle2_type2);
        subtitle2type2TextView.setText(lockbox.getOpenKitName(2));

        TextView subtitle2type3TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle2_type3);
        subtitle2type3TextView.setText(lockbox.getOpenKitName(3));

        String subtitle2Text4 = context.getString(R.string.lockbox_event_info_subtitle2_text4);
        subtitle2Text4 = String.format(subtitle2Text4, name);
        TextView subtitle2Text4TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle2_text4);
        subtitle2Text4TextView.setText(subtitle2Text4);

        String eventCurrencyPluralName = gameData.eventCurrencyItem != null ? gameData.eventCurrencyItem.mPluralName : "?s";
        TextView subtitle3TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle3);
        // This line shows the plural currency name directly, with no format string.
        subtitle3TextView.setText(eventCurrencyPluralName);

        imageView = (RPGPlusAsyncImageView) findViewById(R.id.lockbox_event_info_subtitle3_image);
        imageView.loadImage(gameData.eventCurrencyName);

        String subtitle3Text1 = context.getString(R.string.lockbox_event_info_subtitle3_text1);
        // The currency plural name comes first, then the lockbox plural name.
        subtitle3Text1 = String.format(subtitle3Text1, eventCurrencyPluralName, lockboxPluralName);
        TextView subtitle3Text1TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle3_text1);
        subtitle3Text1TextView.setText(subtitle3Text1);

        // Sorts gameData.lockboxEventItems in place, so the shared list stays reordered after the
        // popup is built.
        String currencyRequirement = joinCurrencyRequirements(gameData.lockboxEventItems);

        String subtitle3Text2 = context.getString(R.string.lockbox_event_info_subtitle3_text2);
        subtitle3Text2 = String.format(subtitle3Text2, currencyRequirement, eventCurrencyPluralName);
        TextView subtitle3Text2TextView = (TextView) findViewById(R.id.lockbox_event_info_subtitle3_text2);
        subtitle3Text2TextView.setText(subtitle3Text2);

        // Remove line 3 text if no leaderboard rewards are available
        List<LeaderboardReward> leaderboardRewards = gameData.leaderboardRewards;
        // A null reward list and an empty one both hide the line.
        if (leaderboardRewards == null || leaderboardRewards.isEmpty()) {
            findViewById(R.id.lockbox_event_info_subtitle3_text3).setVisibility(View.GONE);
        }

        // Add close behavior
        View close = findViewById(R.id.close_button);
        CommonUtils.setDialogClickListener(this, close);
    }

    /**
     * Sorts the list in place with LockboxCurrencyComparator (smallest first) and joins the requirements into a
     * sentence. For example, 10, 20 and 30 give "10, 20 and 30", a single item gives "10", and an
     * empty list gives "".
     */
    public static String joinCurrencyRequirements(List<LockboxEventItem> items) {
        // Sorting first lets both loops find duplicates by comparing each item only with the one
        // before it.
        Collections.sort(items, new LockboxCurrencyComparator());
        StringBuilder currencyRequirement = new StringBuilder();
        int currencyRequirementsListLength = items.size();
        // In a sorted list, equal requirements sit next to each other, so counting the changes
        // between neighbours counts distinct values. For example, 10, 10, 20 gives 2.
        int distinct = 0;
        for (int i = 0; i < currencyRequirementsListLength; i++) {
            if (i == 0 || items.get(i).mCurrencyRequirement != items.get(i - 1).mCurrencyRequirement) {
                distinct++;
            }
        }
        int printed = 0;
        for (int i = 0; i < currencyRequirementsListLength; i++) {
            // If there is a previous index, make sure that we havent printed off the exact same CurrencyRequirement YET
            // If we have already printed off the exact same CurrencyRequirement do not print again
            if (i > 0 && items.get(i).mCurrencyRequirement == items.get(i - 1).mCurrencyRequirement) {
                continue;
            }
            // Tracing 10, 10, 20: at i=0, 10 is appended and printed becomes 1, which equals
            // distinct-1, so " and " follows. i=1 is skipped. At i=2, 20 is appended with nothing
            // after it, giving "10 and 20".
            currencyRequirement.append(items.get(i).mCurrencyRequirement);
            printed++;
            // The second-to-last distinct value gets " and ", and every earlier one gets ", ".
            if (printed == distinct - 1) {
                currencyRequirement.append(" and ");
            } else if (printed < distinct) {
                currencyRequirement.append(", ");
            }
        }
        return currencyRequirement.toString();
    }
}
