/*
 * Holds one result that callers wait for without blocking: each Consumer registers itself when it
 * is constructed, and complete or fail later runs every queued consumer once and then empties the
 * queue. A consumer created after the result is known runs at once instead of queueing. Every
 * check and hand-off locks on the consumers list, so a new consumer is either queued before the
 * result arrives or sees the done or failed flag already set. PostConsumer defers its work by
 * posting to a handler on the main looper.
 */
package jp.talveren.rpgplus.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PostConsumerRunnable;

public class NonBlockingFuture<V>
{
    public static final String TAG = NonBlockingFuture.class.getSimpleName();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean done = false;
    public boolean failed = false;
    public V value;
    public final List<Consumer> consumers = new ArrayList<Consumer>();
    /**
     * Keys of consumers still waiting; a second consumer with the same non-null key, for example
     * two created with "icon", is dropped and never runs.
     */
    public final Set<String> keys = new HashSet<String>();

    public void complete(V value)
    {
        synchronized (consumers)
        {
            this.value = value;
            done = true;
            for (Consumer consumer : consumers)
            {
                consumer.runConsume();
            }
            consumers.clear();
            // Keys are emptied with the queue; consumers created from now on see done set and
            // never reach the key check.
            keys.clear();
        }
    }

    public void fail()
    {
        synchronized (consumers)
        {
            failed = true;
            for (Consumer consumer : consumers)
            {
                consumer.onError();
            }
            consumers.clear();
            keys.clear();
        }
    }

    public abstract class Consumer
    {
        public Consumer(String key)
        {
            synchronized (consumers)
            {
                if (failed)
                {
                    onError();
                }
                else if (done)
                {
                    runConsume();
                }
                else
                {
                    // a consumer with a key already waiting is not registered again
                    if (key == null || keys.add(key))
                    {
                        consumers.add(this);
                    }
                }
            }
        }

        public abstract void runConsume();

        public abstract void consume(V value);

        public abstract void onError();

    }

    public abstract class PostConsumer extends Consumer
    {
        // The future whose value the posted runnable hands to consume.
        public final NonBlockingFuture<V> future = NonBlockingFuture.this;

        public PostConsumer(String key)
        {
            super(key);
        }

        public PostConsumer()
        {
            this(null);
        }

        @Override
        public final void runConsume()
        {
            handler.post(new PostConsumerRunnable(this));
        }

        @Override
        public void onError()
        {
            // errors are ignored
        }
    }
}
