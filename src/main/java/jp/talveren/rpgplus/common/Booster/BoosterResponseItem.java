package jp.talveren.rpgplus.common.Booster;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

import unnamed.BoosterParserFactory;
import unnamed.BoosterResponseItemCreator;
import unnamed.GameServices;

/**
 * Holds the data for an instance of a booster consumable. It can parse itself from JSON and be written to and
 * restored from a parcel.
 */
public class BoosterResponseItem implements RPGJsonStreamParser, Serializable, Parcelable
{
    public static final String TAG = BoosterResponseItem.class.getSimpleName();

    /**
     * Not part of the JSON or the parcel, so it is not restored from either.
     */
    public int sortOrder;
            
    /************************************
     * Booster Consumable Data from Server
     ************************************/
    //the id of the player who owns the instance of the booster
    @JsonProperty("player_id")
    public String playerId;
    //the id of the booster instance itself (ie this specific booster)
    @JsonProperty("id")
    public String boosterId;
    //the id of the bonus belonging to the instance
    @JsonProperty("bonus_id")
    public String bonusId;
    @JsonProperty("time_created")
    public String timeCreated;
    @JsonProperty("time_updated")
    public String timeUpdated;
    @JsonProperty("cooldown_end_date")
    public String cooldownEndDate;
    //the time the booster expires
    @JsonProperty("active_end_date")
    public String activeEndDate;
    @JsonProperty("activate_item_number")
    public int activateItemNumber;
    
    /************************************
     * Booster Consumable Local Data.
     ************************************/
    //represents all the instance specific booster states.
    enum BoosterState
    {
        available,
        unavailable,
        disabled,
        active,
        cooldown
    }
    
    /**
     * Boxed so the parcel can carry a third, null state besides true and false.
     */
    public Boolean available = false;
    public Boolean disabled = false;
    public Boolean active = false;
    public Boolean cooldown = false;
    /**
     * Neither this flag nor isRecurring is written to the parcel; after restoring, both are false.
     */
    public boolean isFirstSeen;
    public boolean isRecurring;

    /************************************
     * Current Static Data for the type of Booster.
     ************************************/
    public String typeName;
    
    public int level;
    
    //how long the booster is in effect
    public long activeDurationSeconds;
    
    //how long until the booster can be used again
    public long cooldownDurationSeconds;
    
    public String owner;
    
    public String source;
    
    public String origin;
    
    public String zone;
    
    public String note;
    
    public String label;
    
    public String tag;
    public int priority;
    public int rank;
    
    public int amount;
    public int multiplier;
    public int duration;
    public String description;

    /************************************
     * Static data copied from the booster tables by BoosterBundleList.applyBoosterInfo.
     ************************************/
    public String bonusName;
    public String categoryName;
    public int categoryId;
    public int bonusCategoryId;
    public int bonusOrderPosition;
    public int categoryOrderPosition;
    public int typeId;
    
    
    /**
     * Parses the sub-portion of the json object that contains information relevant to just this booster.
     */
    @Override
    public void parse(JsonParser jParser) throws IOException
    {
        // loop till token equal to "}" 
        while (jParser.nextToken() != JsonToken.END_OBJECT)
        {
            // this is where the top level keys are
            String fieldName = jParser.getCurrentName();
            // move from field name to field value
            jParser.nextToken();
            // Each key matches at most one constant, so these separate ifs do not double-assign.
            // Unmatched keys still fall through to the else chain.
            if (BOOSTER_PLAYER_ID_JSON_KEY.equals(fieldName))
            {
                playerId = jParser.getText();
            }

            if (BOOSTER_ID_JSON_KEY.equals(fieldName))
            {
                this.boosterId = jParser.getText();
            }

            if (BOOSTER_BONUS_ID_JSON_KEY.equals(fieldName))
            {
                bonusId = jParser.getText();
            }
            else if (BOOSTER_COUNT_JSON_KEY.equals(fieldName))
            {
                // Expects a numeric token; a quoted number here is not accepted as an int by
                // Jackson.
                activateItemNumber = jParser.getIntValue();
            }
            else if (BOOSTER_STATE_JSON_KEY.equals(fieldName))
            {
                String state = jParser.getText();
                // Only the flag named by the state is changed. Flags already true stay true, and
                // an unknown state changes nothing.
                if (state.equals(BoosterState.available.toString()))
                {
                    available = true;
                }
                else if (state.equals(BoosterState.unavailable.toString()))
                {
                    // Only "unavailable" clears a flag; nothing here resets disabled, active or
                    // cooldown.
                    available = false;
                }
                else if (state.equals(BoosterState.disabled.toString()))
                {
                    disabled = true;
                }
                else if (state.equals(BoosterState.active.toString()))
                {
                    active = true;
                }
                else if (state.equals(BoosterState.cooldown.toString()))
                {
                    cooldown = true;
                }
            }
            else if (BOOSTER_TIME_CREATED_JSON_KEY.equals(fieldName))
            {
                timeCreated = jParser.getText();
            }
            else if (BOOSTER_TIME_UPDATED_JSON_KEY.equals(fieldName))
            {
                timeUpdated = jParser.getText();
            }
            else if (BOOSTER_COOLDOWN_ENDS_JSON_KEY.equals(fieldName))
            {
                cooldownEndDate = jParser.getText();
            }
            else if(BOOSTER_ACTIVATION_ENDS_JSON_KEY.equals(fieldName))
            {
                activeEndDate = jParser.getText();
            }
            else
            {
                // unrecognized key: skip its value
                jParser.skipChildren();
            }
        }
    }
    
