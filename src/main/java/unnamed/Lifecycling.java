/*
 * Turns an arbitrary object into a GenericLifecycleObserver. observerFor picks a wrapper from the
 * object's type. To choose between generated adapter constructors and reflective dispatch, it
 * calls getObserverConstructorType, which resolves each class once and caches the result.
 * Resolution walks the class, its superclass and its interfaces recursively. For every class it
 * classifies as generated, it stores the adapter constructors found in sClassToAdapters. Both
 * caches are static maps shared by all callers.
 */
package unnamed;

import android.arch.lifecycle.CompositeGeneratedAdaptersObserver;
import android.arch.lifecycle.FullLifecycleObserver;
import android.arch.lifecycle.FullLifecycleObserverAdapter;
import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ReflectiveGenericLifecycleObserver;
import android.arch.lifecycle.SingleGeneratedAdapterObserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps objects into lifecycle observers, using generated adapters where they exist
 * and reflection otherwise.
 */
public class Lifecycling {
    /**
     * Maps a class to REFLECTIVE_CALLBACK or GENERATED_CALLBACK, filled by
     * getObserverConstructorType.
     */
    public static Map<Class, Integer> sCallbackCache = new HashMap<>();
    /**
     * Holds an entry for each class resolved as GENERATED_CALLBACK. observerFor and the superclass
     * and interface steps read it without a null check, relying on that.
     */
    public static Map<Class, List<Constructor<? extends GeneratedAdapter>>> sClassToAdapters =
            new HashMap<>();

    public static GenericLifecycleObserver observerFor(Object object) {
        // FullLifecycleObserver is tested first, so an object implementing both interfaces gets
        // the adapter wrapper rather than being returned as is.
        if (object instanceof FullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object);
        }

        if (object instanceof GenericLifecycleObserver) {
            return (GenericLifecycleObserver) object;
        }

        final Class<?> klass = object.getClass();
        if (getObserverConstructorType(klass) == GENERATED_CALLBACK) {
            List<Constructor<? extends GeneratedAdapter>> constructors = sClassToAdapters.get(klass);
            // One constructor gives a single-adapter observer. Several, such as one from a
            // superclass and one from an interface, give a composite holding one adapter per
            // constructor.
            if(constructors.size() == 1) {
                GeneratedAdapter generatedAdapter = createGeneratedAdapter(constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(generatedAdapter);
            }

            GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
            for(int i = 0; i < constructors.size(); i++) {
                adapters[i] = createGeneratedAdapter(constructors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        return new ReflectiveGenericLifecycleObserver(object);
    }

    public static String getAdapterName(String className) {
        // Example: "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter".
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    private static final int REFLECTIVE_CALLBACK = 1;
    private static final int GENERATED_CALLBACK = 2;

    /**
     * Returns GENERATED_CALLBACK when generated adapters cover the class, REFLECTIVE_CALLBACK
     * otherwise. Results are cached per class.
     */
    public static int getObserverConstructorType(Class<?> klass) {
        if(sCallbackCache.containsKey(klass)) {
            return sCallbackCache.get(klass);
        }
        // Cached only after resolution completes; the recursive calls for superclasses and
        // interfaces fill their own entries first.
        int type = resolveObserverCallbackType(klass);
        sCallbackCache.put(klass, type);
        return type;
    }

    private static int resolveObserverCallbackType(Class<?> klass) {
        // anonymous and local classes have no canonical name
        if (klass.getCanonicalName() == null) {
            return REFLECTIVE_CALLBACK;
        }

        Constructor<? extends GeneratedAdapter> constructor = generatedConstructor(klass);
        if (constructor != null) {
            sClassToAdapters.put(klass, Collections.singletonList((Constructor<? extends GeneratedAdapter>) constructor));
            return GENERATED_CALLBACK;
        }

        // classes declaring @OnLifecycleEvent methods are handled reflectively
        ClassInfo classInfo = ClassInfo.INSTANCE;
        boolean hasLifecycleMethods;
        // A negative scan result is cached here; the positive case is left to createInfo.
        if (!classInfo.lifecycleMethodsCache.containsKey(klass)) {
            Method[] methods = classInfo.getDeclaredMethods(klass);
            hasLifecycleMethods = false;
            for (Method method : methods) {
                if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                    classInfo.createInfo(klass, methods);
                    hasLifecycleMethods = true;
                    break;
                }
            }
            if (!hasLifecycleMethods) {
                classInfo.lifecycleMethodsCache.put(klass, false);
            }
        } else {
            hasLifecycleMethods = classInfo.lifecycleMethodsCache.get(klass);
        }
        // A class that declares its own annotated methods is reflective even if its supertypes
        // have generated adapters.
        if (hasLifecycleMethods) {
            return REFLECTIVE_CALLBACK;
        }

        List<Constructor<? extends GeneratedAdapter>> constructors = null;

        Class<?> superclass = klass.getSuperclass();
        // Any reflective supertype makes the whole class reflective. Otherwise the supertype's
        // constructors are copied; the recursive call has already made sure their entry exists.
        if (isLifecycleObserver(superclass)) {
            if(getObserverConstructorType(superclass) == REFLECTIVE_CALLBACK) {
                return REFLECTIVE_CALLBACK;
            }
            constructors = new ArrayList<>(sClassToAdapters.get(superclass));
        }

        for (Class<?> intrface : klass.getInterfaces()) {
            if (!isLifecycleObserver(intrface)) {
                continue;
            }
            if(getObserverConstructorType(intrface) == REFLECTIVE_CALLBACK) {
                return REFLECTIVE_CALLBACK;
            }
            if(constructors == null) {
                constructors = new ArrayList<>();
            }
            constructors.addAll(sClassToAdapters.get(intrface));
        }
        // A non-null list means at least one observer supertype was found; with none, the class
        // falls back to reflection.
        if(constructors != null) {
            sClassToAdapters.put(klass, (List<Constructor<? extends GeneratedAdapter>>) constructors);
            return GENERATED_CALLBACK;
        }

        return REFLECTIVE_CALLBACK;
    }


    public static boolean isLifecycleObserver(Class<?> klass) {
        return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
    }

    public static GeneratedAdapter createGeneratedAdapter(Constructor<? extends GeneratedAdapter> constructor,
                                                    Object object) {
        // The three reflective failures are rethrown unchecked, so a failing adapter constructor
        // surfaces as a RuntimeException from observerFor.
        try {
            return constructor.newInstance(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    private static Constructor<? extends GeneratedAdapter> generatedConstructor(Class<?> klass) {
        try {
            Package aPackage = klass.getPackage();
            String name = klass.getCanonicalName();
            final String fullPackage = aPackage != null ? aPackage.getName() : "";
            // Strips the package from the canonical name before building the adapter name. For
            // a.b.Outer.Inner the class looked up is a.b.Outer_Inner_LifecycleAdapter; the default
            // package uses the bare name.
            String adapterName = getAdapterName(fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
            @SuppressWarnings("unchecked") final Class<? extends GeneratedAdapter> aClass =
                    (Class<? extends GeneratedAdapter>) Class.forName(
                            fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName);
            // The adapter must declare a constructor taking exactly this class; setAccessible
            // allows non-public ones.
            Constructor<? extends GeneratedAdapter> constructor = aClass.getDeclaredConstructor(klass);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
