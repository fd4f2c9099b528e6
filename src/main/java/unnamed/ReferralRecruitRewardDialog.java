/*
 * Builds a modal dialog announcing a referral reward, either for a friend who enlisted or for
 * being recruited. The static create uses only the first reward id and returns null when there is
 * none. The constructor wires close and collect to one listener, assembles four card populators
 * over the item view, and starts ReferralRewardLoader to fill the card. The title and message text
 * depend on whether a friend name was given.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

public class ReferralRecruitRewardDialog extends CenteredDialog {

    public static ReferralRecruitRewardDialog create(Context context, InvitationReward InvitationReward) {
        // Callers must handle a null return, which happens for a null or empty reward list.
        if (InvitationReward.rewards != null && !InvitationReward.rewards.isEmpty())
            return new ReferralRecruitRewardDialog(context, InvitationReward.rewards.get(0), InvitationReward.username);
        else
            //Invitation does not have a reward associated with it.
            return null;
    }

    public ReferralRecruitRewardDialog(Context context, int rewardId, String friendName) {
        super(R.layout.referral_recruit_reward, R.style.TransparentDialog, context, DialogFlag.MODAL);

        CloseButtonListener listener = new CloseButtonListener(this);
        View closeButton = findViewById(R.id.close_button);
        View collectButton = findViewById(R.id.collect_button);

        closeButton.setOnClickListener(listener);
        collectButton.setOnClickListener(listener);

        View container = findViewById(R.id.item_view);

        List populators = new ArrayList<>();
        // The four populators share one container view and are combined into one
        // CardPopulatorList, which is handed to the loader.
        populators.add(DefaultCardPopulatorFactory.createPopulator(container));
        populators.add(new AttackDefenseArrowPopulator(container));
        populators.add(new RankRewardPopulator(container));
        populators.add(new BuildingDescriptionPopulator(container));
        CardPopulatorList cardPopulator = new CardPopulatorList<>(container, populators);

        // RPGPlusApplication.getDatabaseAgent() must be non-null, or requireNonNull throws while the dialog is
        // being built.
        final ReferralRewardLoader rewardLoader = new ReferralRewardLoader(
                this,
                Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                rewardId,
                cardPopulator);

        // The loader runs with the dialog's own context, after the populators are wired.
        rewardLoader.execute(this.getContext());

        TextView title = (TextView) findViewById(jp.talveren.core.R.id.title);
        TextView recruitEnlistedText = (TextView) findViewById(R.id.message);

        // Without a friend name, show the generic recruited message
        if (friendName == null) {
            title.setText(R.string.recruited);
            recruitEnlistedText.setText(R.string.congratulations_on_being_recruited);
        } else {
            title.setText(R.string.recruit_enlisted);
            // The friend name is formatted into the message string.
            String recruitEnlistedMessage = this.getContext().getString(R.string.your_friend_name_that_you_invited, friendName);
            recruitEnlistedText.setText(recruitEnlistedMessage);
        }
    }
}
