package com.mk.game.sdk.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of view items addressed by index, remembering the last index made visible.
 */
public class LocalViewManager$ViewPair {

	private List<LocalViewManager$ViewItem> items = new ArrayList<LocalViewManager$ViewItem>();
	/**
	 * Starts at 0 even when the list is empty, so callers cannot tell "nothing shown yet" from
	 * "first item shown".
	 */
	private int lastVisibilityIndex = 0;
	
	public void addViewItem(LocalViewManager$ViewItem viewItem) {
		items.add(viewItem);
	}

	public int getLastVisibilityIndex() {
		return lastVisibilityIndex;
	}

	/**
	 * The index accessors do no bounds check, so an out-of-range index throws from the list.
	 */
	public View getView(int index) {
		return LocalViewManager$ViewItem.getView(items.get(index));
	}

	public String getViewTitle(int index) {
		return LocalViewManager$ViewItem.getTitle(items.get(index));
	}

	public int getViewType(int index) {
		return LocalViewManager$ViewItem.getType(items.get(index));
	}

	public int getViewVisibility(int index) {
		return LocalViewManager$ViewItem.getVisibility(items.get(index));
	}

	public boolean isShowBackIcon(int index) {
		return LocalViewManager$ViewItem.isShowBackIcon(items.get(index));
	}

	public boolean isShowCloseIcon(int index) {
		return LocalViewManager$ViewItem.isShowCloseIcon(items.get(index));
	}

	public void setViewVisibility(int index, int visibility) {
		// Indexes past the end are ignored here, unlike the getters; a negative index still
		// throws.
		if (index >= items.size()) {
			return;
		}
		// Only VISIBLE updates the remembered index; hiding an item leaves it pointing at that
		// item.
		if (visibility == View.VISIBLE) {
			lastVisibilityIndex = index;
		}
		LocalViewManager$ViewItem.setVisibility(items.get(index), visibility);
	}

	/**
	 * Does not touch lastVisibilityIndex, even when every item is made visible.
	 */
	public void setViewsVisibility(int visibility) {
		for (int i = 0; i < items.size(); i++) {
			LocalViewManager$ViewItem.setVisibility(items.get(i), visibility);
		}
	}

	/**
	 * Returns true on the first item with a matching type; duplicate types are allowed in the
	 * list.
	 */
	public boolean viewTypeExists(int type) {
		if (items.size() <= 0) {
			return false;
		}

		for (LocalViewManager$ViewItem viewItem : items) {
			if (LocalViewManager$ViewItem.getType(viewItem) == type) {
				return true;
			}
		}

		return false;
	}
}
