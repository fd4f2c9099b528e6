/*
 * Plays the avatar-centred job animation in three phases. First the avatar walks up to the job
 * target. Then the avatar and the target play a facing pair of one-shot animations. Last, the job
 * loop starts with sound and a progress bar. The end of the walk arrives through the
 * AnimationListener registered in animate, and the two one-shot animations report back through
 * callback objects that set playerAnimationDone and targetAnimationDone. Whichever finishes second
 * calls startJobAnimation, and onJobComplete returns both figures to walking poses.
 */
package jp.talveren.rpgplus.game.job;

import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.game.datamodel.CCBattleJob;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import unnamed.Direction;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.util.WorkDoneCallback;

public class AvatarJobAnimator extends JobAnimator implements AnimationBody.AnimationListener {

    /**
     * Facing chosen for the avatar once it arrives; animate resets it to null on every call.
     */
    private Direction                  avatarDirection;
    private String                          animationAction;
    private Direction                  targetDirection;
    /**
     * Package-visible flags set by the done callbacks; both must be true before startJobAnimation
     * runs, and animate clears them so a reused animator starts a fresh handshake.
     */
    boolean                                 playerAnimationDone;
    boolean                                 targetAnimationDone;

    public AvatarJobAnimator(JobLogic logic) {
        super(logic);
    }

    @Override
    public void animate(CCMapJob mapJob) {
        super.animate(mapJob);

        playerAnimationDone = false;
        targetAnimationDone = false;
        avatarDirection = null;
        targetDirection = null;
        // With no target the avatar does not move and none of the later phases run.
        if (mTarget != null) {
            // Selection and tint are cleared so the target is drawn plainly while the job plays.
            if (mTarget.mSelected) {
                mTarget.unselect();
            }
            mTarget.setTint(false);

            CCMapCity city = CCMapCity.getInstance();
            CCAvatar avatar = city.mAreaModel.mAvatar;
            if (mTarget instanceof CCCharacter) {
                // Character targets: the avatar walks to a tile within distance 1 of the
                // character, and a false return from moveNextToLocation runs the arrival step at
                // once.
                if (!avatar.moveNextToLocation(mTarget.mMapArea.mLocation, 1)) {
                    onAnimationFinished("Avatar_Walk");
                }
            } else if (mTarget instanceof CCMapAreaBuilding) {
                // Area buildings carry their own job tile (mJobX, mJobY), and the avatar walks
                // straight onto it; arrival is then reported through the listener registered
                // below.
                CCMapAreaBuilding building = ((CCMapAreaBuilding) mTarget);
                CCMapLocation buildingLoc = new CCMapLocation(building.mJobX, building.mJobY);
                avatar.moveToSpecifiedLocation(buildingLoc);
            } else { // player building
                CCMapPlayerBuilding rivalB = (CCMapPlayerBuilding) mTarget;
                // The approach distance is the larger side, and the aim point is the footprint
                // centre with integer halving; e.g. a building at column 10, row 20 sized 3 by 4
                // gives distance 4 and aim point (11, 22).
                int distance = Math.max(rivalB.mMapArea.mSize.mWidth, rivalB.mMapArea.mSize.mHeight);
                CCMapLocation buildingLoc = new CCMapLocation(rivalB.mMapArea.mLocation.mColumn + rivalB.mMapArea.mSize.mWidth / 2,
                        rivalB.mMapArea.mLocation.mRow + rivalB.mMapArea.mSize.mHeight / 2);
                if (!avatar.moveNextToLocation(buildingLoc, distance)) {
                    onAnimationFinished("Avatar_Walk");
                }
            }

            // Registering as listener lets the avatar body call onAnimationFinished when the walk
            // ends.
            if (avatar.mAnimationBody != null) {
                avatar.mAnimationBody.listener = this;
            }
        }
    }

