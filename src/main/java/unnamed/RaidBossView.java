/*
 * GL surface view that draws a raid boss scene. `init` creates the intro, loop and outro attacks,
 * sets both alpha tweens to fade from 0 to 1 over 500, and installs a `MapSceneListener`.
 * `addPortrait` and `addBackground` each build a layer that starts fully transparent and is driven
 * by its tween, request the texture through `textureManager` with a callback, and add weather or
 * fire particles. These methods and `addParticles` use `textureManager` and `bounds`, so both must
 * be set before they are called. The `play` methods run an LWF animation when one is named and
 * enabled, and otherwise the matching Attack. Static accessors let other classes read and set the
 * view's fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;

import com.lorsarix.pure2D.animators.AlphaAnimator;
import com.lorsarix.pure2D.containers.Container;
import android.text.TextUtils;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.Attack;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Pure 2D GL animated view for drawing raid bosses
 */
public class RaidBossView extends TextureSurfaceView {
    
    public RPGPlusTextureManager    textureManager;
    public BossSprite               backgroundLayer;
    public BossSprite               portraitLayer;
    public TexturedSprite           portrait;
    public Rect                     bounds;
    public Attack                   introAttack;
    public Attack                   loopAttack;
    public Attack                   outroAttack;
    public float                    speed;
    /** Set once init has run. */
    public boolean                  initialized;
    
    /**
     * Created without a target. The fade values and duration are set in `init`, and the tween is
     * attached to a layer in `addPortrait` or `addBackground`.
     */
    public final AlphaAnimator      backgroundTween = new AlphaAnimator(null);
    public final AlphaAnimator      portraitTween   = new AlphaAnimator(null);

    public RaidBossView(Context context) {}

    public static Rect getBounds(RaidBossView view) {
        return view.bounds;
    }

    public static RPGPlusTextureManager getTextureManager(RaidBossView view) {
        return view.textureManager;
    }

    public static Attack getIntroAttack(RaidBossView view) {
        return view.introAttack;
    }

    public static Attack getLoopAttack(RaidBossView view) {
        return view.loopAttack;
    }

    public static Attack getOutroAttack(RaidBossView view) {
        return view.outroAttack;
    }

    public static AlphaAnimator getBackgroundTween(RaidBossView view) {
        return view.backgroundTween;
    }

    public static AlphaAnimator getPortraitTween(RaidBossView view) {
        return view.portraitTween;
    }

    /**
     * Returns the bounds it was given, so the caller can use the assigned value directly.
     */
    public static Rect setBounds(RaidBossView view, Rect bounds) {
        view.bounds = bounds;
        return bounds;
    }

    public static void addPortraitTo(RaidBossView view, String bossPortraitUrl, String effect) {
        view.addPortrait(bossPortraitUrl, effect);
    }

    public static RPGPlusTextureManager setTextureManager(RaidBossView view, RPGPlusTextureManager manager) {
        view.textureManager = manager;
        return manager;
    }

    public static void addBackgroundTo(RaidBossView view, String url, String effect) {
        view.addBackground(url, effect);
    }
    
    /**
     * Initializes the surface, boss, intro animations and listeners
     */
    public void init(Resources res, String boss, String bossUrl, String backgroundUrl, String safehouseurl) {
        introAttack = new RaidBossBulletHoleAttack(this);
        loopAttack = new GunBlastPlayerAttack(this);
        outroAttack = new GunblastPlayerAttack(this);
        
        // Both layers start at alpha 0, so nothing is visible until these tweens run from 0 to 1.
        backgroundTween.setValues(0.f, 1.f);
        backgroundTween.setDuration(500);
        
        portraitTween.setValues(0.f, 1.f);
        portraitTween.setDuration(500);
        this.initialized = true;
        
        // Installed after the attacks and tweens exist and `initialized` is set, so the listener
        // sees a fully prepared view.
        setListener(new MapSceneListener(this, res, boss, bossUrl, backgroundUrl, safehouseurl));
    }
    
    public final void addPortrait(String bossPortraitUrl, String effect) {
        portraitLayer = new BossSprite();
        portraitLayer.setAlpha(0.f);
        // The layer's alpha is driven by `portraitTween`. The portrait sprite is added straight to
        // the view, not to this layer, and starts at alpha 0 separately.
        portraitLayer.addManipulator(portraitTween);
        
        String portrait = ImagePaths.raidBossImagePath(bossPortraitUrl);
        
        this.portrait = new TexturedSprite();
        this.portrait.setAlpha(0.f);
        // An empty or null path is only logged. The texture load below is still requested with
        // that value.
        if (TextUtils.isEmpty(portrait))
            ServerLogger.logError(RaidBossView.class.getSimpleName(),
                    "Cannot Create Raidboss PORTRAIT, bossPortaitUrl is null or empty String");
        
        textureManager.loadTexture(portrait, null, new TextureLoadedHandler(this));
        addChild(this.portrait);
        // Asks for 50 particles on the portrait layer. For FireWall that becomes 50 / 50 = 1
        // sparkle.
        addParticles(50, effect, portraitLayer);
        addChild(portraitLayer);
    }
    
