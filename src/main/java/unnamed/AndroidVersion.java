/*
 * Detects once, when the class loads, whether the code is running on Android. It does this by
 * reading android.os.Build$VERSION.SDK_INT through reflection, so the class also loads on plain
 * Java. sdkInt holds the API level, or 0 when the class or field cannot be read. isAndroid is true
 * only when a nonzero level was read.
 */
package unnamed;

import java.security.AccessController;

public final class AndroidVersion
{
    public static final int    ANDROID_API_VERSION_IS_NOT_ANDROID = 0;
    public static final int    sdkInt;
    public static final boolean isAndroid;
    
    static
    {
        boolean isRunningOnAndroid = false;
        int sdkVersion = ANDROID_API_VERSION_IS_NOT_ANDROID;
        
        try
        {
            // Passing true runs the class's static initialiser. The loader is the system class
            // loader when no security manager is installed; otherwise it comes from
            // PrivilegedLoaderAction inside doPrivileged.
            final Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION", true, System.getSecurityManager() == null ?
                                                                                               ClassLoader.getSystemClassLoader() :
                                                                                               AccessController.doPrivileged(new PrivilegedLoaderAction()));
            
            // gets "android.os.Build$VERSION.SDK_INT" value via reflection.  This obviously changes depending on platform
            sdkVersion = (Integer) buildVersionClass.getField("SDK_INT").get(null);
            isRunningOnAndroid = sdkVersion != ANDROID_API_VERSION_IS_NOT_ANDROID;
        }
        catch (Exception ignored) { }
        
        sdkInt = sdkVersion;
        isAndroid = isRunningOnAndroid;
    }
}
