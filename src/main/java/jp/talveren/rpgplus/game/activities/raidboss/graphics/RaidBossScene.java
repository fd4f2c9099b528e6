/*
 * Builds and drives the raid boss battle scene. On the first surface creation it pads the stage
 * bounds and creates a texture manager. It then builds a background layer, the boss sprite with a
 * foreground layer, and the default boss attack. Both layers start transparent and fade in
 * together once the battle background texture loads, while the boss fades in on its own when its
 * texture arrives. Attack calls look up animation and sound names on the current raid boss and
 * hand them to the LWF loader. The view reads the groups, the boss and bossBaseX to apply tilt.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.content.Context;
import android.graphics.Rect;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.animators.AlphaAnimator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.util.RaidBossAssetUtils;
import jp.talveren.rpgplus.graphics.RPGPlusScene;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;
import jp.talveren.rpgplus.graphics.lwf.LwfLoader;

import unnamed.AssetTexture;

public class RaidBossScene extends RPGPlusScene {
    public static final String TAG = RaidBossScene.class.getSimpleName();

    /**
     * Both faders are started from the background texture callback, so the foreground waits on the
     * background image rather than on its own content.
     */
    final AlphaAnimator backgroundFader = new AlphaAnimator(null);
    final AlphaAnimator foregroundFader = new AlphaAnimator(null);
    public DisplayGroup backgroundGroup;
    public DisplayGroup foregroundGroup;
    public Sprite boss;
    // the normal position of the boss, before parallax tilt is applied
    public float bossBaseX;

    // the bounds of the scene, with padding added to account for possible parallax
    Rect bounds;
    RPGPlusTextureManager textureManager;

    /**
     * Read once when the scene is constructed; a raid boss the manager selects later is not picked
     * up by this scene.
     */
    private final RaidBoss raidBoss = RaidBossManager.getInstance().getCurrentRaidBoss();
    /**
     * Only holds a reference here; its sprites are built in onSurfaceCreated, after the texture
     * manager exists.
     */
    final DefaultBossAttack defaultAttack = new DefaultBossAttack(this);

    public RaidBossScene(final Context context) {
        setupAnimators();
        setRenderContinueously(true);
        setListener(new Scene.Listener() {
            @Override
            public void onSurfaceCreated(GLState glState, boolean firstTime) {
                // Later surface creations skip this block, so the groups, boss and textures are
                // not built a second time.
                if (firstTime) {
                    bounds = getStage().getRect();
                    // pad the bounds to leave room for the parallax tilt
                    bounds.right += 90;
                    // For example, a 1280x720 stage becomes 1370x765, so the background can shift
                    // under tilt without exposing an edge.
                    bounds.bottom += 45;
                    // Must come after bounds and before the create calls, because they load
                    // textures through it and their callbacks and effects read bounds.
                    textureManager = new RPGPlusTextureManager(RaidBossScene.this, context.getResources());
                    createBackground();
                    createForeground();
                    defaultAttack.createDefaultBossAttack(textureManager);
                }
            }
        });
    }

    protected void setupAnimators() {
        // Both layers go from fully transparent to opaque over 500 ms.
        backgroundFader.setValues(0, 1);
        backgroundFader.setDuration(500);

        foregroundFader.setValues(0, 1);
        foregroundFader.setDuration(500);
    }

    public void playerQuickAttack(RaidBossView.AnimationListener callback) {
        playAttack(raidBoss.mQuickAttackName, raidBoss.mQuickAttackSound, callback);
    }

    public void playerForceAttack(RaidBossView.AnimationListener callback) {
        playAttack(raidBoss.mForceAttackName, raidBoss.mForceAttackSound, callback);
    }

    public void bossAttack(RaidBossView.AnimationListener callback) {
        String lwfName = raidBoss.mBossCounterAttackName;
        String soundName = raidBoss.mBossCounterAttackSound;

        // A missing counter-attack animation name selects the built-in attack; the sound name is
        // not consulted on that path.
        if (lwfName == null) {
            // a default boss attack
            defaultAttack.defaultBossAttack(callback);
        } else {
            playAttack(lwfName, soundName, callback);
        }
    }

    private void playAttack(String attackLwfName, String filename, RaidBossView.AnimationListener callback) {
        // The listener gets the sound name and the caller's callback, so the callback is passed
        // along rather than called here.
        LwfLoader.loadLwf(RaidBossAssetUtils.getRaidBossLwfPath(attackLwfName), this,
                new RaidBossLwfLoadListener(this, filename, callback));
    }

    //
    // BACKGROUND AND FOREGROUND SPRITES
    //

    final void createBackground() {
        backgroundGroup = new DisplayGroup();
        // start invisible; the fader brings the group in once the background texture is loaded
        backgroundGroup.setAlpha(0);
        backgroundGroup.addManipulator(backgroundFader);
        // The sprite is added before the particle effect, so it comes first in the group's child
        // order.
        addBattleBackground(backgroundGroup);
        createParticleEffect(200, raidBoss.mBackgroundEffect, backgroundGroup);
        addChild(backgroundGroup);
    }

    final void createForeground() {
        foregroundGroup = new DisplayGroup();
        // start invisible; the fader brings the group in once the background texture is loaded
        foregroundGroup.setAlpha(0);
        foregroundGroup.addManipulator(foregroundFader);
        // The boss is added to the scene directly, before foregroundGroup, so the foreground fader
        // does not touch it and it sits between the two layers in child order.
        createBoss();
        createParticleEffect(50, raidBoss.mForegroundEffect, foregroundGroup);
        addChild(foregroundGroup);
    }

    private void addBattleBackground(DisplayGroup staticBackgroundGroup) {
        String battleBackgroundPath = RaidBossAssetUtils.getRaidBossImagePath(raidBoss.mBattleBackground);
        final Sprite sprite = new Sprite();
        // The size is set explicitly in the callback to the padded bounds, not taken from the
        // texture.
        sprite.setSizeToTexture(false);
        textureManager.loadTexture(battleBackgroundPath, null, new RPGPlusTextureManager.TextureLoadedCallback() {
            @Override
            public void onTextureLoaded(String filename, AssetTexture texture) {
                sprite.setTexture(texture);
                sprite.setSize(bounds.width(), bounds.height());
                // Both faders start only here, so if this texture never loads, both layers stay
                // invisible.
                backgroundFader.start();
                foregroundFader.start();
            }
        });
        // Added immediately; it has no texture until the callback runs.
        staticBackgroundGroup.addChild(sprite);
    }

    private void createBoss() {
        final String raidBossImagePath = RaidBossAssetUtils.getRaidBossImagePath(raidBoss.mBattleBoss);
        boss = new Sprite();
        // Kept transparent until its own animator runs after the texture loads.
        boss.setAlpha(0);
        textureManager.loadTexture(raidBossImagePath, null, new RPGPlusTextureManager.TextureLoadedCallback() {
            @Override
            public void onTextureLoaded(String filename, AssetTexture texture) {
                boss.setTexture(texture);
                // resize the boss to fill most of the screen
                float targetHeight = bounds.height() * 0.8f;
                // The aspect ratio is kept: with a 765 px padded height the target is 612, so a
                // 400x500 texture scales by 1.224 to about 490x612.
                float scale = targetHeight / boss.getSize().y;
                float targetWidth = scale * boss.getSize().x;
                boss.setSize(targetWidth, targetHeight);
                // Centres the boss on the padded width; with a 1370 width and a 490 wide boss this
                // is about 440, and tilt offsets are added to this value.
                bossBaseX = (bounds.width() / 2.0f) - (boss.getSize().x / 2);
                boss.setPosition(bossBaseX, 0.0f);

                // A separate animator per load, so the boss fade is independent of the layer
                // faders.
                AlphaAnimator animator = new AlphaAnimator(null);
                animator.setValues(0, 1);
                animator.setDuration(500);
                boss.addManipulator(animator);
                animator.start();
            }
        });
        addChild(boss);
    }

    private void createParticleEffect(int forceAdd, String effect, Container container) {
        if (Game.isLowEndPhone()) {
            // don't create any particle effects on slow phones
            return;
        }
        if (!Game.preferences().getBoolean("particleEffects", true)) {
            // don't create particles if user disables the option
            return;
        }
        // Effects receive the padded bounds, so particles cover the area the background may be
        // shifted into.
        EffectLoader effectLoader = new EffectLoader(textureManager, bounds);
        effectLoader.createEffect(forceAdd, effect, container);
    }
}