    @Override
    public void onAnimationFinished(String action) {
        if (mTarget != null) {
            boolean targetIsCharacter = mTarget instanceof CCCharacter;
            CCMapCity city = CCMapCity.getInstance();
            CCAvatar avatar = city.mAreaModel.mAvatar;
            if (avatar.mAnimationBody != null) {
                // The listener is cleared first so the player animation started below is not
                // routed back into this method.
                avatar.mAnimationBody.listener = null;
            }
            if (action.equals("Avatar_Walk")) {
                AnimationMap animations = mMapJob.mAnimationMap;
                if (targetIsCharacter) {
                    CCCharacter character = (CCCharacter) mTarget;
                    // The pair face each other along screen x: an avatar further right faces WEST
                    // and the character EAST, while equal x falls to the second branch, so the
                    // avatar faces EAST.
                    if (avatar.mDisplayIsoX > character.mDisplayIsoX) {
                        avatarDirection = Direction.WEST;
                        targetDirection = Direction.EAST;
                    } else if (avatar.mDisplayIsoX <= character.mDisplayIsoX) {
                        avatarDirection = Direction.EAST;
                        targetDirection = Direction.WEST;
                    }

                    // The target's reaction comes from the map's mTargetAction, or else one of
                    // three death or hit reactions picked at random from sRandom.
                    if (animations != null) {
                        animationAction = animations.mTargetAction;
                    } else {
                        animationAction = (new String[]{"Avatar_Death1", "Avatar_Death2", "Avatar_HitReaction"})[sRandom.nextInt(3)];
                    }

                    // The character is halted so it reacts in place, and
                    // TargetAnimationDoneCallback marks the target side done when the reaction
                    // ends.
                    character.stopMovement();
                    if (character.mAnimationBody != null) {
                        character.mAnimationBody.setAnimation(animationAction, targetDirection, false, false, false,
                                new TargetAnimationDoneCallback(this));
                    }
                } else {
                    // Non-character targets have no reaction animation, so the target side is
                    // marked done up front and the player callback alone starts the job loop.
                    targetAnimationDone = true;
                    CCMapArea area = mTarget.mMapArea;

                    // The avatar faces along the axis with the larger tile gap, using only EAST or
                    // WEST; e.g. avatar at column 5 row 2 and target at column 9 row 3 give a
                    // column gap of 4 over a row gap of 1, and 5 < 9 gives EAST. Equal gaps use
                    // the row rule, where a larger avatar row means EAST.
                    if (Math.abs(avatar.mMapArea.mLocation.mColumn - area.mLocation.mColumn) > Math.abs(avatar.mMapArea.mLocation.mRow - area.mLocation.mRow)) {
                        if (avatar.mMapArea.mLocation.mColumn > area.mLocation.mColumn) {
                            avatarDirection = Direction.WEST;
                        } else {
                            avatarDirection = Direction.EAST;
                        }
                    } else {
                        if (avatar.mMapArea.mLocation.mRow > area.mLocation.mRow) {
                            avatarDirection = Direction.EAST;
                        } else {
                            avatarDirection = Direction.WEST;
                        }
                    }
                }

                // Get the animation(s) to use from the AnimationMap, or if it is null pick default avatar animations
                String playerAnimation = null;
                if (animations != null) {
                    playerAnimation = animations.mPlayerAction;
                }
                // A missing map or a null mPlayerAction both fall back to a random pick from
                // fifteen attack, fidget and talk animations.
                if (playerAnimation == null) {
                    playerAnimation = (new String[]{"Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                            "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                            "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3", "Avatar_DoorKick",
                            "Avatar_Fidget1", "Avatar_Fidget2", "Avatar_Fidget3", "Avatar_Talk"})[sRandom.nextInt(15)];
                }
                // Battle jobs always replace the choice, including a mapped mPlayerAction, with
                // one of the eleven attack animations.
                if (mMapJob instanceof CCBattleJob) {
                    playerAnimation = (new String[]{"Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                            "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                            "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3", "Avatar_DoorKick"})[sRandom.nextInt(11)];
                }
                // Without an avatar body no PlayerAnimationDoneCallback is created, so
                // playerAnimationDone stays false and startJobAnimation is not reached.
                if (avatar.mAnimationBody != null) {
                    avatar.mAnimationBody.setAnimation(playerAnimation, avatarDirection, false, false, false,
                            new PlayerAnimationDoneCallback(this));
                }
            }
        }
    }

