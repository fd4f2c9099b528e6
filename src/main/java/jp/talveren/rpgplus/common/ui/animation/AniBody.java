package jp.talveren.rpgplus.common.ui.animation;

import android.graphics.RectF;

import com.lorsarix.pure2D.animation.PlayableObject;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

import unnamed.AniBodyTextureCallback;
import jp.talveren.rpgplus.game.activities.profile.AniFile;
import unnamed.AniFileFactory;
import unnamed.AniFileLoadedCallback;
import unnamed.AniFileLoadedCallback2;
import unnamed.AniFileLoadedCallback3;
import unnamed.AnimationRequest;
import unnamed.AssetConfig;
import unnamed.AssetTexture;
import unnamed.AvatarOutfit;
import unnamed.Direction;
import unnamed.GameDataManager;
import unnamed.GlRenderState;
import unnamed.ImagePaths;
import unnamed.ItemList;
import unnamed.PartDataParser;
import unnamed.ServerLogger;

/**
 * Plays part-based animations. West-facing directions are stored as their east counterpart and
 * drawn with flipMode 1.
 */
public class AniBody extends PlayableObject {

    public static final String TAG = "AniBody";
    //our part data
    public PartDataParser aniData = null;
    public String baseName;
    public String currentName;
    public final AvatarOutfit options;
    public Direction direction;
    //Asynch loading queue
    public ItemList animationQueue = new ItemList();
    //our data cache
    public final HashMap<String, AniFile> dataCache = new HashMap<String, AniFile>();
    // Texture keys of the parts, indexed like the part arrays
    public List<String> imageKeys = new ArrayList<String>();
    // Names of the textures to load
    // This collection is safe to iterate over while its elements are being removed
    public List<String> textureNames = new CopyOnWriteArrayList<String>();
    // Loaded textures, keyed on the image keys
    public final Map<String, AssetTexture> textures = new HashMap<String, AssetTexture>();
    //animationListener
    public AnimationListener animationListener;
    //flipMode
    public int flipMode = 0;

    /**
     * Builds an AniBody. If the animation data for the given name, direction and outfit is already
     * in the data cache it is applied right away, otherwise it is loaded through an
     * {@link AniFileFactory} and applied once loaded.
     *
     * @param animationBaseName The base name of the animation
     * @param direction         The direction of the animation
     * @param options           AvatarOutfit containing the options to construct with
     * @param shouldLoop        whether to set this body to loop animation
     * @param fromDisk          whether to load these Animations from disk
     * @param wdc               Called once the data has been applied - can be null
     */
    public AniBody(final String animationBaseName, Direction direction, AvatarOutfit options,
                   boolean shouldLoop, boolean fromDisk,
                   final WorkDoneCallback wdc) {
        super();

        baseName = animationBaseName;
        currentName = animationBaseName;

        // West-facing directions are swapped for their east counterpart. The asset key and the
        // load below both use the swapped direction.
        this.direction = mirrorDirection(direction);

        // Falls back to the global avatar outfit, then to a new default outfit.
        if (options != null) {
            this.options = options.clone();
        } else {
            AvatarOutfit outfit = GameDataManager.INSTANCE.loginCallback;
            if (outfit != null) {
                this.options = outfit.clone();
            } else {
                this.options = new AvatarOutfit();
            }
        }

        // Takes the unswapped direction, since passing this.direction would always give flipMode
        // 0.
        updateFlipMode(direction);

        mLoop = shouldLoop ? LOOP_REPEAT : LOOP_NONE;
        setVisible(false);
        setAlive(false);
        setFps(30);

        final String key = ImagePaths.outfitAnimationPath(currentName, this.direction.shortName, this.options);

        // An empty key is only logged. Lookup and loading still go ahead with it.
        if (TextUtils.isEmpty(key)) {
            ServerLogger.logError(AniBody.class.getSimpleName(), "cannot get animation asset file path, its null or empty");
        }

        final AniFile data = dataCache.get(key);
        // Cached data is applied at once. Otherwise the load callback is given the original,
        // unswapped direction.
        if (data != null) {
            applyData(data, key, wdc);
        } else {
            (new AniFileFactory()).startLoad(currentName, this.direction.shortName,
                    this.options, fromDisk, new AniFileLoadedCallback(this, animationBaseName, direction, key, wdc));
        }

    }

