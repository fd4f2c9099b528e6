package unnamed;

import rx.Producer;

/**
 * Wraps an upstream producer so that requests made off the owner's thread go through the owner's
 * worker instead of running inline.
 */
public class ThreadHoppingProducer implements Producer {

    public final Producer upstream;
    public final ProducerOwner owner;

    public ThreadHoppingProducer(ProducerOwner owner, Producer upstream) {
        this.owner = owner;
        this.upstream = upstream;
    }

    @Override
    public void request(long n) {
        // on the owner's thread, directly request from upstream;
        // on all other threads, hop onto the owner's worker.
        if (this.owner.thread == Thread.currentThread()) {
            this.upstream.request(n);
        } else {
            // On this path the request runs later, after this method has returned, with n
            // unchanged.
            this.owner.parent.worker.schedule(new RequestAction(ThreadHoppingProducer.this, n));
        }
    }
}
