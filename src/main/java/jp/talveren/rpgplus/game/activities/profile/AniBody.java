/*
 * Plays a frame-based character animation for one outfit, built from AniFile data plus a set of
 * textures. The constructor or queueAnimation finds an AniFile by action, direction and outfit.
 * applyAniFile parses it into AniRenderData, builds frame 0's layers and requests its textures.
 * The body stays hidden and not alive until every listed texture has arrived. West-facing
 * directions are stored as their east-facing counterparts with the mirrored flag set, so one
 * cached file serves both sides. Queued animations wait until playNextQueued swaps one in, and
 * updateFrame rebuilds layers per frame and reports the last frame to animationListener.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.graphics.RectF;

import com.lorsarix.pure2D.animation.PlayableObject;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;
import jp.talveren.rpgplus.util.WorkDoneCallback;

import jp.talveren.rpgplus.game.activities.profile.AniFile;
import unnamed.AniFileKeys;
import unnamed.AniFileLoader;
import unnamed.AniRenderData;
import jp.talveren.rpgplus.game.activities.profile.AnimationQueue;
import unnamed.Direction;
import unnamed.ManagedTexture;
import unnamed.Outfit;
import unnamed.QueuedAnimation;
import unnamed.fy;
import unnamed.gk;

public class AniBody extends PlayableObject {

    public interface AnimationListener {
        void onAnimationFinished(String paramString);
    }

    public interface AniBodyCallback {
        void onAniFileLoaded(AniFile aniFile);
    }

    private static final String TAG = AniBody.class.getSimpleName();
    /**
     * Given the current action name when updateFrame reaches frame O-1, and also when
     * queueAnimation has to load a file before it can queue.
     */
    public AnimationListener animationListener;
    /**
     * Action given at construction; queueAnimation accepts an entry only when the queue is empty
     * or its last entry is this action, and restart leaves M alone while this action is current.
     */
    private String baseAction;
    private String currentAction;
    /**
     * Always holds a non-west direction, since it is only assigned through mirrorDirection;
     * getMirroredDirection recovers the west facing when mirrored is 1.
     */
    private Direction direction;
    private final Outfit outfit;
    private AniRenderData renderData;
    protected AnimationQueue queue = new AnimationQueue();

    /**
     * Keyed by AniFileKeys.build of action, mirrored direction code and outfit; every loader
     * callback in this class writes to it.
     */
    private final HashMap<String, AniFile> aniFileCache = new HashMap();

    /**
     * frameTextureNames is read by layer index in drawChildren, while textureNames is the full set
     * that allTexturesLoaded checks; applyAniFile replaces both lists.
     */
    public List<String> frameTextureNames = new ArrayList();
    public List<String> textureNames = new ArrayList();

    /**
     * Filled by texture-load callbacks keyed by path and cleared whenever a new file is applied,
     * so textures of the previous file never count as loaded.
     */
    private final Map<String, ManagedTexture> loadedTextures = new HashMap();

    /**
     * 1 when the requested direction is NORTHWEST, WEST or SOUTHWEST, otherwise 0; passed to
     * buildFrameLayers.
     */
    private int mirrored = 0;

    public AniBody(String defaultAction, Direction defaultDirection, Outfit outfit, boolean isRepeat, boolean isMainThread) {
        this(defaultAction, defaultDirection, outfit, isRepeat, isMainThread, null);
    }

    public AniBody(String defaultAction, Direction defaultDirection, Outfit fullOutfit, boolean isRepeat, boolean isMainThread, final WorkDoneCallback workDoneCallback) {
        baseAction = defaultAction;
        currentAction = defaultAction;
        direction = mirrorDirection(defaultDirection);
        // The body keeps its own copy, which every cache key and load request uses.
        outfit = fullOutfit.copy();

        // Reads the unmapped direction, because mirrorDirection has already turned a west facing
        // into an east one.
        updateMirrored(defaultDirection);

        K = isRepeat ? 1 : 0;

        // Only the texture callback in loadTextures makes the body visible and alive again.
        setVisible(false);
        setAlive(false);

        final String key = AniFileKeys.build(currentAction, direction.code, outfit);

        AniFile aniFile = aniFileCache.get(key);
        if (aniFile != null) {
            applyAniFile(aniFile, key, workDoneCallback);
        } else {
            // The callback applies the file before caching it, so workDoneCallback runs before the
            // cache entry exists.
            new AniFileLoader().load(currentAction, direction.code, outfit, isMainThread, new AniBodyCallback() {
                @Override
                public final void onAniFileLoaded(AniFile aniFile) {
                    AniBody.this.applyAniFile(aniFile, key, workDoneCallback);

                    AniBody.this.aniFileCache.put(key, aniFile);
                }
            });
        }
    }

    /**
     * True only when every name in textureNames has a texture in the map that passes d(). An
     * empty name list counts as loaded.
     */
    private boolean allTexturesLoaded() {
        if (loadedTextures != null) {
            for (String name : textureNames) {
                ManagedTexture texture = loadedTextures.get(name);
                if ((texture == null) || !texture.d()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the head of the queue, applies its file and makes it current; updateMirrored must run
     * before applyAniFile because buildFrameLayers reads mirrored.
     */
    public final void playNextQueued() {
        if (!queue.isEmpty()) {
            QueuedAnimation animation = queue.first();

            updateMirrored(animation.direction);

            applyAniFile(animation.aniFile, AniFileKeys.build(animation.action, animation.direction.code, outfit), null);

            currentAction = animation.action;
            direction = mirrorDirection(animation.direction);

            K = animation.repeat ? 1 : 0;
            if (animation.restart)
                restart();
            else {
                c(0);
            }

            // The entry is removed only after it has been applied, and its callback runs last so
            // it sees the new action already current.
            if ((queue != null) && (!queue.isEmpty())) {
                queue.remove(animation);
            }
            if (animation.callback != null)
                animation.callback.onWorkDone();
        }
    }

    @Override
    public void dispose() {
        if (renderData != null) {
            renderData.frameLayers = null;
            renderData.baseLayers = null;
        }
    }

    @Override
    protected boolean drawChildren(fy glState) {
        // Draws nothing until every texture has arrived, yet always returns true.
        if (allTexturesLoaded()) {
            glState.a(getInheritedColor());
            glState.d(false);

            // No layers are drawn while O is 0; O is set from renderData.frameCount in
            // applyAniFile.
            int numFrames = O == 0 ? 0 : renderData.frameLayers.length;
            for (int i = 0; i < numFrames; i++) {
                // A slot is drawn only when the texture named at the same index in
                // frameTextureNames is loaded; its base layer is drawn before the frame layer so
                // the frame layer lands on top.
                Texture t = loadedTextures.get(frameTextureNames.get(i));
                if (t != null) {
                    t.getSize();

                    if (renderData.baseLayers[i] != null) {
                        renderData.baseLayers[i].draw(glState);
                    }
                    if (renderData.frameLayers[i] != null) {
                        renderData.frameLayers[i].draw(glState);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Undoes mirrorDirection when mirrored is 1. For example, a SOUTHWEST request is stored as
     * SOUTHEAST with mirrored 1 and comes back here as SOUTHWEST. Other stored directions are
     * returned unchanged.
     */
    public final Direction getMirroredDirection() {
        Direction mirrorDir;
        if (mirrored == 1) {
            switch (direction) {
                case NORTHEAST:
                    mirrorDir = Direction.NORTHWEST;
                    break;
                case EAST:
                    mirrorDir = Direction.WEST;
                    break;
                case SOUTHEAST:
                    mirrorDir = Direction.SOUTHWEST;
                    break;
                default:
                    mirrorDir = direction;
            }
        } else
            mirrorDir = direction;
        return mirrorDir;
    }

    /**
     * Maps the three west-facing directions to their east-facing counterparts and leaves the rest
     * as they are, so keys and load requests only ever use non-west codes.
     */
    private static Direction mirrorDirection(Direction original) {
        switch (original) {
            case NORTHWEST:
                original = Direction.NORTHEAST;
                break;
            case WEST:
                original = Direction.EAST;
                break;
            case SOUTHWEST:
                original = Direction.SOUTHEAST;
                break;
            default:
                break;
        }

        return original;
    }

    private void loadTextures() {
        // Does nothing while u or its texture manager is null, or once every texture is in;
        // onAdded calls it again after super.onAdded.
        if ((textureNames != null) && (frameTextureNames != null) && (u != null) && (u.getTextureManager() != null) && (!allTexturesLoaded())) {
            gk options = gk.a();
            options.b = 2.0F;
            options.a = 2.0F;
            options.c = true;
            // Requests every name. Each callback stores its texture and rechecks the whole set, so
            // whichever texture arrives last turns the body alive and visible.
            for (String texName : textureNames)
                ((RPGPlusTextureManager) u.getTextureManager()).loadTexture(texName, options, new RPGPlusTextureManager.TextureLoadedCallback() {
                    @Override
                    public final void onTextureLoaded(String path, ManagedTexture texture) {
                        AniBody.this.loadedTextures.put(path, texture);

                        if (AniBody.this.allTexturesLoaded()) {
                            AniBody.this.setAlive(true);
                            AniBody.this.setVisible(true);
                        }
                    }
                });
        }
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        if (!allTexturesLoaded())
            loadTextures();
    }

    /**
     * Loads and caches a file without queueing it, so a later queueAnimation for the same action
     * and direction hits the cache and queues at once.
     */
    public final void preloadAni(String action, Direction direction) {
        final Direction mirroredCurrentDirection = mirrorDirection(direction);
        final String key = AniFileKeys.build(action, mirroredCurrentDirection.code, outfit);
        AniFile aniFile = aniFileCache.get(key);

        if (aniFile == null)
            new AniFileLoader().load(action, mirroredCurrentDirection.code, outfit, true, new AniBodyCallback() {
                @Override
                public final void onAniFileLoaded(AniFile aniFile) {
                    AniBody.this.aniFileCache.put(key, aniFile);
                }
            });
    }

    public final void queueAnimation(String action, Direction direction, boolean restart, boolean isRepeat, WorkDoneCallback callback) {
        // New entries are refused while the queue's last entry is anything other than baseAction;
        // an empty queue accepts any action.
        if ((!queue.isEmpty()) && (!queue.last().action.equals(baseAction)))
            return;
        Direction mirroredCurrentDirection = mirrorDirection(direction);
        final String key = AniFileKeys.build(action, mirroredCurrentDirection.code, outfit);

        AniFile aniFile = aniFileCache.get(key);

        if (aniFile != null) {
            queue.add(new QueuedAnimation(aniFile, action, direction, isRepeat, restart, callback));
        } else {
            // On a cache miss, M is reset unless the base action is current, b() runs, and
            // animationListener is told currentAction finished. The entry joins the queue only
            // inside the load callback, so playNextQueued cannot see it before the file arrives.
            if (!currentAction.equals(baseAction)) {
                M = 0;
            }
            b();
            if (animationListener != null) {
                animationListener.onAnimationFinished(currentAction);
            }
            new AniFileLoader().load(action, mirroredCurrentDirection.code, outfit, true, new AniBodyCallback() {
                @Override
                public final void onAniFileLoaded(AniFile aniFile) {
                    AniBody.this.aniFileCache.put(key, aniFile);

                    AniBody.this.queue.add(new QueuedAnimation(aniFile, action, direction, isRepeat, restart, callback));
                }
            });
        }
    }

    /**
     * Replaces renderData from the file's bytes and rebuilds frame 0's layers, using
     * frameBounds[0] or an empty rect when there is none.
     */
    private void applyAniFile(AniFile aniFile, String key, WorkDoneCallback workDoneCallback) {
        if (aniFile != null) {
            byte[] aniData = aniFile.data;
            renderData = new AniRenderData(aniData);

            O = renderData.frameCount;

            renderData.buildBaseLayers(0, renderData.baseLayers);

            RectF rect;
            if (((renderData == null) || (renderData.frameBounds == null) || (renderData.frameBounds[0] == null))) {
                rect = new RectF();
            } else {
                rect = renderData.frameBounds[0];
            }

            renderData.buildFrameLayers(0, mirrored, renderData.frameLayers, rect);

            // Swapping the name lists and clearing loadedTextures makes allTexturesLoaded false
            // until the new set arrives, so drawChildren skips drawing in between.
            frameTextureNames = aniFile.frameTextureNames;
            textureNames = aniFile.textureNames;
            loadedTextures.clear();

            loadTextures();
        }

        // workDoneCallback runs even when aniFile is null.
        if (workDoneCallback != null)
            workDoneCallback.onWorkDone();
    }

    private void updateMirrored(Direction direction) {
        if (direction != Direction.NORTHWEST && direction != Direction.WEST && direction != Direction.SOUTHWEST) {
            mirrored = 0;
        } else {
            mirrored = 1;
        }
    }

    public final void restart() {
        if (!currentAction.equals(baseAction)) {
            M = 0;
        }
        a();
    }

    @Override
    protected void updateFrame(int frameIndex) {
        // From frame O-1 onward only the listener is told; earlier frames rebuild their layers.
        if (frameIndex >= O - 1) {
            if (animationListener != null)
                animationListener.onAnimationFinished(currentAction);
        } else {
            // Wraps by the bounds length; for example, with 8 bounds, frame 10 uses index 2.
            int index = frameIndex % renderData.frameBounds.length;

            RectF rect = renderData.frameBounds[index];

            if (rect == null) {
                rect = new RectF();
            }

            renderData.buildFrameLayers(index, mirrored, renderData.frameLayers, rect);

            // A missing bound is replaced by an empty RectF and stored back, so later passes reuse
            // it.
            if (renderData.frameBounds[index] == null)
                renderData.frameBounds[index] = rect;
        }
    }
}
