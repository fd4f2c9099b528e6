/*
 * Holds the status of one goal requirement, filled either by Jackson data binding through the
 * @JsonProperty annotations or by the streaming parse method, which reads only some of those keys.
 * Both paths turn the "type" string into the nested Type enum through Type.lookup, so a string
 * with no matching constant becomes Unknown rather than null. getItemType then maps that enum to
 * an item category string. FACTORY hands out blank instances to parser code that works with an
 * RPGParserFactory.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

/**
 * An instance of this class acts as a data transfer object that encapsulates
 * information regarding the status of a goal requirement.
 *
 */
public class GoalRequirement implements Serializable, RPGJsonStreamParser {
    public static final String TAG = GoalRequirement.class.getSimpleName();
    public static final long serialVersionUID = 1L;

    /**
     * Id that represents the instance of the class.
     */
    @JsonProperty("id")
    public int mObjectId = 0;
    @JsonProperty("name")
    public String mName = null;

    // Public fields
    @JsonProperty("area_id")
    public int mAreaId;
    @JsonProperty("description")
    public String mDescription;
    @JsonProperty("icon")
    public String mIcon;
    @JsonProperty("is_completed")
    public boolean mIsCompleted;
    @JsonProperty("is_consumed")
    public boolean mIsConsumed;
    @JsonProperty("is_paid_for")
    public boolean mIsPaidFor;
    @JsonProperty("is_state_based")
    public boolean mIsStateBased;
    @JsonProperty("job_group")
    public int mJobGroup;
    @JsonProperty("job_id")
    public int mJobId;
    @JsonProperty("job_name")
    public String mJobName;
    @JsonProperty("num_completed")
    public long mNumCompleted;
    @JsonProperty("num_required")
    public long mNumRequired;
    @JsonProperty("num_initial")
    public int mNumInitial;
    @JsonProperty("gold_cost")
    public int mGoldCost;
    @JsonProperty("newly_completed") 
    public boolean mNewlyCompleted;
    @JsonProperty("target_id")
    public int mTargetId;
    @JsonProperty("goal_id")
    public int mGoalId;
    @JsonProperty("target_type")
    public String mTargetType;
    @JsonProperty("required_value")
    public int mRequiredValue;
    @JsonProperty("_explicitType")
    public String mExplicitType;
    
    @JsonProperty("boss_killed_num")
    public int mBossKilledNum;
    @JsonProperty("boss_killed_start_time")
    public String mBossKilledStartTime;

    /**
     * The type of goal requirement
     */
    public Type mType;

    /**
     * Factory for creating parsers for GoalRequirement instances.
     */
    public static final RPGParserFactory<GoalRequirement> FACTORY = new Factory();

    /**
     * Backs FACTORY; each create call returns a new GoalRequirement with every field at its
     * declared default.
     */
    private static class Factory implements RPGParserFactory<GoalRequirement> {
        @Override
        public GoalRequirement create() {
            return new GoalRequirement();
        }
    }

    /**
     * Returns the item type associated with the goal type, or null if the
     * goal type has none.
     * 
     * @return
     */
    public String getItemType() {
        // mType must already be set, by parse or setType, because switching on a null enum throws
        // NullPointerException.
        switch (mType) {
        // GetDropItem falls through to BuyItem, so both map to "item".
        case GetDropItem:
        case BuyItem:
            return "item";
        case Building:
            return "building";
        case Decoration:
            return "prop";
        // Every other constant, Unknown included, has no item category and yields null.
        default:
            return null;
        }
    }
    
