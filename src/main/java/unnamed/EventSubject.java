package unnamed;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * One event-bus channel: events passed to onNext go to every current subscriber, on the scheduler
 * set with setScheduler (or on the posting thread while none is set).
 */
public class EventSubject<T> {
    public final Subject<T, T> subject = new SerializedSubject<T, T>(PublishSubject.<T>create());
    public Scheduler scheduler;

    public static <T> EventSubject<T> create() {
        return new EventSubject<T>();
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Subscription subscribe(Action1<T> onEvent) {
        return scheduler == null ? subject.subscribe(onEvent) : subject.observeOn(scheduler).subscribe(onEvent);
    }

    public void onNext(T event) {
        subject.onNext(event);
    }
}
