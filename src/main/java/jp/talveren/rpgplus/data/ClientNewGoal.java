/*
 * Holds one newly offered goal from the server and can be filled by Jackson databind, through the
 * annotated fields and the is_clicked and requirements setters, or by the streaming parse method.
 * The two paths cover different field sets: databind binds every annotated name, while parse reads
 * a shorter list and skips the rest. mGoalKind links them: setIsClicked sets it from the shape of
 * is_clicked, and setRequirements and parse read it to choose guild or individual requirements.
 * For databind to pick guild requirements, is_clicked must appear before requirements in the
 * object.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

import unnamed.GameDataManager;

/**
 * Client side wrapper for a new goal.
 */
public class ClientNewGoal implements RPGJsonStreamParser {
	
	public static final String TAG = "ClientNewGoal";
	
	@JsonProperty("id")
	public int mId = 0;
	
	@JsonProperty("name")
	public String mName = null;
	
	/**
	 * Only databind fills this; parse has no branch for it, nor for unlock_level, the hint and
	 * other female texts, steel_reward, boost_reward, is_tutorial, min_data_version or
	 * is_available, so on the streaming path they keep their defaults.
	 */
	@JsonProperty("female_name")
	public String mFemaleName = null;
	
	@JsonProperty("unlock_level")
	public int mUnlockLevel = 0;
	
	/**
	 * Boxed Integer starting at 0; parse fills it with getValueAsInt, which also turns a numeric
	 * string into an int, so "15" gives 15, and gives 0 for a value it cannot convert.
	 */
	@JsonProperty("goal_type")
	public Integer mGoalType = 0;
	
	public static final int TYPE_RAIDBOSS = 15;
	public static final int TYPE_LIMITED = 10;
	
	@JsonProperty("icon")
	public String mIcon = null;
	
	@JsonProperty("character_icon")
	public String mCharacterIcon = null;
	
	@JsonProperty("body_text")
	public String mBodyText = null;
	
	@JsonProperty("female_body_text")
	public String mFemaleBodyText = null;
	
	@JsonProperty("hint_text")
	public String mHintText = null;
	
	@JsonProperty("female_hint_text")
	public String mFemaleHintText = null;
	
	@JsonProperty("completion_text")
	public String mCompletionText = null;
	
	@JsonProperty("female_completion_text")
	public String mFemaleCompletionText = null;
	
    @JsonProperty("money_reward")
    public long mMoneyReward = 0;
    
    @JsonProperty("gold_reward")
    public long mGoldReward = 0;
    
    @JsonProperty("xp_reward")
    public long mXpReward = 0;
    
    @JsonProperty("respect_reward")
    public int mRespectReward = 0;
    
    @JsonProperty("steel_reward")
    public int mSteelReward = 0;
    
    @JsonProperty("item_reward")
    public int mItemReward = 0;
    
    @JsonProperty("item_reward_quantity")
    public int mItemRewardQuantity = 0;
    
    @JsonProperty("item_reward2")
    public int mItemReward2 = 0;
    
    @JsonProperty("item_reward_quantity2")
    public int mItemRewardQuantity2 = 0;
    
    @JsonProperty("boost_reward")
    public int mBoostReward = 0;
    
    @JsonProperty("mafia_reward")
    public int mMafiaReward = 0;

    @JsonProperty("energy_reward")
    public int mEnergyReward = 0;
    
    @JsonProperty("metascore_reward")
    public int mMetascoreReward = 0;
    
    @JsonProperty("is_tutorial")
    public int mIsTutorial = 0;
    
    // mIsClicked is used to specify whether client has clicked this quest
    public boolean mIsClicked;

    @JsonProperty("min_data_version")
    public String mMinDataVersion;
    
    @JsonProperty("is_available")
    public int mIsAvailable = 0;
    
    @JsonProperty("start_date")
    public String mStartDate;

    @JsonProperty("duration_hours")
    public int mDurationHours;

    @JsonProperty("end_date")
    public String mEndDate;
    
    /**
     * Set by setRequirements or parse; stays null if no requirements field is read.
     */
    public List<GoalRequirement> mRequirements;
    
    /**
     * Either "individual" or "guild", set by setIsClicked or before parse. setRequirements and parse read it
     * to choose the requirement type.
     */
    public String mGoalKind = "individual";