    public final void addBackground(String url, String effect) {
        backgroundLayer = new BossSprite();
        backgroundLayer.setAlpha(0.f);
        backgroundLayer.addManipulator(backgroundTween);
        // `bgs` is placed inside the background layer, so it fades in together with
        // `backgroundTween`.
        BossSprite bgl = backgroundLayer;
        
        String background = ImagePaths.raidBossImagePath(url);
        TexturedSprite bgs = new TexturedSprite();
        // The background sprite does not size itself. It is handed to RaidBossTextureCallback
        // along with the view.
        bgs.setAutoSize(false);
        if (TextUtils.isEmpty(background))
            ServerLogger.logError(RaidBossView.class.getSimpleName(),
                    "Cannot Create Raidboss Background, backgroundUrl is null or empty String");
        textureManager.loadTexture(background, null, new RaidBossTextureCallback(this, bgs));
        
        bgl.addChild(bgs);
        // Asks for 200 particles on the background layer. For FireWall that becomes 200 / 50 = 4
        // sparkles.
        addParticles(200, effect, backgroundLayer);
        addChild(backgroundLayer);
    }

    public final void addParticles(int numParticles, String effect, Container container){
        // Particles are added only on devices not marked low-end, and only when the
        // `particleEffects` preference is true. The preference counts as true when it is unset.
        if (!(GameServices.lowEndDevice)&&(GameServices.getUpdateManager().preferences.getBoolean("particleEffects", true))) {
            RainTextureLoader textureLoader = new RainTextureLoader(textureManager, bounds);
            // The literal comes first, so a null effect matches no branch and nothing is added.
            // Names are compared without regard to case, so "rain" also matches.
            if ("Rain".equalsIgnoreCase(effect)) {
                BossSprite effectSprite = new BossSprite();
                for (int i = 0; i < numParticles; i++) {
                    effectSprite.addChild(new RainParticle(textureLoader.bounds, null));
                }
                // One texture load serves the whole group: the particles are added to
                // `effectSprite` first, then the texture is requested for that sprite.
                textureLoader.loadRainTexture("raindrop1", effectSprite);
                container.addChild(effectSprite);
            }
            else if ("Snow".equalsIgnoreCase(effect)) {
                BossSprite effectSprite = new BossSprite();
                for (int i = 0; i < numParticles; i++) {
                    effectSprite.addChild(new FloatingSprite(textureLoader.bounds, null));
                }
                textureLoader.loadRainTexture("snow1", effectSprite);
                container.addChild(effectSprite);
            }
            else if("FireWall".equalsIgnoreCase(effect)){
                AssetConfig config = AssetConfig.create();
                config.inSampleSize = 1;
                BitmapTexture texture = textureLoader.textureManager.loadBitmap(R.drawable.fireball_small, config);
                // Integer division thins fire particles to one per 50 requested. A request of 200
                // gives 4, and any count below 50 gives none.
                numParticles = numParticles / 50;
                for (int i = 0; i < numParticles; i++) {
                    // Each sparkle receives the loader's bounds size as its area.
                    container.addChild(new SparkleEffect(new Point(textureLoader.bounds.width(), textureLoader.bounds.height()), texture));
                }
            }
        }
    }

    public void playIntro(RaidBossStage.AnimationListener listener, String lwfName, String bossName) {
        // The LWF path needs both a non-null name and `lwfEnabled` in the server config; otherwise
        // the built-in intro attack plays. `playOutro` and `playLoop` use the same rule.
        if (lwfName != null && RPGPlusApplication.getServerConfig().lwfEnabled)
            loadImage(listener, lwfName, bossName);
        else
            introAttack.play(listener);
    }

    public void playOutro(RaidBossStage.AnimationListener listener, String lwfName, String bossName) {
        if (lwfName != null && RPGPlusApplication.getServerConfig().lwfEnabled)
            loadImage(listener, lwfName, bossName);
        else
            outroAttack.play(listener);
    }

    public void playLoop(RaidBossStage.AnimationListener listener, String lwfName, String bossName) {
        if (lwfName != null && RPGPlusApplication.getServerConfig().lwfEnabled)
            loadImage(listener, lwfName, bossName);
        else
            loopAttack.play(listener);
    }

    public final void loadImage(RaidBossStage.AnimationListener listener, String lwfName, String bossName) {
        String lwfPath = ImagePaths.effectPath(lwfName);
        // The boss name and the animation listener are passed to `AnimationLoadListener`, which
        // handles the loaded animation.
        LwfLoader.loadLwf(lwfPath, this, new AnimationLoadListener(this, bossName, listener));
    }
    
}
