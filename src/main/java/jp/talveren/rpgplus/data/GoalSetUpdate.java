/*
 * Collects one response's goal-set changes into four lists and tags every goal in them with this
 * update's goal kind. parse reads the object as a stream: active, new and completed goals are each
 * created, given mGoalKind, then filled by JsonParserSupport.parseObject, while related goals are
 * bound with readValueAs and tagged through their detail. parse copies whatever kind is current,
 * so the kind should be chosen through the constructor before parsing; setGoalKind re-tags
 * everything already collected.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class GoalSetUpdate implements RPGJsonStreamParser {
    public static final String TAG = GoalSetUpdate.class.getSimpleName();

    /**
     * Id that represents the instance of the class.
     */
    @JsonProperty("id")
    public int mObjectId = 0;
    @JsonProperty("name")
    public String mName = null;

    // Public fields
    @JsonProperty("is_new_goal_unlocked")
    public Boolean mIsNewGoalUnlocked;
    @JsonProperty("active_goals")
    public ArrayList<ClientActiveGoal> mActiveGoals;
    @JsonProperty("new_goals")
    public ArrayList<ClientNewGoal> mNewGoals;
    @JsonProperty("completed_goals")
    public ArrayList<CompletedGoal> mCompletedGoals;
    @JsonProperty("related_goals")
    public ArrayList<RelatedGoal> relatedGoals;
    public String mGoalKind;
    
    /**
     * Lists start empty rather than null so parse can append to them and setGoalKind can loop over
     * them, and the kind defaults to "individual".
     */
    public GoalSetUpdate() {
        mActiveGoals = new ArrayList<ClientActiveGoal>();
        mNewGoals = new ArrayList<ClientNewGoal>();
        mCompletedGoals = new ArrayList<CompletedGoal>();
        relatedGoals = new ArrayList<RelatedGoal>();
        mGoalKind = "individual";
    }
    
    /**
     * Calls this() first so the lists exist before the kind is replaced.
     */
    public GoalSetUpdate(String kind){
    	this();
    	mGoalKind = kind;
    }

    @Override
    public void parse(JsonParser parser) throws IOException {
        String fieldName;

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldName = parser.getCurrentName();
            parser.nextToken();
            
            if ("is_new_goal_unlocked".equals(fieldName)) {
                mIsNewGoalUnlocked = Boolean.valueOf(parser.getValueAsBoolean());
            } else if ("active_goals".equals(fieldName)) {
                // Assumes the value is an array; each nextToken lands on an element's
                // START_OBJECT, and parseObject consumes that element before the loop checks for
                // END_ARRAY.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                	ClientActiveGoal goal = new ClientActiveGoal();
                    goal.mGoalKind = mGoalKind;
                    JsonParserSupport.parseObject(parser, goal);
                    mActiveGoals.add(goal);
                }
            } else if ("new_goals".equals(fieldName)) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                	ClientNewGoal goal = new ClientNewGoal();
                    goal.mGoalKind = mGoalKind;
                    JsonParserSupport.parseObject(parser, goal);
                    mNewGoals.add(goal);
                }
            } else if ("completed_goals".equals(fieldName)) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    CompletedGoal goal = new CompletedGoal();
                    goal.mGoalKind = mGoalKind;
                    JsonParserSupport.parseObject(parser, goal);
                    mCompletedGoals.add(goal);
                }
            } else if ("related_goals".equals(fieldName)) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // Related goals are bound whole by Jackson data binding instead of a stream
                    // parser, and each must have a non-null detail or the next line throws.
                    RelatedGoal goal = parser.readValueAs(RelatedGoal.class);
                    goal.detail.mGoalKind = mGoalKind;
                    relatedGoals.add(goal);
                }
            } else {
                parser.skipChildren();
            }
        }
    }

	/**
	 * Updates the kind on this object and on every goal already in all four lists, so the goals
	 * and the update agree after parsing.
	 */
	public void setGoalKind(String kind) {
		mGoalKind = kind;
		for (ClientActiveGoal goal: mActiveGoals)
			goal.mGoalKind = kind;
		for (ClientNewGoal goal: mNewGoals)
			goal.mGoalKind = kind;
		for (CompletedGoal goal: mCompletedGoals)
			goal.mGoalKind = kind;
		for (RelatedGoal goal: relatedGoals)
			goal.detail.mGoalKind = kind;
	}
}