    /**
     * Applies the AniFile data to the given AniBody.
     *
     * @param mBody The AniBody to apply the AniFile data to
     * @param data  The AniFile to apply its data from
     * @param key   The key the AniFile is referenced using in the AniBody's dataCache
     * @param wdc   The workDoneCallback to call after the data has been applied - can be null
     */
    public static void applyDataTo(AniBody mBody, AniFile data, String key, WorkDoneCallback wdc) {
        mBody.applyData(data, key, wdc);
    }

    /**
     * Accessor for the AniBody's textures
     *
     * @param mBody The AniBody to get the texture object from
     * @return The mapping of texture keys to {@link unnamed.AssetTexture}
     */
    public static Map getTextures(AniBody mBody) {
        return mBody.textures;
    }

    public static boolean isBodyLoaded(AniBody mBody) {
        return mBody.isLoaded();
    }

    public static AvatarOutfit getOptions(AniBody mBody) {
        return mBody.options;
    }

    /**
     * Accessor for the AniBody's data cache
     *
     * @param ani The AniBody to get the data from
     * @return The HashMap
     */
    public static HashMap getDataCache(AniBody ani) {
        return ani.dataCache;
    }

    @Override
    public void dispose() {
        if (aniData != null) {
            aniData.meshParts = null;
            aniData.boneParts = null;
        }
    }

    @Override
    public synchronized boolean drawChildren(GLState glState) {
        // Nothing is drawn until every texture named by the current data reports ready.
        if (!isLoaded()) {
            return false;
        }
        // The part meshes draw through a render state; a scene's plain GLState gets one on the same GL.
        GlRenderState state = glState instanceof GlRenderState ? (GlRenderState) glState : new GlRenderState(glState.getGL(), glState.getStage());

        state.setColor(getInheritedColor());
        state.setColorArrayEnabled(false);

        int len = mNumFrames == 0 ? 0 : aniData.meshParts.length;
        for (int i = 0; i < len; i++) {
            // Parts past the image key list, or whose texture is missing, are skipped. Bone and
            // mesh arrays share the part index.
            if (i < this.imageKeys.size()) {
                Texture tex = this.textures.get(this.imageKeys.get(i));
                if (tex != null) {
                    tex.bind();
                    if (aniData.boneParts[i] != null) {
                        aniData.boneParts[i].draw(state);
                    }
                    if (aniData.meshParts[i] != null) {
                        aniData.meshParts[i].draw(state);
                    }
                }
            }
        }
        if (state != glState) {
            // The scene's state did not see what was set through the render state.
            glState.reset();
        }
        return true;
    }

