package unnamed;

/**
 * Linear congruential generator in the style of rand(). It's fast but of poor quality.
 */
public class FastRandom {
    public static final int MAX_FAST_RAND_VALUE = 32767;

    public long seed;

    public int next() {
        seed = ((214013 * seed + 2531011));

        if (seed < Integer.MIN_VALUE) {
            seed = -((-seed) & 0xffffffffL);
        } else {
            if (seed > Integer.MAX_VALUE) {
                seed = seed & 0xffffffffL;
            }
        }

        // Keeps bits 16 to 30 of the state, so results run from 0 to 32767.
        return (int) ((seed >> 16) & MAX_FAST_RAND_VALUE);
    }
}
