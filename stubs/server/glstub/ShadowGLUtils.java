// Stand-in for the native part of android.opengl.GLUtils (Robolectric has no GL, and its natives do
// nothing): hands the bitmaps the code uploads to the GL device stand-in current on the GL thread.
// A Robolectric shadow, so it is built with the tests (stubs/server) and named in @Config(shadows).
package glstub;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {

    /** texImage2D: the bitmap becomes the bound texture's image on the current RecordingGL. */
    @Implementation
    protected static int native_texImage2D(final int target, final int level, final int internalformat,
            final Bitmap bitmap, final int type, final int border) {
        final RecordingGL gl = RecordingGL.current();
        if (gl != null) {
            gl.texImage2D(level, bitmap);
        }
        return 0;
    }

    /** texSubImage2D: the bitmap goes to (xoffset, yoffset) of the bound texture's image. */
    @Implementation
    protected static int native_texSubImage2D(final int target, final int level, final int xoffset, final int yoffset,
            final Bitmap bitmap, final int format, final int type) {
        final RecordingGL gl = RecordingGL.current();
        if (gl != null) {
            gl.texSubImage2D(level, xoffset, yoffset, bitmap);
        }
        return 0;
    }
}
