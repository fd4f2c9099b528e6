/*
 * Shared RxJava observable execution hook that keeps every default of its base.
 */
package unnamed;

import rx.plugins.RxJavaObservableExecutionHook;

public class RxExecutionHook extends RxJavaObservableExecutionHook {

    public static RxExecutionHook INSTANCE = new RxExecutionHook();

}
