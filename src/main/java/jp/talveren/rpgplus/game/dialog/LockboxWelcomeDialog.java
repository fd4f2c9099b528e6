/*
 * Builds a modal welcome dialog for the active lockbox event in its constructor. It shows the
 * event name, the item and currency images with their upper-cased plural names, and a first-place
 * reward row. The reward row uses the game's leaderboard rewards when there are any, and otherwise
 * the lockbox rewards for the player's level; in both cases the list is sorted and its first entry
 * is shown through a SmallItemAdapter. After the views are filled, the event's object id is stored
 * in preferences under "lastLockboxWelcomeDisplayed". Both buttons dismiss the dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.SmallItemAdapter;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * The welcome dialog for the lockbox event that is currently active in the game.
 * It shows the event name, the event item, the event currency and the first place reward.
 */
public class LockboxWelcomeDialog extends LockBoxBaseDialog {

    public LockboxWelcomeDialog(Context context) {
        super(R.layout.lockbox_welcome_dialog, R.style.StyledDialog, context, Flag.MODAL);

        // No null fallbacks are used here. The active event, the event item and the currency item,
        // along with their plural names, must all be set before this dialog is created.
        LockboxEvent activeEvent = CCGameInformation.getInstance().mActiveLockboxEvent;
        Resources res = context.getResources();

        TextView lockboxEventNameTextView = (TextView) findViewById(R.id.lockbox_welcome_dialog_event_name);
        lockboxEventNameTextView.setText(activeEvent.mName);

        AsyncImageView imageView = (AsyncImageView) findViewById(R.id.lockbox_welcome_dialog_item_image_view);
        imageView.setUrl(CCGameInformation.getInstance().mActiveLockboxEventItemImageURL);
        // Locale.US keeps the upper-casing stable across device locales, and the result is the
        // only format argument.
        String itemPluralName = CCGameInformation.getInstance().mActiveLockboxEventItem.mPluralName.toUpperCase(Locale.US);
        String info = res.getString(R.string.lockbox_welcome_dialog_item_description);
        String infoFormattedString = String.format(info, itemPluralName);
        TextView infoTextView = (TextView) findViewById(R.id.lockbox_welcome_dialog_item_description_text);
        infoTextView.setText(Html.fromHtml(infoFormattedString), BufferType.SPANNABLE);

        // The imageView, info and infoTextView variables are reused for the currency block.
        imageView = (AsyncImageView) findViewById(R.id.lockbox_welcome_dialog_currency_image_view);
        imageView.setUrl(CCGameInformation.getInstance().mActiveLockboxEventCurrencyImageURL);
        String currencyPluralName = CCGameInformation.getInstance().mActiveLockboxEventCurrencyItem.mPluralName.toUpperCase(Locale.US);
        info = res.getString(R.string.lockbox_welcome_dialog_currency_description);
        infoFormattedString = String.format(info, currencyPluralName);
        infoTextView = (TextView) findViewById(R.id.lockbox_welcome_dialog_currency_description_text);
        infoTextView.setText(Html.fromHtml(infoFormattedString), BufferType.SPANNABLE);

        // Rewards are filled before the preference write, so the event id is recorded only if view
        // setup finished without throwing.
        setupRewards(context);

        // Remember which lockbox event's welcome dialog was shown last
        Game.preferences().startEdit().putInt("lastLockboxWelcomeDisplayed", activeEvent.mObjectId).commit();

        // The main button and the close button share this listener, and it only dismisses.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        View button = findViewById(R.id.lockbox_welcome_dialog_button);
        button.setOnClickListener(onClick);

        View closeButton = findViewById(R.id.lockbox_welcome_dialog_close_button);
        closeButton.setOnClickListener(onClick);

        useTouchDelegate(closeButton, null);
    }

    /**
     * Chooses the reward source. A non-null, non-empty leaderboard list wins. Otherwise the
     * level-based lockbox rewards are used and the danger-division text is hidden.
     */
    private void setupRewards(Context context) {
        Resources res = context.getResources();
        View root = findViewById(R.id.lockbox_welcome_dialog_danger_division_reward);
        SmallItemAdapter adapter = new SmallItemAdapter(root);
        List leaderboardRewards = CCGameInformation.getInstance().mLeaderboardRewards;
        if (leaderboardRewards != null && !leaderboardRewards.isEmpty()) {
            // In the leaderboard branch, the description placeholder receives the danger division
            // leaderboard title.
            String infoFormattedString = res.getString(R.string.lockbox_welcome_dialog_first_place_reward_description,
                res.getString(R.string.danger_division_leaderboard_title));
            TextView infoTextView = (TextView) findViewById(R.id.lockbox_welcome_dialog_first_place_reward);
            infoTextView.setText(Html.fromHtml(infoFormattedString), BufferType.SPANNABLE);
            // The smallest entry after sorting is cast to LeaderboardRewardInterface for the
            // adapter, so leaderboard list elements must be Comparable and implement that
            // interface.
            adapter.setData(context, (LeaderboardRewardInterface) sortAndGetFirst(leaderboardRewards), false);
        } else {
            // This list must be non-empty, because sortAndGetFirst reads index 0.
            List<LockboxEventItem> lockboxRewards = LockBoxDialog.getLockboxRewardsForPlayerLevel();
            final LockboxEventItem lockboxReward = sortAndGetFirst(lockboxRewards);
            // In this branch the same description string receives the reward's currency
            // requirement as text; for example, 500 becomes "500".
            String infoFormattedString = res.getString(R.string.lockbox_welcome_dialog_first_place_reward_description,
                String.valueOf(lockboxReward.mCurrencyRequirement));
            TextView infoTextView = (TextView) findViewById(R.id.lockbox_welcome_dialog_first_place_reward);
            infoTextView.setText(Html.fromHtml(infoFormattedString), BufferType.SPANNABLE);
            adapter.setData(context, lockboxReward, false);
            findViewById(R.id.lockbox_welcome_dialog_danger_division_text).setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the given list in place by natural order and returns the element at index 0, which is
     * the smallest by compareTo. The list passed in, including the one held by game information,
     * stays reordered afterwards. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private <T extends Comparable<? super T>, LeaderboardRewardInterface> T sortAndGetFirst(List<T> rewards) {
        Collections.sort(rewards);
        T reward = rewards.get(0);
        return reward;
    }
}
