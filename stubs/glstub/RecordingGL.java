// Stand-in for a GL device (javax.microedition.khronos.opengles GL10/GL11 as a GL thread sees it):
// Robolectric has no GL, so this accepts the calls and keeps the state callers and tests look at.
package glstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A software GL10/GL11 that draws nothing. It hands out texture names from glGenTextures,
 * forgets them on glDeleteTextures (glIsTexture tells), remembers the bound texture, enabled
 * capabilities, clear colour, viewport, matrix mode and stack depth, and counts every call by
 * name. getGL() returns the GL object to pass to a renderer (it is both a GL10 and a GL11).
 */
public class RecordingGL implements InvocationHandler {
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
    private int mStackDepth = 0;
    private int mMaxTextureSize = 2048;

    public RecordingGL() {
        mGL = (GL10) Proxy.newProxyInstance(RecordingGL.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class}, this);
    }

    public GL10 getGL() {
        return mGL;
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
                return null;
            case "glPopMatrix":
                if (mStackDepth > 0) {
                    mStackDepth--;
                }
                return null;
            case "glGetIntegerv":
                getIntegerv((Integer) args[0], args[1], args.length > 2 ? (Integer) args[2] : 0);
                return null;
            case "glGetString":
                return getString((Integer) args[0]);
            case "glGetError":
                return GL10.GL_NO_ERROR;
            default:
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
            default:
                value = 0;
        }
        if (out instanceof int[]) {
            ((int[]) out)[offset] = value;
        } else if (out instanceof IntBuffer) {
            ((IntBuffer) out).put(((IntBuffer) out).position(), value);
        }
    }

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
}
