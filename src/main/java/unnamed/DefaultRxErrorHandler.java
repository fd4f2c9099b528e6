/*
 * Subclasses RxJavaErrorHandler without overriding anything, keeping base behavior.
 */
package unnamed;

import rx.plugins.RxJavaErrorHandler;

public final class DefaultRxErrorHandler extends RxJavaErrorHandler {
    
}
