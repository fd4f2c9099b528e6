/*
 * Renders one avatar animation on a GLSurfaceView. The constructor clones the world avatar's
 * outfit and wraps it in a WorkDoneCommandAdapter, whose animation body is drawn on every frame.
 * When the surface changes, onSurfaceChanged sets GL state, the projection and the scale and
 * offsets. It then either applies the animation at once or sets pendingSetup so that onDrawFrame
 * applies it on the next frame. Each frame runs queued GL work between glQueue.beginFrame and
 * endFrame, so initialize() must create glQueue before the first frame is drawn.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.game.avatar.renderer.AvatarView;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;

public class AvatarRenderer extends BaseRenderer implements GLSurfaceView.Renderer {

    /**
     * The hosting view; onDrawFrame posts AvatarViewTask to it through queueEvent while its popup
     * is showing.
     */
    public final AvatarView avatarView;

    /**
     * Holds the cloned outfit and the animation body that is played, drawn and advanced each
     * frame; both GL callbacks check it for null before use.
     */
    public WorkDoneCommandAdapter avatarRenderer;
    public AvatarOutfit avatarConfig;
    public boolean visible;
    public float scale;
    public float offsetX;
    public float offsetY;
    /**
     * Set by onSurfaceChanged when there is no adapter yet; onDrawFrame consumes it once, and only
     * after an adapter exists.
     */
    public boolean pendingSetup = false;
    /**
     * Keyed by the outfit's toString(); applyAnimation adds an entry only when the key is absent,
     * so the first body stored for an outfit string is kept.
     */
    public final HashMap<String, AnimationBody> bodiesByKey;
    public GlExecutionQueue glQueue;
    public AvatarRenderer(AvatarView avatarView) {
        super(true);

        this.avatarView = avatarView;
        this.visible    = true;

        bodiesByKey = new HashMap<>();
        // Works on a clone() of the world avatar's outfit, not on the outfit object held by the
        // world.
        avatarConfig = GameHolder.instance.world.mAvatar.outfit.clone();
        avatarRenderer = new WorkDoneCommandAdapter(this.avatarConfig, new NoOpWorkDoneCallback3(this));
    }

    // Accessors used by the renderer's callbacks
    public static void refresh(AvatarRenderer renderer) {
        renderer.scheduleRefresh();
    }

    public static AvatarView getAvatarView(AvatarRenderer renderer) {
        return renderer.avatarView;
    }

    public static HashMap getBodiesByKey(AvatarRenderer renderer) {
        return renderer.bodiesByKey;
    }

    /**
     * Returns the value it was given, so a caller can set visibility and use the result in one
     * expression.
     */
    public static boolean setVisible(AvatarRenderer renderer, boolean visible) {
        renderer.visible = visible;
        return visible;
    }

    public void initialize() {
        // onDrawFrame calls glQueue without a null check, so this must run before the first frame.
        glQueue = ExecutionCtxt.createGl();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Keeps the GL handle for the base class and zeroes every frame-rate counter for the new
        // surface.
        this.gl = gl;
        resetTimer();
            lastFrameTime = 0;
            frameCount = 0;
            fps = 0;
            minFps = 0;
            maxFps = 0;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        countFrame();
        // Queued GL work runs before anything is drawn, so its results are visible in this frame.
        glQueue.beginFrame();
        glQueue.runPending();

        if (pendingSetup && avatarRenderer != null) {
            applyAnimation(gl);
            pendingSetup = false;
        }

        if (visible && avatarRenderer != null) {

            // Push and pop keep the scale and translate local to the avatar. Because scaling comes
            // first, the offsets are in unscaled units: with scale 2 and offsetX 100, the origin
            // lands at screen x 200.
            gl.glPushMatrix();
            gl.glScalef(scale, scale, 1f);
            gl.glTranslatef(offsetX, offsetY, 0);

            // Order matters: the next queued animation is selected, then the current frame is
            // drawn, then the frame counter moves for the following call.
            avatarRenderer.playNextAnimation(gl, true);
            boolean animationPlaying = avatarRenderer.animation.draw(gl, true);
            avatarRenderer.advanceFrame();

            gl.glPopMatrix();

            // The task is posted only while the popup is up and draw returned true.
            if (avatarView.isPopupShowing() && animationPlaying) {
                avatarView.queueEvent(new AvatarViewTask(this));
            }
        }
        // Closes the frame that beginFrame opened above, including on frames where nothing is
        // drawn.
        glQueue.endFrame();
    }

    /**
     * Caches the body under the outfit key, resolves its texture from optionsKey, and loads it
     * only when both the texture and the skeleton exist. The atlas is mapped onto the skeleton
     * only once its layout is ready. start2() runs in every case, even when no texture was loaded.
     */
    public final void applyAnimation(GL10 gl) {
        AnimationBody avatarBody = bodiesByKey.get(avatarConfig.toString());
        if(null == avatarBody) {
            bodiesByKey.put(avatarConfig.toString(), avatarRenderer.animation);
        }

        AnimationBody antbn = avatarRenderer.animation;
        antbn.texture = antbn.getTexture(antbn, antbn.optionsKey);

        if(antbn.texture != null && antbn.skeleton != null) {
            antbn.texture.load(gl, antbn, true, true);

            BodyTextureLayout atlas = antbn.texture.layout;
            if(atlas != null && atlas.ready) {
                antbn.skeleton.mapTextures(atlas);
            }
        }
        avatarRenderer.animation.start2();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Fixed GL state for textured, depth-tested drawing with a transparent clear colour.
        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearDepthf(1f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        if (avatarRenderer != null) {
            applyAnimation(gl);
        } else {
            pendingSetup = true;
        }
        // Worked example: a 400x230 surface gives scale 2, so offsetX is 400/(2*2)=100, which
        // places the avatar at the horizontal centre; offsetY stays 30 unscaled units.
        scale   = height / 115f;
        offsetX = width / (2 * scale);
        offsetY = 30;

        gl.glViewport(0, 0, width, height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // An orthographic projection in pixels with the origin at the bottom-left, matching the
        // viewport.
        gl.glOrthof(0, width, 0, height, -1, 1);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // ONE with ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);

        // Both client arrays must be enabled before vertex and texture-coordinate pointers are
        // drawn.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glLoadIdentity();
    }

    /**
     * Registers a LoadEndNotifier with the network manager; the static refresh() reaches this from
     * the callbacks.
     */
    public final void scheduleRefresh() {
        GameServices.getNetworkManager().addLoadEndListener(new LoadEndNotifier(this));
    }

}
