package jp.talveren.rpgplus.util.tasks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base implementation of a {@link Task} with a fixed set of dependencies and a fixed list of products.
 */
public abstract class BaseTask implements Task {

    private static final String[] EMPTY = new String[0];
    private final String[] dependencies;
    private final String[] productNames;

    protected BaseTask() {
        // With no dependencies and no products, the task can run first and satisfies nothing else.
        this(EMPTY, EMPTY);
    }

    protected BaseTask(String[] dependencies, String[] productNames) {
        this.dependencies = dependencies;
        this.productNames = productNames;
    }

    @Override
    public List<String> produces() {
        // A fixed-size list backed by the stored array, so adding to or removing from it throws.
        return Arrays.asList(productNames);
    }

    @Override
    public Set<String> dependsOn() {
        // A new set on each call; duplicate dependency names collapse into one.
        return new HashSet<String>(Arrays.asList(dependencies));
    }
}
