/*
 * Orange explosion spark: reset puts it at the origin with a random -5 to 5 velocity per axis and
 * a 2 to 4 size, without spin or growth.
 */
package jp.talveren.rpgplus.game.particles.explosions;

import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class ExplosionSparkParticle extends ExplosionParticle {

    public ExplosionSparkParticle(Texture texture) {
        super(null);
        setBlendFunc(ParticleAdapter.BF_ADD);
    }

    @Override
    public void reset(Object... params) {
        super.reset(params);

        setColor(new GLColor(1, 0.5f, 0, 1));
        mPosition.x = mPosition.y = 0;
        mVelocity.x = mRandom.nextInt(11) - 5;
        mVelocity.y = mRandom.nextInt(11) - 5;
        mScale.y = mScale.x = 1;
        setSize(mRandom.nextInt(3) + 2f, mRandom.nextInt(3) + 2f);
        mDeltaRotation = 0;
        mDeltaScale.y = mDeltaScale.x = 0;
    }

    @Override
    public boolean update(int timestamp) {
        // Only components under 3 grow, by 0.15 per update, so -5 needs 54 updates to reach 3
        // while 4 stays as it is.
        if (mVelocity.x < 3) {
            mVelocity.x += 0.15;
        }
        if (mVelocity.y < 3) {
            mVelocity.y += 0.15;
        }

        return super.update(timestamp);
    }
}
