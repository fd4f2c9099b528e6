/*
 * Holds the server's login response, filled by a Jackson 1.x mapper from the JSON keys named in
 * the annotations: user and player records, neighbors and requesters, owned items, buildings and
 * props, map, banks, popups, lockbox events and crates. Two nested payloads, shared game
 * properties and game data changes, arrive as JSON strings. Their setters parse them with the
 * application's ObjectMapper and also hash the raw string through PlayerMd5Generator, keeping that
 * hash beside the MD5 the server sent. Fields with initializers keep their empty defaults when a
 * key is absent, while the others stay null, zero or false.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEvent;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEventItem;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxPlayerEvent;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.LeaderboardReward;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.CharacterClass;
import com.lorsarix.crimecity.datamodelnew.CharacterClassBuff;
import com.lorsarix.crimecity.datamodelnew.Crate;
import com.lorsarix.crimecity.datamodelnew.CrateItem;
import com.lorsarix.crimecity.services.data.PlayerMd5Generator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

public class CCLoginResult {
    /**
     * Stays 0 when the response omits the key.
     */
    @JsonProperty("target_fps")
    public int mTargetFps = 0;

    @JsonProperty("starting_area")
    public Area mStartingArea;
    @JsonProperty("Hometown")
    public Area mHomeTownArea;
    @JsonProperty("user")
    public CCUser mUser = new CCUser();
    @JsonProperty("player")
    public CCPlayer mPlayer = new CCPlayer();
    @JsonProperty("commerce_products")
    public ArrayList<CCCommerceProduct> mCommerceProducts = new ArrayList<CCCommerceProduct>();
    @JsonProperty("requesters")
    public ArrayList<CCPlayer> mRequesters = new ArrayList<CCPlayer>();
    @JsonProperty("neighbors")
    public ArrayList<CCPlayer> mNeighbors = new ArrayList<CCPlayer>();
    /**
     * Each outfit is a list of strings; both outfit lists start empty.
     */
    @JsonProperty("outfits_female")
    public ArrayList<ArrayList<String>> mFemaleOutfits = new ArrayList<ArrayList<String>>();
    @JsonProperty("outfits_male")
    public ArrayList<ArrayList<String>> mMaleOutfits = new ArrayList<ArrayList<String>>();

    @JsonProperty("player_outfit")
    public CCPlayerOutfit mPlayerOutfit = new CCPlayerOutfit();
    @JsonProperty("player_tutorial")
    public CCPlayerTutorial mPlayerTutorial = new CCPlayerTutorial();
    @JsonProperty("player_area_mastery")
    public ArrayList<CCPlayerAreaMastery> mPlayerAreaMastery = new ArrayList<CCPlayerAreaMastery>();
    @JsonProperty("player_bosses")
    public ArrayList<CCPlayerBoss> mPlayerBosses = new ArrayList<CCPlayerBoss>();
    @JsonProperty("player_buildings")
    public ArrayList<CCPlayerBuilding> mPlayerBuildings = new ArrayList<CCPlayerBuilding>();
    @JsonProperty("player_items")
    public ArrayList<CCPlayerItem> mPlayerItems = new ArrayList<CCPlayerItem>();
    @JsonProperty("player_outfit_unlock")
    public ArrayList<CCPlayerOutfitUnlock> mPlayerOutfitUnlocks = new ArrayList<CCPlayerOutfitUnlock>();
    @JsonProperty("player_props")
    public ArrayList<CCPlayerProp> mPlayerProps = new ArrayList<CCPlayerProp>();

    @JsonProperty("static_data_to_load")
    public String mStaticDataToLoad;
    /**
     * The MD5 as sent by the server; the calculated field below holds the hash of the raw string
     * the client actually received.
     */
    @JsonProperty("game_data_changes_md5")
    public String mServerGameDataChangesMd5;
    public String mCalculatedGameDataChangesMd5;
    @JsonProperty("shared_game_properties_md5")
    public String mSharedGamePropertiesMd5;
    public String mCalculatedSharedGamePropertiesMd5;
    /**
     * Replaced when shared_game_properties parses; otherwise the empty default instance remains.
     */
    public CCSharedGameProperty mSharedGameProperties = new CCSharedGameProperty();
    /**
     * Stays null until game_data_changes parses successfully.
     */
    public ArrayList<GameDataChange> mGameDataChanges;

    /**
     * Parses first and hashes second, so malformed JSON skips the hash, leaving the calculated MD5
     * null and the previous properties object in place. Exceptions are printed and swallowed, so
     * the rest of the response still deserializes.
     */
    @JsonSetter("shared_game_properties")
    public void setSharedGameProperties(String sharedGamePropertiesJson) {
        try {
            mSharedGameProperties = CrimeCityApplication.getObjectMapper().readValue(sharedGamePropertiesJson,
                    CCSharedGameProperty.class);
            mCalculatedSharedGamePropertiesMd5 = PlayerMd5Generator
                    .generateSharedGamePropertiesMd5(sharedGamePropertiesJson);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @JsonSetter("game_data_changes")
    public void setGameDataChanges(String gameDataChangesJson) {
        // Hashed before parsing, so the calculated MD5 is set even when parsing fails and
        // mGameDataChanges stays null.
        mCalculatedGameDataChangesMd5 = PlayerMd5Generator.generateGameDataChangesMd5(gameDataChangesJson);
        try {
            // The anonymous TypeReference keeps the generic element type, so Jackson builds
            // GameDataChange objects rather than plain maps.
            mGameDataChanges = CrimeCityApplication.getObjectMapper().readValue(gameDataChangesJson,
                    new TypeReference<ArrayList<GameDataChange>>() {
                    });
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @JsonProperty("asset_type_md5s")
    public String mAssetTypeMd5s;

    @JsonProperty("starter_pack_number_of_free_units")
    public int mStarterPackNumberOfFreeUnits;
    @JsonProperty("starter_pack_end_date")
    public Date mStarterPackEndDate;
    @JsonProperty("vip_expire_date")
    public String mVIPExpireDate;

    @JsonProperty("bank_upgrade_finished")
    public boolean mBankUpgradeFinished;
    @JsonProperty("cdn_url")
    public String mCdnUrl;
    /**
     * A Boolean wrapper, so a missing key reads as null instead of false, unlike the primitive
     * flags around it.
     */
    @JsonProperty("show_promo")
    public Boolean mShowPromo;
    /**
     * Ignored for direct mapping; setVipExpireDate fills it.
     */
    @JsonIgnore
    public String mVipExpireDate;

    /**
     * Copies the same string into both spellings of the field, so code reading either one sees the
     * same value.
     */
    @JsonSetter("vip_expire_date")
    private void setVipExpireDate(String vipExpireDate) {
        mVIPExpireDate = vipExpireDate;
        mVipExpireDate = vipExpireDate;
    }
    @JsonProperty("show_starter_pack_banner")
    public boolean mShowStartPackBanner;
    @JsonProperty("hood_expansion_finished")
    public Boolean mHoodExpansionFinished;
    @JsonProperty("sale_end_date")
    public Date mSaleEndDate;
    /**
     * The player's current bank and the next one, each a separate object that is null when absent.
     */
    @JsonProperty("current_bank")
    public PlayerBank mCurrentBank;
    @JsonProperty("next_bank")
    public PlayerBank mNextBank;
    @JsonProperty("player_map")
    public PlayerMap mPlayerMap;
    @JsonProperty("popup")
    public CCPopup mPopup;
    @JsonProperty("startup_popups")
    public CCStartupPopups mStartupPopups;
    @JsonProperty("newspaper")
    public CCNewspaper mNewspaper = new CCNewspaper();
    @JsonProperty("limited_items_popup")
    public CCLimitedItems mLimitedItems;
    
    @JsonProperty("character_class_list")
    public List<CharacterClass> mCharacterClasses;

    @JsonProperty("character_class_buff_list")
    public List<CharacterClassBuff> mCharacterClassBuffs;
    
    /**
     * Starts empty; holds the lockbox event items awarded at login.
     */
    @JsonProperty("lockbox_reward")
    public ArrayList<CCLockboxEventItem> mLockboxAwards = new ArrayList<CCLockboxEventItem>();
    @JsonProperty("current_lockbox_event")
    public CCLockboxEvent mActiveLockboxEvent;
    @JsonProperty("player_lockbox_event")
    public CCLockboxPlayerEvent mActiveLockboxPlayerEvent;
    @JsonProperty("leaderboard_rewards")
    public ArrayList<LeaderboardReward> mLeaderboardRewards = new ArrayList<LeaderboardReward>();
    @JsonProperty("lockbox_event_leaderboard_rewards")
    public ArrayList<LockboxEventLeaderboardRewards> mLockboxEventLeaderboardRewarded = new ArrayList<LockboxEventLeaderboardRewards>();
    /**
     * Crates and crate items are null when absent, unlike the lists initialized above.
     */
    @JsonProperty("crates")
    public List<Crate> mCrates;
    @JsonProperty("crate_items")
    public List<CrateItem> mCrateItems;
}
