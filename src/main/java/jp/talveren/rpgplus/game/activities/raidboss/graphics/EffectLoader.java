/*
 * Builds an effect into a Pure2D container by name, sized to a window rect given at construction.
 * createEffect matches the name without regard to case against "Rain", "Snow" and "FireWall" and
 * ignores any other name. Rain and snow put `amount` particles into a new DisplayGroup, then load
 * one texture asynchronously and apply it to every child when it arrives. The fire wall creates a
 * fire drawable texture and adds one SparkleEffect per 50 units of amount directly to the
 * container.
 */
package jp.talveren.rpgplus.game.activities.raidboss.graphics;

import android.graphics.Point;
import android.graphics.Rect;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.textures.DrawableTexture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureOptions;
import com.lorsarix.pure2D.particles.SpriteParticle;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.raidboss.util.RaidBossAssetUtils;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

import unnamed.AssetTexture;
import unnamed.SparkleEffect;

/**
 * Loads effects onto our Pure2D Scene.
 */
public class EffectLoader {
    private final RPGPlusTextureManager textureManager;
    /**
     * Passed to every particle, and its width and height form each fire emitter's Point.
     */
    private final Rect window;

    public EffectLoader(RPGPlusTextureManager textureManager, Rect window) {
        this.textureManager = textureManager;
        this.window = window;
    }

    /**
     * Creates an effect of the given type and attaches it to effectContainer.
     *
     * @param effect          - The name of the effect to create.
     * @param effectContainer - The container to house the effect.
     */
    public void createEffect(int amount, String effect, Container effectContainer) {
        // A null effect name matches none of the names, so nothing is created.
        if ("Rain".equalsIgnoreCase(effect)) {
            createRain(amount, effectContainer);
        } else if ("Snow".equalsIgnoreCase(effect)) {
            createSnow(amount, effectContainer);
        } else if ("FireWall".equalsIgnoreCase(effect)) {
            createFireWall(amount, effectContainer);
        }
    }

    private void createFireWall(int amount, Container effectContainer) {
        final TextureOptions textureOptions = TextureOptions.getDefault();
        // inMipmaps is set on the options object from getDefault before it is passed to
        // createDrawableTexture.
        textureOptions.inMipmaps = 1;

        DrawableTexture fireTexture = textureManager.createDrawableTexture(R.drawable.effect_fire, textureOptions);

        // one emitter per 50 units of amount
        final int num = amount / 50;

        SparkleEffect fireEmitter;
        // Integer division: an amount of 120 gives 2 emitters, and any amount below 50 gives none.
        for (int i = 0; i < num; i++) {
            // Every emitter gets the same window-size point and shares one fire texture.
            fireEmitter = new SparkleEffect(new Point(window.width(), window.height()), fireTexture);
            effectContainer.addChild(fireEmitter);
        }
    }

    private void createSnow(int amount, Container effectContainer) {
        // create the particle group
        final DisplayGroup particleGroup = new DisplayGroup();

        SnowParticle particle;
        for (int i = 0; i < amount; i++) {
            // Particles start without a texture; attachParticleTexture fills it in later.
            particle = new SnowParticle(window, null);

            particleGroup.addChild(particle);
        }

        // finally add the group to the effect container
        attachParticleTexture("snow1", particleGroup);
        // The group is attached right away, so its particles can be in the container before the
        // texture load finishes.
        effectContainer.addChild(particleGroup);
    }

    private void createRain(int amount, Container effectContainer) {
        // create the particle group
        final DisplayGroup particleGroup = new DisplayGroup();

        RainParticle particle;
        for (int i = 0; i < amount; i++) {
            // Same setup as snow, with a rain texture applied later.
            particle = new RainParticle(window, null);
            particleGroup.addChild(particle);
        }

        // finally add the group to the effect container
        attachParticleTexture("raindrop1", particleGroup);
        // Attached before the raindrop texture is applied, just as in the snow case.
        effectContainer.addChild(particleGroup);
    }

    private void attachParticleTexture(String name, final Container container) {
        String particleTexturePath = RaidBossAssetUtils.getRaidBossImagePath(name);
        textureManager.loadTexture(particleTexturePath, null, new RPGPlusTextureManager.TextureLoadedCallback() {
            @Override
            public void onTextureLoaded(String imageUri, AssetTexture texture) {
                // The child count is read when the texture arrives. The cast requires every child
                // to be a SpriteParticle.
                int numberOfChildren = container.getNumChildren();
                for (int i = 0; i < numberOfChildren; i++) {
                    ((SpriteParticle) container.getChildAt(i)).setTexture(texture);
                }
            }
        });
    }


}
