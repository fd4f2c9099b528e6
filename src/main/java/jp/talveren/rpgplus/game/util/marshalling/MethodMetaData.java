/*
 * Describes one annotated single-argument setter of a model class and writes the call that feeds
 * it a value read from JSON. collectSetters scans the class's public methods for @JsonSetter or
 * @JsonProperty. It rejects any such method that is not void with exactly one parameter. The
 * parameter type gets a FieldMetaData with no name, which supplies both the imports and the
 * argument expression.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class MethodMetaData implements MemberMetaData {

    final public Method method;


    /**
     * The class being scanned, which need not be the declaring class, since getMethods includes
     * inherited methods; addImports imports this class.
     */
    private final Class owner;

    private final FieldMetaData valueMeta;

    static List<MethodMetaData> collectSetters(Class clazz, Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        List<MethodMetaData> methods = new ArrayList<MethodMetaData>();
        for (Method method : clazz.getMethods()) {
            JsonSetter setter = (JsonSetter) method.getAnnotation(JsonSetter.class);
            JsonProperty prop = (JsonProperty) method.getAnnotation(JsonProperty.class);

            if (setter != null || prop != null) {
                if (method.getReturnType() != void.class || method.getParameterTypes().length != 1) {
                    throw new IllegalStateException("Method " + method.getName() + " of class " + clazz.getName()
                            + " not a valid setter");
                }
                // When both annotations are present, the @JsonProperty value is used.
                String tagName = prop == null ? setter.value() : prop.value();
                methods.add(new MethodMetaData(clazz, method, tagName, classMetaDatas, inProgress));
            }
        }
        return methods;
    }

    protected MethodMetaData(Class owner, Method method, String tagName, Map<Class, ClassMetaData> classMetaDatas, Set<Class> inProgress) {
        this.owner = owner;
        this.method = method;
        Class paramType = method.getParameterTypes()[0];

        // createForType returns null for List types, so a setter that takes a List is rejected
        // below.
        valueMeta = FieldMetaData.createForType(paramType, null, tagName, classMetaDatas, inProgress);
        if (valueMeta == null) {
            throw new IllegalStateException("Don't know how to deal with parameter type: " + paramType.getName());
        }
    }

    @Override
    public void addImports(Set<String> imports) {
        imports.add(owner.getCanonicalName());
        valueMeta.addImports(imports);
    }

    @Override
    public void appendCode(StringBuilder builder, AtomicInteger varIndex) {
        // Writes, for example, obj.setLevel( followed by the value expression and then ); on one
        // line, inside the method that ClassMetaData generates for building obj.
        builder.append("        obj.").append(method.getName()).append("(");
        valueMeta.appendCode(builder, varIndex);
        builder.append(");\n");
    }

}
