/*
 * Builds a modal help dialog for the active lockbox event. Its titles and help texts come from
 * format strings filled with the names of the event item, key item and currency item held in
 * CCGameInformation, plus the event's three tier names. createIntervalsString turns the awards'
 * currency requirements into a readable list for the draw-requirement text. The second separator
 * is hidden when there are no leaderboard rewards, and the cross button dismisses the dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

public class LockBoxInfoDialog extends LockBoxBaseDialog
{

    public LockBoxInfoDialog(Context context, LockboxEvent activeEvent)
    {
        super(R.layout.lock_box_info_details, R.style.Dialog, context, DialogView.Flag.MODAL);
        // The event item's plural name fills most of the format strings below.
        String eventItem = CCGameInformation.getInstance().mActiveLockboxEventItem.mPluralName;
        String titleFormat = context.getResources().getString(R.string.lock_box_info_title_format);
        String title = String.format(titleFormat, eventItem);
        TextView dialogTitle = (TextView)this.findViewById(R.id.lockbox_dialog_title);
        dialogTitle.setText(title);

        AsyncImageView boxImage = (AsyncImageView)findViewById(R.id.lock_box_image);
        String boxImageUrl = this.getEventImageUrl(activeEvent);
        boxImage.setUrl(boxImageUrl);
        String boxDesciptionFormat = context.getResources().getString(R.string.lock_box_info_description_format);
        String boxDesription = String.format(boxDesciptionFormat, eventItem);
        TextView lockBoxDescription = (TextView)this.findViewById(R.id.lock_box_descritpion);
        lockBoxDescription.setText(boxDesription);
        String keyDescriptionFormat = context.getResources().getString(R.string.lock_box_info_key_description);
        String keyDescription = String.format(keyDescriptionFormat, eventItem);
        TextView keyDescriptionView = (TextView)this.findViewById(R.id.lock_box_key_descritpion);
        keyDescriptionView.setText(keyDescription);
        // The key item's singular name fills the what and where help texts.
        String keyItem = CCGameInformation.getInstance().mActiveLockboxEventItem.mName;
        String whatItemTextFormat = context.getResources().getString(R.string.lock_box_what_midhelp_format);
        String whatItemText = String.format(whatItemTextFormat, keyItem);
        TextView whatItemDescriptionTextView = (TextView)this.findViewById(R.id.lock_box_what_item_username);
        whatItemDescriptionTextView.setText(whatItemText);
        String userIdentificationTier1 = activeEvent.mNoviceName;
        TextView userIdentification1TextView = (TextView)this.findViewById(R.id.lock_box_identification_1);
        userIdentification1TextView.setText(userIdentificationTier1);
        String userIdentificationTier2 = activeEvent.mExpertName;
        TextView userIdentificationTier2TextView = (TextView)this.findViewById(R.id.lock_box_identification_2);
        userIdentificationTier2TextView.setText(userIdentificationTier2);
        String userIdentificationTier3 = activeEvent.mMasterName;
        TextView userIdentificationTier3TextView = (TextView)this.findViewById(R.id.lock_box_identification_3);
        userIdentificationTier3TextView.setText(userIdentificationTier3);
        String findItemFormat = context.getResources().getString(R.string.lock_box_where_midhelp_format);
        String findItemText = String.format(findItemFormat, keyItem);
        TextView findItemTextView = (TextView)this.findViewById(R.id.lock_box_where_item_username);
        findItemTextView.setText(findItemText);
        String currencyItem = CCGameInformation.getInstance().mActiveLockboxEventCurrencyItem.mPluralName;
        TextView currencyItemTextView = (TextView)this.findViewById(R.id.lock_box_what_currency_username);
        currencyItemTextView.setText(currencyItem);
        AsyncImageView currencyItemImage = (AsyncImageView)findViewById(R.id.lock_box_currency_image);
        currencyItemImage.setUrl(CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL);
        String whereCurrencyFormat = context.getResources().getString(R.string.lock_box_where_currency_midhelp_format);
        // This format takes two arguments: the currency name first, then the event item.
        String whereCurrencyText = String.format(whereCurrencyFormat, currencyItem, eventItem);
        TextView whereCurrencyTextView = (TextView)this.findViewById(R.id.lock_box_where_currency_username);
        whereCurrencyTextView.setText(whereCurrencyText);
        // createIntervalsString sorts this list in place, so its order inside CCGameInformation
        // changes too.
        List<LockboxEventItem> lockboxAwards = CCGameInformation.getInstance().mLockboxAwards;
        String intervalText = createIntervalsString(lockboxAwards);
        String drawReqString = context.getResources().getString(R.string.lock_box_midhelp_draw_reqs_format);
        String drawReqText = String.format(drawReqString, intervalText, currencyItem);
        TextView textview = (TextView)findViewById(R.id.lock_box_how_many_username);
        textview.setText(drawReqText);
        List leaderboardRewards = CCGameInformation.getInstance().mLeaderboardRewards;

        // A null list and an empty list are treated alike.
        if (leaderboardRewards == null || leaderboardRewards.isEmpty())
        {
            View separator = findViewById(R.id.lock_box_seperator_2);
            separator.setVisibility(View.GONE);
        }

        View view = findViewById(R.id.lockbox_dialog_button_cross);
        view.setOnClickListener(new CloseClickListener(this));
        useTouchDelegate(view, null);
    }

    private String getEventImageUrl(LockboxEvent event)
    {
        return null;
    }

    /**
     * Sorts events ascending by mCurrencyRequirement, in place, then prints each distinct value
     * once, joined by ", " with " and " before the last. Example: 10, 5, 10, 20 sorts to 5, 10,
     * 10, 20, which has three distinct values and gives "5, 10 and 20". Two values give "5 and
     * 10", one gives "5", and an empty list gives "".
     */
    static public String createIntervalsString(List<LockboxEventItem> events)
    {
        // Identify the intervals
        Collections.sort(events, new CurrencyRequirementComparator());
        
        StringBuilder sb = new StringBuilder();
        int count = events.size();
        // Counted first so the printing loop knows which printed value is the second to last.
        int distinct = 0;
        for (int i = 0; i < count; i++) {
            if (i == 0 || events.get(i).mCurrencyRequirement != events.get(i-1).mCurrencyRequirement) {
                distinct++;
            }
        }
        int printed = 0;
        
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                // After sorting, equal values sit next to each other, so comparing each one with
                // its predecessor skips every repeat.
                if (events.get(i).mCurrencyRequirement == events.get(i-1).mCurrencyRequirement) {
                    //Duplicate
                    continue;
                }
            }
            
            sb.append(events.get(i).mCurrencyRequirement);
            printed++;
            // The separator depends on how many distinct values have been printed so far.
            if (printed == (distinct - 1)) {
                sb.append(" and ");
            } else if ( printed < distinct) {
                sb.append(", ");
            }
            
        }
        
        return sb.toString();
    }

    static class CloseClickListener
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            dialog.dismiss();
        }


        CloseClickListener(LockBoxInfoDialog lockboxinfodialog)
        {
            dialog = lockboxinfodialog;
        }

        final LockBoxInfoDialog dialog;
    }

    /**
     * Orders items by mCurrencyRequirement, ascending, using the difference of the two values.
     */
    static final class CurrencyRequirementComparator
        implements Comparator
    {

        public int compare(Object first, Object second)
        {
            LockboxEventItem firstItem = (LockboxEventItem)first;
            LockboxEventItem secondItem = (LockboxEventItem)second;
            return compareByCurrencyRequirement(firstItem, secondItem);
        }

        public int compareByCurrencyRequirement(LockboxEventItem eventCurrent, LockboxEventItem eventNext)
        {
            return eventCurrent.mCurrencyRequirement - eventNext.mCurrencyRequirement;
        }

        CurrencyRequirementComparator()
        {
        }
    }
}
