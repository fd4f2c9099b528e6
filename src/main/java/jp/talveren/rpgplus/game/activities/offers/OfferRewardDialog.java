/*
 * Builds a modal DialogView that displays the reward amount earned from an offer and loads a
 * character icon by URL into an AsyncImageView. Either of its two buttons closes it. The amount is
 * only displayed, never stored or sent anywhere from here.
 */
package jp.talveren.rpgplus.game.activities.offers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.dialog.DialogView.Flag;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class OfferRewardDialog extends DialogView {

    public OfferRewardDialog(CCActivity activity, int reward) {
        super(R.layout.dialog_offer_reward, R.style.Base_Theme_DialogFragment, activity, Flag.MODAL);

        final TextView rewardValue = (TextView) findViewById(R.id.dialog_reward_value);
        // String.valueOf turns the count into plain text, so a reward of 25 appears as 25 with no
        // grouping or units.
        rewardValue.setText(String.valueOf(reward));

        final AsyncImageView characterView = (AsyncImageView) findViewById(R.id.dialog_character_icon);
        // The path argument reaches AssetUtils as the literal text shown; nothing in this class
        // substitutes the ${character_class} part.
        String url = AssetUtils.getGoalCharacterIconImagePath("general_${character_class}");

        characterView.setUrl(url);

        final Button button = (Button) findViewById(R.id.claim_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferRewardDialog.this.dismiss();
            }
        });

        final Button claimRewardButton = (Button) findViewById(R.id.claim_reward_button);

        claimRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferRewardDialog.this.dismiss();
            }
        });
    }
}
