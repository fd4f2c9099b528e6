/*
 * Keeps one EventSubject per string label in a static map, created on first use with the Android
 * main-thread scheduler, so post() and subscribe() on the same label reach the same subject.
 * subscribe() also files each Subscription under its owner object in a CompositeSubscription, so
 * all of an owner's subscriptions can be unsubscribed together. The nested classes are plain value
 * holders.
 */
package unnamed;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Central event bus for the application. Message addressing done via labels.
 */
public final class EventBus {

    /**
     * The default pipeline used for labelling events.
     */
    public static String DEFAULT_PIPELINE = "main";

    public static Map<String, EventSubject<Object>> subjects = new HashMap<>();
    public static Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    /**
     * Both post() and subscribe() go through this lookup, so whichever call comes first for a
     * label creates that label's subject.
     */
    public static EventSubject<Object> getSubject(String label) {
        EventSubject<Object> subject = subjects.get(label);
        if (subject == null) {
            subject = EventSubject.create();
            // The main-thread scheduler is attached only once, when the subject is created; later
            // calls reuse that same subject.
            subject.setScheduler(AndroidSchedulers.mainThread());
            subjects.put(label, subject);
        }
        return subject;
    }

    public static void subscribe(String label, Object owner, Action1<Object> onEvent){
        Subscription subscription = getSubject(label).subscribe(onEvent);
        // Owners are HashMap keys, so they are matched by equals and hashCode, and one
        // CompositeSubscription collects every subscription an owner makes across all labels.
        CompositeSubscription subscription1 = subscriptions.get(owner);
        if (subscription1 == null) {
            subscription1 = new CompositeSubscription();
            subscriptions.put(owner, subscription1);
        }
        subscription1.add(subscription);
    }

    public static void post(String label, Object ob){
        getSubject(label).onNext(ob);
    }

    public static class Tag {
        public Tag(String tag) {}
    }

    public static class IntentResult {
        public int resultCode;
        public Intent data;

        public IntentResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class NamedCount {
        public String name;
        public int count;
        public NamedCount(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    public static class TimedBinding {
        public String label;
        public int count;
        public TimedBinding(String label, int count, int x, int y, FileType t){
            this.label = label;
            this.count = count;
        }
    }
}
