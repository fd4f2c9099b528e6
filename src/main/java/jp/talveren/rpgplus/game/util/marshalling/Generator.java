/*
 * Produces the Java source of a marshaller class from model classes, and run saves that source to
 * the app's file cache. generateSource builds metadata for each root and for everything reachable
 * from it, all in one map. It then sorts the models and gathers their imports. Last, it writes the
 * package line, the imports, a class extending MarshallingSupport, and one reader method per
 * model.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.loader.FileCache;

import unnamed.ClassOrderComparator;

public class Generator {

    /**
     * Generates a class named Marshaller in this package from LoginResult and stores it as
     * Marshaller.java; an IOException from saving is dropped, so a failed save leaves no trace.
     */
    public static void run(Context ctx) {
        try {
            String content = generateSource("jp.talveren.rpgplus.game.util.marshalling", "Marshaller", LoginResult.class);
            InputStream in = new StringBufferInputStream(content);
            FileCache.saveFileToCache(ctx, "Marshaller.java", in);
        }
        catch (IOException ioe) {
            // don't care
        }
    }

    public static String generateSource(String pkg, String cls, Class... roots) {
        Set<Class> inProgress = new HashSet<Class>();
        Map<Class, ClassMetaData> classMetaDatas = new HashMap<Class, ClassMetaData>();
        for (Class root : roots) {
            // Each root is marked in progress before its metadata is built, so a repeated root, or
            // one already reached from an earlier root, is skipped.
            if (!inProgress.contains(root)) {
                inProgress.add(root);
                new ClassMetaData(root, classMetaDatas, inProgress);
            }
        }
        List<ClassMetaData> models = new ArrayList<ClassMetaData>(classMetaDatas.values());
        Collections.sort(models, new ClassOrderComparator(null));

        Set<String> imports = new HashSet<String>();
        // Always imported, because every generated method takes a JsonNode parameter.
        imports.add("org.codehaus.jackson.JsonNode");
        for (ClassMetaData model : models) {
            model.addImports(imports);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("package ").append(pkg).append(";\n\n");
        for (String imported : imports) {
            // Skips every name under java.lang., including subpackages such as java.lang.reflect;
            // because imports is a HashSet, import order is not fixed.
            if (imported.startsWith("java.lang.")) {
                continue;
            }
            builder.append("import ").append(imported).append(";\n");
        }
        // Extending MarshallingSupport gives the generated methods getString and the other typed
        // readers.
        builder.append("\npublic class ").append(cls).append(" extends ").append(
                MarshallingSupport.class.getCanonicalName()).append(" {\n");

        for (ClassMetaData model : models) {
            model.appendCode(builder);
        }
        builder.append("}");

        return builder.toString();
    }
}
