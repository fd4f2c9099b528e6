/*
 * Describes one JSON-mapped value and picks, by its Java type, which concrete metadata kind
 * represents it. collectFields takes each public field that carries @JsonProperty and builds its
 * entry through createFromField. That method tries the scalar and class kinds first, then the List
 * kind, which uses the field's generic element type. The static helpers turn classes and tag names
 * into text for the generated code.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;

import unnamed.ClassFieldMetaData;
import unnamed.ListFieldMetaData;
import unnamed.ObjectFieldMetaData;
import unnamed.PrimitiveFieldMetaData;

public abstract class FieldMetaData implements MemberMetaData {

    /**
     * Null when the entry describes a setter parameter rather than a field.
     */
    public final String name;
    protected final Class type;
    /**
     * The JSON property name, taken from the annotation value.
     */
    protected final String tagName;

    public FieldMetaData(Class type, String name, String tagName) {
        this.type = type;
        this.name = name;
        this.tagName = tagName;
    }


    static List<FieldMetaData> collectFields(Class clazz, Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        List<FieldMetaData> fields = new ArrayList<FieldMetaData>();
        // getFields returns only public fields, inherited ones included, so annotated fields that
        // are not public are never collected.
        for (Field field : clazz.getFields()) {
            JsonProperty prop = (JsonProperty) field.getAnnotation(JsonProperty.class);
            if (prop != null) {
                FieldMetaData data = createFromField(field, prop.value(), classMetaDatas, inProgress);
                fields.add(data);
            }
        }
        return fields;
    }

    private static FieldMetaData createFromField(Field field, String tagName, Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        FieldMetaData data = createForType(field.getType(), field.getName(), tagName, classMetaDatas, inProgress);
        // A null result here means the field's type is a List; a raw List field, whose generic
        // type is not parameterized, fails at the ParameterizedType cast.
        if (data == null) {
            data = createForListType(field.getType(), field.getName(), tagName, (ParameterizedType) field.getGenericType(),
                    classMetaDatas, inProgress);
            if (data == null) {
                throw new IllegalStateException("Don't know how to process type: " + field.getType());
            }
        }
        return data;
    }

    /**
     * Order decides the kind: int gives PrimitiveFieldMetaData, String gives ObjectFieldMetaData,
     * any other class that is not a List, such as a model class, gives ClassFieldMetaData, and a
     * List type returns null.
     */
    public static FieldMetaData createForType(Class type, String name, String tagName, Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        if (ClassMetaData.isPrimitive(type)) {
            return new PrimitiveFieldMetaData(type, name, tagName, null);
        }
        else if (ClassMetaData.isObjectPrimitive(type)) {
            return new ObjectFieldMetaData(type, name, tagName, null);
        }
        else if (!List.class.isAssignableFrom(type)) {
            return new ClassFieldMetaData(type, name, tagName, classMetaDatas, inProgress, null);
        }
        return null;
    }

    private static FieldMetaData createForListType(Class type, String name, String tagName, ParameterizedType fullType,
            Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        if (List.class.isAssignableFrom(type)) {
            // Passes the first type argument, so List<Item> hands on Item; that argument is a Type
            // and may itself be parameterized.
            return new ListFieldMetaData(type, name, tagName, fullType.getActualTypeArguments()[0],
                    classMetaDatas, inProgress, null);
        }
        return null;
    }

    public static String typeSimpleName(Class clazz) {
        return simpleName(clazz);
    }

    public static String quoteString(String str) {
        return quote(str);
    }

    public static String listTypeName(Class clazz) {
        return javaTypeName(clazz);
    }

    /**
     * Wraps the text in double quotes without escaping, so abc becomes "abc"; null stays null.
     */
    private static String quote(String str) {
        return str != null ? "\"" + str + "\"" : null;
    }

    private static String javaTypeName(Class clazz) {
        // Only the List interface itself maps to ArrayList; any other class, including other List
        // types, maps to its simple name.
        if (clazz == List.class) {
            return "ArrayList";
        }
        return simpleName(clazz);
    }

    private static String simpleName(Class clazz) {
        String name = clazz.getName();
        int idx = name.lastIndexOf('.');
        if (idx != -1) {
            name = name.substring(idx + 1);
        }
        return name;
    }
}
