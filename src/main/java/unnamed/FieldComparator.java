/*
 * Compares two objects by one named property, read by reflection first as a declared field and
 * then through a get-prefixed method. Nulls sort after non-null values, and anything unreadable or
 * not comparable counts as equal.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jp.talveren.uilib.utils.InvertibleComparator;

public class FieldComparator<T> extends InvertibleComparator<T> {

    public final String fieldName;

    public FieldComparator(String fieldName) {
        this.fieldName = fieldName;
    }

    public final int compareValues(Object v1, Object v2) {

        if (v1 == null) {
            // A null sorts after any non-null value, so null compared with "a" returns 1.
            return (v2 == null ? 0 : 1);
        }
        if (v2 == null) {
            return -1;
        }

        if (v1 instanceof String) {
            // Strings are compared without regard to case by lowercasing both sides first.
            return ((String) v1).toLowerCase().compareTo(((String) v2).toLowerCase());
        }
        if (v1 instanceof Comparable<?>) {
            return ((Comparable<Object>) v1).compareTo((Comparable<?>) v2);
        }

        return 0;
    }

    @Override
    public int doCompare(T o1, T o2) {

        if (o1 == null) {
            return (o2 == null ? 0 : 1);
        }
        if (o2 == null) {
            return -1;
        }

        Class<?> clazz = o1.getClass();

        // try field
        Field field = null;
        boolean oldAccessibleFlag = false;
        try {
            // getDeclaredField finds only fields declared on o1's own class, not inherited ones.
            // The finally block restores the original accessibility even after the return.
            field = clazz.getDeclaredField(fieldName);
            oldAccessibleFlag = field.isAccessible();
            field.setAccessible(true);

            return compareValues(field.get(o1), field.get(o2));

        } catch (Exception e) {
            // fall back to the getter
        } finally {
            if (field != null) {
                field.setAccessible(oldAccessibleFlag);
            }
        }

        // try getter
        try {
            // A fieldName of "score" looks up getScore. An empty name throws inside the try block,
            // so the comparison ends at 0.
            Method method = clazz.getDeclaredMethod(
                    "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));

            return compareValues(method.invoke(o1), method.invoke(o2));

        } catch (Exception e) {
            // neither field nor getter is accessible
        }

        return 0;
    }
}
