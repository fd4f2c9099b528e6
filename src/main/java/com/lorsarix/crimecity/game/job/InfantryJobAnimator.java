/*
 * Drives the on-map animation for a job whose target is a character or a building. animate walks
 * the avatar to the target. When the walk ends, the avatar and, for a character, the target both
 * get an attack animation facing the other. The two load asynchronously, and shared flags start
 * playback only once both are ready. startAttackAnimation then plays sound and shows the progress
 * bar. onJobComplete returns both figures to an idle walk pose.
 */
package com.lorsarix.crimecity.game.job;

import com.lorsarix.crimecity.datamodel.CCBattleJob;
import com.lorsarix.crimecity.datamodelnew.AnimationMap;
import com.lorsarix.crimecity.game.model.CCAvatar;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapArea;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.animation.AnimationBody;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.graphics.JobProgressBar;
import com.lorsarix.crimecity.media.RGSoundManager;
import com.lorsarix.crimecity.util.WorkDoneCallback;

public class InfantryJobAnimator extends JobAnimator implements AnimationBody.AnimationListener {
    /**
     * Target's attack animation, taken from the job's animation map or, for battle jobs, picked at
     * random.
     */
    private String mCharacterAnimation;
    /**
     * Facing given to the character's animation; always opposite to mAvatarAttackDirection for
     * character targets.
     */
    private CCMapDirection mCharacterDeathDirection;
    private CCMapDirection mAvatarAttackDirection;

    /**
     * Readiness flags set by the prepareNewAnimation callbacks; the attack starts only when both
     * are true.
     */
    private boolean mAvatarLoaded;
    private boolean mCharacterLoaded;
    
    public InfantryJobAnimator(JobLogic theLogic)
    {
        super(theLogic);
    }
    
    public void animate(CCMapJob mapJob)
    {
        super.animate(mapJob);
        
        // Reset before any preparation begins, so flags left true by a previous job cannot start
        // this attack early.
        mAvatarLoaded = false;
        mCharacterLoaded = false;

        mAvatarAttackDirection = null;
        mCharacterDeathDirection = null;

        if (null != mTarget) {
            // Make sure the map object isn't selected
            if (mTarget.mSelected) {
                mTarget.unselect();
            }

            // undo any tinting that got applied if this target was highlighted
            mTarget.setTint(false);
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;

            if ( mTarget instanceof CCCharacter) {
                // A false return means no walk was started, so the walk-finished path is entered
                // directly instead of waiting for the listener.
                if (!avatar.moveNextToLocation(mTarget.mMapArea.mLocation, 1)) {
                    onAnimationFinished ("Avatar_Walk");
                }
            } else {
                if ( mTarget instanceof CCMapAreaBuilding) {
                    CCMapAreaBuilding build = (CCMapAreaBuilding)mTarget;
                    // Buildings with a job spot walk to that exact tile; this call's result is not
                    // checked, so progress depends on the listener firing.
                    CCMapLocation jobLocation =  new CCMapLocation( build.mJobX,build.mJobY );
                    avatar.moveToSpecifiedLocation(jobLocation);
                }  else {
                    CCMapPlayerBuilding build = (CCMapPlayerBuilding)mTarget;
                    // Aims at the footprint centre and allows a distance equal to its larger side;
                    // e.g. origin (10, 4) and size 4x2 give centre (12, 5) and distance 4.
                    CCMapLocation loc = new CCMapLocation(build.mMapArea.mLocation.mColumn + build.mMapArea.mSize.mWidth / 2, build.mMapArea.mLocation.mRow + build.mMapArea.mSize.mHeight / 2);
                    if (!avatar.moveNextToLocation( loc ,Math.max(build.mMapArea.mSize.mWidth,build.mMapArea.mSize.mHeight))) {
                        onAnimationFinished ("Avatar_Walk");
                    }
                }
                
            }

            // set the listener for the avatar movement animations so we can display job progress once the animation is done.
            avatar.mAnimationBody.setAnimationListener(this);
        }
    }   
    
