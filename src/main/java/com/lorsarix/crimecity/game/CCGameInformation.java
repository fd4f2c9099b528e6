/*
 * Holds the client-side game state for the signed-in player in one eagerly created shared instance
 * reached through getInstance. updateUsingLoginResult copies a login response into the public
 * fields: map and expansion data, buildings and props, neighbours and requesters, bank, outfits,
 * popups, news and lockbox event data. It also resets the active player's local deltas. The other
 * methods read that state, often together with the data store from Game.data(), to work out level
 * progress, sale status, new request counts and per-area mastery. Mastery progress is kept per
 * area as a string with one '0' or '1' per job index; updateMastery marks it and resets it when
 * the area is fully completed and its level rises.
 */
package com.lorsarix.crimecity.game;

import android.util.SparseArray;

import com.lorsarix.crimecity.activities.mafia.RGVip;
import com.lorsarix.crimecity.datamodel.CCAchievement;
import com.lorsarix.crimecity.datamodel.CCAssetMD5;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCHoodExpansion;
import com.lorsarix.crimecity.datamodel.CCLimitedItems;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCLoginResult;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCNewspaper;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerAreaMastery;
import com.lorsarix.crimecity.datamodel.CCPlayerBoss;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfitUnlock;
import com.lorsarix.crimecity.datamodel.CCPlayerProp;
import com.lorsarix.crimecity.datamodel.CCPlayerWall;
import com.lorsarix.crimecity.datamodel.CCPopup;
import com.lorsarix.crimecity.datamodel.CCSharedGameProperty;
import com.lorsarix.crimecity.datamodel.CCStartupPopups;
import com.lorsarix.crimecity.datamodel.CCUser;
import com.lorsarix.crimecity.datamodel.ExpansionRequirement;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEvent;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEventItem;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxPlayerEvent;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.Leaderboard;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.LeaderboardReward;
import com.lorsarix.crimecity.datamodel.LockboxEventLeaderboardRewards;
import com.lorsarix.crimecity.datamodel.PlayerAreaInfo;
import com.lorsarix.crimecity.datamodel.PlayerBank;
import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.AreaBuilding;
import com.lorsarix.crimecity.datamodelnew.Boss;
import com.lorsarix.crimecity.datamodelnew.Level;
import com.lorsarix.crimecity.datamodelnew.LockBox;
import com.lorsarix.crimecity.datamodelnew.Npc;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.RGRival;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.services.data.MWDataDictionary;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.talveren.modernwar.R;

/**
 * Encapsulates a global information set for the game: player location, bank information, etc.
 */
public class CCGameInformation {
	// --------------------------------------------------------------------------------------------------
	// mUser
	// --------------------------------------------------------------------------------------------------
	public CCUser mUser;

	// --------------------------------------------------------------------------------------------------
	// mCurrentArea
	// --------------------------------------------------------------------------------------------------
	public Area mCurrentArea;

	// --------------------------------------------------------------------------------------------------
	// mNeighborMap
	// --------------------------------------------------------------------------------------------------
	public PlayerMap mNeighborMap;

	// --------------------------------------------------------------------------------------------------
	// mIsBanned
	// --------------------------------------------------------------------------------------------------
	public boolean mIsBanned = false;

	// --------------------------------------------------------------------------------------------------
	// mActivePlayer
	// --------------------------------------------------------------------------------------------------
	public CCActivePlayer mActivePlayer = new CCActivePlayer();

	// --------------------------------------------------------------------------------------------------
	// mPlayerBuildings
	// --------------------------------------------------------------------------------------------------
	public ArrayList<CCPlayerBuilding> mPlayerBuildings = new ArrayList<CCPlayerBuilding>();

	// --------------------------------------------------------------------------------------------------
	// mPlayerProps
	// --------------------------------------------------------------------------------------------------
	public ArrayList<CCPlayerProp> mPlayerProps = new ArrayList<CCPlayerProp>();


    // --------------------------------------------------------------------------------------------------
    // mHometownArea
    // --------------------------------------------------------------------------------------------------
    public Area mHometownArea;
	// --------------------------------------------------------------------------------------------------
	// mPlayerMap
	// --------------------------------------------------------------------------------------------------
	public PlayerMap mPlayerMap;

