/*
 * Shows one goal's status popup: its icon, upper-cased title, body as plain text and a list of its
 * requirements through a GoalStatusAdapter. onCreate finds the goal with Goal.getCachedGoal from
 * the id and type extras and fills the views through populateGoal. populateGoal also registers the
 * activity as an observer of CityGoals.mGoalObserverable. On each notification, update closes the
 * popup once the goal's id no longer appears among the goals of its type. finish and onDestroy
 * both remove the observer, and the navigation and dismiss buttons delegate to separate listener
 * classes.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AreaLockedDialogRunnable;
import unnamed.CityGoals;
import unnamed.CommonUtils;
import unnamed.FormatUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.Goal;
import unnamed.GoalAreaNullDialogRunner;
import unnamed.GoalRequirementHolder;
import unnamed.GoalStatusAdapter;
import unnamed.GoalStatusClickListener;
import unnamed.GoalStatusNavigationListener;
import unnamed.GoalStatusNextListener;
import unnamed.GooglePlayHelper;
import unnamed.ImagePaths;
import unnamed.TutorialManager;

public class GoalStatusPopupActivity extends CCActivity implements Observer {
    public static final String LOG_TAG = "GoalStatusPopupActivity";

    public static final String INTENT_EXTRA_CURRENT_GOAL_ID = "jp.talveren.rpgplus.extras.currentGoalId";
    public static final String INTENT_EXTRA_CURRENT_GOAL_TYPE = "jp.talveren.rpgplus.extras.currentGoalType";
    public static final String INTENT_EXTRA_CURRENT_REQUIREMENT_ID = "jp.talveren.rpgplus.extras.currentRequirementId";

    public Goal        currentGoal;
    public String      goalType;
    public boolean     isGoalComplete = false;
    public GoalStatusAdapter requirementAdapter;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goal_status_popup);

        // get the id of the goal to show
        Intent intent = this.getIntent();
        // A missing id extra yields 0.
        Integer goalId = intent.getIntExtra(INTENT_EXTRA_CURRENT_GOAL_ID, 0);
        // True only when the caller sets the extra, as GoalCompletePopupActivity.openGoalStatus
        // does; if the extra is absent the value is false.
        isGoalComplete = intent.getBooleanExtra(GoalCompletePopupActivity.IS_GOAL_COMPLETE, false);

        // Get whether the goal is of type individual or guild
        goalType = intent.getStringExtra(INTENT_EXTRA_CURRENT_GOAL_TYPE);

        // get the goal from the Goal objects state
        currentGoal = Goal.getCachedGoal(goalId, goalType);
        requirementAdapter = new GoalStatusAdapter(this, currentGoal);

        // insert the data into the layout of the popup
        if (currentGoal != null) {
            // When getCachedGoal finds no goal, the views are left unfilled, but the adapter has
            // still been created with the null goal.
            populateGoal(currentGoal, requirementAdapter);
        }

        // These listeners are field initializers, so they already exist when onCreate assigns them
        // here.
        findViewById(R.id.prev_goal_button).setOnClickListener(prevGoalListener);
        findViewById(R.id.next_goal_button).setOnClickListener(nextGoalListener);

        final View closeButton = findViewById(R.id.close_button);
        CommonUtils.setActivityClickListener(this, closeButton);
    }

    // The onClickListener for the dismiss button
    public View.OnClickListener dismissListener = new GoalStatusClickListener(this);

    // The onClickListener for the previous button
    public View.OnClickListener prevGoalListener = new GoalStatusNavigationListener(this);

    // The onClickListener for the next button
    public View.OnClickListener nextGoalListener = new GoalStatusNextListener(this);

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        TextView titleView = (TextView) findViewById(R.id.goal_status_title);
        // Refits the title text on every focus change, whether focus is gained or lost.
        FormatUtils.fitTextSize(titleView, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts the data of a goal into the placeholders of the popup
     *
     */
    public final void populateGoal(Goal goal, GoalStatusAdapter goalRequirementAdapter) {

        // Grab the imageview and set its image
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) findViewById(R.id.goal_status_popup_icon_imageview);
        icon.loadImage(ImagePaths.goalCharacterIconPath(goal.characterIcon));

        TextView titleView = (TextView) findViewById(R.id.goal_status_popup_title_textview);
        // The title is shown upper-cased.
        String title = goal.name.toUpperCase();
        GameServices.identity(title);
        titleView.setText(title);

        TextView textView = (TextView) findViewById(R.id.goal_status_popup_textview);
        // Html.fromHtml followed by toString keeps only the text, dropping markup and styling.
        textView.setText(Html.fromHtml(goal.bodyText).toString());

        ListView requirementsList = (ListView) findViewById(R.id.goal_status_popup_listview);
        requirementsList.setAdapter(goalRequirementAdapter);

        // Observer used to listen to when the quantity of an item
        // changes
        CityGoals.mGoalObserverable.addObserver(this);
        // Observable.addObserver above ignores an observer that is already registered, so repeated
        // populateGoal calls register this activity once; finish or onDestroy removes it.
        CityGoals.enabled = true;

        // Each call replaces goalSet and gives the adapter a new list, so repeated calls show only
        // the latest goal's requirements and never accumulate rows.
        goalRequirementAdapter.goalSet = goal;
        goalRequirementAdapter.goals = new ArrayList<GoalRequirementHolder>();

        // Creates one holder per requirement, in the goal's order, each carrying only its
        // mGoalRequirement.
        for (int i = 0; i < goal.requirements.size(); i++) {
            GoalRequirementHolder requirementHolder = new GoalRequirementHolder();
            requirementHolder.goalRequirement = goal.requirements.get(i).mGoalRequirement;

            // Look up the requirement's drawable
            getResources().getIdentifier(CommonUtils.newStringBuilder("drawable/").append(goal.requirements.get(i).mGoalRequirement.mIcon).toString(), "drawable",
                    "jp.talveren.modernwar");

            goalRequirementAdapter.goals.add(requirementHolder);
        }

        // Hide the navigation buttons when both values are zero.
        if (goal.pendingCount == 0 && goal.pendingTotal == 0) {
            findViewById(R.id.next_goal_button).setVisibility(View.GONE);
            findViewById(R.id.prev_goal_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.next_goal_button).setVisibility(View.VISIBLE);
            findViewById(R.id.prev_goal_button).setVisibility(View.VISIBLE);
        }

        // if the goal is complete, display a message
        findViewById(R.id.goal_completed).setVisibility(goal.isComplete ? View.VISIBLE : View.GONE);

        // The adapter is notified last, after the list is rebuilt and the other views are updated.
        goalRequirementAdapter.notifyDataSetChanged();
    }

    /**
     * An area id of 0 and an unlock level above playerState.getWdHealthMax() each post their own
     * dialog through runOnUiThread and return false. Otherwise it returns true with no dialog.
     * Example: an unlock level of 12 against a value of 10 posts the locked-area dialog.
     */
    public boolean checkAreaAccess(GoalRequirement goalRequirement, Area area) {
        Resources resources = this.getResources();
        if (area.mId == 0) {
            runOnUiThread(new GoalAreaNullDialogRunner(this, resources));
            return false;
        }
        else if (area.mUnlockLevel > GameDataManager.INSTANCE.playerState.getWdHealthMax()) {
            runOnUiThread(new AreaLockedDialogRunnable(this, resources, area));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called when the activity is finished
     */
    @Override
    public void finish() {
        // Removes the observer before finishing, so later notifications no longer reach this
        // popup. While the tutorial is running, the tutorial manager is called with this activity
        // before super.finish.
        CityGoals.mGoalObserverable.deleteObserver(this);

        if (TutorialManager.INSTANCE.started) {
            TutorialManager.INSTANCE.onActivityResumed(this);
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the observer again is harmless, because Observable.deleteObserver ignores an
        // observer that is not registered. This also covers destruction that happens without
        // finish.
        CityGoals.mGoalObserverable.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {

        // Starts true and is cleared only if some goal in the type's map has the current goal's
        // id. Example: with current id 42 and only goals 40 and 41 in the map, the popup finishes.
        boolean finish = true;

        Map<Integer, Goal> currentGoals = Goal.getGoalMap(goalType);
        Set<Integer> goalSet = currentGoals.keySet();
        for (Integer goalKey : goalSet) {
            Goal goal = Goal.getGoal(goalKey, goalType);
            if (goal.goalId == currentGoal.goalId) {
                finish = false;
            }
        }
        if (finish) finish();
    }

    /**
     * Static forwarder that lets other classes run populateGoal through an activity reference.
     */
    public static void populateGoal(GoalStatusPopupActivity ctx, Goal goal, GoalStatusAdapter goalRequirementAdapter) {
        ctx.populateGoal(goal, goalRequirementAdapter);
    }

    /**
     * Static accessor that lets other classes reach the requirement adapter through an activity
     * reference.
     */
    public static GoalStatusAdapter getRequirementAdapter(GoalStatusPopupActivity ctx) {
        return ctx.requirementAdapter;
    }
}
