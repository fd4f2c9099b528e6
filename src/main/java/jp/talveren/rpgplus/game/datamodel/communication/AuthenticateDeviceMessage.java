package jp.talveren.rpgplus.game.datamodel.communication;

import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.config.Config;
import jp.talveren.rpgplus.data.AuthenticateCommand;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.SessionObject;
import jp.talveren.rpgplus.data.StatsObject;
import jp.talveren.rpgplus.game.Game;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * This class represents the call that is used to authenticate a device.  The udid is sent
 * along with the commands and an authenticate command.
 *
 */
public class AuthenticateDeviceMessage extends AbstractJsonCall {

    public AuthenticateDeviceMessage(Command... commands) {
        super(commands);
    }

    /**
     * Returns the json string representation of a json array of the commands in this call that is ready to be sent
     * to the server.  This method in particular adds an {@link AuthenticateCommand} command to the end
     * of the list of commands.
     */
    @Override
    public String toJsonArray() {
        // The payload is a three-element array: device id, then the commands, then the
        // authenticate command appended last.
        ArrayList<Object> data = new ArrayList<Object>();

        data.add(Game.udid());
        data.add(mCommands);

        // construct the authenticate command
        AuthenticateCommand authenticateCommand = new AuthenticateCommand();
        authenticateCommand.mAndroidVersion = this.mAndroidVersion;
        authenticateCommand.mAssetsLoadedLevel = this.mAssetsLoadedLevel;
        authenticateCommand.mClientBuild = this.mClientBuild;
        authenticateCommand.mClientMD5 = null;
        authenticateCommand.mClientVersion = this.mClientVersion;
        authenticateCommand.mConnectionType = RPGPlusApplication.getConnectionType();
        authenticateCommand.mDeviceType = this.mDeviceType;
        // This is the shared cached summary, so its dataset may differ from the game data version
        // computed fresh below.
        authenticateCommand.mDownloadables = this.buildDownloadables();

        // Same fallback rule as buildDownloadables, but it is read again on every call rather than
        // cached.
        String activeDatabase = RPGPlusApplication.getDownloadedDataset();
        if (activeDatabase == null || "".equals(activeDatabase)) {
            activeDatabase = "mw_20140328_6";
        }
        authenticateCommand.mGameDataVersion = activeDatabase;
        authenticateCommand.mGameName = "Modern War Android";
        authenticateCommand.mLoadSource = this.mLoadSource;
        authenticateCommand.mOsType = "android";
        authenticateCommand.mPreviousClientVersion = "1.0";
        // Offset from GMT including daylight saving time
        TimeZone timeZone = TimeZone.getDefault();
        long nowInMillis = System.currentTimeMillis();
        int dstSavings = timeZone.inDaylightTime(new Date(nowInMillis)) ? timeZone.getDSTSavings() : 0;
        authenticateCommand.mSecondsFromGMT = (timeZone.getRawOffset() + dstSavings) / 1000;

        authenticateCommand.mSessionId = SessionObject.getSessionId();
        authenticateCommand.mStartingAreaName = this.mStartingAreaName;
        authenticateCommand.mTransactionTime = Game.time().getCurrentTimeInMillis();
        authenticateCommand.mSecureID = Settings.Secure.getString(RPGPlusApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        authenticateCommand.mMarket = Config.MARKET.toString();
        // The referrer is sent only once. It is removed right after reading, so later
        // authentications send null.
        if (Game.preferences().contains("analyticsReferrer")) {
        	authenticateCommand.mAnalyticsReferrer = Game.preferences().getString("analyticsReferrer", null);
        	Game.preferences().startEdit().remove("analyticsReferrer").commit();
        } else {
        	authenticateCommand.mAnalyticsReferrer = null;
        }
        
        data.add(authenticateCommand); // add it to the calls.

        // If serialization fails, the exceptions are only printed and an empty string is returned.
        String theCommands = "";

        try {
            theCommands = RPGPlusApplication.getObjectMapper().writeValueAsString(data);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return theCommands;
    }

	/**
	 * Stats are not part of this payload, so the value is ignored.
	 */
	@Override
	public void setStatsObject(StatsObject statsObj) {
	}
}
