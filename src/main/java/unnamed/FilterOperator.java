/*
 * RxJava operator that, for each child subscriber, builds a SingleProducer and a FilterProducer
 * holding this operator's predicate and invert flag, attaches both to the child and returns the
 * filter producer as the upstream subscriber.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class FilterOperator<T> implements Observable.Operator {

    public final Func1<? super T, Boolean> predicate;
    public final boolean invert;

    /**
     * @param predicate the predicate
     * @param invert    flag handed on with the predicate
     */
    public FilterOperator(Func1<? super T, Boolean> predicate, boolean invert) {
        this.predicate = predicate;
        this.invert = invert;
    }

    @Override
    public Object call(Object o) {
        Subscriber child = (Subscriber) o;
        SingleProducer producer = new SingleProducer<>(child);
        FilterProducer filterProducer = new FilterProducer(this, producer, child);

        child.a.a(filterProducer);
        child.a(producer);

        return filterProducer;
    }

}
