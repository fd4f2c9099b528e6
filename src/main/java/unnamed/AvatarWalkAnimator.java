/*
 * Walks the player's avatar to a job's target and then plays a finishing animation. bindJob stores
 * the job and its target, resets the walk state, starts the avatar walking or finishes at once
 * when no free tile is found, and registers this object as the avatar animation's listener.
 * onStart puts the avatar, and a character target, into the "Avatar_Walk" animation. When the walk
 * ends, onAnimationFinished chooses facings, a reaction for character targets and a finisher for
 * the avatar, using the same steps as finishAnimation. Completion is then handed to
 * FinishWorkCallback and WorkDoneForwarder.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.game.job.JobAnimator;
import jp.talveren.rpgplus.game.job.JobLogic;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;

/**
 * Acts as the listener of the avatar's AnimationBody so that the end of the walk reaches
 * onAnimationFinished.
 */
public class AvatarWalkAnimator extends JobAnimator implements AnimationBody.AnimationListener {

    /**
     * Cleared in bindJob and set true only when a non-character target's finisher is chosen.
     */
    public boolean   isWalking;
    /**
     * Facing used for the avatar's finisher animation.
     */
    public Direction facingDirection;
    /**
     * Cleared in bindJob; otherwise it changes only through setAnimationEnded.
     */
    public boolean   animationEnded;
    /**
     * Reaction animation that a character target plays: the job's mTargetAction or a random death
     * or hit reaction.
     */
    public String    targetAction;
    /**
     * Facing for a character target's reaction, always opposite to facingDirection in that case.
     */
    public Direction secondaryDirection;

    public AvatarWalkAnimator(JobLogic owner) {
        super(owner);
    }

    public static boolean isWalking(AvatarWalkAnimator animator) {
        return animator.isWalking;
    }

    public static boolean isAnimationEnded(AvatarWalkAnimator animator) {
        return animator.animationEnded;
    }

    /**
     * Stops the running animations and plays the job's effect at the avatar's position.
     */
    public static void playFinishEffect(AvatarWalkAnimator animator) {
        // Nothing happens when no target was bound, including the progress text.
        if (animator.effectPlayer != null) {
            boolean isCharacter = animator.effectPlayer instanceof MapCharacter;
            WalkingAvatar avatar = GameHolder.instance.map.mAvatar;
            JobData job = animator.currentJob;
            AnimationMap animation = job.animation;
            if (isCharacter) {
                MapCharacter character = (MapCharacter) animator.effectPlayer;
                // A character target stops idling and its running animation is stopped.
                character.idle = false;
                if (character.animation != null) {
                    character.animation.stop();
                }
            } else if (animator.effectPlayer instanceof PlayerBuilding2 && job.animationType.equals("avatar_rpg")) {
                animator.effectPlayer.playExplosion();
            }
            if (avatar.animation != null) {
                avatar.animation.stop();
                // The job's sounds play only when the avatar has an animation to stop.
                animator.playAnimationSounds(animation);
            }
            // Starts the progress bar at a fixed offset of (-67, +15) from the avatar's position.
            animator.showProgressText(avatar.x - 67.0F, avatar.y + 15.0F);
        }
    }

    /**
     * Returns the value stored, so a call can sit inside an expression.
     */
    public static boolean setWalking(AvatarWalkAnimator animator, boolean walking) {
        animator.isWalking = walking;
        return walking;
    }

    /**
     * Returns the value stored, as setWalking does.
     */
    public static boolean setAnimationEnded(AvatarWalkAnimator animator, boolean ended) {
        animator.animationEnded = ended;
        return ended;
    }