    /**
     * Called from the done callbacks below once both one-shot animations have ended; it starts the
     * looping bodies, sound and progress display.
     */
    final void startJobAnimation() {
        if (mTarget != null) {
            boolean targetIsCharacter = mTarget instanceof CCCharacter;
            CCMapCity city = CCMapCity.getInstance();
            CCAvatar avatar = city.mAreaModel.mAvatar;
            AnimationMap animations = mMapJob.mAnimationMap;

            if (targetIsCharacter) {
                CCCharacter character = (CCCharacter) mTarget;
                // The character leaves its stationary state and its body is restarted for the job
                // loop.
                character.mIsStationary = false;
                if (character.mAnimationBody != null) {
                    character.mAnimationBody.start();
                }
            } else if (mTarget instanceof CCMapAreaBuilding && mMapJob.mAnimationType.equals("avatar_rpg")) {
                mTarget.playExplosion();
            }

            if (avatar.mAnimationBody != null) {
                avatar.mAnimationBody.start();
                // Sound is chosen from the job's AnimationMap and plays only when the avatar has a
                // body to animate.
                playSoundForAnimation(animations);
            }

            // The progress display is offset by -67 in x and +15 in y from the avatar's display
            // position.
            showProgress(avatar.mDisplayIsoX - 67.0F, avatar.mDisplayIsoY + 15.0F);
        }
    }

    @Override
    protected void onJobComplete() {
        super.onJobComplete();
        JobProgressBar.getInstance().setVisible(false);
        CCMapCity city = CCMapCity.getInstance();
        CCAvatar avatar = city.mAreaModel.mAvatar;

        avatar.stopMovement();
        if (avatar.mAnimationBody != null) {
            avatar.mAnimationBody.setAnimation("Avatar_Walk", Direction.SOUTH, false, false, false, null);
        }

        // A character target also gets an Avatar_Walk pose, facing SOUTHEAST, and
        // ResumeRandomAnimationCallback then restarts its random animation.
        if (mTarget != null && mTarget instanceof CCCharacter) {
            final CCCharacter character = (CCCharacter) mTarget;
            character.stopMovement();
            if (character.mAnimationBody != null) {
                character.mAnimationBody.setAnimation("Avatar_Walk", Direction.SOUTHEAST, false, false, false,
                        new ResumeRandomAnimationCallback(this, character));
            }
        }
    }

    /**
     * Target half of the handshake: it sets targetAnimationDone and starts the job loop if the
     * player side has already finished.
     */
    static class TargetAnimationDoneCallback implements WorkDoneCallback {
        final AvatarJobAnimator animator;

        TargetAnimationDoneCallback(AvatarJobAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onWorkDone() {
            animator.targetAnimationDone = true;
            if (animator.playerAnimationDone && animator.targetAnimationDone) {
                animator.startJobAnimation();
            }
        }
    }

    /**
     * Player half of the handshake, mirroring TargetAnimationDoneCallback, so the job loop starts
     * on whichever callback arrives second.
     */
    static class PlayerAnimationDoneCallback implements WorkDoneCallback {
        final AvatarJobAnimator animator;

        PlayerAnimationDoneCallback(AvatarJobAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onWorkDone() {
            animator.playerAnimationDone = true;
            if (animator.playerAnimationDone && animator.targetAnimationDone) {
                animator.startJobAnimation();
            }
        }
    }

    /**
     * Chained after the character's reset pose in onJobComplete; it hands the character back to
     * startRandomAnimation(false).
     */
    static class ResumeRandomAnimationCallback implements WorkDoneCallback {
        final AvatarJobAnimator animator;
        final CCCharacter character;

        ResumeRandomAnimationCallback(AvatarJobAnimator animator, CCCharacter character) {
            this.animator = animator;
            this.character = character;
        }

        @Override
        public void onWorkDone() {
            this.character.startRandomAnimation(false);
        }
    }
}
