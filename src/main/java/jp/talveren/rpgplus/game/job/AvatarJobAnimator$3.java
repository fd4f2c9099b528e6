package jp.talveren.rpgplus.game.job;

import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.util.WorkDoneCallback;

class AvatarJobAnimator$3 implements WorkDoneCallback {
    final AvatarJobAnimator animator;
    final CCCharacter character;

    AvatarJobAnimator$3(AvatarJobAnimator animator, CCCharacter character) {
        this.animator = animator;
        this.character = character;
    }

    @Override
    public void onWorkDone() {
        // When the target's closing animation reports done, the character goes back to random
        // animations.
        this.character.startRandomAnimation(false);
    }
}
