package jp.talveren.rpgplus.util.tasks;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks are packaged work items that have dependencies on products and produce their own products. Tasks will only
 * be executed after all their dependencies have been fulfilled, meaning that the products that they depend on have
 * been produced. Tasks produce products by placing them in the products map.
 */
public interface Task {
    /**
     * @return list of products that this task produces.
     */
    List<String> produces();

    /**
     * @return set of all the dependency products that this task needs.
     */
    Set<String> dependsOn();

    /**
     * Run the task. Use the values defined in products as input data and put the output in products.
     * 
     * @param products
     *        All the products known so far.
     */
    void execute(Map<String, Object> products);
}
