/*
 * Holds a rival's display data, set directly on public fields by one of three static factories:
 * one copies a battle-list opponent, one copies a player defender, and one builds a placeholder
 * rival from random rows of the male outfit table. None of them sets mFlagBaseCacheKey.
 */
package com.lorsarix.crimecity.game.model;

import com.lorsarix.crimecity.datamodel.CCBattleListOpponent;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.game.CCGameInformation;

import java.util.ArrayList;
import java.util.Random;

public class RGRival {

	public static final String FAKE_RIVAL_ID = "99";

	public int mCharacterClassId;
	public int mLevel;
	public String mRivalId;
	public String mName;
	public String mImageURL;
	public int mMafiaSize;
	public String mOutfitBaseCacheKey;
	public String mFlagBaseCacheKey;
	public int mStaminaCostToFight;

	public static RGRival fromBattleOpponent(CCBattleListOpponent opponent) {
		RGRival rival = new RGRival();
		rival.mRivalId = opponent.mPlayerID;
		rival.mLevel = opponent.mLevel;
		rival.mName = opponent.mUsername;
		rival.mMafiaSize = opponent.mClanSize;
		rival.mImageURL = opponent.mImageBaseCacheKey;
		rival.mCharacterClassId = opponent.mCharacterClassId;
		rival.mOutfitBaseCacheKey = opponent.mOutfitBaseCacheKey;
		rival.mStaminaCostToFight = opponent.mStaminaCostToFight;
		return rival;
	}

	/**
	 * Unlike fromBattleOpponent, this leaves mOutfitBaseCacheKey null because the defender's
	 * outfit key is not copied.
	 */
	public static RGRival fromPlayerDefender(CCPlayer defender) {
		RGRival rival = new RGRival();
		rival.mRivalId = defender.mPlayerID;
		rival.mLevel = defender.mLevel;
		rival.mName = defender.mUsername;
		rival.mMafiaSize = defender.mClanSize;
		rival.mCharacterClassId = defender.mCharacterClassId;
		rival.mImageURL = defender.mImageBaseCacheKey;
		rival.mStaminaCostToFight = defender.mStaminaCostToFight;
		return rival;
	}

	/**
	 * Each nextInt call picks its own row, so the image and the four outfit parts can come from
	 * different rows. The table must not be empty and each row needs at least five entries, or the
	 * call throws.
	 */
	public static RGRival createFake() {
		ArrayList<ArrayList<String>> maleOutfits = CCGameInformation.getInstance().mMaleOutfits;
		int max = maleOutfits.size();
		Random randomGenerator = new Random();
		RGRival rival = new RGRival();
		rival.mRivalId = FAKE_RIVAL_ID;
		rival.mName = "General Miller";
		rival.mLevel = 1;
		rival.mMafiaSize = 1;
		rival.mImageURL = maleOutfits.get(randomGenerator.nextInt(max)).get(4);
		// Row entries are joined in the order 1, 0, 2, 3 after the "Male" prefix.
		rival.mOutfitBaseCacheKey = "Male," + maleOutfits.get(randomGenerator.nextInt(max)).get(1) + ","
				+ maleOutfits.get(randomGenerator.nextInt(max)).get(0) + ","
				+ maleOutfits.get(randomGenerator.nextInt(max)).get(2) + ","
				+ maleOutfits.get(randomGenerator.nextInt(max)).get(3);
		rival.mCharacterClassId = 1;
		return rival;
	}

	@Override
	public String toString() {
		String log = "RGRival [ id=" + mRivalId + " mName=" + mName + "]";
		return "" + log;
	}
}
