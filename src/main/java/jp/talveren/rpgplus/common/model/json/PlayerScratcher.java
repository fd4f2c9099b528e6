/*
 * Holds a player's scratcher: its item id, combo strings, item list, cache key and nested
 * Scratcher, with Jackson mapping the fields by key. Parcelable support writes and reads the
 * fields in one fixed order through writeToParcel, the private Parcel constructor and CREATOR.
 */
package jp.talveren.rpgplus.common.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A player's scratcher.
 */
public class PlayerScratcher implements Parcelable {
    
    @JsonProperty( "scratcher_item_id" )
    public int                       scratcherItemId;
    
    @JsonProperty( "scratcher_combo" )
    public ArrayList<String>         scratcherCombo;

    @JsonProperty( "scratcher_items" )
    public ArrayList<ScratcherItem>  scratcherItems = new ArrayList<ScratcherItem>();
    
    @JsonProperty( "base_cache_key" )
    public String                    baseCacheKey;

    @JsonProperty( "scratcher" )
    public Scratcher                 scratcher;
    

    public PlayerScratcher() {}
    
    /**
     * The read order must match writeToParcel exactly, since a Parcel holds values by position
     * rather than by name.
     */
    private PlayerScratcher( Parcel parcel ) {
        scratcherItemId = parcel.readInt();
        // readStringList fills a list it is given, so one is created here first.
        scratcherCombo = new ArrayList<String>();
        parcel.readStringList( scratcherCombo );
        baseCacheKey = parcel.readString();
        scratcher = parcel.readParcelable( Scratcher.class.getClassLoader() );
        // The items are written last and so must be read last.
        parcel.readList( scratcherItems, ScratcherItem.class.getClassLoader() );
    }
    
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( scratcherItemId );
        dest.writeStringList( scratcherCombo );
        dest.writeString( baseCacheKey );
        dest.writeParcelable( scratcher, flags );
        dest.writeList( scratcherItems );
    }
    
    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PlayerScratcher> CREATOR = new Parcelable.Creator<PlayerScratcher>() {
        @Override
        public PlayerScratcher createFromParcel( Parcel source ) {
            return new PlayerScratcher( source );
        }

        @Override
        public PlayerScratcher[] newArray( int size ) {
            return new PlayerScratcher[size];
        }
    };
    
}
