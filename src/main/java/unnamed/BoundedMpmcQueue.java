/*
 * Bounded multi-producer, multi-consumer array queue built on RxJava's
 * MpmcArrayQueueConsumerField. Each slot has a sequence value. offer claims a slot whose sequence
 * equals the producer index, stores the element and publishes index + 1. poll takes a slot whose
 * sequence equals head + 1, clears it and sets the sequence one capacity ahead, so that slot
 * becomes free again for the producer one lap later. Both methods spin on lost compare-and-set
 * races and on slots still in flight.
 */
package unnamed;

import rx.internal.util.unsafe.MpmcArrayQueueConsumerField;

public class BoundedMpmcQueue<E> extends MpmcArrayQueueConsumerField<E> {
    public BoundedMpmcQueue(int capacity) {
        // Capacities below 2 are raised to 2. For example, 1 becomes 2.
        super(Math.max(2, capacity));
    }

    @Override
    public boolean isEmpty() {
        return b() == a();
    }

    @Override
    public boolean offer(E e) {
        // Nulls are rejected because peek treats a null slot as not yet written.
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final long capacity = this.d + 1;
        // local load of field to avoid repeated loads after volatile reads
        final long[] sequenceBuffer = this.h;
        long consumerIndexCache = Long.MAX_VALUE;
        while (true) {
            long currentProducerIndex = a();
            long seqOffset = d(currentProducerIndex);
            long delta = a(sequenceBuffer, seqOffset) - currentProducerIndex;
            // delta == 0 means the slot is free for this index. If the compare-and-set fails,
            // another producer took the index, so the loop reads it again.
            if (delta == 0) {
                long newProducerIndex = currentProducerIndex + 1;
                if (b(currentProducerIndex, newProducerIndex)) {
                    // The element is stored before the sequence is published, so a consumer that
                    // sees the new sequence also finds the element.
                    a(a(currentProducerIndex), e);
                    a(sequenceBuffer, seqOffset, newProducerIndex);
                    return true;
                }
                continue;
            }
            // delta < 0 means the slot has not yet been freed. For example, producer index 10 with
            // capacity 8 gives a wrapPoint of 2, and a consumer index of 2 or less means the queue
            // is full. A positive delta just retries.
            if (delta < 0) {
                long wrapPoint = currentProducerIndex - capacity;
                // re-read the consumer index only when the cached one says the buffer is full
                if (wrapPoint <= consumerIndexCache) {
                    consumerIndexCache = b();
                    if (wrapPoint <= consumerIndexCache) {
                        // buffer is really full so bail out
                        return false;
                    }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public E peek() {
        long currentHead;
        Object e;
        // An empty slot while the head differs from the producer index means an element is still
        // being written, so peek reads again.
        do {
            currentHead = b();
            e = b(a(currentHead));
        } while (e == null && currentHead != a());
        return (E) e;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E poll() {
        final long[] sequenceBuffer = this.h;
        long producerIndexCache = -1L;
        while (true) {
            long currentHead = b();
            long seqOffset = d(currentHead);
            long sequence = a(sequenceBuffer, seqOffset);
            long cIndex = currentHead + 1;
            long cIndexDiff = sequence - cIndex;
            // A zero difference means a producer has published this slot, and the compare-and-set
            // claims it against other consumers.
            if (cIndexDiff == 0) {
                if (c(currentHead, cIndex)) {
                    long offset = a(currentHead);
                    Object e = b(offset);
                    a(offset, null);
                    // The new sequence equals head plus the capacity used in offer, which is the
                    // value offer expects when the producer reaches this slot one lap later.
                    a(sequenceBuffer, seqOffset, currentHead + this.d + 1);
                    return (E) e;
                }
                continue;
            }
            // A negative difference means the slot is not published yet. The queue is reported
            // empty only when the freshly read producer index equals the head.
            if (cIndexDiff < 0 && currentHead >= producerIndexCache) {
                producerIndexCache = a();
                if (currentHead == producerIndexCache) {
                    return null;
                }
            }
        }
    }

    @Override
    public int size(){
        long head = b();
        long tail = a();
        // The head is read again until it is unchanged across the tail read, so the returned tail
        // minus head comes from one consistent pair.
        for(;;){
            long currentHead = b();
            if(head == currentHead){
                return (int)(tail - currentHead);
            }else{
                head = currentHead;
                tail = a();
            }
        }
    }
}