    @Override
    public void bindJob(final JobData job) {
        this.currentJob = job;
        // The target can be null; the checks below then skip everything but the camera move and
        // the state reset.
        this.effectPlayer = this.currentJob.areaRef.get();

        GameServices.camera.centerCameraOver(this.effectPlayer);

        // Clears state left by any earlier job before the new walk begins.
        animationEnded = false;
        isWalking = false;
        facingDirection = null;
        secondaryDirection = null;

        if (this.effectPlayer != null) {
            if (this.effectPlayer.hidden) {
                // A hidden target is shown again and deselected before the avatar walks to it.
                this.effectPlayer.show();
            }
            this.effectPlayer.setSelected(false);

            // ask avatar to walk to target
            WalkingAvatar avatar = GameHolder.instance.map.mAvatar;

            if (this.effectPlayer instanceof MapCharacter) {
                // A character target is approached at a free tile within radius 1 of its location;
                // with none, the finisher runs at once.
                if (!avatar.walkToNearbyFreeTile(this.effectPlayer.placement.location, 1)) {
                    finishAnimation();
                }
            } else if (this.effectPlayer instanceof PlayerBuilding2) {
                PlayerBuilding2 b = (PlayerBuilding2) this.effectPlayer;
                // PlayerBuilding2 targets send the avatar to the building's job coordinates, with
                // no fallback if the walk cannot start.
                avatar.walkTo(new CCMapLocation(b.jobX, b.jobY));
            } else {
                // Any target that is neither MapCharacter nor PlayerBuilding2 must be a
                // BuildingSprite, or this cast throws ClassCastException.
                BuildingSprite s = (BuildingSprite) this.effectPlayer;
                // Aims at the footprint centre, with the larger side as the search radius. At
                // column 10, row 4, size 3x2, the target is column 11, row 5, radius 3.
                // If no free tile is found, the finisher runs at once without walking.
                if (!avatar.walkToNearbyFreeTile(new CCMapLocation(
                        s.placement.location.mColumn + (s.placement.size.mWidth / 2),
                        s.placement.location.mRow + (s.placement.size.mHeight / 2)),
                        Math.max(s.placement.size.mWidth, s.placement.size.mHeight))) {
                    finishAnimation();
                }
            }

            // Set after finishAnimation may already have run. onAnimationFinished acts only on
            // "Avatar_Walk", so the end of a finisher just clears the listener again.
            if (avatar.animation != null) {
                avatar.animation.listener = this;
            }
        }
    }

