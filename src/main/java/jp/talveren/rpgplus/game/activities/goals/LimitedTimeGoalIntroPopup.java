/*
 * Intro popup for one limited time goal chain, picked by id from the chains held in
 * CCGameInformation. When the id matches, it shows the chain name and flavor text, with $DATE set
 * to the start date plus mDurationHours as a date only. It then starts RewardItemLoadTask, which
 * loads the reward item and its bonus text and fills a localized upper-cased heading, attack,
 * defense, bonus and image. When no chain matches, no text is set and no task runs. Both buttons
 * still dismiss the popup.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class LimitedTimeGoalIntroPopup extends Dialog {
    public static final String TAG = LimitedTimeGoalIntroPopup.class.getSimpleName();

    public LimitedTimeGoalIntroPopup(Context ctxt, int chainId) {
        super(ctxt, R.style.shared_style_001e);
        setContentView(R.layout.limited_time_goal_intro_popup);

        ((Button) findViewById(R.id.exit_button)).setOnClickListener(new ExitClickListener(this));
        ((Button) findViewById(R.id.limited_time_goal_intro_popup_id_0423)).setOnClickListener(new OkClickListener(this));
        LimitedTimeGoalChain limitedTimeGoalChain = null;
        // Linear search where the first chain with a matching id wins. No match leaves the chain
        // null.
        for (LimitedTimeGoalChain candidate : CCGameInformation.getInstance().mLimitedTimeGoalChains) {
            if (candidate.mId == chainId) {
                limitedTimeGoalChain = candidate;
                break;
            }
        }

        // With no matching chain the popup keeps its layout's default texts.
        if (limitedTimeGoalChain != null) {
            final LimitedTimeGoalChain chain = limitedTimeGoalChain;
            ((TextView) this.findViewById(R.id.limited_time_goal_intro_popup_id_041f)).setText(chain.mName);
            Calendar dueCalendar = Calendar.getInstance();
            // the chain's start date comes parsed; without one the current time is kept
            if (chain.mStartDate != null) {
                dueCalendar.setTime(chain.mStartDate);
            }
            // A 48-hour duration moves the shown date two days past the start date.
            dueCalendar.add(Calendar.HOUR, chain.mDurationHours);
            // Date-only format in the default locale, so the time of day is dropped.
            DateFormat dateFormat = DateFormat.getDateInstance();
            String dateString = dateFormat.format(dueCalendar.getTime());

            ((TextView) this.findViewById(R.id.limited_time_goal_intro_popup_id_0420)).setText(Game.localize(chain.mFlavorText.replace("$DATE", dateString)));

            // The context is passed on so onPostExecute can read the heading string resource.
            new RewardItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), chain, ctxt).execute();
        }
    }

    static class ExitClickListener
        implements android.view.View.OnClickListener
    {

        final LimitedTimeGoalIntroPopup popup;

        @Override
        public void onClick(View v)
        {
            popup.dismiss();
        }

        ExitClickListener(LimitedTimeGoalIntroPopup limitedtimegoalintropopup)
        {
            popup = limitedtimegoalintropopup;
        }
    }

    static class OkClickListener
        implements android.view.View.OnClickListener
    {

        final LimitedTimeGoalIntroPopup popup;

        @Override
        public void onClick(View v)
        {
            popup.dismiss();
        }

        OkClickListener(LimitedTimeGoalIntroPopup limitedtimegoalintropopup)
        {
            popup = limitedtimegoalintropopup;
        }
    }

    static class RewardItemLoadTask extends DatabaseAgent.DatabaseTask
    {

        final LimitedTimeGoalIntroPopup popup;
        final Context context;
        /**
         * Starts as "" from the constructor, so a missing carrier or group shows an empty bonus
         * line.
         */
        private String bonusText;
        private Item item;
        final LimitedTimeGoalChain chain;

        @Override
        public void doInBackground(DatabaseAdapter databaseAdapter)
        {
            // A null item skips the bonus lookups, and onPostExecute then leaves every reward view
            // as the layout has it.
            item = RPGPlusApplication.database().getItem(databaseAdapter, chain.mRewardItemId);
            if(item != null)
            {
                // The bonus text is found in two steps: first the item's bonus carrier by item id,
                // then the bonus group by the carrier's group id. Only a found group sets the
                // text.
                BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(databaseAdapter, item.mId);
                if(carrier != null)
                {
                    BonusGroup group = RPGPlusApplication.database().getBonusGroupById(databaseAdapter, carrier.mBonusGroupId);
                    if(group != null)
                        bonusText = group.mDisplayText;
                }
            }
        }

        @Override
        public void onPostExecute()
        {
            // The name goes into the localized heading, upper-cased in the default locale. The
            // separate name view is hidden.
            if(item != null)
            {
                ((TextView)popup.findViewById(R.id.limited_time_goal_intro_popup_id_0421)).setText(Game.localize(context.getString(R.string.limited_time_goal_intro_popup_string_00a3).replace("$ITEM", item.mName).toUpperCase(Locale.getDefault())));
                ((TextView)popup.findViewById(R.id.shared_id_07a9)).setVisibility(View.GONE);
                ((TextView)popup.findViewById(R.id.shared_id_00e7)).setText((new StringBuilder()).append("").append(item.mAttack).toString());
                ((TextView)popup.findViewById(R.id.shared_id_00e8)).setText((new StringBuilder()).append("").append(item.mDefense).toString());
                ((TextView)popup.findViewById(R.id.shared_id_00ff)).setText(bonusText);
                ((AsyncImageView)popup.findViewById(R.id.shared_id_00fc)).setUrl(AssetUtils.getItemImagePath(item));
            }
        }

        RewardItemLoadTask(LimitedTimeGoalIntroPopup limitedtimegoalintropopup, DatabaseAgent agent, LimitedTimeGoalChain c, Context context1)
        {
            // DatabaseTask is an inner class of DatabaseAgent, so this qualified super call binds
            // the task to the given agent.
            agent.super();
            popup = limitedtimegoalintropopup;
            chain = c;
            context = context1;
            bonusText = "";
        }
    }
}
