/*
 * Implements Picasso's Cache as a cache that keeps nothing: get always returns null, both sizes
 * report 0, and set and clear calls do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Cache;

public final class NoOpPicassoCache implements Cache {
    @Override
    public Bitmap get(String key) {
        return null;
    }

    @Override
    public void set(String key, Bitmap bitmap) {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int maxSize() {
        return 0;
    }

    @Override
    public void clear() {
    }

    @Override
    public void clearKeyUri(String keyPrefix) {
    }
}
