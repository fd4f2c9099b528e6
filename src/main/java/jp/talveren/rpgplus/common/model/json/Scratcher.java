/*
 * Describes a scratcher with its costs, size, start date, duration and cache keys, built either by
 * Jackson annotations, a JsonNode constructor or a Parcel. The JsonNode constructor reads through
 * JsonParserSupport and keeps the initial defaults for optional keys that are absent. Parcel
 * writing and reading use the same fixed field order, and CREATOR ties the Parcel constructor to
 * Android.
 */
package jp.talveren.rpgplus.common.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

public class Scratcher implements Parcelable {
    @JsonProperty( "id" )
    public int    scratcherId;

    @JsonProperty( "name" )
    public String name            = "";

    // Optional
    @JsonProperty( "base_cache_key" )
    public String baseCacheKey    = "";

    @JsonProperty( "start_date" )
    public Date   startDate       = new Date( 0 );

    @JsonProperty( "duration_hours" )
    public long   duration;

    @JsonProperty( "gold_cost" )
    public int    goldCost;

    @JsonProperty( "respect_cost" )
    public int    respectCost;

    @JsonProperty( "money_cost" )
    public int    moneyCost;

    @JsonProperty( "scratcher_size" )
    public int    scratcherSize;

    // Optional
    @JsonProperty( "flavor_cache_key" )
    public String flavorCacheKey = "";

    public Scratcher() {}

    /**
     * Builds a scratcher from a JSON node. Optional fields missing from the node keep their
     * defaults.
     *
     * @param source the JSON node of a scratcher
     */
    public Scratcher( JsonNode source ) {
        // A null or JSON null source leaves every other field at its initial value: 0 for numbers
        // and an empty string for names and keys.
        if ( source == null || source.isNull( ) ) {
            startDate = new Date( 0 );
        } else {
            scratcherId = JsonParserSupport.getInt("id", source);
            if ( source.has( "name" ) ) {
                // The has check only guards absence: a key present as JSON null still passes, and
                // getString then returns null, replacing the empty default.
                name = JsonParserSupport.getString("name", source);
            }
            if ( source.has( "base_cache_key" ) ) {
                baseCacheKey = JsonParserSupport.getString("base_cache_key", source);
            }
            if ( source.has( "start_date" ) ) {
                // getDate gives the epoch when the value is JSON null.
                startDate = JsonParserSupport.getDate("start_date", source);
            }
            // Missing numeric keys give 0 through getLong and getInt, with no has check needed.
            duration = JsonParserSupport.getLong("duration_hours", source);
            goldCost = JsonParserSupport.getInt("gold_cost", source);
            respectCost = JsonParserSupport.getInt("respect_cost", source);
            moneyCost = JsonParserSupport.getInt("money_cost", source);
            scratcherSize = JsonParserSupport.getInt("scratcher_size", source);
            if ( source.has( "flavor_cache_key" ) ) {
                flavorCacheKey = JsonParserSupport.getString("flavor_cache_key", source);
            }
        }
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    private Scratcher( Parcel in ) {
        scratcherId = in.readInt( );
        name = in.readString( );
        baseCacheKey = in.readString( );
        // The Date is read as a Serializable object, matching writeSerializable in writeToParcel.
        startDate = (Date)in.readSerializable( );
        duration = in.readLong( );
        goldCost = in.readInt( );
        respectCost = in.readInt( );
        moneyCost = in.readInt( );
        scratcherSize = in.readInt( );
        flavorCacheKey = in.readString( );
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( scratcherId );
        dest.writeString( name );
        dest.writeString( baseCacheKey );
        // Date is not Parcelable, so it goes through Java serialization inside the Parcel.
        dest.writeSerializable( startDate );
        dest.writeLong( duration );
        dest.writeInt( goldCost );
        dest.writeInt( respectCost );
        dest.writeInt( moneyCost );
        dest.writeInt( scratcherSize );
        dest.writeString( flavorCacheKey );
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Scratcher> CREATOR = new Parcelable.Creator<Scratcher>() {
        @Override
        public Scratcher createFromParcel( Parcel in ) {
            return new Scratcher( in );
        }

        @Override
        public Scratcher[] newArray( int size ) {
            return new Scratcher[size];
        }
    };
}
