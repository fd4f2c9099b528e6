/*
 * Welcome-list entry for invitation rewards. isUsed is true only when the rewards list taken from
 * the game data is non-null and non-empty. getListItemView inflates a row with a fixed crate icon,
 * title and description, plus the adapter's own click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

/**
 * Adapter for the invitation welcome reward.
 */
public class WelcomeRewardAdapter implements EventManager.WelcomeAdapter {

    /**
     * Created once with this adapter, so every row view returned shares the same listener.
     */
    public final View.OnClickListener clickListener = new InvitationRewardClickListener(this);

    public final List<InvitationReward> rewards;

    public WelcomeRewardAdapter() {
        // Read once at construction; a later change of the game data's field is not seen, though
        // changes inside the same list are.
        rewards = GameDataManager.INSTANCE.invitationRewards;
    }

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        // With a null parent, the layout parameters of the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        ImageView icon = (ImageView) view.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) view.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);

        //set the reward icon, title and description
        icon.setImageResource(R.drawable.referral_reward_crate);
        title.setText(R.string.recruit_enlisted);
        description.setText(R.string.congratulations_your_recruit_has);

        //set the click listener
        view.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public boolean isUsed() {
        return rewards != null && !rewards.isEmpty();
    }
}
