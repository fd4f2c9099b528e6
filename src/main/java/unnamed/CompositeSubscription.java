/*
 * Groups rx Subscriptions so they can be unsubscribed together: add collects them, remove drops
 * one and unsubscribes it, and unsubscribe marks the group done and releases every member once.
 * The volatile unsubscribed flag gives a lock-free fast path, and each state change is checked
 * again under the object's monitor. After unsubscribe the list is null, and a later add of a live
 * subscription unsubscribes it at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

/**
 * Subscription that can represent a group of Subscriptions that are unsubscribed together.
 */
public final class CompositeSubscription implements Subscription {

    /**
     * Null after the no-argument constructor until the first add, and set back to null by
     * unsubscribe; guarded by this.
     */
    public LinkedList<Subscription> subscriptions;

    /**
     * Only ever set from false to true, inside the lock, so once true it never reverts.
     */
    public volatile boolean unsubscribed;

    public CompositeSubscription() {
    }

    public CompositeSubscription(final Subscription... subscriptions) {
        this.subscriptions = new LinkedList<Subscription>(Arrays.asList(subscriptions));
    }

    public CompositeSubscription(final Subscription s) {
        this.subscriptions = new LinkedList<Subscription>();
        this.subscriptions.add(s);
    }

    public void add(final Subscription s) {
        if (s.isUnsubscribed()) {
            return;
        }
        if (!this.unsubscribed) {
            synchronized (this) {
                // Checked again inside the lock because unsubscribe may have run between the
                // unlocked check and taking the monitor.
                if (!this.unsubscribed) {
                    LinkedList<Subscription> subs = this.subscriptions;
                    if (subs == null) {
                        subs = new LinkedList<>();
                        this.subscriptions = subs;
                    }
                    subs.add(s);
                    return;
                }
            }
        }
        // Reached only when the group is already unsubscribed, so the newcomer is released now
        // instead of being kept.
        s.unsubscribe();
    }

    public void remove(final Subscription s) {
        if (this.unsubscribed) {
            return;
        }
        boolean unsubscribe;
        synchronized (this) {
            final LinkedList<Subscription> subs = this.subscriptions;
            if (this.unsubscribed || subs == null) {
                return;
            }
            // Only a subscription actually found in the list is unsubscribed, and that call
            // happens after the lock is released.
            unsubscribe = subs.remove(s);
        }
        if (unsubscribe) {
            s.unsubscribe();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (this.unsubscribed) {
            return;
        }
        final List<Subscription> subscriptions;
        synchronized (this) {
            if (this.unsubscribed) {
                return;
            }
            this.unsubscribed = true;
            subscriptions = this.subscriptions;
            // Detaching the list under the lock means only one caller ever gets a non-null list to
            // iterate.
            this.subscriptions = null;
        }
        if (subscriptions == null) {
            return;
        }
        // we will only get here once
        List<Throwable> es = null;
        // Every member is unsubscribed even if an earlier one throws; the errors are gathered and
        // handed to ItemUtils.rethrowErrors after the loop.
        for (final Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (final Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        ItemUtils.rethrowErrors(es);
    }

}
