/*
 * Describes a completed goal, individual or guild, with its rewards, texts, clicked state and
 * requirements, and can be filled two ways: Jackson databinding through the annotated fields and
 * setters, or the streaming parse method. In databinding, setIsClicked decides mGoalKind from the
 * shape of is_clicked, and setRequirements then picks the requirement type from mGoalKind, so
 * those two setters depend on the order in which the fields arrive. Both paths read the current
 * player's id from GameDataManager to decide whether a guild goal was clicked by this player.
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
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

import unnamed.GameDataManager;

/**
 * An object of this class contains the information of a completed goal.
 */
public class CompletedGoal implements RPGJsonStreamParser {
    public final static String TAG = "CompletedGoal";
    @JsonProperty("id")
    public int mId = 0;

    @JsonProperty("goal_id")
    public int mGoalId;

    @JsonProperty("icon")
    public String mIcon;
    
    @JsonProperty("name")
    public String mName;
    
    @JsonProperty("money_reward")
    public int mMoneyReward;

    @JsonProperty("gold_reward")
    public int mGoldReward;

    @JsonProperty("energy_reward")
    public int mEnergyReward;
    
    @JsonProperty("steel_reward")
    public int mSteelReward;
    
    @JsonProperty("xp_reward")
    public int mXpReward;

    @JsonProperty("guild_point_reward")
    public int mGuildPointReward;
    
    @JsonProperty("respect_reward")
    public int mRespectReward;
    
    @JsonProperty("item_reward")
    public int mItemReward;
    
    @JsonProperty("item_reward_quantity")
    public int mItemRewardQuantity;

    @JsonProperty("item_reward2")    
    public int mItemReward2 = 0;

    @JsonProperty("item_reward_quantity2")    
    public int mItemRewardQuantity2 = 0;  
        
    @JsonProperty("mafia_reward")
    public int mMafiaReward;
    
    @JsonProperty("metascore_reward")
    public int mMetascoreReward = 0;
    
    @JsonProperty("completion_text")
    public String mCompletionText;
    
    @JsonProperty("character_icon")
    public String mCharacterIcon;

    @JsonProperty("female_completion_text")
    public String mFemaleCompletionText;
    
    @JsonProperty("order")
    public int mOrder;
    
    @JsonProperty("body_text")
    public String mBodyText;

    /**
     * Carries no annotation itself; set by setIsClicked or by parse from is_clicked.
     */
    public boolean mIsClicked;

    @JsonProperty("is_repeatable")
    public boolean isRepeatable = false;

    /**
     * Defaults to individual; only setIsClicked switches it to guild, when is_clicked is an array.
     */
    public String mGoalKind = "individual";
    /**
     * Starts as an empty list, so a goal whose JSON has no requirements field has none rather than
     * null.
     */
    public List<GoalRequirement> mRequirements = new ArrayList<GoalRequirement>();
    
    /**
     * Reads a requirements array through JsonParserSupport, building each element with
     * GoalRequirement.FACTORY; the guild variant below differs only in using
     * GuildGoalRequirement.FACTORY.
     */
    public static List<GoalRequirement> parseRequirements(JsonParser jp) throws IOException {
        List<GoalRequirement> requirements = new ArrayList<GoalRequirement>();
        JsonParserSupport.parseArray(jp, requirements, GoalRequirement.FACTORY);
        return requirements;
    }
    
    public static List<GoalRequirement> parseGuildRequirements(JsonParser jp) throws IOException {
        List<GoalRequirement> requirements = new ArrayList<GoalRequirement>();
        JsonParserSupport.parseArray(jp, requirements, GuildGoalRequirement.FACTORY);
        return requirements;
    }
    
    /**
     * Individual form of is_clicked: the current value read as a boolean.
     */
    public static boolean parseIsClicked(JsonParser jp) throws IOException {
        return jp.getValueAsBoolean();
    }
    
    /**
     * Guild form: is_clicked is an array of player ids, and the result is true when it holds the
     * current player's id. The loop runs on to END_ARRAY even after a match, leaving the parser on
     * the array's end so the caller's field loop resumes at the next field. Any value other than
     * an array yields false.
     */
    public static boolean parseGuildIsClicked(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if ( token == JsonToken.START_ARRAY){
            //skip START_ARRAY, enter array
            String myPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
            boolean isClicked = false;
            while ( jp.nextToken() != JsonToken.END_ARRAY) {
                if ( !isClicked && myPlayerId != null && myPlayerId.equals(jp.getText())) {
                        isClicked=true;
                }
            }
            return isClicked;
        } else {
            return false;
        }
    }
    
