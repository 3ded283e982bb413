/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.util.pool;

import java.util.ArrayDeque;

/** Hands out recycled items first, and makes a new one when none is left. */
public abstract class GenericPool<T> {
	private final ArrayDeque<T> mAvailableItems = new ArrayDeque<T>();

	protected abstract T onAllocatePoolItem();

	public synchronized T obtainPoolItem() {
		return mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.pop();
	}

	public synchronized void recyclePoolItem(final T pItem) {
		mAvailableItems.push(pItem);
	}
}
