/*
 * Animates a character body for one outfit by loading per-direction skeletons, queueing animation
 * changes, moving the frame on with time and drawing the frame with OpenGL ES 1. A skeleton
 * arrives through a callback, either from the shared weak-reference registry or from
 * AnimationSkeleton.getSkeleton, or from the body's own skeletonCache in setAnimation. Queued
 * animations take effect only when checkAnimationQueue applies the newest one, which sets
 * skeleton, currentAnimation, facing and mirrored. advanceFrame then updates frame and playing
 * from wall-clock time. draw reads frame and mirrored, returning false until the skeleton, texture
 * atlas, bound texture and atlas layout are all ready.
 */
package jp.talveren.rpgplus.game.model.animation;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.animation.Tween;

import unnamed.AnimationBodyLoaderThread;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;
import unnamed.AnimationSkeletonCallback;
import unnamed.AnimationTextureAtlas;
import unnamed.AvatarOutfit;
import unnamed.CommonUtils;
import unnamed.Direction;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.ImagePaths;
import unnamed.AnimationSkeletonCallback2;
import unnamed.TouchTrack;

/**
 * Animated character body: loads its skeleton and texture atlas for an outfit and draws the current frame.
 */

public class AnimationBody {
    public static final String ACTION_WALK = "Avatar_Walk";
    public transient Vector<TouchTrack> animationParts = new Vector<TouchTrack>();
    /**
     * Tweens moving the owning map object, as queued by TweenManager.moveObject.
     */
    public Vector<Tween> mTweens = new Vector<Tween>();
    /**
     * Skeletons for this outfit keyed by ImagePaths.outfitAnimationPath; setAnimation queues
     * straight from a hit and otherwise loads and passes the same key to its callback.
     */
    public HashMap<String, AnimationSkeleton> skeletonCache = new HashMap<String, AnimationSkeleton>();
    /**
     * Fractional frame position: advanceFrame adds elapsed frames, and draw truncates it to an int
     * index.
     */
    public float frame = 0.0f;
    /**
     * Milliseconds from messageCenter.nowMillis at the last start or advance; -1 until the first
     * start.
     */
    public long startTime = -1L;
    /**
     * True when the requested direction is western; draw then negates every vertex x so an eastern
     * skeleton serves the western side.
     */
    public boolean mirrored = false;
    public boolean playing = false;
    public AnimationSkeleton skeleton;
    /**
     * When set, draw paints each part two more times with changed blend functions.
     */
    public boolean additiveBlend = false;
    /**
     * Pending animations; only the last entry is ever applied.
     */
    public Vector<QueuedAnimation> queue = new Vector<QueuedAnimation>();
    /**
     * Null until draw obtains it through getTexture; it is never reset here.
     */
    public AnimationTextureAtlas texture = null;
    public AvatarOutfit options;
    /**
     * The outfit's toString, used as the key into AnimationTextureAtlas.textureCache.
     */
    public String optionsKey;
    /**
     * One quad of 4 vertices by 3 floats, refilled for every part that draw paints.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    /**
     * The base animation: start and stop keep its frame position, and advanceFrame always loops
     * it.
     */
    public String baseName;
    /**
     * Holds the direction after resolveDirection; getFacing recovers the western side from
     * mirrored.
     */
    public Direction facing;
    public String currentAnimation;
    public AnimationListener listener;

    public AnimationBody() {

    }

