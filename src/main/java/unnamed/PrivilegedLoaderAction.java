package unnamed;

import java.security.PrivilegedAction;

/**
 * Written for AndroidVersion, which runs it under a security manager: hands out the system class
 * loader that its lookup of android.os.Build$VERSION goes through.
 */
public class PrivilegedLoaderAction implements PrivilegedAction<ClassLoader> {

    @Override
    public ClassLoader run() {
        return ClassLoader.getSystemClassLoader();
    }
}
