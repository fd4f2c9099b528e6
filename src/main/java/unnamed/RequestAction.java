/*
 * Action that, when called, requests count more items from the producer's upstream on whichever
 * thread runs it.
 */
package unnamed;

import rx.functions.Action0;

public class RequestAction implements Action0 {
    public final ThreadHoppingProducer producer;
    public final long count;

    public RequestAction(ThreadHoppingProducer producer, long count) {
        this.producer = producer;
        this.count = count;
    }

    @Override
    public void call() {
        producer.upstream.request(count);
    }
}