    @Override
    public void parse(JsonParser parser) throws IOException {
        String fieldName;

        // Expects the parser to sit on the object's START_OBJECT, so each call to nextToken here
        // lands on a field name; the loop ends at this object's own END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldName = parser.getCurrentName();
            // Moves from the field name to its value so the getters below read the value.
            parser.nextToken();
            
            if ("area_id".equals(fieldName)) {
                mAreaId = parser.getIntValue();
            } else if ("description".equals(fieldName)) {
                mDescription = parser.getText();
            } else if ("icon".equals(fieldName)) {
                mIcon = parser.getText();
            } else if ("is_completed".equals(fieldName)) {
                // getValueAsBoolean coerces rather than failing, so a numeric 1 or the string
                // "true" both give true.
                mIsCompleted = parser.getValueAsBoolean();
            } else if ("job_group".equals(fieldName)) {
                mJobGroup = parser.getIntValue();
            } else if ("num_completed".equals(fieldName)) {
                mNumCompleted = parser.getLongValue();
            } else if ("num_required".equals(fieldName)) {
                mNumRequired = parser.getLongValue();
            } else if ("target_id".equals(fieldName)) {
                mTargetId = parser.getIntValue();
            } else if ("target_type".equals(fieldName)) {
                mTargetType = parser.getText();
            } else if ("required_value".equals(fieldName)) {
                mRequiredValue = parser.getIntValue();
            } else if ("boss_killed_num".equals(fieldName)) {
                mBossKilledNum = parser.getIntValue();
            } else if ("boss_killed_start_time".equals(fieldName)) {
                mBossKilledStartTime = parser.getText();
            } else if ("type".equals(fieldName)) {
                // Keys not listed above, such as "id" or "gold_cost", are not read by this
                // streaming path and keep their defaults.
                mType = Type.lookup(parser.getText());
            } else {
                // For an unrecognized key, skipChildren passes over a whole nested object or array
                // and does nothing for a scalar, so the next nextToken lands on the following
                // field name.
                parser.skipChildren();
            }
        }
    }

    /**
     * Each constant carries its wire string, and toString returns that string, so RAID_BOSS_DEFEAT
     * prints as "raidbossdefeat".
     */
    public enum Type {
        AreaMastery("areamastery"), AttackStat("attackstat"), Building("building"), BuyItem("buyitem"), Collect("collect"), Decoration(
                "decoration"), DefenseStat("defensestat"), Expansion("expansion"), Job("job"), KillBuilding("killbuilding"), KillEnemy(
                "killenemy"), NumMafia("nummafia"),
        PvpFight("pvpfight"), PvpRob("pvprob"),
        PvpWinLevel("pvpwinlevel"),
        PvpWinMafia("pvpwinmafia"),
        PvpWinStreak("pvpwinstreak"),
        PvpWinStreakMafia("pvpwinstreakmafia"),
        RAID_BOSS_DEFEAT("raidbossdefeat"),
        RAID_BOSS_ENDURANCE("raidbossendurance"), RAID_BOSS_SUMMON("raidbosssummon"), RAID_BOSS_TIME_ATTACK("raidbosstimeattack"), RAID_BOSS_TOKEN(
                "raidbosstoken"), Respect("respect"), Upgrade("upgrade"),
                
        EpicBoss("epicboss"),
        EpicBossTimedKill("epicbosstimedkill"),
        EpicBossWinStreak("epicbosswinstreak"), 
        
		GetDropItem("getdropitem"),
		
		WDBattleMilestone("wdbattlemilestone"), WDBattleStreak("wdbattlestreak"),
		WDWarMilestone("wdwarmilestone"), WDWarStreak("wdwarstreak"), WDPoints("wdpoints"),
		
		KHGuildNodeWin("khguildnodewin"), KHGuildDeployPoints("khguilddeploypoints"),KHGuildDeployPointsPerWar("khguilddeploypointsperwar"),KHGuildNodePerfect("khguildnodeperfect"),
		KHPlayerDeploy("khplayerdeploy"), KHPlayerDeployPerWar("khplayerdeployperwar"),
		
		AC05Phase("ac05_phase"), ACBuildingUpgrade("ac_building_upgrade"), 
		ACResourceProduction("ac_resource_production"), ACMaterialProduction("ac_material_production"),
		
		KHEventNodeWon("kheventnodewon"), KHEventPlayerPointDeployed("kheventplayerpointdeployed"), 
		KHEventPointDeployed("kheventpointdeployed"), KHEventWarWon("kheventwarwon"),
		
        Unknown("unknown");

        /**
         * Maps each wire string to its constant; the static block below fills it once when the
         * enum is initialized.
         */
        public static Map<String, Type> sLookupMap = new HashMap<String, Type>();

        public final String mTypeName;

        Type(String typeName) {
            mTypeName = typeName;
        }

        static {
            // Runs after every constant is constructed, so each mTypeName is already set when it
            // is used as a key.
            for (Type value : EnumSet.allOf(Type.class)) {
                sLookupMap.put(value.mTypeName, value);
            }
        }

        /**
         * Matching is exact and case-sensitive: "ac05_phase" gives AC05Phase, while "AC05_PHASE"
         * or a null argument finds no entry and gives Unknown.
         */
        public static Type lookup(String type) {
            Type ret = sLookupMap.get(type);
            if (ret != null) {
                return ret;
            }
            return Unknown;
        }

        @Override
        public String toString() {
            return mTypeName;
        }

    }
    
    /**
     * Setter Jackson uses for "type" during data binding, so both parsing paths resolve the string
     * through the same lookup.
     */
    @JsonProperty("type")
    public void setType(String jsonStr) {
    	mType = Type.lookup(jsonStr);
    }
}