    /**
     * Jackson hands over a Boolean for a plain goal or an ArrayList for a guild goal. A list sets
     * mGoalKind to guild and mIsClicked to whether it contains the current player's id, so
     * ["12","34"] with player "34" gives true. Any other value is cast to Boolean and marks the
     * goal individual.
     */
    @JsonProperty("is_clicked")
    public void setIsClicked(Object isClicked) {
        if (isClicked instanceof ArrayList<?> /* other guild clicked style on my goal area*/) {
            if (((ArrayList<?>) isClicked).contains(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                mIsClicked = true;
            } else {
                mIsClicked = false;
            }
            mGoalKind = "guild";
        } else {
            mIsClicked = (Boolean) isClicked;
            mGoalKind = "individual";
        }
    }

    /**
     * Converts requirements through the shared mapper to a GuildGoalRequirement or GoalRequirement
     * list by mGoalKind, so guild requirements come out only if an is_clicked array was bound
     * earlier on this object.
     */
    @JsonProperty("requirements")
    public void setRequirements(Object requirements) {
        if (mGoalKind.equals("guild")) {
            mRequirements = (List) RPGPlusApplication.getObjectMapper().convertValue(requirements, new TypeReference<ArrayList<GuildGoalRequirement>>(){});
        } else {
            mRequirements = (List) RPGPlusApplication.getObjectMapper().convertValue(requirements, new TypeReference<ArrayList<GoalRequirement>>(){});
        }
    }
    
    /**
     * Streaming path. It never sets mGoalKind, so the guild requirements branch applies only if
     * the setter already ran on this object; an is_clicked array is always read the guild way.
     */
    @Override
    public void parse(JsonParser jp) throws IOException {
        // Each turn reads a field name, then nextToken moves onto its value, which the branches
        // below read directly.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldname = jp.getCurrentName();
            jp.nextToken();
            if ("id".equals(fieldname)) {
                mId = jp.getIntValue();
            } else if ("icon".equals(fieldname)) {
                mIcon = jp.getText();
            } else if ("goal_id".equals(fieldname)) {
                mGoalId = jp.getIntValue();
            } else if ("name".equals(fieldname)) {
                mName = jp.getText();
            } else if ("money_reward".equals(fieldname)) {
                mMoneyReward = jp.getIntValue();
            } else if ("gold_reward".equals(fieldname)) {
                mGoldReward = jp.getIntValue();
            } else if ("xp_reward".equals(fieldname)) {
                mXpReward = jp.getIntValue();
            } else if ("respect_reward".equals(fieldname)) {
                mRespectReward = jp.getIntValue();
            } else if ("item_reward".equals(fieldname)) {
                mItemReward = jp.getIntValue();
            } else if ("item_reward_quantity".equals(fieldname)) {
                mItemRewardQuantity = jp.getIntValue();
            } else if ("item_reward2".equals(fieldname)) {
                mItemReward2 = jp.getIntValue();
            } else if ("item_reward_quantity2".equals(fieldname)) {
                mItemRewardQuantity2 = jp.getIntValue();  
            } else if ("mafia_reward".equals(fieldname)) {
                mMafiaReward = jp.getIntValue();
            } else if ("energy_reward".equals(fieldname)) {
                mEnergyReward = jp.getIntValue();
            } else if ("metascore_reward".equals(fieldname)) {
                mMetascoreReward = jp.getIntValue();
            } else if ("completion_text".equals(fieldname)) {
                mCompletionText = jp.getText();
            } else if ("character_icon".equals(fieldname)) {
                mCharacterIcon = jp.getText();
            } else if ("order".equals(fieldname)) {
                mOrder = jp.getIntValue();
            } else if ("body_text".equals(fieldname)) {
                mBodyText = jp.getText();
            } else if ("is_clicked".equals(fieldname)) {
                // An array is taken as the guild form even on a goal still marked individual, so
                // the whole array is consumed instead of being read as a boolean.
                if (mGoalKind.equals("guild") || jp.getCurrentToken() == JsonToken.START_ARRAY) {
                    mIsClicked = parseGuildIsClicked(jp);
                } else {
                    mIsClicked = parseIsClicked(jp);
                }
            } else if ("requirements".equals(fieldname)) {
                if (mGoalKind.equals("guild")) {
                    mRequirements = parseGuildRequirements(jp);
                } else {
                    mRequirements = parseRequirements(jp);
                }
            } else if ("is_repeatable".equals(fieldname)) {
                isRepeatable = jp.getValueAsBoolean();
            }
            else {
                // Unmatched fields are skipped with their children, so the loop stays on field
                // names; this also drops annotated fields such as steel_reward, guild_point_reward
                // and female_completion_text.
                jp.skipChildren();
            }
        }
    }
}
