// Stand-in for the AndEngine engine (no drawing): a LIFO pool of reusable items.
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {

	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	protected abstract T onAllocatePoolItem();

	protected void onHandleRecycleItem(final T pItem) {
	}

	protected void onHandleObtainItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		final T item;
		if (this.mAvailableItems.isEmpty()) {
			// Only one item is allocated when the pool is empty; AndEngine's pool allocates a
			// batch set by its growth size.
			item = this.onAllocatePoolItem();
		} else {
			item = this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
		}
		this.onHandleObtainItem(item);
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.add(pItem);
	}
}