    /**
     * Runs the end-of-walk steps directly when bindJob finds no free tile; it mirrors the
     * "Avatar_Walk" branch of onAnimationFinished.
     */
    void finishAnimation() {
        CommonUtils.concatStringNoop("finished animation: ", "Avatar_Walk");
        if (this.effectPlayer != null) {
            boolean isCharacter = this.effectPlayer instanceof MapCharacter;
            WalkingAvatar avatar = GameHolder.instance.map.mAvatar;
            // The listener is cleared first so later avatar animation ends do not re-enter this
            // logic.
            if (avatar.animation != null) {
                avatar.animation.listener = null;
            }

            AnimationMap animation = this.currentJob.animation;

            if (isCharacter) {
                // character death animation
                MapCharacter gr = (MapCharacter) this.effectPlayer;
                // Avatar and character face each other. With the avatar at x 120 and the character
                // at x 80, the avatar faces WEST and the character faces EAST.
                if (avatar.x > gr.x) {
                    facingDirection = Direction.WEST;
                    secondaryDirection = Direction.EAST;
                } else if (avatar.x <= gr.x) {
                    facingDirection = Direction.EAST;
                    secondaryDirection = Direction.WEST;
                }

                // A job animation entry supplies the reaction; without one, nextInt(3) picks index
                // 0 to 2 of the three names.
                if (animation != null) {
                    targetAction = animation.mTargetAction;
                } else {
                    String[] targetActions = {
                            "Avatar_Death1", "Avatar_Death2", "Avatar_HitReaction"
                    };
                    int rand = random.nextInt(3);
                    targetAction = targetActions[rand];
                    String debug = targetAction + " " + rand;
                }

                // The character is detached before its reaction animation starts.
                gr.detachFromMap();

                if (gr.animation != null) {
                    // The character's reaction reports completion through FinishWorkCallback.
                    gr.animation.setAnimation(targetAction, secondaryDirection, false, false, false,
                                              new FinishWorkCallback(this));
                }
            } else {
                isWalking = true;

                // Compares the column and row distances to choose a facing. For an avatar at column
                // 5, row 2 and a target at column 3, row 3: 2 > 1 and 5 > 3, so the avatar faces
                // WEST.
                if (Math.abs(avatar.placement.location.mColumn
                        - this.effectPlayer.placement.location.mColumn) > Math.abs(avatar.placement.location.mRow
                        - this.effectPlayer.placement.location.mRow)) {
                    if (avatar.placement.location.mColumn > this.effectPlayer.placement.location.mColumn) {
                        facingDirection = Direction.WEST;
                    } else {
                        facingDirection = Direction.EAST;
                    }
                } else {
                    // When the column and row distances are equal, the row comparison decides, so
                    // an avatar on the target's own tile faces WEST.
                    if (avatar.placement.location.mRow > this.effectPlayer.placement.location.mRow) {
                        facingDirection = Direction.EAST;
                    } else {
                        facingDirection = Direction.WEST;
                    }
                }
            }

            // The finisher is the job's mPlayerAction when an animation entry exists; a null value
            // falls back to a random pick.
            String finisher = null;
            if (animation != null) {
                finisher = animation.mPlayerAction;
            }
            int rand;
            String[] animationNames;
            if (finisher == null) {
                animationNames = new String[]{
                        "Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                        "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                        "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3",
                        "Avatar_DoorKick", "Avatar_Fidget1", "Avatar_Fidget2", "Avatar_Fidget3", "Avatar_Talk"
                };
                // nextInt(15) gives an index from 0 to 14, one for each entry in the fifteen-name
                // list.
                rand = random.nextInt(15);
                finisher = animationNames[rand];
                String debug = finisher + " " + rand;
            }

            // For RivalFightDialog jobs the finisher is always replaced by one of eleven attack
            // names, even when the job configured one. Fidgets and talking are left out.
            if (this.currentJob instanceof RivalFightDialog) {
                animationNames = new String[]{
                        "Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                        "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                        "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3",
                        "Avatar_DoorKick"
                };
                rand = random.nextInt(11);
                finisher = animationNames[rand];
                String debug = finisher + " " + rand;
            }

            // The avatar's finisher reports completion through WorkDoneForwarder.
            if (avatar.animation != null) {
                avatar.animation.setAnimation(finisher, facingDirection, false, false, false,
                                              new WorkDoneForwarder(this));
            }
        }
    }

    @Override
    public void onStart() {
        // The shared progress bar is marked incomplete before the walk starts.
        JobProgressBar.getInstance().complete = false;
        WalkingAvatar avatar = GameHolder.instance.map.mAvatar;
        avatar.detachFromMap();
        if (avatar.animation != null) {
            // No completion callback is passed here, which leaves the listener set in bindJob as
            // the route to onAnimationFinished.
            avatar.animation.setAnimation("Avatar_Walk", Direction.SOUTH, false, false, false, null);
        }

        // A character target is detached and plays its own walk facing SOUTHEAST, reporting
        // through WorkDoneFlagCallback.
        if (this.effectPlayer != null && this.effectPlayer instanceof MapCharacter) {
            MapCharacter gr = (MapCharacter) this.effectPlayer;
            gr.detachFromMap();
            if (gr.animation != null) {
                gr.animation.setAnimation("Avatar_Walk", Direction.SOUTHEAST, false, false, false,
                                          new WorkDoneFlagCallback(this, gr));
            }
        }
    }