    /**
     * Copied from the player map on login, together with the three expansion fields below. When
     * the response has no player map, all four keep their previous values.
     */
    public List<List<Integer>> mExpansionMap;


    public ExpansionRequirement mCurrentExpansionRequirement;

    public ExpansionRequirement mNextExpansionRequirement;

    public Date mTimeExpansionStarted;

    /**
     * A second map field, separate from mPlayerMap and mNeighborMap, which updateUsingLoginResult
     * does not touch.
     */
    public PlayerMap mRivalMap;


    public List<RGRival> mRivalsList;
	/**
	 * Starts as an empty property set so it is never null before the first login; login replaces
	 * it with the response's object.
	 */
	public CCSharedGameProperty mSharedGameProperties = new CCSharedGameProperty();

	public List<RGVip> mVIPList;

	public CCHoodExpansion mHoodExpansionInfo;

    public CCHoodExpansion mWidthHoodExpansionInfo;

    public CCHoodExpansion mLengthHoodExpansionInfo;

	/**
	 * Both MD5 strings are stored from the login response as they come; this class does not
	 * compare them itself.
	 */
	public String mCalculatedSharedGamePropertiesMd5;
	
	public String mSharedGamePropertiesMd5;

    /**
     * The epoch default means no sale is running: isCurrencySale compares this against the game
     * clock, and login also maps a missing end date back to the epoch.
     */
    public Date mSaleEndDate = new Date(0);

	/**
	 * Set from gridSizeChanged on each login, which returns false, so this is false after every
	 * login.
	 */
	public boolean mIsHoodExpandedOnStartup;

	public String mVIPExpireDate;

	public CCStartupPopups mStartupPopups;

	public CCPopup mPopup;

	public CCNewspaper mNewsFeed;

	public CCPlayerOutfit mPlayerOutfit;

    public ArrayList<ArrayList<String>> mFemaleOutfits = new ArrayList<ArrayList<String>>();

    public ArrayList<ArrayList<String>> mMaleOutfits = new ArrayList<ArrayList<String>>();

	/**
	 * Replaced wholesale on login; getNewRequestsCount compares its size against
	 * mRequestsSeenCount below.
	 */
	public ArrayList<CCPlayer> mRequesters = new ArrayList<CCPlayer>();
	// Store the last value so we can compare
	public int mRequestsSeenCount = 0;

	public ArrayList<CCPlayer> mNeighbors = new ArrayList<CCPlayer>();

	public ArrayList<CCAchievement> mAchievements;

	public ArrayList<CCAssetMD5> mAssetMD5List;

	public ArrayList<CCPlayerWall> mWallPosts;

	public boolean mDidShow = false;

	public PlayerBank mCurrentBank;

	public PlayerBank mNextBank;

	public boolean mBankUpgradeFinished;

	public ArrayList<CCGoal> mCompletedGoals;

	public ArrayList<CCPlayerAreaMastery> mPlayerAreaMastery;

	/**
	 * Keyed by boss id. Login adds only bosses that exist in the Boss data table, and the mastery
	 * methods look up boss progress here by the job's boss id.
	 */
	public SparseArray<CCPlayerBoss> mPlayerBossSparseArray = new SparseArray<CCPlayerBoss>();

	// Lockbox Events
	public ArrayList<CCLockboxEventItem> mLockboxAwards;

	/**
	 * Set together with the three lockbox fields beside it when a login response carries an active
	 * event, and cleared together with them when it does not.
	 */
	public CCLockboxEvent mActiveLockboxEvent;

	public CCLockboxPlayerEvent mActiveLockboxPlayerEvent;

	public ArrayList<LockBox> mActiveLockboxDrops;

	/**
	 * Starts as an empty leaderboard, and no method here replaces it.
	 */
	public Leaderboard mEventLeaderboard = new Leaderboard();

	/**
	 * Replaced on login only when the response carries a list, so an earlier list survives a
	 * response without one.
	 */
	public ArrayList<LockboxEventLeaderboardRewards> mLockboxEventLeaderboardRewarded = new ArrayList<LockboxEventLeaderboardRewards>();

