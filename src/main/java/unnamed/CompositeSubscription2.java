package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

/**
 * Subscription that represents a group of Subscriptions that are unsubscribed
 * together.
 */
public final class CompositeSubscription2 implements Subscription {

    public Set<Subscription> subscriptions;
    public volatile boolean unsubscribed;

    /** Construct an empty CompositeSubscription. */
    public CompositeSubscription2() {
    }

    /**
     * Adds a new {@link Subscription} to this {@code CompositeSubscription} if the
     * {@code CompositeSubscription} is not yet unsubscribed. If the {@code CompositeSubscription} <em>is</em> unsubscribed,
     * {@code add} will indicate this by explicitly unsubscribing the new {@code Subscription} as well.
     *
     * @param s
     *            the {@link Subscription} to add
     */
    public void add(final Subscription s) {
        // A subscription that is already unsubscribed is neither stored nor touched.
        if (s.isUnsubscribed()) {
            return;
        }
        // The volatile check skips the lock after unsubscribe; the second check inside the lock
        // settles a race with unsubscribe().
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        // The set is created lazily, so an unused composite allocates nothing;
                        // adding the same subscription twice stores it once.
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        s.unsubscribe();
    }

    /**
     * Remove a subscription from this composite, and unsubscribing it if
     * the composite is not in the unsubscribed state.
     *
     * @param s
     *            the subscription to remove
     */
    public void remove(final Subscription s) {
        // After unsubscribe, remove does nothing, because unsubscribe() already handled every
        // member.
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                unsubscribe = subscriptions.remove(s);
            }
            if (unsubscribe) {
                // if we removed successfully we then need to call unsubscribe on it (otherwise we won't)
                s.unsubscribe();
            }
        }
    }

    /**
     * Indicates whether this composite has been unsubscribed.
     *
     * @return {@code true} if this composite has been unsubscribed
     */
    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Unsubscribes any subscriptions that are currently part of this {@code CompositeSubscription} and remove
     * them from the {@code CompositeSubscription} so that the {@code CompositeSubscription} is empty and in an
     * unsubscribed state.
     */
    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Collection<Subscription> unsubscribe;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                // The set is detached under the lock and unsubscribed outside it. Adds that come
                // later see the flag and unsubscribe their own subscription instead.
                unsubscribe = subscriptions;
                subscriptions = null;
            }
            // we will only get here once
            unsubscribeFromAll(unsubscribe);
        }
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        // Every member is unsubscribed even when some throw; the collected errors go to
        // ItemUtils.rethrowErrors only after the loop.
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        ItemUtils.rethrowErrors(es);
    }

}
