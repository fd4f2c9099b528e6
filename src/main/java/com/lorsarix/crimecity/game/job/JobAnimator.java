/*
 * Shared base for job animators. animate records the job and its target and centres the camera on
 * that target; subclasses call it first and later call showProgress. The progress bar reports back
 * through onProgressComplete, which hands control to the job logic on the UI thread.
 */
package com.lorsarix.crimecity.game.job;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodelnew.AnimationMap;
import com.lorsarix.crimecity.datamodelnew.Boss;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.JobProgressBar;
import com.lorsarix.crimecity.particles.ParticleAdapter;

import java.util.List;
import java.util.Random;

public abstract class JobAnimator implements JobProgressBar.Listener
{
    /**
     * One generator shared by every animator, used for verb and attack picks.
     */
    protected static Random sRandom = new Random();
    
    protected final JobLogic mLogic;
    protected CCMapJob mMapJob;
    protected CCMapObject mTarget;
    
    public JobAnimator(JobLogic theLogic)
    {
        mLogic = theLogic;
    }
    
    public void animate(CCMapJob mapJob) 
    {
        mMapJob = mapJob;
        // Resolves the job's target reference once; subclasses read mTarget and check it for null.
        mTarget = mapJob.mJobTarget.get();
        CCCamera.getInstance().centerCameraOver(mTarget);
    }
    
    /**
     * No-op hook for subclasses to reset visuals when the job ends.
     */
    protected void onJobComplete()
    {
        
    }
    
    protected void showProgress(float theX, float theY)
    {
        // normally the text is from the job itself
        String jobVerb = null;

        // there is a chance that the job will be from a boss
        if ( null != mMapJob.mBoss ){
            Boss theBoss = mMapJob.mBoss;
            
            // Picks a uniform index into the boss's verb list, which must not be empty because
            // nextInt requires a positive bound.
            if ( theBoss.mUseRandomVerb ) {
                List<String> verbList = theBoss.getVerbList();
                jobVerb = verbList.get(Math.abs(sRandom.nextInt(verbList.size())));
            } else {
                // not random then use the default text
                jobVerb = mMapJob.mJobVerb;
            }
        } else {
            // not a boss then use the default text
            jobVerb = mMapJob.mJobVerb;
        }
        
        final JobProgressBar progressBar = JobProgressBar.getInstance();
        progressBar.setPosition(theX, theY);
        // Registers this animator with the shared bar so that its completion reaches
        // onProgressComplete.
        progressBar.setListener(this);
        progressBar.start(jobVerb, 1.25f);
    }

    public void playSoundForAnimation(AnimationMap animationMap) {
        // Plays the player sound first and then the target sound, skipping either one when it is
        // null.
        if (null != animationMap) {
            String playerSound = animationMap.mPlayerSound;
            String targetSound = animationMap.mTargetSound;

            if (playerSound != null) {
                Game.sounds().play(playerSound);
            }

            if (targetSound != null) {
                Game.sounds().play(targetSound);
            }
        }
    }

    @Override
    public void onProgressComplete() {
        // The job logic is resumed on the UI thread, not on the thread that reported the bar's
        // progress.
        ParticleAdapter.getInstance().runOnUIThread(new Runnable() {
            public void run() {
                mLogic.onAnimationComplete();
            }
        });
    }
}