	public ArrayList<LeaderboardReward> mLeaderboardRewards;

	// Singleton
	private static final CCGameInformation mInstance = new CCGameInformation();

    /**
     * Cache of the Level row for the player's current level, refreshed on each call to
     * expToNextLevel or levelProgressPct.
     */
    private Level mUserLevel_;

    /**
     * Last computed progress percentage. levelProgressPct returns it unchanged when the level row
     * is missing or has no positive increment.
     */
    private float levelProgressPct_;

    // --------------------------------------------------------------------------------------------------
	// Constructor (singleton)
	// --------------------------------------------------------------------------------------------------
	private CCGameInformation() {
		// Private so that the single static instance is the only one; callers use getInstance.
		super();
	}

	// --------------------------------------------------------------------------------------------------
	// mIsGameDown
	// --------------------------------------------------------------------------------------------------
	private boolean mIsGameDown = false;

	// --------------------------------------------------------------------------------------------------
	// isGameDown
	// --------------------------------------------------------------------------------------------------
	public synchronized boolean isGameDown() {
		// The down flag is read and written under the instance lock, unlike the MD5 failure flag
		// below.
		return mIsGameDown;
	}

	// --------------------------------------------------------------------------------------------------
	// setGameDown
	// --------------------------------------------------------------------------------------------------
	public synchronized void setGameDown(final boolean isGameDown) {
		mIsGameDown = isGameDown;
	}

	// --------------------------------------------------------------------------------------------------
	// mIsMD5Failure
	// --------------------------------------------------------------------------------------------------
	private boolean mIsMD5Failure = false;

	// --------------------------------------------------------------------------------------------------
	// setMD5Failure
	// --------------------------------------------------------------------------------------------------
	public void setMD5Failure() {
		// Raises a sticky flag that stays set until clearMD5Failure is called; nothing in this
		// class raises or clears it on its own.
		mIsMD5Failure = true;
	}

	// --------------------------------------------------------------------------------------------------
	// clearMD5Failure
	// --------------------------------------------------------------------------------------------------
	public void clearMD5Failure() {
		mIsMD5Failure = false;
	}

	// --------------------------------------------------------------------------------------------------
	// isMD5FailureSet
	// --------------------------------------------------------------------------------------------------
	public boolean isMD5FailureSet() {
		return mIsMD5Failure;
	}

