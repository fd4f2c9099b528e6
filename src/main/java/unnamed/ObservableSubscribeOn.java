package unnamed;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

/**
 * Transform an Observable by applying a particular Scheduler to its
 * OnSubscribe behavior.
 *
 * @param <T> the value type
 */
public final class ObservableSubscribeOn<T> implements Observable.OnSubscribe<T> {

    public final Observable<T> source;

    public final Scheduler scheduler;

    public ObservableSubscribeOn(Observable<T> source, Scheduler scheduler) {
        this.scheduler = scheduler;
        this.source = source;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {

        final Scheduler.Worker worker = scheduler.createWorker();

        // Add the worker to the subscriber's subscriptions.
        subscriber.a.a(worker);

        // Subscribing runs on the worker's thread. Because the worker was added to the subscriber
        // first, unsubscribing also cancels the scheduled action.
        worker.schedule(new SubscribeOnAction(this, subscriber, worker));
    }
}