    @Override
    public void onAnimationFinished(String currentAction) {
        if ( null != mTarget ) {
            boolean isACharacter = ( mTarget instanceof CCCharacter);
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
            // Detached first so later animations on the avatar do not re-enter this handler.
            avatar.mAnimationBody.setAnimationListener(null);
            // Only the end of the walk triggers the attack; any other finished action is ignored.
            if (currentAction.equals("Avatar_Walk")) {
                AnimationMap animationMap = mMapJob.mAnimationMap;
                if (isACharacter) {
                    final CCCharacter characterMapObject = (CCCharacter) mTarget;
                    // The side is chosen by screen X: an avatar further right attacks WEST while
                    // the character faces EAST, and equal X counts as left.
                    if (avatar.mDisplayIsoX > characterMapObject.mDisplayIsoX) {
                        mAvatarAttackDirection = CCMapDirection.WEST;
                        mCharacterDeathDirection = CCMapDirection.EAST;
                    } else if (avatar.mDisplayIsoX <= characterMapObject.mDisplayIsoX) {
                        mAvatarAttackDirection = CCMapDirection.EAST;
                        mCharacterDeathDirection = CCMapDirection.WEST;
                    }
                    mCharacterAnimation = (null != animationMap) ? animationMap.mTargetAction : null;

                    // Battle jobs replace the mapped target action with one of the four listed
                    // attacks, each index 0–3 equally likely from nextInt(4).
                    if (characterMapObject.mMapJob instanceof CCBattleJob) {
                        String[] attacks = { "Avatar_AttackBat", "Avatar_Punch", "Avatar_AttackShoot", "Avatar_AttackKnife" };
                        int randomNum = JobAnimator.sRandom.nextInt(4);
                        mCharacterAnimation = attacks[randomNum];
                    }

                    // Stopped before the new animation is prepared so that wandering does not
                    // carry on during the fight.
                    characterMapObject.stopMovement();

                    // Either callback may finish first; whichever sets the second flag calls
                    // startAttackAnimation.
                    characterMapObject.mAnimationBody.prepareNewAnimation(mCharacterAnimation, mCharacterDeathDirection, false, false, new WorkDoneCallback() {
                        @Override
                        public void onWorkDone() {
                            // tell our animator that we are done with side activity
                            mCharacterLoaded = true;
                            if ( mAvatarLoaded && mCharacterLoaded) {
                                startAttackAnimation();    
                            }
                        }
                    });
                } else {
                    // tell our animator that we are done with side activity
                    mCharacterLoaded = true;

                    CCMapArea mapArea = mTarget.mMapArea;

                    // Absolute differences, e.g. avatar (12, 5) and target (10, 4) give 2 > 1 with a
                    // greater avatar column, so WEST.
                    int columnDifference = Math.abs(avatar.mMapArea.mLocation.mColumn - mapArea.mLocation.mColumn);
                    int rowDifference = Math.abs(avatar.mMapArea.mLocation.mRow - mapArea.mLocation.mRow);

                    // The dominant axis decides; a tie goes to the row branch, e.g. avatar (10, 6)
                    // and target (11, 4) give 1 vs 2, and the larger avatar row gives EAST.
                    if (columnDifference > rowDifference) {
                        if (avatar.mMapArea.mLocation.mColumn > mapArea.mLocation.mColumn) {
                            mAvatarAttackDirection = CCMapDirection.WEST;
                        } else {
                            mAvatarAttackDirection = CCMapDirection.EAST;
                        }
                    } else {
                        if (avatar.mMapArea.mLocation.mRow > mapArea.mLocation.mRow) {
                            mAvatarAttackDirection = CCMapDirection.EAST;
                        } else {
                            mAvatarAttackDirection = CCMapDirection.WEST;
                        }
                    }
                }
                String avatarAttackAnimation = null;

                if ( null!= animationMap ) {
                    avatarAttackAnimation = animationMap.mPlayerAction;
                } 

                // Used when the job has no animation map or the map names no player action.
                if ( null == avatarAttackAnimation ) {
                    // safety check
                    avatarAttackAnimation = "Avatar_AttackShoot";
                }

                avatar.mAnimationBody.prepareNewAnimation(avatarAttackAnimation, mAvatarAttackDirection, false, false, new WorkDoneCallback() {
                    @Override
                    public void onWorkDone() {
                        // tell our animator that we are done with side activity
                        mAvatarLoaded = true;
                        if ( mAvatarLoaded && mCharacterLoaded) {
                            startAttackAnimation();    
                        }

                    }
                });

            }
        }
    }
    
    private void startAttackAnimation()
    {
        if ( null!= mTarget) {
            boolean isACharacter = ( mTarget instanceof CCCharacter);
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
            AnimationMap animationMap = mMapJob.mAnimationMap;

            if (isACharacter) {
                CCCharacter characterMapObject = (CCCharacter) mTarget;
                // Cleared so the character plays the prepared animation rather than staying still.
                characterMapObject.mIsStationary = false;
                characterMapObject.mAnimationBody.startAnimating();
            }

            avatar.mAnimationBody.startAnimating();

            RGSoundManager soundManager = RGSoundManager.getInstance();

            if (soundManager != null) {
                soundManager.playSoundForAnimation(animationMap);
            }
            
            // The bar sits at a fixed offset from the avatar's display position: 67 left and 15
            // down in the y direction used here.
            showProgress(avatar.mDisplayIsoX - 67, avatar.mDisplayIsoY + 15);
        }
    }
    
    protected void onJobComplete()
    {
        // Runs the base hook first, then hides the bar, which showProgress left visible.
        super.onJobComplete();

        JobProgressBar.getInstance().setVisible(false);
        CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
        avatar.stopMovement();
        // No callback, so the avatar only has the pose prepared, facing south, and is not told to
        // animate.
        avatar.mAnimationBody.prepareNewAnimation("Avatar_Walk", CCMapDirection.SOUTH, false, false, null);
        if ( null != mTarget) {
            if ( mTarget instanceof CCCharacter ) {
                
                final CCCharacter character = (CCCharacter)mTarget;
                character.stopMovement();
                character.mAnimationBody.prepareNewAnimation("Avatar_Walk",
                        CCMapDirection.SOUTHEAST, false, false, new WorkDoneCallback() {
                            @Override
                            public void onWorkDone() {
                                character.startRandomAnimation(false);
                            }
                        });
            }
        }
    }
}
