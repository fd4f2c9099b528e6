/*
 * Holds one active goal sent by the server and offers two ways to fill it: Jackson databind
 * through the annotated fields and the two annotated setters, or the hand-written streaming parse
 * method. Both paths share mGoalKind, which decides whether is_clicked and requirements are read
 * as guild or individual data. Under databind, setIsClicked sets the kind from the shape of the
 * is_clicked value, so that field has to come before requirements for setRequirements to choose
 * guild requirements. parse never changes the kind; it copies the fields it knows from the token
 * stream and steps over the rest.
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
 * Client side wrapper for an active goal.
 */
public class ClientActiveGoal implements RPGJsonStreamParser {

    public static final String TAG = "ClientActiveGoal";
    
    @JsonProperty("goal_id")
    public int mGoalId = 0;
    
    @JsonProperty("name")
    public String mName = null;
    
    @JsonProperty("money_reward")
    public long mMoneyReward = 0;
    
    @JsonProperty("gold_reward")
    public long mGoldReward = 0;
    
    @JsonProperty("xp_reward")
    public long mXpReward = 0;
    
    @JsonProperty("respect_reward")
    public int mRespectReward = 0;
    
    /**
     * Only databind fills this; parse has no steel_reward branch, so on the streaming path it
     * stays 0, as do boost_reward, female_completion_text and _explicitType.
     */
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

    @JsonProperty("completion_text")
    public String mCompletionText = null;
    
    @JsonProperty("female_completion_text")
    public String mFemaleCompletionText = null;
    
    @JsonProperty("character_icon")
    public String mCharacterIcon = null;
    
    
    // mIsClicked is used to specify whether client has clicked this quest
    public boolean mIsClicked;

    @JsonProperty("min_data_version")
    public String mMinDataVersion;
    
    @JsonProperty("start_date")
    public String mStartDate;

    @JsonProperty("duration_hours")
    public int mDurationHours;

    @JsonProperty("end_date")
    public String mEndDate;
    
    /**
     * Either "individual" or "guild", with no JSON property of its own; in this class only
     * setIsClicked writes it, and setRequirements and parse read it to pick the requirement type.
     */
    public String mGoalKind = "individual";

    @JsonProperty("order")
    public int mOrder = 0;
    

    @JsonProperty("_explicitType")
    public String mExplicitType;
    
    /**
     * Set by setRequirements or parse and left null when no requirements field is read; for a
     * guild goal setRequirements fills it with GuildGoalRequirement objects through a raw List
     * cast.
     */
    public List<GoalRequirement> mRequirements;

    /**
     * @param setValue The value returned by the server for is_clicked.
     *              This can either be an ArrayList for guild, or Boolean for individual goals
     */
    @JsonProperty("is_clicked")
    public void setIsClicked(Object setValue) {
        // A list means a guild goal: the player counts as having clicked only if the list contains
        // mPlayerID, matched with equals, so the entries must be of the same type as that id.
        if (setValue instanceof ArrayList) {
            mGoalKind = "guild";
            if (((ArrayList) setValue).contains(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                this.mIsClicked = true;
            } else {
                this.mIsClicked = false;
            }
        } else {
            mGoalKind = "individual";
            // Any value that is not a list is cast to Boolean, so a string or number here raises
            // ClassCastException.
            this.mIsClicked = (Boolean) setValue;
        }
    }
    
    /**
     * @param requirementChanges The requirements value, converted to guild or individual goal requirements
     *                         depending on the goal kind
     */
    @JsonProperty("requirements")
    public void setRequirements(Object requirementChanges) {
        // Reads the kind as it is at this call; if is_clicked has not yet been bound, the default
        // "individual" applies and the list is converted to GoalRequirement objects.
        if (mGoalKind.equals("guild")) {
            mRequirements = (List) RPGPlusApplication.getObjectMapper().convertValue(requirementChanges,
                    new TypeReference<ArrayList<GuildGoalRequirement>>() { });
        } else { // goal kind is "individual"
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

        // Expects the parser to be past the object's START_OBJECT; each turn reads one field name,
        // then steps onto its value, and the loop stops on the matching END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            currentName = parser.getCurrentName();
            // Each branch reads the value token reached here and must leave the parser on that
            // value's last token, so the next nextToken lands on the following field name.
            parser.nextToken();

            // getIntValue throws if the value is not a numeric token, so a quoted number such as
            // "12" fails the whole parse.
            if ("goal_id".equals(currentName)) {
                mGoalId = parser.getIntValue();
            } else if ("name".equals(currentName)) {
                mName = parser.getText();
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
            } else if ("item_reward2".equals(currentName)) {
                mItemReward2 = parser.getIntValue();
            } else if ("item_reward_quantity2".equals(currentName)) {
                mItemRewardQuantity2 = parser.getIntValue();
            } else if ("mafia_reward".equals(currentName)) {
                mMafiaReward = parser.getIntValue();
            } else if ("energy_reward".equals(currentName)) {
                mEnergyReward = parser.getIntValue();
            } else if ("metascore_reward".equals(currentName)) {
                mMetascoreReward = parser.getIntValue();
            } else if ("completion_text".equals(currentName)) {
                mCompletionText = parser.getText();
            } else if ("character_icon".equals(currentName)) {
                mCharacterIcon = parser.getText();
            } else if ("order".equals(currentName)) {
                mOrder = parser.getIntValue();
            } else if ("min_data_version".equals(currentName)) {
                mMinDataVersion = parser.getText();
            } else if ("start_date".equals(currentName)) {
                mStartDate = parser.getText();
            } else if ("duration_hours".equals(currentName)) {
                mDurationHours = parser.getIntValue();
            } else if ("end_date".equals(currentName)) {
                mEndDate = parser.getText();
            } else if ("is_clicked".equals(currentName)) {
                // parse never sets mGoalKind. This choice therefore follows the kind set before
                // parse was called, which is "individual" by default; an is_clicked array is
                // always read the guild way, so the parser leaves it whole.
                if (mGoalKind.equals("guild") || parser.getCurrentToken() == JsonToken.START_ARRAY) { // guild kind goal
                    mIsClicked = CompletedGoal.parseGuildIsClicked(parser);
                } else { // individual kind goal
                    mIsClicked = CompletedGoal.parseIsClicked(parser);
                }
            } else if ("requirements".equals(currentName)) {
                // Unlike is_clicked, this does not look at the token shape, so it takes the guild
                // path only when mGoalKind was already "guild" before parse began.
                if (mGoalKind.equals("guild")) { // is a guild kind goal
                    mRequirements = CompletedGoal.parseGuildRequirements(parser);
                } else { // is an individual kind goal
                    mRequirements = CompletedGoal.parseRequirements(parser);
                }

            } else {
                // skipChildren passes over a whole nested object or array and does nothing for a
                // scalar, so fields without a branch keep their current values.
                parser.skipChildren();
            }
        }
    }
}