    /**
     * @param setValue The value returned by the server for is_clicked.
     *              This can either be an ArrayList for guild, or Boolean for individual goals
     */
    @JsonProperty("is_clicked")
    public void setIsClicked(Object setValue) {
        // A list means a guild goal: mIsClicked is true only if the list contains the current
        // player's mPlayerID, compared with equals, so entries must share that id's type.
        if (setValue instanceof ArrayList) {
            if (((ArrayList) setValue).contains(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                this.mIsClicked = true;
            } else {
                this.mIsClicked = false;
            }
            // Set after mIsClicked is decided; a requirements value bound after this call is then
            // converted by setRequirements as guild requirements.
            mGoalKind = "guild";
        } else {
            // Any non-list value is cast to Boolean, so a string or number here raises
            // ClassCastException.
            this.mIsClicked = (Boolean) setValue;
            mGoalKind = "individual";
        }
    }
    
    /**
     * @param requirementChanges The requirements value, converted to guild or individual goal requirements
     *                         depending on the goal kind
     */
    @JsonProperty("requirements")
    public void setRequirements(Object requirementChanges) {
        // Uses the kind as it stands now; if is_clicked has not been bound yet the default
        // "individual" applies and the list becomes GoalRequirement objects.
        if (mGoalKind.equals("guild")) {
            mRequirements = (List) RPGPlusApplication.getObjectMapper().convertValue(requirementChanges,
                    new TypeReference<ArrayList<GuildGoalRequirement>>() { });
        } else {
            mRequirements = (List) RPGPlusApplication.getObjectMapper().convertValue(requirementChanges,
                    new TypeReference<ArrayList<GoalRequirement>>() { });
        }
    }
    
    /**
     * Parses out the JSON object for the goal. Unknown fields are skipped.
     * 
     * @param parser
     *            Inbound JSON string parser.
     * @throws IOException
     *             When there is a parsing error.
     */
    @Override
	public void parse(JsonParser parser) throws IOException {
        String currentName;

        // Expects the parser past the object's START_OBJECT; each turn reads a field name, steps
        // onto its value, and the loop ends at the matching END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            currentName = parser.getCurrentName();
            // Branches read the value token reached here and must end on its last token, so the
            // next nextToken lands on the following field name.
            parser.nextToken();
            
            if ("id".equals(currentName)) {
                // getIntValue throws for a non-numeric token, unlike the getValueAsInt used for
                // goal_type, so a quoted "7" fails here.
                mId = parser.getIntValue();
            } else if ("name".equals(currentName)) {
                mName = parser.getText();
            } else if ("goal_type".equals(currentName)) {
                mGoalType = parser.getValueAsInt();
            } else if ("icon".equals(currentName)) {
                mIcon = parser.getText();
            } else if ("character_icon".equals(currentName)) {
                mCharacterIcon = parser.getText();
            } else if ("body_text".equals(currentName)) {
                mBodyText = parser.getText();
            } else if ("completion_text".equals(currentName)) {
                mCompletionText = parser.getText();
            } else if ("money_reward".equals(currentName)) {
                mMoneyReward = parser.getLongValue();
            } else if ("gold_reward".equals(currentName)) {
                mGoldReward = parser.getLongValue();
            } else if ("xp_reward".equals(currentName)) {
                mXpReward = parser.getLongValue();
            } else if ("respect_reward".equals(currentName)) {
                mRespectReward = parser.getIntValue();
            } else if ("item_reward".equals(currentName)) {
                mItemReward = parser.getIntValue();
            } else if ("item_reward_quantity".equals(currentName)) {
                mItemRewardQuantity = parser.getIntValue();
            }  else if ("item_reward2".equals(currentName)) {
                mItemReward2 = parser.getIntValue();
            } else if ("item_reward_quantity2".equals(currentName)) {
                mItemRewardQuantity2 = parser.getIntValue();
            } else if ("mafia_reward".equals(currentName)) {
                mMafiaReward = parser.getIntValue();
            } else if ("energy_reward".equals(currentName)) {
                mEnergyReward = parser.getIntValue();
            } else if ("metascore_reward".equals(currentName)) {
                mMetascoreReward = parser.getIntValue();
            } else if ("start_date".equals(currentName)) {
                mStartDate = parser.getText();
            } else if ("duration_hours".equals(currentName)) {
                mDurationHours = parser.getIntValue();
            } else if ("end_date".equals(currentName)) {
                mEndDate = parser.getText();
            } else if ("is_clicked".equals(currentName)) {
                // The kind is the one set before parse; an is_clicked array is always read the
                // guild way, so the parser leaves it whole.
                if (mGoalKind.equals("guild") || parser.getCurrentToken() == JsonToken.START_ARRAY) { // guild kind goal
                    mIsClicked = CompletedGoal.parseGuildIsClicked(parser);
                } else { // individual kind goal
                    mIsClicked = CompletedGoal.parseIsClicked(parser);
                }
            } else if ("requirements".equals(currentName)) {
                // This branch ignores the token shape, so guild requirements are read only when
                // mGoalKind was set to "guild" before parse was called; an is_clicked array
                // earlier in the stream does not change it.
                if (mGoalKind.equals("guild")) { // is a guild kind goal
                    mRequirements = CompletedGoal.parseGuildRequirements(parser);
                } else { // is an individual kind goal
                    mRequirements = CompletedGoal.parseRequirements(parser);
                }

            } else {
                // skipChildren steps over a whole nested object or array and is a no-op for a
                // scalar, keeping the loop aligned on field names.
                parser.skipChildren();
            }
        }
	}
}