    @Override
    public void onAnimationFinished(String animationName) {
        CommonUtils.concatStringNoop("finished animation: ", animationName);
        if (this.effectPlayer != null) {
            boolean isCharacter = this.effectPlayer instanceof MapCharacter;
            WalkingAvatar avatar = GameHolder.instance.map.mAvatar;
            // The listener is cleared before the name check, so any finished avatar animation ends
            // the listening.
            if (avatar.animation != null) {
                avatar.animation.listener = null;
            }
            // Only the end of the walk leads to the finisher; any other name just leaves the
            // listener cleared.
            if (animationName.equals("Avatar_Walk")) {
                AnimationMap animation = this.currentJob.animation;

                if (isCharacter) {
					// character death animation
                    MapCharacter gr = (MapCharacter) this.effectPlayer;
                    if (avatar.x > gr.x) {
                        facingDirection = Direction.WEST;
                        secondaryDirection = Direction.EAST;
                    } else if (avatar.x <= gr.x) {
                        facingDirection = Direction.EAST;
                        secondaryDirection = Direction.WEST;
                    }

                    if (animation != null) {
                        targetAction = animation.mTargetAction;
                    } else {
                        String[] targetActions = {
                                "Avatar_Death1", "Avatar_Death2", "Avatar_HitReaction"
                        };
                        int rand = random.nextInt(3);
                        targetAction = targetActions[rand];
                        String debug = targetAction + " " + rand;
                    }

                    gr.detachFromMap();

                    if (gr.animation != null) {
                        gr.animation.setAnimation(targetAction, secondaryDirection, false, false, false,
                                                  new FinishWorkCallback(this));
                    }
                } else {
                    // From here on the steps match finishAnimation: facing by larger tile
                    // distance, a job or random finisher, and a forced attack for rival fights.
                    isWalking = true;

                    if (Math.abs(avatar.placement.location.mColumn
                            - this.effectPlayer.placement.location.mColumn) > Math.abs(avatar.placement.location.mRow
                            - this.effectPlayer.placement.location.mRow)) {
                        if (avatar.placement.location.mColumn > this.effectPlayer.placement.location.mColumn) {
                            facingDirection = Direction.WEST;
                        } else {
                            facingDirection = Direction.EAST;
                        }
                    } else {
                        if (avatar.placement.location.mRow > this.effectPlayer.placement.location.mRow) {
                            facingDirection = Direction.EAST;
                        } else {
                            facingDirection = Direction.WEST;
                        }
                    }
                }

                // The same finisher choice as in finishAnimation, including the fifteen-name
                // fallback.
                String finisher = null;
                if (animation != null) {
                    finisher = animation.mPlayerAction;
                }
                int rand;
                String[] animationNames;
                if (finisher == null) {
                    animationNames = new String[]{
                            "Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                            "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                            "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3",
                            "Avatar_DoorKick", "Avatar_Fidget1", "Avatar_Fidget2", "Avatar_Fidget3", "Avatar_Talk"
                    };
                    rand = random.nextInt(15);
                    finisher = animationNames[rand];
                    String debug = finisher + " " + rand;
                }

                // Rival fights again override any finisher already chosen.
                if (this.currentJob instanceof RivalFightDialog) {
                    animationNames = new String[]{
                            "Avatar_AttackAssaultRifle", "Avatar_AttackKnife1", "Avatar_AttackKnife3",
                            "Avatar_AttackPunch", "Avatar_AttackPunch3", "Avatar_AttackRPG", "Avatar_AttackShotgun",
                            "Avatar_AttackSniper", "Avatar_AttackPistol", "Avatar_AttackPistol3",
                        "Avatar_DoorKick"
                    };
                    rand = random.nextInt(11);
                    finisher = animationNames[rand];
                    String debug = finisher + " " + rand;
                }

                // The finisher's end is passed on through WorkDoneForwarder.
                if (avatar.animation != null) {
                    avatar.animation.setAnimation(finisher, facingDirection, false, false, false,
                                                  new WorkDoneForwarder(this));
                }
            }
        }
    }
}
