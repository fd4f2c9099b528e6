/*
 * Accumulates changes to a player's stats and per-item quantities, starting from zero, so several
 * changes can be merged with addPlayerChanges and then sent as one JSON object. The Jackson
 * annotations cover binding, while generateJson writes the same keys by hand to a streaming
 * generator, with the item changes as a nested object keyed by item id. toString gives a readable
 * line of the scalar changes and leaves out the item map.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import unnamed.CommonUtils;

public class LocalPlayerChanges implements Serializable {

    /**
     * Java serialization version; changing it makes previously serialized instances unreadable.
     */
    @JsonIgnore
    public static final long   serialVersionUID = 1L;

    @JsonProperty("gold")
    public long                 mGold;
    @JsonProperty("money")
    public long                 mMoney;
    @JsonProperty("protectedMoney")
    public long                 mProtectedMoney;
    @JsonProperty("respect")
    public long                 mRespect;
    @JsonProperty("mafia")
    public int                 mMafia;
    @JsonProperty("energy")
    public long                 mEnergy;
    @JsonProperty("stamina")
    public long                 mStamina;
    @JsonProperty("experience")
    public long                 mExperience;
    @JsonProperty("level")
    public int                 mLevel;
    @JsonProperty("maxEnergy")
    public long                 mMaxEnergy;
    @JsonProperty("maxStamina")
    public long                 mMaxStamina;
    @JsonProperty("defense")
    public int                 mDefense;
    @JsonProperty("attack")
    public int                 mAttack;
    @JsonProperty("skillPoints")
    public int                 mSkillPoints;
    @JsonProperty("lockboxes")
    public int					mLockboxes;

    /**
     * Item id mapped to its net quantity change, merged entry by entry in addPlayerChanges and
     * written by generateJson with each id as a string key.
     */
    @JsonProperty("player_item_quantity_deltas")
    public HashMap<Integer,Integer>      mItemQuantityDeltas;

    /**
     * Final and set only in the constructor, so every instance carries the same type tag;
     * generateJson writes the literal rather than reading this field.
     */
    @JsonProperty("_explicitType")
    public final String         mExplicitType;

    /**
     * Every counter starts at zero and the item map starts empty, so a new instance adds nothing
     * when merged into another.
     */
    public LocalPlayerChanges() {
        mExplicitType = "player.CCLocalPlayerChanges";
        mGold = 0;
        mMoney = 0;
        mProtectedMoney = 0;
        mRespect = 0;
        mMafia = 0;
        mEnergy = 0;
        mStamina = 0;
        mExperience = 0;
        mLevel = 0;
        mMaxEnergy = 0;
        mMaxStamina = 0;
        mDefense = 0;
        mAttack = 0;
        mSkillPoints = 0;
        mLockboxes = 0;
        mItemQuantityDeltas = new HashMap<Integer,Integer>();
    }

    /**
     * Adds each field of changes into this object in place and leaves changes unmodified; a null
     * argument throws NullPointerException, and plain += wraps silently on overflow.
     */
    public void addPlayerChanges(LocalPlayerChanges changes) {
        mGold += changes.mGold;
        mMoney += changes.mMoney;
        mProtectedMoney += changes.mProtectedMoney;
        mRespect += changes.mRespect;
        mEnergy += changes.mEnergy;
        mStamina += changes.mStamina;
        mExperience += changes.mExperience;
        mLevel += changes.mLevel;
        mMaxEnergy += changes.mMaxEnergy;
        mMaxStamina += changes.mMaxStamina;
        mDefense += changes.mDefense;
        mAttack += changes.mAttack;
        mMafia += changes.mMafia;
        mSkillPoints += changes.mSkillPoints;

        // Sums per item: if this object holds item 5 at 2, and changes holds item 5 at 3 and item
        // 7 at 1, this object ends with item 5 at 5 and item 7 at 1.
        for(int itemId : changes.mItemQuantityDeltas.keySet())
        {
            if(mItemQuantityDeltas.containsKey(itemId))
                mItemQuantityDeltas.put(itemId,mItemQuantityDeltas.get(itemId)+changes.mItemQuantityDeltas.get(itemId));
            else
                mItemQuantityDeltas.put(itemId,changes.mItemQuantityDeltas.get(itemId));
        }
        
        mLockboxes += changes.mLockboxes;
    }

    @Override
    public String toString() {
        // Leaves out the item map; the labels follow field order, with mafia coming after attack.
        StringBuilder statsString = CommonUtils.newStringBuilder("gold ").append(mGold).append(
                " money ").append(mMoney).append(" protected money ").append(mProtectedMoney).append(
                " respect ").append(mRespect).append(" energy ").append(mEnergy).append(" stamina ").append(
                mStamina).append(" experience ").append(mExperience).append(" level ").append(
                mLevel).append(" max energy ").append(mMaxEnergy).append(" max stamina ").append(mMaxStamina).append(" defense ").append(mDefense).append(" attack ").append(mAttack).append(" mafia ").append(mMafia).append(" skill points ").append(mSkillPoints).append(" lockboxes ").append(mLockboxes);

        return statsString.toString();
    }
    
    /**
     * Writes one complete JSON object to generator and neither flushes nor closes it; the caller
     * owns the generator and any enclosing structure.
     */
    public void generateJson(JsonGenerator generator) throws IOException {
    	
    	generator.writeStartObject();
    	
    	generator.writeStringField("_explicitType", "player.CCLocalPlayerChanges");
    	generator.writeNumberField("gold", mGold);
    	generator.writeNumberField("money", mMoney);
    	generator.writeNumberField("protectedMoney", mProtectedMoney);
    	generator.writeNumberField("respect", mRespect);
    	generator.writeNumberField("mafia", mMafia);
    	generator.writeNumberField("energy", mEnergy);
    	generator.writeNumberField("stamina", mStamina);
    	generator.writeNumberField("experience", mExperience);
    	generator.writeNumberField("level", mLevel);
    	generator.writeNumberField("maxEnergy", mMaxEnergy);
    	generator.writeNumberField("maxStamina", mMaxStamina);
    	generator.writeNumberField("defense", mDefense);
    	generator.writeNumberField("attack", mAttack);
    	generator.writeNumberField("skillPoints", mSkillPoints);
    	generator.writeNumberField("lockboxes", mLockboxes);
    	// The item changes become a nested object whose keys are the item ids as strings, because
    	// JSON object keys must be strings; for example, {5=3} is written as "5": 3.
    	generator.writeFieldName("player_item_quantity_deltas");
    	generator.writeStartObject();
    	for (int itemId : mItemQuantityDeltas.keySet()) {
    		String id = String.valueOf(itemId);
    		generator.writeNumberField(id, mItemQuantityDeltas.get(itemId));
    	}
    	generator.writeEndObject();
    	
    	generator.writeEndObject();
    }
}