	// --------------------------------------------------------------------------------------------------
	// updateUsingLoginResult
	// --------------------------------------------------------------------------------------------------
	public void updateUsingLoginResult(final CCLoginResult response) {
        // Almost every field is overwritten from the response, so any value set locally before a
        // login is replaced rather than merged.
        mPlayerMap = response.mPlayerMap;
        if (mPlayerMap != null) {
            // The expansion fields are read from the player map, so they are copied only when a
            // player map arrived.
            mExpansionMap = mPlayerMap.mExpansionMap;
            mCurrentExpansionRequirement = mPlayerMap.currentExpansionRequirement;
            mTimeExpansionStarted = mPlayerMap.mTimeExpansionStarted;
            mNextExpansionRequirement = mPlayerMap.nextExpansionRequirement;
        }
		mCurrentArea = response.mStartingArea;
        mHometownArea = response.mHomeTownArea;
		mPlayerBuildings = response.mPlayerBuildings;
		mPlayerProps = response.mPlayerProps;
		mRequesters = response.mRequesters;
		mNeighbors = response.mNeighbors;
		mSharedGameProperties = response.mSharedGameProperties;
		mCalculatedSharedGamePropertiesMd5 = response.mCalculatedSharedGamePropertiesMd5;
		mSharedGamePropertiesMd5 = response.mSharedGamePropertiesMd5;
        // A null end date becomes the epoch, so isCurrencySale reports no sale instead of failing
        // on null.
        mSaleEndDate = (response.mSaleEndDate == null) ? new Date(0) : response.mSaleEndDate;
		mIsHoodExpandedOnStartup = gridSizeChanged();
		mVIPExpireDate = response.mVIPExpireDate;
		mStartupPopups = response.mStartupPopups;
		mPopup = response.mPopup;
		mNewsFeed = response.mNewspaper;
		mUser = response.mUser;
		mCurrentBank = response.mCurrentBank;
		mNextBank = response.mNextBank;
		mBankUpgradeFinished = response.mBankUpgradeFinished;
		
		// Wall posts come from the newspaper rather than straight from the response, so they
		// follow the news feed that was just stored.
		mWallPosts = mNewsFeed.getPlayerWalls();
		
		mPlayerAreaMastery = response.mPlayerAreaMastery;

		final List<CCPlayerBoss> playerBossList = response.mPlayerBosses;
		// Boss entries are added by boss id. A null entry, or an id with no Boss row in the data
		// store, is skipped, so later lookups only see known bosses.
		for (final CCPlayerBoss playerBoss : playerBossList) {
			if (playerBoss != null && Game.data().get(Boss.class, playerBoss.mBossId) != null) {
				mPlayerBossSparseArray.put(playerBoss.mBossId, playerBoss);
			}
		}
		// The server values are now current, so any pending local changes are discarded by
		// starting a fresh, empty delta set.
		if (mActivePlayer != null)
			mActivePlayer.mLocalPlayerDeltas = new CCLocalPlayerChanges();
		
		// Falls back to the default outfit so that mPlayerOutfit is never null after a login.
		mPlayerOutfit = (response.mPlayerOutfit != null) ? response.mPlayerOutfit : CCPlayerOutfit.getDefault();
		if (response.mPlayerOutfitUnlocks != null && response.mPlayerOutfitUnlocks.size() > 0) {
			// Each unlocked outfit option id is registered with the data dictionary, which needs
			// Game.data() to be an MWDataDictionary for the cast to succeed.
			for (final CCPlayerOutfitUnlock playerOutfitUnlock : response.mPlayerOutfitUnlocks) {
				((MWDataDictionary)Game.data()).addUnlockOutfitOption(playerOutfitUnlock.mOutfitOptionID);
			}
		}

        // Outfit lists are replaced only when the response has them; otherwise the earlier lists,
        // or the empty ones set at construction, stay.
        if (response.mFemaleOutfits != null)
            mFemaleOutfits = response.mFemaleOutfits;
        if (response.mMaleOutfits != null)
            mMaleOutfits = response.mMaleOutfits;
		
		// Lockbox Events
		if (response.mActiveLockboxEvent != null) {
			mActiveLockboxEvent = response.mActiveLockboxEvent;
			mActiveLockboxPlayerEvent = response.mActiveLockboxPlayerEvent;
			mLockboxAwards = response.mLockboxAwards;
			mLeaderboardRewards = response.mLeaderboardRewards;
			
			// Calculate the end date
			final Calendar c = Calendar.getInstance();
			// The end date is derived as start plus duration in hours. For example, a start of
			// 10:00 on one day with mDuration 48 gives an end of 10:00 two days later. The result
			// is written back onto the event object itself.
			c.setTime(mActiveLockboxEvent.mStartDate);
			c.add(Calendar.HOUR, mActiveLockboxEvent.mDuration);
			mActiveLockboxEvent.mEndDate = c.getTime();
		} else {
			// With no active event, all four lockbox fields are cleared together so no stale event
			// data outlives the login.
			mActiveLockboxEvent = null;
			mActiveLockboxPlayerEvent = null;
			mLockboxAwards = null;
			mLeaderboardRewards = null;
		}
		if (response.mLockboxEventLeaderboardRewarded != null) {
			mLockboxEventLeaderboardRewarded = response.mLockboxEventLeaderboardRewarded;
		}

        // The limited item state is handed over to CCLimitedItems last, after this object's own
        // fields are set.
        CCLimitedItems.updateWith(response.mLimitedItems);
	}

	// --------------------------------------------------------------------------------------------------
	// gridSizeChanged
	// --------------------------------------------------------------------------------------------------
	private boolean gridSizeChanged() {
        // Returns a constant false, so no grid change is ever reported at startup.
        return false;
	}

	// --------------------------------------------------------------------------------------------------
	// getInstance
	// --------------------------------------------------------------------------------------------------
	public static CCGameInformation getInstance() {
		// Eagerly created in a static field, so every caller shares the same instance from the
		// time the class loads.
		return mInstance;
	}

