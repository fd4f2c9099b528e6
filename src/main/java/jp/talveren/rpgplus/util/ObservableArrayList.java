package jp.talveren.rpgplus.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Observable;

/**
 * A collection backed by an ArrayList that is also an Observable.
 * 
 * Every method that modifies the contents of the list sets the changed flag. Observers are only notified when
 * notifyObservers() or forceCheck() is called. The changed flag is also set on construction.
 * 
 * If you need to force the list and all observer to verify all items in the list, then call forceCheck(). It will
 * set internal changed flag in the observable and then call notifyObservers();
 */
public class ObservableArrayList<T> extends Observable implements Collection<T> {
	private final ArrayList<T> list;

	public ObservableArrayList() {
		super();

		setChanged();
		list = new ArrayList<T>();
	}

	@Override
	public boolean add(T object) {
		setChanged();
		return list.add(object);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		setChanged();
		return list.addAll(collection);
	}

	/**
	 * Clear all items from the list and set the changed flag.
	 */
	@Override
	public void clear() {
		setChanged();
		list.clear();
	}
	
	public void clear(boolean changed) {
		if (changed) {
			setChanged();
		}
		list.clear();
	}

	@Override
	public boolean contains(Object object) {
		return list.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return list.containsAll(collection);
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		return list.iterator();
	}

	@Override
	public boolean remove(Object object) {
		setChanged();
		return list.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		setChanged();
		return list.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		setChanged();
		return list.retainAll(collection);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public Object[] toArray() {
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return list.toArray(array);
	}

	/**
	 * Force the items to be checked again. This will immediately notify observers.
	 */
	public void forceCheck() {
		setChanged();
		notifyObservers();
	}
}
