// Stand-in for a GL device (javax.microedition.khronos.opengles GL10/GL11 as a GL thread sees it):
// Robolectric has no GL, so this accepts the calls and keeps the state callers and tests look at,
// and a plain software frame of what is drawn.
package glstub;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A software GL10/GL11. It hands out texture names from glGenTextures, forgets them on
 * glDeleteTextures (glIsTexture tells), remembers the bound texture, enabled capabilities, clear
 * colour, viewport, matrix mode and stack depth, and counts every call by name. It also keeps a
 * plain software frame (SoftwareFrame): glClear fills it, glDrawArrays/glDrawElements fill their
 * triangles through the matrices and viewport set, in the texels of the bound texture (images from
 * glTexImage2D/glTexSubImage2D and the GLUtils uploads handed on by ShadowGLUtils) or the colour.
 * getGL() returns the GL object to pass to a renderer (it is both a GL10 and a GL11).
 */
public class RecordingGL implements InvocationHandler {
    /** The GL current on the GL thread (set by GLDriver), which GLUtils uploads go to. */
    private static volatile RecordingGL sCurrent;

    /** An array pointer as set by gl*Pointer: the buffer's position at that call is its start. */
    private static class Pointer {
        int size;
        int type;
        int stride;
        Buffer buffer;
        int start;
    }

    private final GL10 mGL;
    private final Map<String, Integer> mCalls = new HashMap<String, Integer>();
    private final Set<Integer> mTextures = new HashSet<Integer>();
    private final Set<Integer> mEnabled = new HashSet<Integer>();
    private final Set<Integer> mClientStates = new HashSet<Integer>();
    private final float[] mClearColor = new float[4];
    private final int[] mViewport = new int[4];
    private int mNextTexture = 1;
    private int mBoundTexture = 0;
    private int mMatrixMode = GL10.GL_MODELVIEW;
    /**
     * One depth is counted across all three matrix modes, while GL keeps a separate stack depth
     * for each mode.
     */
    private int mStackDepth = 0;
    /**
     * The maximum texture size is fixed at 2048 here; GL reports the limit of the device.
     */
    private int mMaxTextureSize = 2048;
    private final SoftwareFrame mFrame = new SoftwareFrame();
    /** Modelview, projection and texture matrices (column-major) and their stacks. */
    private final float[][] mMatrices = {identity(), identity(), identity()};
    @SuppressWarnings("unchecked")
    private final ArrayDeque<float[]>[] mMatrixStacks = new ArrayDeque[] {new ArrayDeque<float[]>(),
            new ArrayDeque<float[]>(), new ArrayDeque<float[]>()};
    private final float[] mColor = {1f, 1f, 1f, 1f};
    private final boolean[] mColorMask = {true, true, true, true};
    private final Pointer mVertexPointer = new Pointer();
    private final Pointer mTexCoordPointer = new Pointer();
    private final Pointer mColorPointer = new Pointer();