	// --------------------------------------------------------------------------------------------------
	// toPlayerAreaInfo
	// --------------------------------------------------------------------------------------------------
	public PlayerAreaInfo toPlayerAreaInfo() {
		// Wraps the player's own buildings, props and map and marks the result as the hometown, so
		// callers can treat the player's own area like any other area info.
		final PlayerAreaInfo areaInfo = new PlayerAreaInfo(this.mPlayerBuildings, this.mPlayerProps, this.mPlayerMap);
		areaInfo.mIsHometown = true;
		return areaInfo;
	}

	// --------------------------------------------------------------------------------------------------
	// getCorrectFlag
	// --------------------------------------------------------------------------------------------------
	public static int getCorrectFlag(final int playerClassId) {
		// Maps a player class id to its large flag drawable. Id 4 and any id not listed fall
		// through to the Germany flag; for example, 7 or 0 both return flag_large_germany.
		switch (playerClassId) {
		case 3:
			return R.drawable.flag_large_russian;
		case 1:
			return R.drawable.flag_large_unitedstates;
		case 2:
			return R.drawable.flag_large_china;
		case 6:
			return R.drawable.flag_large_uk;
		case 5:
			return R.drawable.flag_large_iran;
		case 4:
		default:
			return R.drawable.flag_large_germany;
		}
	}

	// --------------------------------------------------------------------------------------------------
	// expToNextLevel
	// --------------------------------------------------------------------------------------------------
	public Integer expToNextLevel() {
		if (mActivePlayer != null) {
			// Looks up the Level row for the active player's level and keeps it in mUserLevel_.
			mUserLevel_ = Game.data().get(Level.class, new Criteria(ModernWarContent.DbLevel.COLUMNS.LEVEL, mActivePlayer.getLevel()));
			if (mUserLevel_ != null && mUserLevel_.mExpIncrement != 0) {
				// The target is the level's experience total plus its increment. For example,
				// mExpTotal 1000 and mExpIncrement 500 give 1500. A missing row, or an increment
				// of 0, gives 0 instead.
				return mUserLevel_.mExpTotal + mUserLevel_.mExpIncrement;
			}
		}
		return 0;
	}

	// --------------------------------------------------------------------------------------------------
	// levelProgressPct
	// --------------------------------------------------------------------------------------------------
	public float levelProgressPct() {
		// Pending local experience from mLocalPlayerDeltas is added to the stored experience, so
		// progress already shows gains the server has not confirmed yet.
		final int experienceTotal = (mActivePlayer.mExperience + mActivePlayer.mLocalPlayerDeltas.mExperience);
		mUserLevel_ = Game.data().get(Level.class, new Criteria(ModernWarContent.DbLevel.COLUMNS.LEVEL, mActivePlayer.getLevel()));
		if (mUserLevel_ != null) {
			final int expBase = mUserLevel_.mExpTotal;
			final int expInc = mUserLevel_.mExpIncrement;
			if (expInc > 0) {
				// Progress is the experience above the level's base, as a share of the increment,
				// times 100. For example, base 1000, increment 500 and 1200 + 50 experience give
				// (1250 - 1000) / 500 * 100 = 50.
				levelProgressPct_ = (float) (experienceTotal - expBase) / (float) expInc * 100;
			}
		}
		return levelProgressPct_;
	}

	// --------------------------------------------------------------------------------------------------
	// isCurrencySale
	// --------------------------------------------------------------------------------------------------
	public boolean isCurrencySale() {
		if (mSaleEndDate == null)
			return false;
		
		// A sale is running only while its end date is still in the future on the game clock from
		// Game.time(), rather than on the device clock.
		return mSaleEndDate.after(new Date(Game.time().inMillis()));
	}