    public AnimationBody(String animationName, Direction direction,
            AvatarOutfit outfit, boolean overrideQuality, boolean async, WorkDoneCallback callback) {

        // A null outfit falls back to a clone of GameDataManager.INSTANCE.loginCallback.
        if (outfit == null) {
            outfit = GameDataManager.INSTANCE.loginCallback.clone();
        }

        options = outfit.clone();
        optionsKey = outfit.toString();

        // 12 floats of 4 bytes give 48 bytes; the GL pointer calls need a direct buffer in native
        // byte order.
        ByteBuffer vbb = ByteBuffer.allocateDirect(12 * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();

        // 8 texture coordinates of 4 bytes give 32 bytes.
        ByteBuffer cbb = ByteBuffer.allocateDirect(8 * 4);
        cbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = cbb.asFloatBuffer();

        baseName = animationName;
        // facing and mirrored are derived separately: resolveDirection folds ordinals 5 to 7 onto
        // eastern directions, and isWestward remembers that the drawing must be flipped.
        facing = resolveDirection(direction);
        currentAnimation = animationName;
        mirrored = isWestward(direction);

        StringBuilder animationKey = CommonUtils.newBuilderThreeStrings("making getSkeleton call ", animationName, "_");
        animationKey.append(direction.shortName).toString();

        // Loads by the resolved short name, but the callback gets the direction as passed.
        loadSkeleton(
                animationName,
                facing.shortName,
                overrideQuality,
                async,
                new AnimationSkeletonCallback(this, animationName, direction, callback));
    }

    /**
     * Loads the skeleton for the given animation and direction and hands it to the callback. Unless async is set, an
     * already constructed skeleton is reused.
     */
    public void loadSkeleton(String name, String direction, boolean overrideQuality, boolean async,
            AnimationBodyCallback callback) {

        final AvatarOutfit options = this.options;

        // The synchronous path first checks the shared weak-reference registry under the same
        // outfit animation path key.
        if (!async) {

            AnimationSkeleton questionableResult = null;
            WeakReference<AnimationSkeleton> reference = AnimationSkeleton.sAnimationManager.get(ImagePaths.outfitAnimationPath(name, direction, options));
            // A missing entry and a reference already cleared by the collector both count as not
            // constructed.
            if (reference == null) {
                questionableResult = null;
            } else {
                questionableResult = reference.get();
            }

            if (questionableResult != null) {
                String tag = AnimationSkeleton.class.getSimpleName();
                String message = "skeleton already constructed" + name + "_" + direction;
                callback.onAnimationSkeletonLoaded(questionableResult);
            } else if (name == null || "".equals(name) || direction == null || "".equals(direction)) {
                callback.onAnimationSkeletonLoaded(null);
            } else {
                String tag = AnimationSkeleton.class.getSimpleName();
                String message = "constructing new skeleton " + name + "_" + direction;
                // The outfit is rebuilt from gender, body, hair, top and bottom only, so other
                // outfit fields play no part in the build.
                AnimationSkeleton.getSkeleton(name, direction, new LocalPlayerOutfit(options.gender, options.body, options.hair, options.top, options.bottom), overrideQuality, true, callback);
            }
        } else {
            // The async path skips both the registry lookup and the empty-name check.
            AnimationSkeleton.getSkeleton(name, direction, new LocalPlayerOutfit(options.gender, options.body, options.hair, options.top, options.bottom), overrideQuality, true, callback);
        }
    }

    /**
     * Loads the skeleton on a worker thread.
     */
    public void loadSkeletonAsync(String skeletonName, Direction direction) {
        // The worker thread gets this body, the direction and the name.
        AnimationBodyLoaderThread worker = new AnimationBodyLoaderThread(this, direction, skeletonName);
        worker.start();
    }

    // ==========================================================
    // animation controls
    // ==========================================================

    public void setAnimation(String animationName, Direction direction, boolean override, boolean fixedFacing,
            boolean appendToQueue, WorkDoneCallback callback) {

        // if the last object in queue is not the base name -> return and do nothing.
        if (!queue.isEmpty()) {
            // Only a queue whose tail is the base animation accepts a request; while another
            // animation is pending, the request is dropped.
            try {

                if (!queue.lastElement().animationName.equals(baseName)) {
                    return;
                }

            } catch (NoSuchElementException e) {
                // lastElement throws this on an empty vector; the queue is replaced with a new
                // empty one and the request goes on.
                e.printStackTrace();
                queue = new Vector<QueuedAnimation>();
            }
        }

        // See if we have the asset already
        Direction resolved = resolveDirection(direction);
        // The key uses the resolved direction, so a western request and its eastern counterpart
        // share one skeleton.
        String key = ImagePaths.outfitAnimationPath(animationName, resolved.shortName, options);
        AnimationSkeleton skeleton = skeletonCache.get(key);

        if (skeleton != null) {
            // appendToQueue becomes the skeleton's mRepeat, which advanceFrame reads for looping
            // and speed; the queued entry's looping slot takes fixedFacing.
            skeleton.mRepeat = appendToQueue;
            queue.add(new QueuedAnimation(skeleton, animationName, direction, fixedFacing, callback));
        } else {
            // On a miss, the body stops first, which notifies the listener, and then loads
            // synchronously so that a registry hit calls back at once.
            stop();
            loadSkeleton(animationName, resolved.shortName, override, false, new AnimationSkeletonCallback2(this,
                    callback, appendToQueue, key, animationName, direction, fixedFacing));
        }

    }

    /**
     * Goes back to the looping base animation in the direction the body now faces, e.g. after a
     * walk has ended and the body stands on its new tile.
     */
    public void refresh() {
        if (baseName != null && facing != null) {
            // Passing getFacing keeps a mirrored body western; fixedFacing true makes the entry
            // start playing when applied, and appendToQueue true makes it repeat.
            setAnimation(baseName, getFacing(), false, true, true, null);
        }
    }

    public void start() {

        // A non-base animation always rewinds to frame 0, while the base animation resumes where
        // it was.
        if (!baseName.equals(currentAnimation)) {
            frame = 0.0f;
        }

        playing = true;
        // Resetting startTime means the next advance counts only the time from now.
        startTime = GameServices.messageCenter.nowMillis();
    }

    public void stop() {

        if (!baseName.equals(currentAnimation)) {
            frame = 0;
        }

        playing = false;
        // The listener hears of every stop, including the one that setAnimation makes on a cache
        // miss.
        if (listener != null) {
            listener.onAnimationFinished(currentAnimation);
        }
    }

    /**
     * Switches to the most recently queued animation, drops the queue up to and including it, and
     * then runs its callback. A non-looping animation is shown still on frame 0.
     */
    public void checkAnimationQueue(GL10 gl, boolean movingAsAvatar) {
        if (queue.size() == 0) {
            return;
        }
        // Earlier entries are discarded without being applied and without running their callbacks.
        QueuedAnimation last = queue.lastElement();
        skeleton = last.skeleton;
        currentAnimation = last.animationName;
        facing = resolveDirection(last.direction);
        mirrored = isWestward(last.direction);
        if (last.looping) {
            start();
        } else {
            playing = false;
            frame = 0.0f;
        }
        // QueuedAnimation does not override equals, so this matches by identity; for a queue [A,
        // B, C], A and B are removed here and C below, leaving it empty.
        while (queue.size() != 0 && !queue.firstElement().equals(last)) {
            queue.remove(0);
        }
        if (queue.size() != 0) {
            queue.remove(0);
        }
        // The callback runs after skeleton, facing and play state have been set.
        if (last.callback != null) {
            last.callback.onWorkDone();
        }
    }

    /**
     * Moves the frame on by the time elapsed since the last advance, at 30 frames a second (other
     * than the base, attack, looping or loading animations at double speed). At the last frame a
     * repeating skeleton restarts, the base and attack animations loop, anything else holds its
     * last frame and stops; the listener hears of it each time.
     */
    public void advanceFrame() {
        if (!playing || skeleton == null || skeleton.mNumFramesInAnimation == 0) {
            return;
        }
        boolean baseOrAttack = currentAnimation.equals(baseName) || currentAnimation.equals("Avatar_AttackBat")
                || currentAnimation.equals("Avatar_Punch") || currentAnimation.equals("Avatar_AttackShoot")
                || currentAnimation.equals("Avatar_AttackKnife");
        long now = GameServices.messageCenter.nowMillis();
        // One frame takes 33.333332 ms; for example, 100 ms elapsed moves a looping skeleton 3
        // frames and a one-shot animation 6.
        frame += (now - startTime) / 33.333332f * (skeleton.mRepeat || baseOrAttack ? 1f : 2f);
        startTime = now;
        // With 10 frames, a frame of 9.2 ends the animation: it loops back to 0, or a one-shot
        // holds frame 9.
        if (frame + 1 >= skeleton.mNumFramesInAnimation) {
            if (skeleton.mRepeat || baseOrAttack) {
                frame = 0;
            } else {
                frame = skeleton.mNumFramesInAnimation - 1;
                playing = false;
            }
            if (listener != null) {
                listener.onAnimationFinished(currentAnimation);
            }
        }
    }

    public boolean isWestward(Direction direction2) {
        return direction2 == Direction.NORTHWEST || direction2 == Direction.WEST || direction2 == Direction.SOUTHWEST;
    }

    /**
     * Returns the facing, switched to the western direction when the body is drawn mirrored.
     */
    public Direction getFacing() {
        if (mirrored) {
            // Only when mirrored do ordinals 1 to 3 map to NORTHWEST, WEST and SOUTHWEST; any
            // other facing is returned unchanged.
            switch (facing.ordinal()) {
                case 1:
                    return Direction.NORTHWEST;
                case 2:
                    return Direction.WEST;
                case 3:
                    return Direction.SOUTHWEST;
            }
        }

        return facing;
    }

    /**
     * Draws character to OpenGL
     */
    public boolean draw(GL10 gl, boolean forceSynchronousTexOnLoad) {

        if (skeleton == null) {
            return false;
        }

        // Without a texture the call only requests one and returns false; nothing is requested
        // while another atlas is loading.
        if (texture == null) {
            if (AnimationTextureAtlas.currentlyLoadingAnimatonTexture != null)
                return false;

            texture = getTexture(this, optionsKey);
            return false;
        }

        // A texture that is not bound yet skips this frame.
        if (!texture.bindTexture(gl, this, forceSynchronousTexOnLoad)) {
            return false;
        }

        // try to initialize the channels for this skeleton,
        // if the layout for this texture is present & ready
        if (skeleton.mOrderedIntOffsets == null) {
            if (texture.layout == null || !texture.layout.ready) {
                return false;
            }

            // Done once per skeleton; it fills mOrderedIntOffsets from the atlas layout.
            skeleton.mapTextures(texture.layout);
        }

        int fr = 0;
        // A frame outside the skeleton's range draws frame 0.
        if (frame >= 0 && frame < skeleton.mNumFramesInAnimation) {
            fr = (int) frame;
        }

        AnimationSkeleton skel = skeleton;
        byte[] data = skel.mFloatData;
        if (data == null) {
            return false;
        }

        // header: format version as a little-endian float, frame count at byte 4
        if (skel.mFormatVersion == 0.0f) {
            // A version of 0 marks the header as not yet decoded; decoding it once sets the frame
            // count from byte 4 and the version from bytes 0 to 3.
            skel.mNumFramesInAnimation = data[4];
            for (int n = 0; n < 4; n++) {
                skel.mHeaderBytes[n] = skel.mFloatData[n];
            }
            byte[] header = skel.mHeaderBytes;
            // Little-endian: byte 0 is the lowest, so bytes 00 00 80 3F give bits 0x3F800000,
            // which is 1.0f.
            int bits = header[3] << 24 | (header[2] & 0xff) << 16 | (header[1] & 0xff) << 8;
            skel.mFormatVersion = Float.intBitsToFloat(header[0] & 0xff | bits);
        }

        // Byte 8 holds the number of quads, or parts, per frame.
        byte parts = skel.mFloatData[8];
        int frameStride;
        // Version 1 stores 12 vertex and 8 texture floats per part per frame (80 bytes); version 2
        // stores only the 12 vertex floats (48 bytes).
        if (skel.mFormatVersion == 1.0f) {
            frameStride = parts * 4 * 20;
        } else {
            frameStride = parts * 4 * 12;
        }
        int texCoordSize = parts * 32;
        float version = skel.mFormatVersion;
        int frameOffset;
        if (version == 1.0f) {
            // With 3 parts at frame 2, version 1 gives 240 × 2 + 12 = 492, and version 2 gives 144
            // × 2 + 12 + 96 = 396, because its texture coordinates sit once after the 12-byte
            // header.
            frameOffset = frameStride * fr + 12;
        } else if (version == 2.0f) {
            frameOffset = frameStride * fr + 12 + texCoordSize;
        } else {
            // Any other version reads from the start of the data.
            frameOffset = 0;
        }

        for (int part = 0; part < parts; part++) {
            // 4 vertices of 3 floats each
            for (int v = 0; v < 12; v++) {
                for (int n = 0; n < 4; n++) {
                    float partVersion = skel.mFormatVersion;
                    if (partVersion == 1.0f) {
                        skel.mVertexBytes[n] = skel.mFloatData[v * 4 + (part * 80 + frameOffset) + n];
                    } else if (partVersion == 2.0f) {
                        skel.mVertexBytes[n] = skel.mFloatData[v * 4 + (part * 48 + frameOffset) + n];
                    }
                }
                byte[] vb = skel.mVertexBytes;
                int bits = vb[3] << 24 | (vb[2] & 0xff) << 16 | (vb[1] & 0xff) << 8;
                skel.mVertexBuffer[v] = Float.intBitsToFloat(vb[0] & 0xff | bits);
            }

            // 4 texture coordinates of 2 floats each
            for (int t = 0; t < 8; t++) {
                for (int n = 0; n < 4; n++) {
                    float partVersion = skel.mFormatVersion;
                    if (partVersion == 1.0f) {
                        skel.mTexCoordBytes[n] = skel.mFloatData[t * 4 + (part * 80 + frameOffset + 48) + n];
                    } else if (partVersion == 2.0f) {
                        // Version 2 texture coordinates do not depend on the frame.
                        skel.mTexCoordBytes[n] = skel.mFloatData[t * 4 + (part * 32 + 12) + n];
                    }
                }
                byte[] tb = skel.mTexCoordBytes;
                int bits = tb[3] << 24 | (tb[2] & 0xff) << 16 | (tb[1] & 0xff) << 8;
                skel.mTexCoordBuffer[t] = Float.intBitsToFloat(tb[0] & 0xff | bits);
            }

            // map the texture coordinates into the 512x512 atlas
            int[] indices = skel.mOrderedIntOffsets;
            int base = part * 4;
            // Four ints per part: the first two scale u and v, and the last two offset them in
            // atlas pixels; for example, u 0.5 × 64 + 128 gives 160 / 512 = 0.3125.
            float scaleU = indices[base];
            float scaleV = indices[base + 1];
            float offsetU = indices[base + 2];
            float offsetV = indices[base + 3];
            float[] tc = skel.mTexCoordBuffer;
            tc[0] = (tc[0] * scaleU + offsetU) / 512.0f;
            tc[1] = (tc[1] * scaleV + offsetV) / 512.0f;
            tc[2] = (tc[2] * scaleU + offsetU) / 512.0f;
            tc[3] = (tc[3] * scaleV + offsetV) / 512.0f;
            tc[4] = (tc[4] * scaleU + offsetU) / 512.0f;
            tc[5] = (tc[5] * scaleV + offsetV) / 512.0f;
            tc[6] = (tc[6] * scaleU + offsetU) / 512.0f;
            tc[7] = (tc[7] * scaleV + offsetV) / 512.0f;

            // Indices 0, 3, 6 and 9 are the x values of the four vertices.
            if (mirrored) {
                float[] vertices = skel.mVertexBuffer;
                vertices[0] *= -1.0f;
                vertices[3] *= -1.0f;
                vertices[6] *= -1.0f;
                vertices[9] *= -1.0f;
            }

            // Both buffers are rewound to 0 after filling so GL reads them from the start; they
            // are refilled for each part after that part's draw calls.
            vertexBuffer.clear();
            vertexBuffer.put(skel.mVertexBuffer).position(0);
            texCoordBuffer.clear();
            texCoordBuffer.put(skel.mTexCoordBuffer).position(0);

            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            // Each part is drawn as one quad made of a 4-vertex triangle strip.
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

            if (additiveBlend) {
                // The zero and one-minus-source-alpha pass darkens the destination by the part's
                // alpha; a pass tinted to 0.6 grey follows.
                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glColorMask(true, true, true, true);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glColor4f(0.6f, 0.6f, 0.6f, 1.0f);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                // The colour is reset to white, and the blend function is left at one and
                // one-minus-source-alpha.
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }

        return true;
    }

    public Direction resolveDirection(Direction direction) {

        // Only ordinals 5 to 7 change; every other direction is returned unchanged.
        switch (direction.ordinal()) {
            case 5:
                return Direction.SOUTHEAST;
            case 6:
                return Direction.EAST;
            case 7:
                return Direction.NORTHEAST;
        }

        return direction;
    }

    public String getSkeletonKey(String animName, String direction) {
        // Gives the same key that setAnimation and loadSkeleton build.
        return ImagePaths.outfitAnimationPath(animName, direction, options);
    }

    public AnimationTextureAtlas getTexture(AnimationBody animation, String key) {

        // The shared static cache is looked up by this body's optionsKey.
        AnimationTextureAtlas texture = AnimationTextureAtlas.textureCache.get(optionsKey);

        if (texture == null && skeleton != null && skeleton.mRequiredImages != null) {

            // A new atlas is made only when the skeleton names required images; otherwise null
            // comes back and draw asks again on a later call.
            if (!skeleton.mRequiredImages.isEmpty()) {
                texture = new AnimationTextureAtlas(optionsKey, this);
            }
        }

        return texture;
    }

    public interface AnimationListener {

        public void onAnimationFinished(String animationName);
    }

    public interface AnimationBodyCallback {

        /**
         * Called with the loaded skeleton, or null if none could be built.
         */
        public void onAnimationSkeletonLoaded(AnimationSkeleton obj);
    }

    /**
     * An inner class with no equals override, so the queue compares entries by identity.
     */
    public class QueuedAnimation {

        public AnimationSkeleton skeleton;
        public String animationName;
        public Direction direction;
        public boolean looping;
        public WorkDoneCallback callback;

        public QueuedAnimation(AnimationSkeleton skeleton, String animationName, Direction direction, boolean looping,
                WorkDoneCallback callback) {
            super();
            this.skeleton = skeleton;
            this.animationName = animationName;
            this.direction = direction;
            this.looping = looping;
            this.callback = callback;
        }

    }
}