    public RecordingGL() {
        mGL = (GL10) Proxy.newProxyInstance(RecordingGL.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class}, this);
    }

    public GL10 getGL() {
        return mGL;
    }

    public static RecordingGL current() {
        return sCurrent;
    }

    /** Makes this the GL of the GL thread (eglMakeCurrent). */
    public void makeCurrent() {
        sCurrent = this;
    }

    /** The size of the surface drawn into. */
    public synchronized void setSurfaceSize(final int width, final int height) {
        mFrame.setSize(width, height);
    }

    /** Shows the frame drawn (eglSwapBuffers). */
    public synchronized void swapBuffers() {
        mFrame.swap();
    }

    /** The frame shown last (surface size, opaque); null before the first swap. */
    public synchronized Bitmap getPicture() {
        return mFrame.picture();
    }

    /** GLUtils.texImage2D: bitmap becomes the level-0 image of the bound texture. */
    public synchronized void texImage2D(final int level, final Bitmap bitmap) {
        if (level == 0 && mBoundTexture != 0) {
            mFrame.define(mBoundTexture, bitmap.getWidth(), bitmap.getHeight());
            texSubImage2D(level, 0, 0, bitmap);
        }
    }

    /** GLUtils.texSubImage2D: bitmap goes to (x, y) of the bound texture's level-0 image. */
    public synchronized void texSubImage2D(final int level, final int x, final int y, final Bitmap bitmap) {
        final SoftwareFrame.Image image = mFrame.image(mBoundTexture);
        if (level == 0 && image != null) {
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            final int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            SoftwareFrame.write(image, x, y, w, h, argb);
        }
    }

    @Override
    public synchronized Object invoke(final Object proxy, final Method method, final Object[] args) {
        final String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(name)) {
                return proxy == args[0];
            }
            if ("hashCode".equals(name)) {
                return System.identityHashCode(proxy);
            }
            return "RecordingGL";
        }
        final Integer count = mCalls.get(name);
        mCalls.put(name, count == null ? 1 : count + 1);
        switch (name) {
            case "glGenTextures":
                genTextures((Integer) args[0], args[1], args.length > 2 ? (Integer) args[2] : 0);
                return null;
            case "glDeleteTextures":
                deleteTextures((Integer) args[0], args[1], args.length > 2 ? (Integer) args[2] : 0);
                return null;
            case "glBindTexture":
                mBoundTexture = (Integer) args[1];
                return null;
            case "glIsTexture":
                return mTextures.contains((Integer) args[0]);
            case "glIsEnabled":
                return mEnabled.contains((Integer) args[0]);
            case "glEnable":
                mEnabled.add((Integer) args[0]);
                return null;
            case "glDisable":
                mEnabled.remove((Integer) args[0]);
                return null;
            case "glEnableClientState":
                mClientStates.add((Integer) args[0]);
                return null;
            case "glDisableClientState":
                mClientStates.remove((Integer) args[0]);
                return null;
            case "glClearColor":
                for (int i = 0; i < 4; i++) {
                    mClearColor[i] = ((Number) args[i]).floatValue();
                }
                return null;
            case "glViewport":
                for (int i = 0; i < 4; i++) {
                    mViewport[i] = (Integer) args[i];
                }
                return null;
            case "glMatrixMode":
                mMatrixMode = (Integer) args[0];
                return null;
            case "glPushMatrix":
                mStackDepth++;
                mMatrixStacks[matrixIndex()].push(mMatrices[matrixIndex()].clone());
                return null;
            case "glPopMatrix":
                // Popping an empty stack is silently ignored here, and pushing never overflows; GL
                // records GL_STACK_UNDERFLOW or GL_STACK_OVERFLOW in those cases instead.
                if (mStackDepth > 0) {
                    mStackDepth--;
                }
                if (!mMatrixStacks[matrixIndex()].isEmpty()) {
                    mMatrices[matrixIndex()] = mMatrixStacks[matrixIndex()].pop();
                }
                return null;
            case "glLoadIdentity":
                mMatrices[matrixIndex()] = identity();
                return null;
            case "glLoadMatrixf":
                mMatrices[matrixIndex()] = matrixArg(args);
                return null;
            case "glMultMatrixf":
                multiply(matrixArg(args));
                return null;
            case "glTranslatef":
                Matrix.translateM(mMatrices[matrixIndex()], 0, toFloat(args[0]), toFloat(args[1]), toFloat(args[2]));
                return null;
            case "glScalef":
                Matrix.scaleM(mMatrices[matrixIndex()], 0, toFloat(args[0]), toFloat(args[1]), toFloat(args[2]));
                return null;
            case "glRotatef":
                Matrix.rotateM(mMatrices[matrixIndex()], 0, toFloat(args[0]), toFloat(args[1]), toFloat(args[2]), toFloat(args[3]));
                return null;
            case "glOrthof":
            case "glFrustumf": {
                final float[] m = new float[16];
                if ("glOrthof".equals(name)) {
                    Matrix.orthoM(m, 0, toFloat(args[0]), toFloat(args[1]), toFloat(args[2]), toFloat(args[3]), toFloat(args[4]), toFloat(args[5]));
                } else {
                    Matrix.frustumM(m, 0, toFloat(args[0]), toFloat(args[1]), toFloat(args[2]), toFloat(args[3]), toFloat(args[4]), toFloat(args[5]));
                }
                multiply(m);
                return null;
            }
            case "glColor4f":
                for (int i = 0; i < 4; i++) {
                    mColor[i] = toFloat(args[i]);
                }
                return null;
            case "glColor4ub":
                for (int i = 0; i < 4; i++) {
                    mColor[i] = (((Number) args[i]).intValue() & 0xff) / 255f;
                }
                return null;
            case "glColor4x":
                for (int i = 0; i < 4; i++) {
                    mColor[i] = (Integer) args[i] / 65536f;
                }
                return null;
            case "glColorMask":
                for (int i = 0; i < 4; i++) {
                    mColorMask[i] = (Boolean) args[i];
                }
                return null;
            case "glVertexPointer":
                setPointer(mVertexPointer, args);
                return null;
            case "glTexCoordPointer":
                setPointer(mTexCoordPointer, args);
                return null;
            case "glColorPointer":
                setPointer(mColorPointer, args);
                return null;
            case "glClear":
                // Only the colour bit is acted on; the depth and stencil bits have no buffers
                // here, so they clear nothing.
                if (((Integer) args[0] & GL10.GL_COLOR_BUFFER_BIT) != 0) {
                    mFrame.clear(argb(mClearColor));
                }
                return null;
            case "glDrawArrays":
                drawArrays((Integer) args[0], (Integer) args[1], (Integer) args[2]);
                return null;
            case "glDrawElements":
                if (args[3] instanceof Buffer) {
                    drawElements((Integer) args[0], (Integer) args[1], (Integer) args[2], (Buffer) args[3]);
                }
                return null;
            case "glTexImage2D":
                // Only level 0 is kept, so mipmap levels passed to glTexImage2D are dropped,
                // unlike GL, which stores every level.
                if ((Integer) args[1] == 0 && mBoundTexture != 0) {
                    final SoftwareFrame.Image image = mFrame.define(mBoundTexture, (Integer) args[3], (Integer) args[4]);
                    if (args[8] != null) {
                        writePixels(image, 0, 0, (Integer) args[3], (Integer) args[4], (Integer) args[6], (Integer) args[7], (Buffer) args[8]);
                    }
                }
                return null;
            case "glTexSubImage2D": {
                final SoftwareFrame.Image image = mFrame.image(mBoundTexture);
                if ((Integer) args[1] == 0 && image != null && args[8] != null) {
                    writePixels(image, (Integer) args[2], (Integer) args[3], (Integer) args[4], (Integer) args[5],
                            (Integer) args[6], (Integer) args[7], (Buffer) args[8]);
                }
                return null;
            }
            case "glGetIntegerv":
                getIntegerv((Integer) args[0], args[1], args.length > 2 ? (Integer) args[2] : 0);
                return null;
            case "glGetString":
                return getString((Integer) args[0]);
            case "glGetError":
                // Unlike GL, which reports the error recorded since the last glGetError (an
                // invalid enum, a stack overflow or underflow), this stub always answers
                // GL_NO_ERROR.
                return GL10.GL_NO_ERROR;
            default:
                // Every GL call not handled above does nothing here and returns 0, false or null,
                // whereas GL would apply the call's effect or return real state.
                return defaultValue(method.getReturnType());
        }
    }

    private void genTextures(final int n, final Object out, final int offset) {
        for (int i = 0; i < n; i++) {
            final int id = mNextTexture++;
            mTextures.add(id);
            if (out instanceof int[]) {
                ((int[]) out)[offset + i] = id;
            } else {
                ((IntBuffer) out).put(((IntBuffer) out).position() + i, id);
            }
        }
    }

    private void deleteTextures(final int n, final Object in, final int offset) {
        for (int i = 0; i < n; i++) {
            final int id = in instanceof int[] ? ((int[]) in)[offset + i]
                    : ((IntBuffer) in).get(((IntBuffer) in).position() + i);
            mTextures.remove(id);
            mFrame.delete(id);
            if (mBoundTexture == id) {
                mBoundTexture = 0;
            }
        }
    }

    private void getIntegerv(final int pname, final Object out, final int offset) {
        final int value;
        switch (pname) {
            case GL10.GL_MAX_TEXTURE_SIZE:
                value = mMaxTextureSize;
                break;
            case GL11.GL_TEXTURE_BINDING_2D:
                value = mBoundTexture;
                break;
            case GL11.GL_MATRIX_MODE:
                value = mMatrixMode;
                break;
            // Parameter names other than these three give 0 here, even GL_VIEWPORT, which this
            // stub tracks; GL fills in the real values.
            default:
                value = 0;
        }
        if (out instanceof int[]) {
            ((int[]) out)[offset] = value;
        } else if (out instanceof IntBuffer) {
            ((IntBuffer) out).put(((IntBuffer) out).position(), value);
        }
    }

    /**
     * This stub returns fixed vendor, renderer and version strings and an empty extension list; GL
     * returns what the driver reports.
     */
    private static String getString(final int name) {
        switch (name) {
            case GL10.GL_VENDOR:
                return "glstub";
            case GL10.GL_RENDERER:
                return "RecordingGL";
            case GL10.GL_VERSION:
                return "OpenGL ES-CM 1.1";
            case GL10.GL_EXTENSIONS:
                return "";
            default:
                return null;
        }
    }

    private static Object defaultValue(final Class<?> type) {
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }

    public synchronized boolean isEnabled(final int cap) {
        return mEnabled.contains(cap);
    }

    private static float[] identity() {
        final float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    private static float toFloat(final Object arg) {
        return ((Number) arg).floatValue();
    }

    private int matrixIndex() {
        return mMatrixMode == GL10.GL_PROJECTION ? 1 : (mMatrixMode == GL10.GL_TEXTURE ? 2 : 0);
    }

    private static float[] matrixArg(final Object[] args) {
        final float[] m = new float[16];
        if (args[0] instanceof float[]) {
            System.arraycopy((float[]) args[0], (Integer) args[1], m, 0, 16);
        } else {
            final FloatBuffer b = (FloatBuffer) args[0];
            for (int i = 0; i < 16; i++) {
                m[i] = b.get(b.position() + i);
            }
        }
        return m;
    }

    /** current = current * m, as glMultMatrix does. */
    private void multiply(final float[] m) {
        final float[] result = new float[16];
        Matrix.multiplyMM(result, 0, mMatrices[matrixIndex()], 0, m, 0);
        mMatrices[matrixIndex()] = result;
    }

    private static int argb(final float[] rgba) {
        int c = 0;
        for (int i : new int[] {3, 0, 1, 2}) {
            c = (c << 8) | Math.round(Math.max(0f, Math.min(1f, rgba[i])) * 255f);
        }
        return c;
    }

    /** Client-memory pointers only (a GL11 buffer-object offset leaves the pointer unset). */
    private static void setPointer(final Pointer p, final Object[] args) {
        p.size = (Integer) args[0];
        p.type = (Integer) args[1];
        p.stride = (Integer) args[2];
        p.buffer = args[3] instanceof Buffer ? (Buffer) args[3] : null;
        p.start = p.buffer == null ? 0 : p.buffer.position();
    }

    private static int typeSize(final int type) {
        switch (type) {
            case GL10.GL_FLOAT:
            case GL10.GL_FIXED:
                return 4;
            case GL10.GL_SHORT:
            case GL10.GL_UNSIGNED_SHORT:
                return 2;
            default:
                return 1;
        }
    }

    /** Component comp of vertex v of the array p (normalised for unsigned bytes), or dflt past its size. */
    private static float attribute(final Pointer p, final int v, final int comp, final float dflt) {
        if (p.buffer == null || comp >= p.size) {
            return dflt;
        }
        final int size = typeSize(p.type);
        final int byteIndex = v * (p.stride != 0 ? p.stride : p.size * size) + comp * size;
        if (p.buffer instanceof ByteBuffer) {
            final ByteBuffer b = (ByteBuffer) p.buffer;
            final int i = p.start + byteIndex;
            switch (p.type) {
                case GL10.GL_FLOAT:
                    return b.getFloat(i);
                case GL10.GL_FIXED:
                    return b.getInt(i) / 65536f;
                case GL10.GL_SHORT:
                    return b.getShort(i);
                case GL10.GL_UNSIGNED_BYTE:
                    return (b.get(i) & 0xff) / 255f;
                default:
                    return b.get(i);
            }
        }
        final int i = p.start + byteIndex / size;
        if (p.buffer instanceof FloatBuffer) {
            return ((FloatBuffer) p.buffer).get(i);
        }
        if (p.buffer instanceof ShortBuffer) {
            return ((ShortBuffer) p.buffer).get(i);
        }
        if (p.buffer instanceof IntBuffer) {
            return ((IntBuffer) p.buffer).get(i) / 65536f;
        }
        return dflt;
    }

    private void drawArrays(final int mode, final int first, final int count) {
        final int[] indices = new int[Math.max(0, count)];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = first + i;
        }
        draw(mode, indices);
    }

    private void drawElements(final int mode, final int count, final int type, final Buffer buffer) {
        final int[] indices = new int[Math.max(0, count)];
        for (int i = 0; i < indices.length; i++) {
            final int at = buffer.position() + i;
            if (buffer instanceof ShortBuffer) {
                indices[i] = ((ShortBuffer) buffer).get(at) & 0xffff;
            } else if (buffer instanceof IntBuffer) {
                indices[i] = ((IntBuffer) buffer).get(at);
            } else if (type == GL10.GL_UNSIGNED_SHORT) {
                indices[i] = ((ByteBuffer) buffer).getShort(buffer.position() + 2 * i) & 0xffff;
            } else {
                indices[i] = ((ByteBuffer) buffer).get(at) & 0xff;
            }
        }
        draw(mode, indices);
    }

    /** Fills the triangles of a draw call (points and lines are not drawn) into the frame. */
    private void draw(final int mode, final int[] indices) {
        if (mVertexPointer.buffer == null || !mClientStates.contains(GL10.GL_VERTEX_ARRAY)) {
            return;
        }
        final float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, mMatrices[1], 0, mMatrices[0], 0);
        final SoftwareFrame.Image bound = mFrame.image(mBoundTexture);
        final SoftwareFrame.Image image = mEnabled.contains(GL10.GL_TEXTURE_2D) && bound != null && bound.loaded ? bound : null;
        final boolean texCoords = mTexCoordPointer.buffer != null && mClientStates.contains(GL10.GL_TEXTURE_COORD_ARRAY);
        final boolean colors = mColorPointer.buffer != null && mClientStates.contains(GL10.GL_COLOR_ARRAY);
        final boolean blend = mEnabled.contains(GL10.GL_BLEND);
        // Other modes such as GL_POINTS, GL_LINES and GL_LINE_STRIP count zero triangles, so
        // nothing is drawn for them, where GL would rasterise the points and lines.
        final int triangles = mode == GL10.GL_TRIANGLES ? indices.length / 3
                : (mode == GL10.GL_TRIANGLE_STRIP || mode == GL10.GL_TRIANGLE_FAN ? indices.length - 2 : 0);
        final float[] x = new float[3];
        final float[] y = new float[3];
        final float[] s = new float[3];
        final float[] t = new float[3];
        final float[] in = new float[4];
        final float[] out = new float[4];
        final float[] rgba = mColor.clone();
        for (int n = 0; n < triangles; n++) {
            final int[] corners = mode == GL10.GL_TRIANGLES ? new int[] {3 * n, 3 * n + 1, 3 * n + 2}
                    : (mode == GL10.GL_TRIANGLE_STRIP ? new int[] {n, n + 1, n + 2} : new int[] {0, n + 1, n + 2});
            boolean visible = true;
            for (int k = 0; k < 3; k++) {
                final int v = indices[corners[k]];
                for (int c = 0; c < 4; c++) {
                    in[c] = attribute(mVertexPointer, v, c, c == 3 ? 1f : 0f);
                }
                Matrix.multiplyMV(out, 0, mvp, 0, in, 0);
                // A triangle with any corner at w <= 0 is dropped whole here, while GL clips it
                // against the near plane and draws the visible part. Depth testing, lighting and
                // face culling are not applied either.
                visible &= out[3] > 0f;
                x[k] = mViewport[0] + (out[0] / out[3] + 1f) * mViewport[2] / 2f;
                y[k] = mViewport[1] + (out[1] / out[3] + 1f) * mViewport[3] / 2f;
                in[0] = texCoords ? attribute(mTexCoordPointer, v, 0, 0f) : 0f;
                in[1] = texCoords ? attribute(mTexCoordPointer, v, 1, 0f) : 0f;
                in[2] = 0f;
                in[3] = 1f;
                Matrix.multiplyMV(out, 0, mMatrices[2], 0, in, 0);
                s[k] = out[0];
                t[k] = out[1];
                // The triangle takes its last vertex's colour whatever glShadeModel says, while
                // GL's default GL_SMOOTH interpolates the colours of the three vertices.
                if (colors && k == 2) {
                    // flat: the triangle takes its last vertex's colour
                    for (int c = 0; c < 4; c++) {
                        rgba[c] = attribute(mColorPointer, v, c, 1f);
                    }
                }
            }
            if (visible) {
                mFrame.fillTriangle(x, y, s, t, image, rgba, blend, mColorMask, mViewport);
            }
        }
    }

    /** Pixel data of glTexImage2D/glTexSubImage2D: RGBA or RGB unsigned bytes; other formats are not kept. */
    private static void writePixels(final SoftwareFrame.Image image, final int x, final int y, final int w, final int h,
            final int format, final int type, final Buffer pixels) {
        // Pixel data in other formats or types (for example GL_LUMINANCE, GL_ALPHA or
        // GL_UNSIGNED_SHORT_5_6_5) is not written here, so the image stays transparent, whereas GL
        // converts and stores it.
        if (type != GL10.GL_UNSIGNED_BYTE || (format != GL10.GL_RGBA && format != GL10.GL_RGB)
                || !(pixels instanceof ByteBuffer || pixels instanceof IntBuffer)) {
            return;
        }
        final int channels = format == GL10.GL_RGBA ? 4 : 3;
        final int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            final int[] rgba = {0, 0, 0, 255};
            for (int c = 0; c < channels; c++) {
                rgba[c] = byteAt(pixels, i * channels + c);
            }
            argb[i] = (rgba[3] << 24) | (rgba[0] << 16) | (rgba[1] << 8) | rgba[2];
        }
        SoftwareFrame.write(image, x, y, w, h, argb);
    }

    /** Byte i (from the buffer's position) of pixel data, ints read as their bytes in native order. */
    private static int byteAt(final Buffer pixels, final int i) {
        if (pixels instanceof ByteBuffer) {
            return ((ByteBuffer) pixels).get(pixels.position() + i) & 0xff;
        }
        final int word = ((IntBuffer) pixels).get(pixels.position() + i / 4);
        final int shift = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.LITTLE_ENDIAN ? 8 * (i % 4) : 8 * (3 - i % 4);
        return (word >>> shift) & 0xff;
    }
}
