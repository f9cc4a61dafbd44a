/*
 * Thin wrapper around a synchronized ArrayList, with each call locking the list only for its own
 * duration.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynchronizedList<T> {
	private List<T> items;

	public SynchronizedList() {
		this.items = Collections.synchronizedList(new ArrayList<>());
	}

	public void insertAt(int index, T item) {
		this.items.add(index, item);
	}

	public void append(T obj) {
		this.items.add(obj);
	}

	public void clear() {
		this.items.clear();
	}

	public boolean contains(T obj) {
		return this.items.contains(obj);
	}

	public T get(int i) {
		try {
			return this.items.get(i);
		} catch (Exception e) {
			return null;
		}
	}

	public int indexOf(T obj) {
		return this.items.indexOf(obj);
	}

	/**
	 * Returns obj when an equal element was removed, otherwise null.
	 */
	public T remove(T obj) {
		if (this.items.remove(obj)) {
			return obj;
		}
		return null;
	}

	public T removeAt(int i) {
		return this.items.remove(i);
	}

	public int size() {
		return this.items.size();
	}
}
