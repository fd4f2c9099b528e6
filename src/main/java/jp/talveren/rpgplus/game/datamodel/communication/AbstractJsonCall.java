package jp.talveren.rpgplus.game.datamodel.communication;

import android.os.Build;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Downloadables;
import jp.talveren.rpgplus.data.GameDataDownloadableSummary;
import jp.talveren.rpgplus.data.StatsObject;

/**
 * Base for one outgoing request that carries one or more commands. Subclasses decide how the JSON
 * payload is laid out.
 */
public abstract class AbstractJsonCall {

    // Built once and shared by all calls
    private static Downloadables cachedDownloadables = null;

    protected Command[] mCommands = null;
    /**
     * Stays -1 only until the constructor runs. After that it holds the last command's sequence
     * number.
     */
    public int mMaxSequenceNumberSent = -1;
    protected String mClientVersion = RPGPlusApplication.sVersionName;
    protected String mDeviceType = Build.MODEL;
    protected String mAndroidVersion = Build.VERSION.SDK;
    protected String mStartingAreaName = null;
    protected String mLoadSource = null;
    protected int mAssetsLoadedLevel = 0;
    protected String mClientBuild = RPGPlusApplication.sVersionCode;
    protected String mGameDataVersion;
    protected StatsObject mStatsObject;
    
    protected Command mLastCommand;

    /**
     * Built on the first call and then shared by every call in the process, so a dataset change
     * after that point is not picked up. An absent or empty dataset name falls back to the fixed
     * default.
     */
    protected Downloadables buildDownloadables() {
        if (cachedDownloadables == null) {
            String activeDatabase = RPGPlusApplication.getDownloadedDataset();
            if (activeDatabase == null || "".equals(activeDatabase)) {
                activeDatabase = "mw_20140328_6";
            }
            cachedDownloadables = new Downloadables();
            cachedDownloadables.mDownloadables = GameDataDownloadableSummary.getInstance().getDownloadableList(activeDatabase);
            cachedDownloadables.mActive = activeDatabase;
            cachedDownloadables.mStartTime = "0";
            cachedDownloadables.mUsing = activeDatabase;
        }
        return cachedDownloadables;
    }

    /**
     * An empty command list is rejected. The last command supplies the service, method,
     * transaction time and max sequence number. That number is the true maximum only if the
     * commands come in ascending sequence order.
     */
    public AbstractJsonCall(Command... commands) {
        this.mCommands = commands;
        if (this.mCommands.length == 0) {
            throw new IllegalArgumentException("Attempting to send command with length zero.");
        }
        mLastCommand = mCommands[this.mCommands.length - 1];
        this.mMaxSequenceNumberSent = mLastCommand.mSequenceNumber;
    }

    /**
     * Gets the remote service used in the last command of this call
     */
    public String getLastCommandService() {
        return mLastCommand.mServiceName;
    }

    /**
     * Gets the method used in the last command of this call
     */
    public String getLastCommandMethod() {
        return mLastCommand.mMethodName;
    }
    
    /**
     * Returns the number of commands in this call
     */
    public int getNumCommands() {
    	return mCommands.length;
    }

    /**
     * Returns the transaction time of the last command in this call
     */
    public long getLastCommandTransactionTimeInMillis() {
        return mLastCommand.mTransanctionTimeMillis;
    }

    /**
     * Assembles the object into a json string
     */
    public abstract String toJsonArray();
    
    public abstract void setStatsObject(StatsObject statsObj);
}
