package jp.talveren.rpgplus.game.startup;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AllianceCityInfoSetupTask;
import unnamed.BossLoadSetupTask;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.PlayerItemsSetupTask;
import unnamed.PostLoginBossesConsumer;
import unnamed.PostLoginConsumer;
import unnamed.PostLoginGameDataConsumer;
import unnamed.PostLoginSetupTask;
import unnamed.TimingProfiler;

/**
 * Central class to handle all actions that should be handled right after logging in, such as slow loading of
 * collectibles and items or slow processing of data received from server.
 */
public class PostLoginSetupManager {

    // Shared instance
    public static PostLoginSetupManager instance;

    // List of setup tasks to perform
    public List<SetupTask> setupTasks = new ArrayList<SetupTask>();
    /**
     * These are set from outside this class. checkSetupComplete logs the timing report only once
     * all four are true.
     */
    public boolean taskOneDone = false;
    public boolean taskTwoDone = false;
    public boolean taskThreeDone = false;
    public boolean taskFourDone = false;

    /**
     * startBackgroundSetup starts the tasks in this registration order.
     */
    public PostLoginSetupManager() {
        // Register all tasks that should be performed after login
        setupTasks.add(new PlayerItemsSetupTask());
        setupTasks.add(new BossLoadSetupTask());
        setupTasks.add(new PostLoginSetupTask());
        setupTasks.add(new AllianceCityInfoSetupTask());
    }

    /**
     * Start background tasks to save time later.
     */
    public void startBackgroundSetup(WeakReference<Activity> weakActivity) {
        CommonUtils.reportError("Begin background load - queueing requests");

        // Start all the registered background setup tasks
        for (SetupTask setupTask : setupTasks) {
            // Every task gets the same weak reference, so the activity can be collected while
            // tasks run and a task may find the reference cleared.
            setupTask.start(weakActivity);
        }

        // Listen for completion of some of the background tasks.
        new PostLoginConsumer(this, Objects.requireNonNull(GameDataManager.INSTANCE.getCollectibles()), "Setup manager");

        // The consumers are created after all tasks have been started. requireNonNull throws if a
        // queue is null, and by then the tasks are already running.
        new PostLoginBossesConsumer(this, Objects.requireNonNull(GameDataManager.INSTANCE.playerBossesFuture), "Setup manager");

        new PostLoginGameDataConsumer(this, Objects.requireNonNull(GameDataManager.INSTANCE.gameDataFuture), "Setup manager");
    }

    /**
     * Each task that listens should check this to see if it is the last task. Once all tasks are done the timing
     * report is logged.
     */
    public static void checkSetupComplete(PostLoginSetupManager manager) {

        // Returns until all four flags are set. Each call made after that logs the report again.
        if (!manager.taskOneDone || !manager.taskTwoDone || !manager.taskThreeDone || !manager.taskFourDone) {
            return;
        }

        TimingProfiler.logReport();
    }

    /**
     * Interface for all classes that should complete a task after login.
     */
    public interface SetupTask {
        void start(WeakReference<Activity> weakActivity);
    }

}
