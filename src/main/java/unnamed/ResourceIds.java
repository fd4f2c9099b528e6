/*
 * Looks up Android resource ids by name through reflection, not through compile-time R constants.
 * loadResourceClasses must run first with the package name, which fills one static class field per
 * resource type. Each getter then reads the public static int field of that name from the matching
 * class. Before loading, every class field is null, so any getter fails with a
 * NullPointerException.
 */
package unnamed;

/**
 * A utility to retrieve the id's for various resource types.
 */
public final class ResourceIds {

    /**
     * These hold the nested R classes, such as R$id. loadResourceClasses sets them, and all
     * getters share them.
     */
    public static Class<?> idClass;
    public static Class<?> layoutClass;
    public static Class<?> stringClass;
    public static Class<?> drawableClass;
    public static Class<?> colorClass;
    public static Class<?> styleClass;
    public static Class<?> styleableClass;
    public static Class<?> dimenClass;
    public static Class<?> animClass;
    public static Class<?> pluralsClass;
    public static Class<?> boolClass;
    public static Class<?> arrayClass;

    public static int getAnim(String name) {
        return getResourceValue(ResourceIds.animClass, name);
    }

    public static int getArray(String name) {
        return getResourceValue(ResourceIds.arrayClass, name);
    }

    public static int getColor(String name) {
        return getResourceValue(ResourceIds.colorClass, name);
    }

    public static int getDimen(String name) {
        return getResourceValue(ResourceIds.dimenClass, name);
    }

    public static int getDrawable(String name) {
        return getResourceValue(ResourceIds.drawableClass, name);
    }

    public static int getId(String name) {
        return getResourceValue(ResourceIds.idClass, name);
    }

    public static int getLayout(String name) {
        return getResourceValue(ResourceIds.layoutClass, name);
    }

    public static int getPlurals(String name) {
        return getResourceValue(ResourceIds.pluralsClass, name);
    }

    public static int getString(String name) {
        return getResourceValue(ResourceIds.stringClass, name);
    }

    public static int getStyle(String name) {
        return getResourceValue(ResourceIds.styleClass, name);
    }
    public static int getStyleable(String name) {
        return getResourceValue(ResourceIds.styleableClass, name);
    }

    /**
     * Loads the twelve nested classes in a fixed order. A missing class stops the loading and is
     * rethrown as an unchecked RuntimeException. The fields loaded before it stay set, and the
     * rest keep their old values.
     */
    public static void loadResourceClasses(String resourcePackage) {
        try {
            // The $ separator gives the binary name of a nested class, so a package such as
            // com.example yields com.example.R$id.
            ResourceIds.idClass = Class.forName(resourcePackage + ".R$id");
            ResourceIds.layoutClass = Class.forName(resourcePackage + ".R$layout");
            ResourceIds.stringClass = Class.forName(resourcePackage + ".R$string");
            ResourceIds.drawableClass = Class.forName(resourcePackage + ".R$drawable");
            ResourceIds.colorClass = Class.forName(resourcePackage + ".R$color");
            ResourceIds.styleClass = Class.forName(resourcePackage + ".R$style");
            ResourceIds.styleableClass = Class.forName(resourcePackage + ".R$styleable");
            ResourceIds.dimenClass = Class.forName(resourcePackage + ".R$dimen");
            ResourceIds.animClass = Class.forName(resourcePackage + ".R$anim");
            ResourceIds.pluralsClass = Class.forName(resourcePackage + ".R$plurals");
            ResourceIds.boolClass = Class.forName(resourcePackage + ".R$bool");
            ResourceIds.arrayClass = Class.forName(resourcePackage + ".R$array");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the int value of the named static field. getInt gets a null receiver because the
     * field is static.
     */
    public static int getResourceValue(Class<?> resourceClass, String identifier) {
        try {
            // All reflection failures, including an unknown name, come out as
            // IllegalArgumentException with the cause wrapped inside, so callers catch no checked
            // exceptions.
            return resourceClass.getField(identifier).getInt(null);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
