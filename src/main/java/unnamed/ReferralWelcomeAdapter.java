/*
 * Supplies the referral share entry for the welcome event list. getListItemView inflates a row
 * with a crate icon, title and description, and routes its clicks to a single
 * ReferralShareClickListener. isUsed reports whether the game data holds a referral_share popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class ReferralWelcomeAdapter implements EventManager.WelcomeAdapter {

    /**
     * Created once per adapter and reused for every row view this adapter builds.
     */
    public final View.OnClickListener clickListener = new ReferralShareClickListener(this);

    @Override
    public View getListItemView(Context context, WelcomeListener welcomeController) {
        View result = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        ImageView icon = (ImageView) result.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) result.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) result.findViewById(R.id.description);

        icon.setImageResource(R.drawable.referral_reward_crate);
        title.setText(R.string.share_your_alliance_id);
        description.setText(R.string.share_your_alliance_id_and_3);
        result.setOnClickListener(clickListener);

        return result;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("referral_share");
    }
}
