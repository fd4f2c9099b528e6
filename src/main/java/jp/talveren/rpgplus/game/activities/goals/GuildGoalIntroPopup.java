/*
 * Dialog that introduces a guild goal chain. It shows the chain's name and its flavor text, with
 * $DATE replaced by the due date, meaning the parsed start date plus mDurationHours, formatted as
 * a date only. The exit and okay buttons both just dismiss it. The reward item is filled in
 * afterwards by RewardItemLoadTask. Its background step reads the item, then the item's bonus
 * carrier, then that carrier's bonus group, and its post-execute step writes name, attack,
 * defense, bonus text and image into the dialog's views.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class GuildGoalIntroPopup extends Dialog {
    public static final String TAG = LimitedTimeGoalIntroPopup.class.getSimpleName();

    public GuildGoalIntroPopup(Context context, LimitedTimeGuildGoalChain chain) {
        super(context, R.style.shared_style_001e);
        setContentView(R.layout.guild_goal_intro_popup);

        ((Button) findViewById(R.id.exit_button)).setOnClickListener(new ExitClickListener(this));

        ((Button) findViewById(R.id.guild_goal_intro_popup_id_01f1)).setOnClickListener(new OkayClickListener(this));

        // Starts at the current time. Only a successful parse of mStartDate moves it to the
        // chain's start.
        Calendar dueCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mStartDate is expected as "yyyy-MM-dd HH:mm:ss". The two parses after setTime discard
        // their results. If either throws, the exception lands in the same catch after the
        // calendar was already set, so the parsed start is kept.
        try {
            dueCalendar.setTime(format.parse(chain.mStartDate));
            format.parse(chain.mStartDate).getTime();
            DateFormat.getDateInstance().parse(chain.mStartDate).getTime();
        } catch (ParseException e) {
            // keep the current time if the start date can't be parsed
        }

        // Adding hours rolls the date over. A start at 12:00 with mDurationHours 30 ends at 18:00
        // the next day, and that next day is the date shown.
        dueCalendar.add(Calendar.HOUR, chain.mDurationHours);
        // Date-only format in the default locale, so the time of day is dropped from $DATE.
        DateFormat dateFormat = DateFormat.getDateInstance();
        String dateString = dateFormat.format(dueCalendar.getTime());

        ((TextView) findViewById(R.id.guild_goal_intro_popup_id_01ee)).setText(chain.mName);
        ((TextView) findViewById(R.id.guild_goal_intro_popup_id_01ef)).setText(Game.localize(chain.mFlavorText.replace("$DATE", dateString)));

        // Throws NullPointerException before any task is queued if no database agent is available.
        // The texts above are already set by then.
        DatabaseAgent db = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());

        // Reward views are filled later by the task. Until then they show whatever the layout
        // holds.
        new RewardItemLoadTask(this, db, chain).execute();

    }

    static class ExitClickListener
        implements android.view.View.OnClickListener
    {

        final GuildGoalIntroPopup popup;

        @Override
        public void onClick(View v)
        {
            popup.dismiss();
        }

        ExitClickListener(GuildGoalIntroPopup guildgoalintropopup)
        {
            popup = guildgoalintropopup;
        }
    }

    static class OkayClickListener
        implements android.view.View.OnClickListener
    {

        final GuildGoalIntroPopup popup;

        @Override
        public void onClick(View v)
        {
            popup.dismiss();
        }

        OkayClickListener(GuildGoalIntroPopup guildgoalintropopup)
        {
            popup = guildgoalintropopup;
        }
    }

    /**
     * item and bonusText carry the results from doInBackground to onPostExecute, which writes them
     * into the popup's views.
     */
    static class RewardItemLoadTask extends DatabaseAgent.DatabaseTask
    {

        String bonusText;
        Item item;
        final GuildGoalIntroPopup popup;
        final LimitedTimeGuildGoalChain chain;

        @Override
        public void doInBackground(DatabaseAdapter databaseAdapter)
        {
            // An item id of 0 means no reward item. The bonus lookups run only for a non-zero id.
            // A missing carrier or group leaves bonusText as "".
            item = RPGPlusApplication.database().getItem(databaseAdapter, chain.mRewardItemId);
            if(item.mId != 0)
            {
                BonusCarrier bonusCarrier = RPGPlusApplication.database().getBonusCarrier(databaseAdapter, item.mId);
                bonusText = "";
                if(bonusCarrier != null)
                {
                    BonusGroup bonusGroup = RPGPlusApplication.database().getBonusGroupById(databaseAdapter, bonusCarrier.mBonusGroupId);
                    if(bonusGroup != null)
                        bonusText = bonusGroup.mDisplayText;
                }
            }
        }

        @Override
        public void onPostExecute()
        {
            // Views are filled only for a real item. With id 0 the layout's own contents stay.
            if(item.mId != 0)
            {
                ((TextView)popup.findViewById(R.id.shared_id_07a9)).setText((new StringBuilder()).append("").append(item.mName).toString());
                ((TextView)popup.findViewById(R.id.shared_id_00e7)).setText((new StringBuilder()).append("").append(item.mAttack).toString());
                ((TextView)popup.findViewById(R.id.shared_id_00e8)).setText((new StringBuilder()).append("").append(item.mDefense).toString());
                ((TextView)popup.findViewById(R.id.shared_id_00ff)).setText(bonusText);
                ((AsyncImageView)popup.findViewById(R.id.shared_id_00fc)).setUrl(AssetUtils.getItemImagePath(item));
            }
        }

        RewardItemLoadTask(GuildGoalIntroPopup guildgoalintropopup, DatabaseAgent agent, LimitedTimeGuildGoalChain chain1)
        {
            // DatabaseTask is an inner class of DatabaseAgent, so this qualified super call binds
            // the task to the given agent.
            agent.super();
            popup = guildgoalintropopup;
            chain = chain1;
        }
    }
}