    //returns the absolute time even if the booster is in cooldown
    public long getActiveEndMillis()
    {
        // Timestamps are in this format: yyyy-MM-dd HH:mm:ss
        // Also, the time zone for the timestamps is Pacific Time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Server timestamps carry no zone, so the zone must be set for the parsed instant to be
        // correct.
        df.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));

        // Parse what the server gave us.
        Date end = null;

        try
        {
            end = df.parse(activeEndDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        long now = GameServices.messageCenter.nowMillis();
        Date systemDate = new Date(now);

        // This is the time left. Adding it back to now at the return gives exactly end.getTime(),
        // whatever the clock says.
        now = end.getTime() - systemDate.getTime();

        return systemDate.getTime() + now;
    }
    
    /**
     * The percent currently remaining on the active duration.
     */
    public int getActiveRemainingPercent() {
        // Timestamps are in this format: yyyy-MM-dd HH:mm:ss
        // Also, the time zone for the timestamps is Pacific Time.
        String remainingTimeOnCoolDown = activeEndDate;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));

        // Parse what the server gave us.
        Date end = null;
        try
        {
            end = df.parse(remainingTimeOnCoolDown);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        long now = GameServices.messageCenter.nowMillis();
        Date systemDate = new Date(now);
        
        // The start is derived from the duration, not read from the server. For example, end 12:00
        // with a duration of 3600 s gives a start of 11:00.
        Date start = new Date(end.getTime()-activeDurationSeconds*1000);
        
        Long elapsed = systemDate.getTime()-start.getTime();
        Long total = end.getTime()-start.getTime();
        // With a 3600 s duration and 900 s elapsed, 100 - 0.25*100 gives 75. The value is
        // truncated and not clamped: after the end it goes negative, and before the start it
        // exceeds 100.
        return (int) (long) (100-((float)elapsed/total)*100);
    }
    
    /**
     * The percent currently remaining on the cooldown.
     */
    public int getCooldownRemainingPercent() {
        // Timestamps are in this format: yyyy-MM-dd HH:mm:ss
        // Also, the time zone for the timestamps is Pacific Time.
        String remainingTimeOnCoolDown = cooldownEndDate;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));

        // Parse what the server gave us.
        Date end = null;
        try
        {
            end = df.parse(remainingTimeOnCoolDown);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        long now = GameServices.messageCenter.nowMillis();
        Date systemDate = new Date(now);
        
        // Same derivation as the active percent, but using cooldownEndDate and
        // cooldownDurationSeconds.
        Date start = new Date(end.getTime()-cooldownDurationSeconds*1000);
        
        Long elapsed = systemDate.getTime()-start.getTime();
        Long total = end.getTime()-start.getTime();
        // With a 600 s cooldown and 150 s elapsed, this gives 75.
        return (int) (long) (100-((float)elapsed/total)*100);
    }
    
    // Booster JSON key names
    public static final String BOOSTER_PLAYER_ID_JSON_KEY = "player_id";
    public static final String BOOSTER_ID_JSON_KEY = "id";
    public static final String BOOSTER_BONUS_ID_JSON_KEY = "bonus_id";
    public static final String BOOSTER_STATE_JSON_KEY = "state";
    public static final String BOOSTER_TIME_CREATED_JSON_KEY = "time_created";
    public static final String BOOSTER_TIME_UPDATED_JSON_KEY = "time_updated";
    public static final String BOOSTER_COOLDOWN_ENDS_JSON_KEY = "cooldown_end_date";
    public static final String BOOSTER_ACTIVATION_ENDS_JSON_KEY = "active_end_date";
    public static final String BOOSTER_COUNT_JSON_KEY = "activate_item_number";
    
    /**
     * The parser factory used to create response items.
     */
    public static final RPGParserFactory<BoosterResponseItem> FACTORY = new BoosterParserFactory();
    
    public int count = 0;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(playerId);
        dest.writeString(boosterId);
        dest.writeString(bonusId);
        dest.writeString(timeCreated);
        dest.writeString(timeUpdated);
        dest.writeString(cooldownEndDate);
        dest.writeString(activeEndDate);
        dest.writeInt(activateItemNumber);
        // Tri-state encoding: 0 is null, 1 is true, 2 is false. The constructor decodes the same
        // values.
        dest.writeByte((byte)(available == null ? 0 : available ? 1:2));
        dest.writeByte((byte)(disabled == null ? 0 : disabled ? 1:2));
        dest.writeByte((byte)(active == null ? 0 : active ? 1:2));
        dest.writeByte((byte)(cooldown == null ? 0 : cooldown ? 1:2));
        
        // The write order must match the read order in BoosterResponseItem(Parcel) exactly.
        // Reordering either side shifts every later field.
        dest.writeString(typeName);
        dest.writeInt(level);
        dest.writeLong(activeDurationSeconds);
        dest.writeString(label);
        dest.writeLong(cooldownDurationSeconds);
        dest.writeInt(count);
        dest.writeString(source);
        dest.writeString(owner);
        dest.writeString(origin);
        dest.writeString(zone);
        dest.writeString(tag);
        dest.writeInt(rank);
        dest.writeInt(amount);
        dest.writeInt(multiplier);
        dest.writeInt(duration);
        dest.writeString(description);
        dest.writeInt(priority);
        dest.writeString(note);
    }

    public static final Parcelable.Creator<BoosterResponseItem> CREATOR = new BoosterResponseItemCreator();

    /*
     * Restores an item from a parcel written by writeToParcel.
     */
    public BoosterResponseItem(Parcel in)
    {
        this.playerId = in.readString();
        this.boosterId = in.readString();
        this.bonusId = in.readString();
        this.timeCreated = in.readString();
        this.timeUpdated = in.readString();
        this.cooldownEndDate = in.readString();
        this.activeEndDate = in.readString();
        this.activateItemNumber = in.readInt();
        
        // The local names shadow the fields, so the assignments below use this.
        byte available = in.readByte();
        this.available = (available == 0 ? null : available == 1);
        
        byte disabled = in.readByte();
        this.disabled = (disabled == 0 ? null : disabled == 1);
        
        byte active = in.readByte();
        this.active = (active == 0 ? null : active == 1);
        
        byte cooldown = in.readByte();
        this.cooldown = (cooldown == 0 ? null : cooldown == 1);
        
        this.typeName = in.readString();
        this.level = in.readInt();
        this.activeDurationSeconds = in.readLong();
        this.label = in.readString();
        this.cooldownDurationSeconds = in.readLong();
        this.count = in.readInt();
        this.source = in.readString();
        this.owner = in.readString();
        this.origin = in.readString();
        this.zone = in.readString();
        this.tag = in.readString();
        this.rank = in.readInt();
        this.amount = in.readInt();
        this.multiplier = in.readInt();
        this.duration = in.readInt();
        this.description = in.readString();
        this.priority = in.readInt();
        this.note = in.readString();
    }

    public BoosterResponseItem()
    {
        // nothing needed
    }

}
