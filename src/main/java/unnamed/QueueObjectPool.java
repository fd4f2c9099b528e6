package unnamed;

import java.util.Queue;

import rx.internal.util.ObjectPool;

/**
 * Acts as a memory pool for Queues.
 */
public final class QueueObjectPool extends ObjectPool<Queue<Object>> {

    /**
     * The pool calls this when it has no idle queue to hand out; each new queue is built with
     * RingBuffer.SIZE.
     */
    @Override
    public ArrayQueue<Object> createObject() {
        return new ArrayQueue<Object>(RingBuffer.SIZE);
    }
}
