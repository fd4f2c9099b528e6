/*
 * Modal popup for an epic boss event. The constructor fills the name, level, portrait, goal
 * condition and reward views, and wires the close and okay buttons. It does this only when an
 * event with a non-zero end time is given. show() starts a one-second countdown only when the end
 * time is positive, and onStop() stops it. endTimeMillis is the state the three methods share.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.CCEpicBossPromotion;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class EpicBossEventPopup extends CenteredDialog {
    public static final String TAG = "NP";

    public final FormattingTimerTextView timeRemainingView;
    /**
     * A value of 0 marks the popup as having no event, which makes show() skip the countdown.
     */
    public long endTimeMillis;

    public EpicBossEventPopup(Context context, final CCActivity parent, CCEpicBossPromotion epicBossEvent) {
        super(R.layout.epic_boss_event_popup, R.style.Theme_Translucent, context, DialogFlag.MODAL);
        timeRemainingView = (FormattingTimerTextView) findViewById(R.id.epic_boss_event_popup_time_remaining_textview);
        // With no event, or an end time of 0, the other views stay as inflated and neither button
        // gets a listener.
        if(epicBossEvent == null||epicBossEvent.mEventEndTime==0) {
            endTimeMillis = 0l;
        } else {
            // Scaled by 1000 into milliseconds, so an end time of 90 becomes 90000.
            endTimeMillis = epicBossEvent.mEventEndTime * 1000;
            // Takes four numbers and pads the last three to two digits, so 1, 5, 3, 9 give
            // "1d:05h:03m:09s".
            timeRemainingView.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
            timeRemainingView.setEndTime(endTimeMillis);
            TextView textView1 = (TextView) findViewById(R.id.epic_boss_event_popup_boss_name_textview);
            // Concatenating with "" turns a null boss name into the text "null" instead of
            // failing.
            textView1.setText("" + epicBossEvent.mBossName);

            TextView textView2 = (TextView) findViewById(R.id.epic_boss_event_popup_boss_level_textview);
            Resources resources = textView2.getResources();
            // The rank points are put into the localized level string as its format argument.
            textView2.setText(resources.getString(R.string.epic_boss_level, epicBossEvent.rank_points));
    
            RPGPlusAsyncImageView avatarView = (RPGPlusAsyncImageView) findViewById(R.id.epic_boss_event_popup_boss_asyncimageview);
            avatarView.loadImage(ImagePaths.epicBossPortraitPath(epicBossEvent.mCacheKey));
            String condition = null;
            // individual goals are searched first, guild goals only if none matched
            conditionSearch:
            {
                for (Goal goal : Goal.getGoals("individual")) {
                    for (LocalGoalRequirement localGoalRequirement : goal.requirements) {
                        if (localGoalRequirement.mGoalRequirement.mType == GoalRequirement.Type.EpicBoss) {
                            condition = localGoalRequirement.mGoalRequirement.mDescription;
                            break conditionSearch;
                        }
                    }
                }
                for (Goal goal : Goal.getGoals("guild")) {
                    for (LocalGoalRequirement localGoalRequirement : goal.requirements) {
                        if (localGoalRequirement.mGoalRequirement.mType == GoalRequirement.Type.EpicBoss) {
                            condition = localGoalRequirement.mGoalRequirement.mDescription;
                            break conditionSearch;
                        }
                    }
                }
            }
            // The condition view is only filled and made visible when a requirement was found;
            // otherwise it keeps its layout state.
            if (condition==null) {
                String tag = TAG;
            } else {
                TextView conditionView = (TextView) findViewById(R.id.epic_boss_event_popup_condition_textview);
                conditionView.setText(condition);
                conditionView.setVisibility(View.VISIBLE);
            }
            // Loads the reward item from the local database in the background, using the popup's
            // context.
            new RewardItemLoadTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), epicBossEvent).execute(context);
            this.findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
            this.findViewById(R.id.epic_boss_event_popup_okay_button).setOnClickListener(new EpicBossClickListener(this, parent));
        }
    }

    @Override
    public void show() {
        if(endTimeMillis>0) {
            if (null!=timeRemainingView) {
                timeRemainingView.setVisibility(View.VISIBLE);
                // The timer ticks every 1000 ms toward the end time set in the constructor.
                timeRemainingView.startTimer(1000);
            }
        }
        super.show();
    }

    @Override
    public void onStop() {
        // Stops the timer so it does not keep ticking after the popup leaves the screen.
        if (timeRemainingView != null) {
            timeRemainingView.stopTimer();
        }
        super.onStop();
    }
    
    
}
