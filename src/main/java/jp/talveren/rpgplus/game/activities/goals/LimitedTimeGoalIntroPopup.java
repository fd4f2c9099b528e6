package jp.talveren.rpgplus.game.activities.goals;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;

/**
 * Intro dialog for a limited time goal chain, looked up by id among the game's loaded chains.
 */
public class LimitedTimeGoalIntroPopup extends Dialog {
    public static final String TAG = LimitedTimeGoalIntroPopup.class.getSimpleName();

    public LimitedTimeGoalIntroPopup(Context ctxt, int chainId) {
        super(ctxt, R.style.shared_style_001e);
        setContentView(R.layout.limited_time_goal_intro_popup);

        ((Button) findViewById(R.id.exit_button)).setOnClickListener(new LimitedTimeGoalIntroPopup$1(this));
        ((Button) findViewById(R.id.limited_time_goal_intro_popup_id_0423)).setOnClickListener(new LimitedTimeGoalIntroPopup$2(this));
        LimitedTimeGoalChain limitedTimeGoalChain = null;
        // Linear search. The first chain with a matching id wins.
        for (LimitedTimeGoalChain candidate : CCGameInformation.getInstance().mLimitedTimeGoalChains) {
            if (candidate.mId == chainId) {
                limitedTimeGoalChain = candidate;
                break;
            }
        }

        // With no matching chain, only the buttons work, and the title, text and reward keep their
        // layout content.
        if (limitedTimeGoalChain != null) {
            final LimitedTimeGoalChain chain = limitedTimeGoalChain;
            ((TextView) this.findViewById(R.id.limited_time_goal_intro_popup_id_041f)).setText(chain.mName);
            Calendar dueCalendar = Calendar.getInstance();
            // the chain's start date comes parsed; without one the current time is kept
            if (chain.mStartDate != null) {
                dueCalendar.setTime(chain.mStartDate);
            }
            // For example, 72 hours adds three days. Calendar rolls over days and months as
            // needed.
            dueCalendar.add(Calendar.HOUR, chain.mDurationHours);
            DateFormat dateFormat = DateFormat.getDateInstance();
            String dateString = dateFormat.format(dueCalendar.getTime());

            ((TextView) this.findViewById(R.id.limited_time_goal_intro_popup_id_0420)).setText(Game.localize(chain.mFlavorText.replace("$DATE", dateString)));

            // Throws NullPointerException right away if the database agent is null.
            new LimitedTimeGoalIntroPopup$3(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), chain, ctxt).execute();
        }
    }
}
