package jp.talveren.rpgplus.util.tasks;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import unnamed.DependencyTask;
import unnamed.TaskScheduler;

/**
 * A set of {@link Task}s that can be run and verified for correctness.
 */
public class TaskSet {
    private final List<Task> tasks = new ArrayList<Task>();

    public void add(Task task) {
        tasks.add(task);
    }

    public void run(ExecutorService tp, TaskSetObserver onCompletion) {
        final TaskScheduler scheduler = new TaskScheduler(onCompletion, tp);
        for (Task task : tasks) {
            new DependencyTask(task, scheduler);
        }
        scheduler.start();
    }

    /**
     * Ensure the TaskSet will terminate if all tasks run successfully.
     * 
     * @throws IllegalStateException If the TaskSet will not terminate on success.
     */
    public void verifyTerminates() {
        // The DAG terminates as long as in each run of the following loop at least one task can be removed, and
        // all tasks can be removed in a finite number of iterations of the loop.

        List<Pair<Set<String>, List<String>>> tasksPairs = new ArrayList<Pair<Set<String>, List<String>>>();
        for (Task task : tasks)
            tasksPairs.add(new Pair<Set<String>, List<String>>(task.dependsOn(), task.produces()));

        // Starts empty, so in the first pass only tasks with no dependencies can be removed.
        Set<String> produced = new HashSet<String>();
        while (!tasksPairs.isEmpty()) {
            boolean progress = false;
            // Walking backwards keeps remove(i) from shifting entries not yet visited; products
            // added here also satisfy lower-index tasks later in the same pass.
            for (int i = tasksPairs.size() - 1; i >= 0; i--) {
                Pair<Set<String>, List<String>> task = tasksPairs.get(i);
                if (produced.containsAll((Collection<String>) task.first)) {
                    produced.addAll((Collection<String>) task.second);
                    tasksPairs.remove(i);
                    progress = true;
                }
            }

            // A pass that removes nothing means a cycle or a product no task makes. For example, A
            // needs "x" from B and B needs "y" from A. An empty set never enters the loop and
            // passes.
            if (!progress) {
                throw new IllegalStateException("TaskSet Will not terminate");
            }
        }
    }
}