    public final synchronized boolean isLoaded() {
        // Every name needs its own ready texture; a texture left from earlier names does not
        // count. With no names this returns true.
        if (textures == null) {
            return false;
        }
        boolean result = true;

        for (String name : textureNames) {
            AssetTexture tex = textures.get(name);
            if (tex == null || !tex.isLoaded()) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public RectF getFrameRect(int i) {
        if (aniData == null) {
            return null;
        }
        //Return the cached bounds if there are any
        else if (aniData.bounds != null && aniData.bounds[i] != null) {
            return aniData.bounds[i];
        }
        //Otherwise calculate them
        else {
            RectF bounds = new RectF();
            aniData.loadVertices(i, 0, null, bounds);
            return bounds;
        }
    }

    /**
     * Start playing this animation
     */
    public void playAnimation() {
        //we were stopped so we want to start over
        if (!currentName.equals(baseName)) {
            mCurrentFrame = 0;
        }
        play();
    }

    public interface AnimationListener {

        /**
         * Called when the animation reaches its last frame or is stopped.
         *
         * @param name The name of the current animation
         */
        void onAnimationFinished(String name);
    }


    /**
     * Stops the animation and sends back our stop Callback
     */
    public void stopWithCallback() {
        //we were stopped so we want to start over
        if (!currentName.equals(baseName)) {
            mCurrentFrame = 0;
        }
        stop();
        if (animationListener != null) {
            animationListener.onAnimationFinished(currentName);
        }
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        // applyData may have skipped loading because v or its texture manager was unset, so adding
        // tries again.
        if (!isLoaded()) {
            loadTextures();
        }
    }

    public final synchronized void loadTextures() {
        try {
            // only load once the data is read and the textures are not loaded yet
            if (textureNames != null && imageKeys != null && getScene() != null && getScene().getTextureManager() != null
                    && !isLoaded()) {
                AssetConfig config = AssetConfig.create();
                config.scaleY = 2.0F;
                config.scaleX = 2.0F;
                config.flipY = true;
                for (String name : textureNames) {
                    if (TextUtils.isEmpty(name)) {
                        ServerLogger.logError(AniBody.class.getSimpleName(),
                                "cannot create texture of Anybody list, list item is empty or null");
                    }
                    ((RPGPlusTextureManager) getScene().getTextureManager()).loadTexture(name, config, new AniBodyTextureCallback(this));
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, so names after a failing one are not requested.
            e.printStackTrace();
        }
    }

    /**
     * Callback of the pure2d renderer
     */
    @Override
    public void updateFrame(int frame) {
        // the last frame has been reached
        if (frame >= mNumFrames - 1) {

            if (animationListener != null) {
                animationListener.onAnimationFinished(currentName);
            }
            return;
        }

        // draw the animation according to the current frame
        RectF bounds = aniData.bounds[frame % aniData.bounds.length];
        if (bounds == null) {
            bounds = new RectF();
        }

        aniData.loadVertices(frame % aniData.bounds.length, flipMode, aniData.meshParts, bounds);
        if (aniData.bounds[frame % aniData.bounds.length] == null) {
            aniData.bounds[frame % aniData.bounds.length] = bounds;
        }
        return;
    }

    public Direction getMappedDirection() {
        // Undoes mirrorDirection when flipMode is 1, giving back the west-facing direction that
        // was asked for.
        if (flipMode == 1) {
            switch (direction) {
                case NORTHEAST:
                    return Direction.NORTHWEST;
                case EAST:
                    return Direction.WEST;
                case SOUTHEAST:
                    return Direction.SOUTHWEST;
            }
        }
        return direction;
    }

    public final void updateFlipMode(Direction direction) {
        // Expects the requested, unswapped direction. West-facing ones are drawn flipped.
        switch (direction) {
            case NORTHWEST:
            case WEST:
            case SOUTHWEST:
                flipMode = 1;
                break;
            default:
                flipMode = 0;
        }
    }

    public final Direction mirrorDirection(Direction dir) {
        // Only the three west-facing directions change. All others are returned as given.
        switch (dir) {
            case SOUTHWEST:
                return Direction.SOUTHEAST;
            case WEST:
                return Direction.EAST;
            case NORTHWEST:
                return Direction.NORTHEAST;
        }
        return dir;
    }

    /**
     * Enqueue constructing another animation while the current animation may or may not be running.
     * Does not guarantee the animation name or guarantee play.
     *
     * @param animationbaseName name of the animation
     * @param dir               direction to run the animation in
     * @param loadFromDisk      not used, a missing animation is always loaded with the same setting
     * @param rebase            whether to start playing the animation once it is applied
     * @param shouldLoop        Should we loop when we run out of animation.  <code>true</code> = loop
     * @param wdc               The callback after the animation has been applied
     */
    public void enqueue(final String animationbaseName, final Direction dir, final boolean loadFromDisk, final boolean rebase, final boolean shouldLoop,
                        final WorkDoneCallback wdc) {
        // A request is taken only when the queue is empty or its last entry is the base animation.
        // Otherwise it is dropped and wdc never runs.
        if (animationQueue.isEmpty() || animationQueue.items.lastElement().name.equals(baseName)) {
            Direction mirroredDirection = mirrorDirection(dir);
            final String key = ImagePaths.outfitAnimationPath(animationbaseName, mirroredDirection.shortName, options);
            final AniFile data = dataCache.get(key);

            // On a cache miss the current animation is stopped, which notifies the listener, and
            // the data is loaded with fromDisk true whatever loadFromDisk says.
            if (data != null) {
                animationQueue.items.add(new AnimationRequest(data, animationbaseName, dir, shouldLoop, rebase, wdc));
            } else {
                stopWithCallback();
                (new AniFileFactory()).startLoad(animationbaseName, mirroredDirection.shortName,
                        options, true,
                        new AniFileLoadedCallback3(this, key, animationbaseName, dir, shouldLoop, rebase, wdc));
            }
        }
    }

    /**
     * Loads the animation data into the data cache if it is not there yet.
     *
     * @param baseName The name of the animation asset to get
     * @param dir      The direction of the animation
     */
    public void preload(String baseName, Direction dir) {
        // The parameter baseName hides the field. The cache key uses the swapped direction, as in
        // the constructor.
        Direction mirrored = mirrorDirection(dir);
        final String key = ImagePaths.outfitAnimationPath(baseName, mirrored.shortName, options);
        AniFile data = dataCache.get(key);
        if (data == null) {
            (new AniFileFactory()).startLoad(baseName, mirrored.shortName, options, true, new AniFileLoadedCallback2(this, key));
        }
    }

    /**
     * Processes the current animation queue and substitutes with the last inserted
     */
    public void processQueue(GL10 gl) {
        // Only the last request is applied. Earlier ones are dropped without their callbacks
        // running.
        if (!animationQueue.isEmpty()) {
            AnimationRequest request = animationQueue.items.lastElement();

            // request.direction is unswapped, so flipMode follows the facing that was asked for.
            // It is set first, so applyData lays out frame 0 with it.
            updateFlipMode(request.direction);

            // No callback is passed here, so the request's own callback runs only after the queue
            // has been trimmed.
            applyData(request.aniFile, ImagePaths.outfitAnimationPath(request.name, request.direction.shortName, options), null);
            currentName = request.name;

            direction = mirrorDirection(request.direction);

            mLoop = request.shouldLoop ? LOOP_REPEAT : LOOP_NONE;

            if (request.shouldPlay) {
                playAnimation();
            } else {
                stopAt(0);
            }

            // drop all queued requests up to and including the applied one
            if (animationQueue != null && !animationQueue.isEmpty()) {
                // Since request is the last element, this loop and the check below empty the whole
                // queue.
                while (!animationQueue.items.firstElement().equals(request)) {
                    animationQueue.items.remove(0);
                }
                if (animationQueue.items.firstElement().equals(request)) {
                    animationQueue.items.remove(0);
                }
            }

            if (request.callback != null) {
                request.callback.onWorkDone();
            }
        }
    }

    /**
     * Synchronized with drawChildren, isLoaded and loadTextures so a frame never draws
     * half-replaced parts and keys.
     */
    public final synchronized void applyData(AniFile data, String key, WorkDoneCallback wdc) {

        // Null data leaves the current state as it is, but wdc still runs.
        if (data != null) {
            aniData = new PartDataParser(data.mFloatData);
            mNumFrames = aniData.type;

            // Calculate coordinates only once, using any frame
            aniData.loadCoordinates(0, aniData.boneParts);
            // Any valid, non-null RectF can be used for vertex calculation
            RectF bounds = (aniData != null && aniData.bounds != null && aniData.bounds[0] != null) ? aniData.bounds[0]
                    : new RectF();
            // Calculate meshes only once, using any frame
            aniData.loadVertices(0, flipMode, aniData.meshParts, bounds);

            // Keys and names are replaced before loadTextures, so isLoaded measures against the
            // new names.
            imageKeys = data.mImageIndex;
            textureNames = data.mRequiredImages;
            textures.clear();
            loadTextures();
        }
        if (wdc != null) {
            wdc.onWorkDone();
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /*
     * Interfaces we use for our registration
     */
    public interface AniBodyCallback {
        void onAniFileLoaded(AniFile data);
    }
}
