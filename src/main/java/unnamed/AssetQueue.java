/*
 * Keeps the pending tasks for one asset along with results already produced for it. enqueue and
 * finishTask are synchronized and decide which tasks get scheduled. setCached and getCached pick a
 * slot by the requested class: Pair goes to a strongly held dimensions field, Bitmap to a weak
 * reference, and any other type to a shared weak reference. The fields are volatile so other
 * threads see new values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.model.AssetDescriptor;
import jp.talveren.rpgplus.services.assets.impl.AssetTask;

/**
 * Queue of tasks for a single asset, with the asset's cached results
 */
public class AssetQueue {
	public final String name;
	public final ConcurrentLinkedQueue<AssetTask> tasks = new ConcurrentLinkedQueue<>();

	public volatile AssetDescriptor descriptor;
	public volatile WeakReference<Bitmap> bitmap;
	public volatile Pair<Integer, Integer> dimensions;
	public volatile WeakReference<Object> cachedObject;

	public AssetQueue(String name) {
		this.name = name;
	}

	public synchronized void enqueue(AssetTask task) {
		tasks.add(task);

		// The size is checked after the add, so only tasks that arrive while three or fewer are
		// queued are scheduled at once. Later tasks wait for finishTask to schedule the head.
		if (tasks.size() <= 3) {
			task.schedule();
		}
	}

	/**
	 * The finished task is removed from the queue wherever it sits, and the current head is then
	 * scheduled again.
	 */
	public synchronized void finishTask(AssetTask task) {
		tasks.remove(task);

		if (!tasks.isEmpty()){
			tasks.peek().schedule();
		}
	}

	public void setCached(Class<?> desiredType, Object obj) {
		if (desiredType == Pair.class) {
			this.dimensions = (Pair<Integer, Integer>) obj;
			return;
		}
		if (desiredType == Bitmap.class) {
			this.bitmap = new WeakReference<>((Bitmap)obj);
			return;
		}

		this.cachedObject = new WeakReference<>(obj);
	}

	/**
	 * A weakly held result may already have been collected, in which case null is returned just as
	 * for a missing entry.
	 */
	public Object getCached(Class desiredType) {
		if (desiredType == Pair.class) {
			return dimensions;
		}
		if (desiredType == Bitmap.class) {
			return bitmap != null ? bitmap.get() : null;
		}

		if (cachedObject == null){
			return null;
		}
		Object obj;
		// A cached value of the wrong type also yields null. For example, a cached String
		// requested as Integer.class returns null.
		if (   (obj = cachedObject.get()) == null
			|| !desiredType.isAssignableFrom(obj.getClass()))
		{
			return null;
		}
		return obj;
	}

	public synchronized void removeConsumer(AssetConsumer consumer) {
		for (Iterator<AssetTask> it = tasks.iterator(); it.hasNext(); ) {
			AssetTask t = it.next();
			// Consumers are matched by identity, and only the first matching task is removed.
			if (t.consumer == consumer) {
				it.remove();
				break;
			}
		}
	}
}
