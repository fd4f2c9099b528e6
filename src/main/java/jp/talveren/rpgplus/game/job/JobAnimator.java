package jp.talveren.rpgplus.game.job;

import android.app.Activity;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;

import unnamed.Config;
import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.JobAnimatorRunnable;
import unnamed.JobData;
import unnamed.MapObject;
import unnamed.TextSprite;

/**
 * Drives the job progress bar and the sounds played around a job. Subclasses supply the job
 * binding.
 */
public abstract class JobAnimator implements JobProgressBar.Listener {
    // runtime
    public final JobLogic logic;
    public MapObject      effectPlayer;
    public JobData        currentJob;
    /**
     * One generator shared by all animators.
     */
    public static Random random = new Random();

    public JobAnimator(JobLogic logic) {
        this.logic = logic;
    }

    public abstract void bindJob(final JobData activeJob);

    public void onStart() {
    }

    /**
     * Starts the progress bar
     *
     * @param x screen position x
     * @param y screen position y
     */
    public void showProgressText(float x, float y) {
        // Expects currentJob to be set already. A null job fails on the first field read.
        final String text;
        JobData job = currentJob;
        Boss boss = job.boss;

        // Find out what text to display.
        if (boss != null
            && boss.mUseRandomVerb) {
            // Random bosses pick one of their verbs. An empty verb list makes nextInt throw.
            List<String> bossVerbs = GameDataManager.INSTANCE.getBossVerbs(boss);
            int bossVerbIndex = Math.abs(random.nextInt(bossVerbs.size()));
            text = bossVerbs.get(bossVerbIndex);
        } else {
            text = job.jobVerb;
        }

        // The progress bar is a shared instance, so this call replaces any earlier listener,
        // offset and label.
        JobProgressBar cup = JobProgressBar.getInstance();

        PointF offset = cup.offset;
        offset.x = x;
        offset.y = y;

        cup.listener = this;

        float fontSize = 10;
        // Verbs of 17 or more characters use size 9 instead of 10 to fit the bar.
        if (text.length() >= 17) {
            fontSize = 9;
        }

        cup.label = new TextSprite(text.toUpperCase(),
                                   70f,
                                   -11f,
                                   FontLibrary.vonnesFont,
                                   fontSize);
        cup.label.hasShadow = false;
        cup.label.shadowOffset = .5f;
        cup.label.hasOutline = true;

        cup.complete = true;
        cup.startTime = GameServices.messageCenter.nowMillis();
        // 3 / 2.4 seconds, which is 1250 ms.
        cup.duration = (long) Math.floor(3.0f / 2.4f * 1000);
    }

    /**
     * Runs a JobAnimatorRunnable on the UI thread of the current activity once the progress bar has finished.
     */
    @Override
    public void onProgressComplete() {
        // The runnable is dropped when there is no activity reference or the activity is gone or
        // finishing.
        Config config = Config.INSTANCE;
        JobAnimatorRunnable runnable = new JobAnimatorRunnable(this);
        WeakReference<Activity> activityRef = config.activityRef;
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * For a given JobAnimation, this function will play the sounds specified by the AnimationMap class,
     * mPlayerSound and mTargetSound.
     *
     * @param activeAnimation animation whose sounds are played; nothing is played if null
     */
    public void playAnimationSounds(AnimationMap activeAnimation) {
        if (activeAnimation != null) {
            String soundUser = activeAnimation.mPlayerSound;
            String soundTarget = activeAnimation.mTargetSound;
            // Player and target sounds are independent, so either one may be absent.
            if (soundUser != null) {
                GameServices.getDataStore().soundManager.play(soundUser);
            }
            if (soundTarget != null) {
                GameServices.getDataStore().soundManager.play(soundTarget);
            }
        }
    }

}
