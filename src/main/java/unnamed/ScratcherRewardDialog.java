/*
 * Fills the scratcher "you won" popup for one reward: the types "money" and "respect", matched
 * ignoring case, show a currency amount with its picture, and any other type shows the reward as
 * an item card. The congratulation text differs between the two branches, and the close and okay
 * buttons both dismiss the dialog through one shared listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ScratcherRewardDialog extends ImmersiveDialog {

    public ScratcherRewardDialog(Context context, String rewardType, Object reward) {
        super(context, R.style.Theme_Translucent_Dim);

        setContentView(R.layout.scratcher_you_won_popup);

        String congratsText;
        if (rewardType.equalsIgnoreCase("money") || rewardType.equalsIgnoreCase("respect")) {
            // For currency types reward must be an Integer, and otherwise an Item; any other class
            // makes the cast throw ClassCastException.
            Integer currencyAmount = (Integer) reward;
            congratsText = context.getString(R.string.scratcher_reward_congrats_text);

            findViewById(R.id.scratchable_currency_reward_view).setVisibility(View.VISIBLE);
            findViewById(R.id.scratcher_item_view).setVisibility(View.GONE);
            TextView rewardAmount = (TextView) findViewById(R.id.scratchable_currency_text_view);
            rewardAmount.setVisibility(View.VISIBLE);
            Drawable rewardDrawable;
            if (rewardType.equalsIgnoreCase("money")) {
                // Money shows a "$" prefix in green with the cash picture; respect shows the plain
                // formatted number in white with the respect picture.
                rewardAmount.setText(new StringBuilder().append("$").append(NumberFormatter.format(currencyAmount.intValue())).toString());
                rewardAmount.setTextColor(rewardAmount.getResources().getColor(R.color.money_green));
                rewardDrawable = context.getResources().getDrawable(R.drawable.congrats_cash);
            }
            else {
                rewardAmount.setText(NumberFormatter.format(currencyAmount.intValue()));
                rewardAmount.setTextColor(rewardAmount.getResources().getColor(R.color.white));
                rewardDrawable = context.getResources().getDrawable(R.drawable.congrats_respect);
            }
            rewardAmount.invalidate();

            ((RPGPlusAsyncImageView) findViewById(R.id.scratcher_currency_reward_image)).setImageDrawable(rewardDrawable);
        }
        else {
            Item item = (Item) reward;
            congratsText = context.getString(R.string.scratcher_reward_congrats_item_text);
            // A null item leaves both views as the layout set them, and only the congratulation
            // text is filled in.
            if (item != null) {
                findViewById(R.id.scratchable_currency_reward_view).setVisibility(View.GONE);
                findViewById(R.id.scratcher_item_view).setVisibility(View.VISIBLE);
                CardSubject subject = new CardSubject(item);
                View cardView = findViewById(R.id.scratcher_item_view);
                // The default, attack-defense arrow and cash populators are grouped in a
                // CardPopulatorList, which receives the single populate call for the item's
                // CardSubject.
                List populators = new ArrayList<>();
                populators.add(DefaultCardPopulatorFactory.createPopulator(cardView));
                populators.add(new AttackDefenseArrowPopulator(cardView));
                populators.add(new CashCardPopulator(cardView));
                CardPopulatorList<CardSubject> populator = new CardPopulatorList<>(cardView, populators);
                populator.populate(subject);
            }
        }
        ((TextView) findViewById(R.id.you_received_text)).setText(congratsText);

        CloseButtonListener closeButtonClickListener = new CloseButtonListener(this);

        CommonUtils.setDialogButtonListeners(this,
                R.id.close_button, closeButtonClickListener, R.id.okay_button, closeButtonClickListener);

    }
}
