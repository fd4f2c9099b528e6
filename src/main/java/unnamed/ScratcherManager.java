package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Observable;

import jp.talveren.rpgplus.common.model.json.Scratcher;
import jp.talveren.rpgplus.common.model.json.ScratcherInfo;
import jp.talveren.rpgplus.common.model.json.ScratcherItem;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * This Object manages the current scratcher.
 * It owns the scratcher info and decides when to update it.
 */
public class ScratcherManager extends Observable {
	public static final String TAG = "Ju";
	public static final String DEFAULT_SCRATCHER_KEY = "scratcher";
	/**
	 * Holds the current active Scratcher
	 */
	public Scratcher scratcher;
	/**
	 * Holds the current Scratcher's items
	 */
	public final ArrayList<ScratcherItem> scratcherItems;
	/**
	 * Bound to the main looper, so the refresh task runs on the main thread.
	 */
	public final Handler handler;
    /**
     * Use to refresh the Scratcher info after the scratcher finishes
     */
    public final ScratcherRefreshTask refreshTask;

    public ScratcherManager() {
		scratcher = null;
		scratcherItems = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
		refreshTask = new ScratcherRefreshTask(this);
	}

	/**
	 * Sets the current input ScratcherInfo and fires off an update task if scratcher is active.
	 */
	public void setScratcherInfo(ScratcherInfo newScratcherInfo) {
		// Null info clears the current scratcher instead of keeping the old one.
		if (newScratcherInfo != null) {
			this.scratcher = newScratcherInfo.scratcher;
			this.scratcherItems.clear();
			this.scratcherItems.addAll(newScratcherInfo.scratcherItems);
			// setChanged only marks the change. Observers are notified by the caller, as the
			// refresh task and the callback do.
			setChanged();
		} else {
			clearScratcher();
		}

        // Schedule refresh task for when the current scratcher is over
        if (isScratcherActive()) {
            // At most one refresh is pending: new info drops the previously scheduled one.
            this.handler.removeCallbacks(this.refreshTask);
            // The duration is in hours. Example: start 10:00, duration 2, server time 11:30 gives
            // a delay of 1,800,000 ms.
            handler.postDelayed(refreshTask, (scratcher.startDate.getTime() + (scratcher.duration * 3600000L)) - GameServices.messageCenter.nowMillis());
        }
	}

	/**
	 * @return true if a scratcher is currently active
	 */
	public boolean isScratcherActive() {
		final Scratcher localScratcher = scratcher;
    // Copied to a local so the null check and the window check see the same object.
    return localScratcher != null && GameServices.messageCenter.isWithinDuration(localScratcher.startDate, localScratcher.duration);
	}

	/**
	 * Clears all scratcher setup/items
	 */
	public void clearScratcher() {
		scratcher = null;
		scratcherItems.clear();
		setChanged();
	}

	/**
	 * @param a First Scratcher to compare
	 * @param b Scratcher to compare with the first scratcher
	 * @return true if the scratchers' ids dont match.
	 * This usually indicates that this scratcher has switched with a new one
	 * so the view should update.
	 */
	public static boolean isScratcherChanged(Scratcher a, Scratcher b) {
		if (a == null || b == null) {
			// Two nulls count as unchanged; exactly one null counts as changed.
			return a != null || b != null;
		}
		return a.scratcherId != b.scratcherId;
	}

	/**
	 * Task used to refresh the Scratcher info after a scratcher ends
	 */
	private static class ScratcherRefreshTask implements Runnable {
		public final ScratcherManager manager;

		public ScratcherRefreshTask(ScratcherManager scratcherManager) {
			this.manager = scratcherManager;
		}

		@Override
		public void run() {
			//need to clear the old scratcher first
			this.manager.clearScratcher();
			// Observers see the cleared state before any new info arrives.
			this.manager.notifyObservers();
			// The reply goes to ScratcherInfoCallback, which reschedules this task if the new
			// scratcher is active.
			new Command(null, "get_scratcher_info", "scratchers.scratchers", null, Command.SYNCHRONOUS, null,
					new ScratcherInfoCallback(this.manager));
		}
	}

	private static class ScratcherInfoCallback implements CommandProtocol {
		public final ScratcherManager manager;

		public ScratcherInfoCallback(ScratcherManager scratcherManager) {
			this.manager = scratcherManager;
		}

		/**
		 * On error the scratcher stays cleared and no further refresh is scheduled.
		 */
		@Override
		public void onCommandError(CommandResponse response, String str, String str2) {
		}

		@Override
		public void onCommandSuccess(CommandResponse response) {
			ScratcherInfo scratcherInfo = (ScratcherInfo)response.mReturnValue;
			this.manager.setScratcherInfo(scratcherInfo);
			this.manager.notifyObservers();
		}
	}
}
