/*
 * RxJava subject that forwards each onNext to the observers currently registered in a shared
 * CallbackHost. On completion or error it terminates that host and delivers the terminal
 * notification to the observers the host returns. The host serves as both the subscribe handler
 * and the state, and create wires its terminated action before it builds the subject.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.Subject;

public final class BroadcastSubject<T> extends Subject<T, T> {

    public final Notifications<T> notifications = Notifications.INSTANCE;
    public final CallbackHost<T> state;

    public static <T> BroadcastSubject<T> create() {
        final CallbackHost<T> state = new CallbackHost<T>();
        state.terminatedAction = new ResultDispatchAction<T>(state);
        return new BroadcastSubject<T>(state, state);
    }

    public BroadcastSubject(Observable.OnSubscribe<T> onSubscribe, CallbackHost<T> state) {
        super(onSubscribe);
        this.state = state;
    }

    @Override
    public boolean hasObservers() {
        return state.get().observers.length > 0;
    }

    @Override
    public void onCompleted() {
        // Terminal events are ignored unless the host reports active.
        if (this.state.active) {
            final Object obj = this.notifications.completed();

            for (CallbackHost.PendingAction<T> action1 : this.state.terminate(obj)) {
                action1.deliver(obj, this.state.notifications);
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.state.active) {
            final Object error = notifications.error(e);
            List<Throwable> errors = null;
            // Delivery continues past failing observers: their exceptions are gathered into a list
            // created on first failure and passed to rethrowErrors after every observer has been
            // tried.
            for (CallbackHost.PendingAction<T> action : state.terminate(error)) {
                try {
                    action.deliver(error, state.notifications);
                } catch (Throwable err2) {
                    if (errors == null)errors = new ArrayList<Throwable>();
                    errors.add(err2);
                }
            }
            ItemUtils.rethrowErrors(errors);
        }

    }

    @Override
    public void onNext(T value) {
        // onNext has no active check and no error collection, so an exception from one observer
        // stops delivery to the observers after it.
        for (final CallbackHost.PendingAction<T> action : this.state.get().observers)
            action.actual.onNext(value);
    }
}
