/*
 * Builds the world-domination startup popup from a given layout. It wires the close, help, rewards
 * and faction buttons, relabels the faction button for players with guild members, and shows a
 * battle button only when the event is also active. Startup event names fill the title and body
 * text, and a rewards request is handed the item view through LeaderboardRewardProtocol.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;

public class WarStartupPopup extends ImmersiveDialog {
    public static final String TAG4 = "BQ";

    public WarStartupPopup(Context context, int popupResource) {
        super(context, R.style.Theme_Translucent_Dim);

        // The layout must contain every id looked up below, or the listener and text calls throw
        // on a null view.
        setContentView(popupResource);

        findViewById(R.id.close_button).setOnClickListener(new DialogDismissListener2(this));
        GameDataManager g = GameDataManager.INSTANCE;

        findViewById(R.id.question_button).setOnClickListener(new HelpButtonListener(this, context));

        findViewById(R.id.view_rewards_button).setOnClickListener(new OpenWorldDominationListener(this, context));

        TextView joinButton = (TextView)findViewById(R.id.join_faction_button);
        joinButton.setOnClickListener(new OpenGuildClickListener(this, context));
        if(g.hasGuildMembers()) {
            joinButton.setText(getContext().getResources().getString(R.string.wd_startup_popup_faction_button_alt));

            if(g.worldDominationDetails.mEvent.isEventActive()) {
                View battleButton = findViewById(R.id.battle_button);
                battleButton.setVisibility(View.VISIBLE);
                battleButton.setOnClickListener(new WorldDominationClickListener4(this, context));
            }
        }

        List<String> names = g.startupPopups.mWdNames;
        // The title uses the second name and needs at least two names; otherwise the layout's own
        // title text stays.
        if(names != null && names.size() > 1) {
            String eventName = names.get(1);
            TextView eventNameTv = (TextView)findViewById(R.id.battle_title_textview);
            eventNameTv.setText(eventName);
        }

        // The body takes the first name, or a default string when the list is null or empty; for
        // example names A and B give title B and body text built from A.
        String target = names == null || names.isEmpty() ? getContext().getResources().getString(R.string.wd_startup_popup_location_default) : names.get(0);
        String txtStr = String.format(getContext().getResources().getString(R.string.wd_startup_popup_body), target);
        TextView bodyTxt = (TextView)findViewById(R.id.wd_startup_popup_body);
        bodyTxt.setText(txtStr);

        View l = findViewById(R.id.wd_startup_popup_item);
        WorldDominationLeaderboardManager wd = WorldDominationLeaderboardManager.INSTANCE;
        wd.requestRewards(new WeakReference(context), "wd_guild",
                new LeaderboardRewardProtocol(this, wd, l));
    }
}
