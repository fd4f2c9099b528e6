/*
 * Builds, by reflection, a description of one model class and emits Java source for a method that
 * reads that class from a Jackson JsonNode tree. The constructor registers the instance in a
 * shared class-to-metadata map, then gathers annotated public fields and one-argument setters as
 * members. An abstract class also recurses into each subtype listed in its @JsonSubTypes.
 * Generator collects imports from every instance before it appends each one's code. appendCode
 * writes a getX(String, JsonNode) method that either dispatches on a type tag or creates the
 * object and lets each member write its assignment.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.annotate.JsonSubTypes;

import unnamed.FieldOrderComparator;
import unnamed.MethodOrderComparator;

public class ClassMetaData {

    /**
     * The class being described, and the key under which the constructor registers this instance.
     */
    final public Class modelClass;


    /**
     * Taken from the class modifiers; in appendCode it chooses between subtype dispatch and direct
     * construction.
     */
    private final boolean isAbstract;

    /**
     * Holds the sorted fields first and then the sorted setter methods; appendCode emits them in
     * this order.
     */
    private final List<MemberMetaData> members;

    /**
     * Exactly four primitive types count here; isPrimitive only checks membership in this set.
     */
    private final static Set<Class> primitiveTypes;
    static {
        primitiveTypes = new HashSet<Class>();
        primitiveTypes.add(int.class);
        primitiveTypes.add(float.class);
        primitiveTypes.add(boolean.class);
        primitiveTypes.add(long.class);
    }

    /**
     * Types that FieldMetaData.createForType treats as object primitives; it checks them before
     * the List case and the class case.
     */
    private final static Set<Class> objectPrimitiveTypes;
    static {
        objectPrimitiveTypes = new HashSet<Class>();
        objectPrimitiveTypes.add(Integer.class);
        objectPrimitiveTypes.add(Long.class);
        objectPrimitiveTypes.add(Float.class);
        objectPrimitiveTypes.add(Boolean.class);
        objectPrimitiveTypes.add(String.class);
        objectPrimitiveTypes.add(Date.class);
        objectPrimitiveTypes.add(Object.class);
    }




    private JsonSubTypes.Type[] subTypes;


    public ClassMetaData(Class modelClass, Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        this.modelClass = modelClass;
        // Registered before members are collected, so the map already holds this class while the
        // nested field and setter metadata are built.
        classMetaDatas.put(modelClass, this);

        isAbstract = Modifier.isAbstract(modelClass.getModifiers());

        members = new ArrayList<MemberMetaData>();

        // Field entries are added before setter entries, so the generated method assigns fields
        // before it calls setters.
        List<FieldMetaData> fields = FieldMetaData.collectFields(modelClass, classMetaDatas, inProgress);
        Collections.sort(fields, new FieldOrderComparator(null));
        members.addAll(fields);

        List<MethodMetaData> methods = MethodMetaData.collectSetters(modelClass, classMetaDatas, inProgress);
        Collections.sort(methods, new MethodOrderComparator(null));
        members.addAll(methods);

        // The generated code cannot instantiate an abstract class, so it needs a subtype list to
        // dispatch on; without the annotation, generation fails here.
        if (isAbstract) {
            JsonSubTypes types = (JsonSubTypes) modelClass.getAnnotation(JsonSubTypes.class);
            if (types == null) {
                throw new IllegalStateException("Don't know how to marshall abstract class: " + modelClass.getName());
            }
            subTypes = types.value();
            for (JsonSubTypes.Type type : subTypes) {
                // Subtypes already in progress are skipped, which stops cycles and duplicates;
                // each new subtype registers itself in classMetaDatas through its own constructor.
                if (!inProgress.contains(type.value())) {
                    inProgress.add(type.value());
                    new ClassMetaData(type.value(), classMetaDatas, inProgress);
                }
            }
        }
    }

    public ClassMetaData processInherited(Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        for (Class superClass = modelClass.getSuperclass(); superClass != Object.class;
                superClass = superClass.getSuperclass()) {
            if (hasJsonProps(superClass)) {
                // inherited properties are currently ignored
            }
        }
        return null;
    }



    /**
     * Adds this model's canonical name, then has every member add the types its own code refers
     * to.
     */
    public void addImports(Set<String> imports) {
        imports.add(modelClass.getCanonicalName());
        for (MemberMetaData member : members) {
            member.addImports(imports);
        }
    }


    /**
     * Writes one reader method per model; for jp.a.Item the header is public Item getItem(String
     * field, JsonNode node). A null field reads node itself, and a missing or JSON-null node
     * yields null.
     */
    public void appendCode(StringBuilder builder) {
        // One counter per generated method, shared by every member that appends code to it.
        final AtomicInteger varIndex = new AtomicInteger();

        builder.append("\n    public ").append(simpleName(modelClass)).append(" get").append(
                simpleName(modelClass)).append("(String field, JsonNode node) {\n");
        builder.append("        if (field != null) {\n");
        builder.append("            node = node.get(field);\n");
        builder.append("        }\n");
        builder.append("        if (node == null || node.isNull()) {\n");
        builder.append("            return null;\n");
        builder.append("        }\n");
        if (isAbstract) {
            // getString comes from MarshallingSupport, which the generated class extends; the tag
            // is compared with each subtype name in annotation order, and no match returns null.
            builder.append("        String _explicitType = getString(\"_explicitType\", node);\n");
            for (JsonSubTypes.Type type : subTypes) {
                builder.append("        if (\"").append(type.name()).append("\".equals(_explicitType)) {\n");
                builder.append("            return get").append(simpleName((Class) type.value()))
                        .append("(null, node);\n");
                builder.append("        }\n");
            }
            builder.append("        return null;\n");
        }
        else {
            // Requires a no-argument constructor; the member code that follows assigns into the
            // local variable named obj.
            builder.append("        ").append(simpleName(modelClass)).append(" obj = new ").append(
                    simpleName(modelClass)).append("();\n");
            for (MemberMetaData member : members) {
                member.appendCode(builder, varIndex);
            }
            builder.append("        return obj;\n");
        }
        builder.append("    }\n");
    }

    public static boolean isPrimitive(Class clazz) {
        return primitiveTypes.contains(clazz);
    }
    public static boolean isObjectPrimitive(Class clazz) {
        return objectPrimitiveTypes.contains(clazz);
    }

    /**
     * Keeps the text after the last dot of the binary name, so jp.a.Outer$Inner gives Outer$Inner;
     * a class in no package keeps its whole name.
     */
    private String simpleName(Class clazz) {
        String name = clazz.getName();
        int idx = name.lastIndexOf('.');
        if (idx != -1) {
            name = name.substring(idx + 1);
        }
        return name;
    }

    /**
     * Checks public fields and public methods, inherited ones included, and returns true at the
     * first one that carries an annotation.
     */
    public static boolean hasJsonProps(Class clazz) {
        for (Field field : clazz.getFields()) {
            if (field.getAnnotation(JsonProperty.class) != null) {
                return true;
            }
        }
        for (Method method : clazz.getMethods()) {
            if (method.getAnnotation(JsonSetter.class) != null
                || method.getAnnotation(JsonProperty.class) != null) {
                return true;
            }
        }
        return false;
    }

}
