package jp.talveren.rpgplus.game.activities.goals;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.game.Game;

/**
 * Intro dialog for a guild goal chain. It shows the name, the flavor text with its end date, and
 * the reward item loaded off the UI thread.
 */
public class GuildGoalIntroPopup extends Dialog {
    public static final String TAG = LimitedTimeGoalIntroPopup.class.getSimpleName();

    public GuildGoalIntroPopup(Context context, LimitedTimeGuildGoalChain chain) {
        super(context, R.style.shared_style_001e);
        setContentView(R.layout.guild_goal_intro_popup);

        ((Button) findViewById(R.id.exit_button)).setOnClickListener(new GuildGoalIntroPopup$1(this));

        ((Button) findViewById(R.id.guild_goal_intro_popup_id_01f1)).setOnClickListener(new GuildGoalIntroPopup$2(this));

        // The end is the start date plus the duration in hours. For example, a 48-hour chain ends
        // two days after its start.
        Calendar dueCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // On failure the shown date is counted from now instead of from the chain start.
        try {
            dueCalendar.setTime(format.parse(chain.mStartDate));
            format.parse(chain.mStartDate).getTime();
            DateFormat.getDateInstance().parse(chain.mStartDate).getTime();
        } catch (ParseException e) {
            // keep the current time if the start date can't be parsed
        }

        dueCalendar.add(Calendar.HOUR, chain.mDurationHours);
        DateFormat dateFormat = DateFormat.getDateInstance();
        // Only the date is shown, in the default locale's format. The time of day is dropped.
        String dateString = dateFormat.format(dueCalendar.getTime());

        ((TextView) findViewById(R.id.guild_goal_intro_popup_id_01ee)).setText(chain.mName);
        ((TextView) findViewById(R.id.guild_goal_intro_popup_id_01ef)).setText(Game.localize(chain.mFlavorText.replace("$DATE", dateString)));

        // Throws NullPointerException right away if the database agent is not available.
        DatabaseAgent db = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());

        // The item lookup runs in the background. Its views are filled in onPostExecute.
        new GuildGoalIntroPopup$3(this, db, chain).execute();

    }
}
