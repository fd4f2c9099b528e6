package jp.talveren.rpgplus.game.services.data;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.util.Md5Generator;

/**
 * Generates and checks the MD5 values used to validate player data and game data.
 */
public class PlayerMd5Generator {

	private PlayerMd5Generator() {
	}

	/**
	 * Returns true if and only if the md5 we generate from the player's fields matches the given md5.
	 *
	 * @param playerDataMd5
	 *            A string containing an md5 sent from the server.
	 * @param p
	 *            An instance of Player whose field values to use in the generation of the md5 to check against.
	 * @return true if the generated md5 matches the given md5.
	 */
	public static boolean doesPlayerMD5Match(final String playerDataMd5, final Player p ) {
		boolean isOk = true;
		// The order of the fields below determines the hash
		StringBuilder stringToHash = new StringBuilder();
		stringToHash.append( "some-" );
		stringToHash.append( "salt-" );
		stringToHash.append( "7171717171717171-" );
		stringToHash.append( "abcde" );
		
		stringToHash.append( "," + p.mMaxEnergy );
		stringToHash.append( "," + p.mLastUpdateEnergyValue );
		stringToHash.append( "," + p.mRawLastUpdateEnergyTime );
		stringToHash.append( "," + p.mMaxStamina );
		stringToHash.append( "," + p.mLastUpdateStaminaValue );
		stringToHash.append( "," + p.mRawLastUpdateStaminaTime );
		stringToHash.append( "," + p.mMoney );
		stringToHash.append( "," + p.mRespect );
		stringToHash.append( "," + p.mGold );
		stringToHash.append( "," + p.mProtectedMoney );
		stringToHash.append( "," + p.mBankLevel );
		stringToHash.append( "," + p.mSkillPoints );
		stringToHash.append( "," + p.mLevel );
		stringToHash.append( "," + p.mAttack );
		stringToHash.append( "," + p.mDefense );
		stringToHash.append( "," + (p.mIsTutorialComplete ? "1" : "0") );
		stringToHash.append( "," + (p.mIsBanned ? "1" : "0"));
		stringToHash.append( "," + (p.mIsTestAccount ? "1" : "0"));
		stringToHash.append( "," + p.mClanSize );
		stringToHash.append( "," + (p.mLastGameLoadTime == null ? "null" : Game.time().formatDate(p.mLastGameLoadTime)) );
		stringToHash.append( "," + p.mServerSequenceNum );
		stringToHash.append( "," + p.mPlayerID );
		stringToHash.append( "," + p.mBattlePoints );
		stringToHash.append( "," + p.mMaxHealth );
		stringToHash.append( "," + p.mLastUpdateHealthValue );
		stringToHash.append( "," + ( (p.mRawLastUpdateHealthTime == null) ? "null" : p.mRawLastUpdateHealthTime));
		
		
		// Compare result, and log on failure
		String result = Md5Generator.generateMd5(stringToHash.toString());
		if (!result.equals(playerDataMd5)) {
			isOk = false;
			ServerLog.error("MD5" ,"ERROR: Validation failure for player md5 - " + playerDataMd5 + " != " + result);
		}
		return isOk;
	}
	
	public static String generateSharedGamePropertiesMd5(String punyContractSummary) {
		char[] partB = { '0', '0', '0', '0', '0', '0', '0', '0' };
		char[] partA = { '1', '1', '1', '1', '1', '1', '1', '1' };
		
		String punyContractSig = "SALT_PLACEHOLDER_A_";

		// Interleave the two parts onto the signature
		for (int i = 0; i < partA.length; i++) {
			punyContractSig += partA[i]+""+partB[i];
		}
		
		String grossHack = Md5Generator.generateMd5(punyContractSummary + punyContractSig);
		
		return grossHack;
		
	}
	
	public static String generateGameDataChangesMd5(String summary) {
		char[] partB = { '0', '0', '0', '0', '0', '0', '0', '0' };
		char[] partA = { '1', '1', '1', '1', '1', '1', '1', '1' };
		
		StringBuilder sig = new StringBuilder();
		sig.append("SALT_PLACEHOLDER_B_");

		
		for (int i = 0; i < partA.length; i++) {
			sig.append( partA[i]+""+partB[i] );
		}
		
		return Md5Generator.generateMd5(summary + sig.toString());
		
	}
	
}