	// --------------------------------------------------------------------------------------------------
	// getNewRequestsCount - total number of requests if any arrived since the last call, otherwise 0
	// --------------------------------------------------------------------------------------------------
	public int getNewRequestsCount() {
		int count = 0;
		// A null or empty list returns 0 and leaves mRequestsSeenCount as it was.
		if ((mRequesters != null) && (!mRequesters.isEmpty())) {
			count = mRequesters.size();
			// Any growth since the last call returns the whole current count, not just the
			// increase, and the seen count is updated either way. For example, seen 2 and size 5
			// returns 5; the next call with size 5 returns 0, and a shrink to 3 also returns 0 but
			// lowers the seen count to 3.
			int delta = count - mRequestsSeenCount;
			mRequestsSeenCount = count;
			count = (delta > 0) ? count : 0;
		}
		return count;
	}

	// --------------------------------------------------------------------------------------------------
	// getMasteryLevel
	// --------------------------------------------------------------------------------------------------
	public int getMasteryLevel(final int areaId) {
		// The first record for the area wins. An area with no mastery record counts as level 1.
		for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
			if (mastery.mAreaId == areaId)
				return mastery.mMasteryLevel;
		}
		return 1;
	}

	// --------------------------------------------------------------------------------------------------
	// getMasteryCompleteCount
	// --------------------------------------------------------------------------------------------------
	public int getMasteryCompleteCount(final int areaId) {
		// An area whose level is above 5 reports all of its jobs as completed. For example, level
		// 6 with 4 of 10 jobs done returns 10. An area with no record reports 0.
		for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
			if (mastery.mAreaId == areaId)
				return mastery.mMasteryLevel > 5 ? mastery.mNumTotalJobs : mastery.mNumCompletedJobs;
		}
		return 0;
	}

	// --------------------------------------------------------------------------------------------------
	// getMasteryTotalCount
	// --------------------------------------------------------------------------------------------------
	public int getMasteryTotalCount(final int areaId) {
		for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
			if (mastery.mAreaId == areaId)
				return mastery.mNumTotalJobs;
		}
		// With no mastery record, the total is derived from the data store: the count of
		// AreaBuilding rows for the area plus the count of Npc rows for it. For example, 7
		// buildings and 3 NPCs give 10.
		return Game.data().count(AreaBuilding.class, new Criteria(ModernWarContent.DbAreaBuilding.COLUMNS.AREA_ID, areaId)) + Game.data().count(Npc.class, new Criteria(ModernWarContent.DbNpc.COLUMNS.AREA_ID, areaId));
	}

	// --------------------------------------------------------------------------------------------------
	// isAreaMasteryJobComplete
	// --------------------------------------------------------------------------------------------------
	public boolean isAreaMasteryJobComplete(final CCMapJob job) {
		boolean complete = false;
		for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
			if (mastery.mAreaId == job.mAreaId) {
				// Reads the job's slot in the '0'/'1' string. For example, "0101" with job index 1
				// is complete. An area with no record reports incomplete.
				complete = mastery.mCompletedJobs.charAt(job.mAreaJobIndex) == '1';
				break;
			}
		}
		return complete;
	}

	// --------------------------------------------------------------------------------------------------
	// setAreaMasteryJobComplete
	// --------------------------------------------------------------------------------------------------
	private void setAreaMasteryJobComplete(final CCMapJob job) {
		boolean found = false;
		for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
			if (mastery.mAreaId == job.mAreaId) {
				found = true;
				// Puts a '1' at the job index and counts one more completed job. The count rises
				// even if the slot already held '1', so callers check isAreaMasteryJobComplete
				// first, as updateMastery does.
				mastery.mCompletedJobs = mastery.mCompletedJobs.substring(0, job.mAreaJobIndex) + '1' + mastery.mCompletedJobs.substring(job.mAreaJobIndex + 1);
				mastery.mNumCompletedJobs += 1;
				break;
			}
		}
		if (!found) {
			final CCPlayerAreaMastery newMastery = new CCPlayerAreaMastery();
			newMastery.mAreaId = job.mAreaId;
			newMastery.mMasteryLevel = 1;
			newMastery.mPlayerId = this.mActivePlayer.mPlayerID;
			newMastery.mNumCompletedJobs = 1;
			// The length of the new record comes from the job total of the area model currently
			// loaded in CCMapCity, not from the job's own area data.
			newMastery.mNumTotalJobs = CCMapCity.getInstance().mAreaModel.getTotalNumberOfJobs();
			final StringBuilder sb = new StringBuilder();
			int i;
			// Builds a string of zeros with a single '1' at the job index. For example, index 2
			// with 5 total jobs gives "00100".
			for (i = 0; i < job.mAreaJobIndex; i++) {
				sb.append('0');
			}
			sb.append('1');
			for (i = job.mAreaJobIndex + 1; i < newMastery.mNumTotalJobs; i++) {
				sb.append('0');
			}
			newMastery.mCompletedJobs = sb.toString();

			mPlayerAreaMastery.add(newMastery);
		}
	}

	// --------------------------------------------------------------------------------------------------
	// willJobCompleteAreaMastery
	// --------------------------------------------------------------------------------------------------
	public boolean willJobCompleteAreaMastery(final CCMapJob mapJob) {
		boolean complete = false;
		for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
			if (mapJob.mAreaId == mastery.mAreaId) {
				// The area counts as complete only when the job index lies inside the area's job
				// range, the job target is a character or an area building, and the completed
				// count has reached the total.
				if (mapJob.mAreaJobIndex < mastery.mNumTotalJobs) {
					final CCMapObject target = mapJob.mJobTarget.get();
					CCMapObject targetObject = null;
					if (target instanceof CCCharacter || target instanceof CCMapAreaBuilding)
						targetObject = target;
					if (targetObject != null) {
						// A boss job counts only once the player's record for that boss shows no
						// effective attacks left; a missing boss record leaves the area
						// incomplete.
						if (mapJob.mBoss == null)
							complete = mastery.mNumCompletedJobs >= mastery.mNumTotalJobs;
						else {
							final Boss boss = mapJob.mBoss;
							final CCPlayerBoss playerBoss = this.mPlayerBossSparseArray.get(mapJob.mBossId);
							if (playerBoss != null) {
								final int attacksLeft = playerBoss.getEffectiveAttacks(boss);
								if (attacksLeft == 0) {
									complete = mastery.mNumCompletedJobs >= mastery.mNumTotalJobs;
								}
							}
						}
					}
				}
				// Only the first mastery record matching the area is checked.
				break;
			}
		}
		return complete;
	}

	// --------------------------------------------------------------------------------------------------
	// updateMastery
	// --------------------------------------------------------------------------------------------------
	public boolean updateMastery(final CCMapJob mapJob) {
		boolean complete = false;
		// Areas above mastery level 5 no longer progress, and a job already marked in the string
		// is not counted twice. In both cases the method returns false without changing anything.
		final int masteryLevel = getMasteryLevel(mapJob.mArea.mId);
		if (masteryLevel > 5)
			return false;
		if (isAreaMasteryJobComplete(mapJob))
			return false;
		// Plain jobs are marked at once. Boss jobs are marked only when the player's record for
		// that boss shows no effective attacks left.
		if (mapJob.mBoss == null)
			setAreaMasteryJobComplete(mapJob);
		else {
			final CCPlayerBoss playerBoss = this.mPlayerBossSparseArray.get(mapJob.mBossId);
			if (playerBoss != null) {
				final int attacksLeft = playerBoss.getEffectiveAttacks(mapJob.mBoss);
				if (attacksLeft == 0) {
					setAreaMasteryJobComplete(mapJob);
				}
			}
		}
		// The completion check runs after marking, so the job just finished can be the one that
		// fills the area.
		complete = willJobCompleteAreaMastery(mapJob);
		if (complete)
			for (final CCPlayerAreaMastery mastery : mPlayerAreaMastery) {
				// A completed area moves up one level, and its completed count and job string are
				// reset to zeros of the same length. For example, a total of 4 with all 4 done
				// goes to the next level with 0 completed and "0000".
				if (mastery.mAreaId == mapJob.mAreaId && mastery.mMasteryLevel <= 5) {
					mastery.mMasteryLevel += 1;
					mastery.mNumCompletedJobs = 0;
					final StringBuilder sb = new StringBuilder();
					for (int i = 0; i < mastery.mNumTotalJobs; i++) {
						sb.append('0');
					}
					mastery.mCompletedJobs = sb.toString();
				}
			}
		return complete;
	}
}
