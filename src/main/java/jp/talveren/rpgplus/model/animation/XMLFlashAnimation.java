package jp.talveren.rpgplus.model.animation;

import java.util.Vector;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.util.WorkDoneWithResultCallback;

/**
 * Frames, frame events and the name are filled in later by the parser, once the asset has been
 * retrieved.
 */
public class XMLFlashAnimation {
    public Vector<Vector<AnimationChildKey>> mFrames = new Vector<Vector<AnimationChildKey>>();
    public Vector<String> mFrameEvents = new Vector<String>();
    public String mAnimationName;

    /**
     * Creates an empty animation and loads no asset.
     */
    protected XMLFlashAnimation() {
    }

    public XMLFlashAnimation(String fileName, boolean manual, WorkDoneWithResultCallback workDoneWithResultCallback) {
        XMLFlashAnimation$FlashAnimationParser parser = new XMLFlashAnimation$FlashAnimationParser(this, workDoneWithResultCallback);
        Game.assets().retrieveAsset(fileName, parser, parser);
    }
}
