/*
 * Animates a job done by the avatar itself: the avatar walks to the target, then avatar and target
 * play matching attack and reaction animations while a progress bar runs. animate resets state and
 * starts the walk. The walk's finish, or a direct call when no walk is needed, reaches
 * onAnimationFinished, which picks facing directions and animation names and prepares them. Each
 * of the two prepare callbacks sets a loaded flag, and the one that finishes last calls
 * startAttackAnimation to start both animations, the sound and the progress bar. onJobComplete
 * hides the bar and returns the avatar and any character target to walk poses.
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

public class AvatarJobAnimator extends JobAnimator implements AnimationBody.AnimationListener {

    private String mCharacterAnimation;
    /**
     * Both directions are set in onAnimationFinished from the avatar's position relative to the
     * target; the death direction is used only for character targets.
     */
    private CCMapDirection mAvatarAttackDirection;
    private CCMapDirection mCharacterDeathDirection;

    /**
     * Each flag is set by its prepareNewAnimation callback, and the attack starts only once both
     * are true, whichever callback comes last.
     */
    private boolean mAvatarLoaded;
    private boolean mCharacterLoaded;

    public AvatarJobAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    @Override
    public void animate(CCMapJob mapJob) {
        super.animate(mapJob);

        // Cleared on every animate so that loads left over from an earlier job cannot start this
        // job's attack early.
        mAvatarLoaded = false;
        mCharacterLoaded = false;
        mAvatarAttackDirection = null;
        mCharacterDeathDirection = null;

        if (mTarget != null) {
            if (mTarget.mSelected) {
                mTarget.unselect();
            }

            // remove any tint
            mTarget.setTint(false);

            // get the avatar
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;

            if (mTarget instanceof CCCharacter) {
                // The second argument is 1 for a character and the larger side of the building for
                // a player building below.
                if (!avatar.moveNextToLocation(mTarget.mMapArea.mLocation, 1)) {
                    // no movement just start
                    onAnimationFinished("Avatar_Walk");
                }
            } else if (mTarget instanceof CCMapAreaBuilding) {
                // A map-area building gives an explicit job tile, and the avatar walks to it with
                // no direct fallback, so the attack waits for a walk animation to finish.
                CCMapAreaBuilding target = (CCMapAreaBuilding) mTarget;
                CCMapLocation loc = new CCMapLocation(target.mJobX, target.mJobY);
                avatar.moveToSpecifiedLocation(loc);
            } else {
                // Any target that is neither a character nor a map-area building is cast to
                // CCMapPlayerBuilding.
                CCMapPlayerBuilding targetBuilding = (CCMapPlayerBuilding) mTarget;
                // Integer division finds the centre: location column 10 with width 3 gives column
                // 11, and row 4 with height 2 gives row 5.
                CCMapLocation loc = new CCMapLocation(targetBuilding.mMapArea.mLocation.mColumn + targetBuilding.mMapArea.mSize.mWidth / 2,
                        targetBuilding.mMapArea.mLocation.mRow + targetBuilding.mMapArea.mSize.mHeight / 2);
                if (!avatar.moveNextToLocation(loc, Math.max(targetBuilding.mMapArea.mSize.mWidth, targetBuilding.mMapArea.mSize.mHeight))) {
                    // no movement just start
                    onAnimationFinished("Avatar_Walk");
                }
            }

            // listen to completion
            avatar.mAnimationBody.setAnimationListener(this);
        }
    }

    @Override
    public void onAnimationFinished(String action) {
        if (mTarget != null) {
            boolean isACharacter = (mTarget instanceof CCCharacter);
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
            // The listener is removed first so that the attack animation's own completion does not
            // re-enter this method.
            avatar.mAnimationBody.setAnimationListener(null);

            // Only the finished walk starts the job; any other action is ignored.
            if (action.equals("Avatar_Walk")) {
                // done with walk animation. start job animation

                AnimationMap map = mMapJob.mAnimationMap;

                if (isACharacter) {
                    CCCharacter characterMapObject = (CCCharacter) mTarget;

                    // Compares display X: an avatar at 300 and a character at 200 gives the avatar
                    // WEST and the character falling EAST. Equal X counts as EAST for the avatar,
                    // so both directions are always set.
                    if (avatar.mDisplayIsoX > characterMapObject.mDisplayIsoX) {
                        mAvatarAttackDirection = CCMapDirection.WEST;
                        mCharacterDeathDirection = CCMapDirection.EAST;
                    } else if (avatar.mDisplayIsoX <= characterMapObject.mDisplayIsoX) {
                        mAvatarAttackDirection = CCMapDirection.EAST;
                        mCharacterDeathDirection = CCMapDirection.WEST;
                    }

                    // The animation map's target action is used when a map exists; without one,
                    // one of three reactions is picked at random.
                    if (map != null) {
                        mCharacterAnimation = map.mTargetAction;
                    } else {
                        final String[] characterAnimations = { "Avatar_Death1", "Avatar_Death2", "Avatar_HitReaction" };
                        int i = sRandom.nextInt(3);
                        mCharacterAnimation = characterAnimations[i];
                    }

                    // keep the character still during its animation
                    characterMapObject.stopMovement();

                    // Only prepared here; startAttackAnimation starts it together with the
                    // avatar's animation.
                    characterMapObject.mAnimationBody.prepareNewAnimation(mCharacterAnimation, mCharacterDeathDirection, false, false,
                                                                          new WorkDoneCallback() {

                                                                              @Override
                                                                              public void onWorkDone() {
                                                                                  mCharacterLoaded = true;
                                                                                  if (mAvatarLoaded && mCharacterLoaded) {
                                                                                      startAttackAnimation();
                                                                                  }
                                                                              }

                                                                          });
                } else {
                    // A building has no animation to load, so its flag is set at once and only the
                    // avatar's callback gates the attack.
                    mCharacterLoaded = true;

                    CCMapArea targetMapArea = mTarget.mMapArea;
                    int dx = avatar.mMapArea.mLocation.mColumn - targetMapArea.mLocation.mColumn;
                    int dy = avatar.mMapArea.mLocation.mRow - targetMapArea.mLocation.mRow;

                    // Compares offset magnitudes. For example, avatar (column 12, row 5) and target
                    // (column 10, row 5) give |dx| 2 > |dy| 0, and the avatar faces WEST.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (avatar.mMapArea.mLocation.mColumn > targetMapArea.mLocation.mColumn) {
                            mAvatarAttackDirection = CCMapDirection.WEST;
                        } else {
                            mAvatarAttackDirection = CCMapDirection.EAST;
                        }
                    } else {
                        // When the row offset is larger or the offsets tie, a larger avatar row
                        // faces EAST and a smaller or equal one faces WEST.
                        if (avatar.mMapArea.mLocation.mRow > targetMapArea.mLocation.mRow) {
                            mAvatarAttackDirection = CCMapDirection.EAST;
                        } else {
                            mAvatarAttackDirection = CCMapDirection.WEST;
                        }
                    }
                }

                // player animation
                String animationName = null;
                if (map != null) {
                    animationName = map.mPlayerAction;
                }
                // With no map, or a map without a player action, one of 15 names is picked,
                // including fidget and talk animations.
                if (animationName == null) {
                    final String[] avatarAnimations = { "Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                            "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                            "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3", "Avatar_DoorKick", "Avatar_Fidget1",
                            "Avatar_Fidget2", "Avatar_Fidget3", "Avatar_Talk" };
                    int i = sRandom.nextInt(15);
                    animationName = avatarAnimations[i];
                }

                // Battle jobs always replace the name, even one taken from the map, with one of
                // the 11 attack animations, leaving out fidget and talk.
                if (mMapJob instanceof CCBattleJob) {
                    final String[] avatarAnimations = { "Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                            "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun", "Avatar_AttackSniper",
                            "Avatar_AttackPistol", "Avatar_AttackPistol3", "Avatar_DoorKick" };
                    int i = sRandom.nextInt(11);
                    animationName = avatarAnimations[i];
                }

                // Whichever of the two load callbacks runs last sees both flags set and starts the
                // attack.
                avatar.mAnimationBody.prepareNewAnimation(animationName, mAvatarAttackDirection, false, false, new WorkDoneCallback() {

                    @Override
                    public void onWorkDone() {
                        mAvatarLoaded = true;
                        if (mAvatarLoaded && mCharacterLoaded) {
                            startAttackAnimation();
                        }
                    }
                });

            }
        }
    }

    private void startAttackAnimation() {
        if (mTarget != null) {
            boolean isACharacter = (mTarget instanceof CCCharacter);
            CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
            AnimationMap map = mMapJob.mAnimationMap;

            // start the target character's animation
            if (isACharacter) {
                // The character target starts before the avatar, within the same call.
                CCCharacter characterMapObject = (CCCharacter) mTarget;
                characterMapObject.mIsStationary = false;
                characterMapObject.mAnimationBody.startAnimating();
            }

            avatar.mAnimationBody.startAnimating();
            RGSoundManager sound = RGSoundManager.getInstance();
            // When the sound manager instance is null, the attack runs without sound.
            if (sound != null) {
                sound.playSoundForAnimation(map);
            }
            // The progress bar is placed at a fixed offset from the avatar's display position.
            showProgress(avatar.mDisplayIsoX - 67, avatar.mDisplayIsoY + 15);
        }
    }

    @Override
    protected void onJobComplete() {
        super.onJobComplete();

        // hide the progress bar
        JobProgressBar.getInstance().setVisible(false);

        // job has finished

        // turn the avatar to face south
        CCAvatar avatar = CCMapCity.getInstance().mAreaModel.mAvatar;
        // The avatar is stopped and a walk animation facing SOUTH is prepared with no callback.
        avatar.stopMovement();
        avatar.mAnimationBody.prepareNewAnimation("Avatar_Walk", CCMapDirection.SOUTH, false, false, null);

        // if aiming at a character, let it return to its random animations
        if (mTarget != null && mTarget instanceof CCCharacter) {
            final CCCharacter character = (CCCharacter) mTarget;
            character.stopMovement();
            // Once the character's SOUTHEAST walk animation is prepared, its callback returns the
            // character to random animations.
            character.mAnimationBody.prepareNewAnimation("Avatar_Walk", CCMapDirection.SOUTHEAST, false, false, new WorkDoneCallback() {

                @Override
                public void onWorkDone() {
                    character.startRandomAnimation(false);
                }
            });
        }
    }
}
