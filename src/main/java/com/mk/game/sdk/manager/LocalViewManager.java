/*
 * Manages SDK pages that share one content frame. Each ViewItem pairs a view with its type, title
 * and header-icon flags. A ViewPair keeps the items in insertion order, shows or hides them by
 * index and remembers the last index it made visible. ViewItem exposes its fields only through
 * static package-private accessors, so outside code reads them through ViewPair.
 */
package com.mk.game.sdk.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View items and the ordered pages built from them, for the SDK dialogs that stack views in one
 * content frame.
 */
public class LocalViewManager {

	public static class ViewItem {
		private String title;
		private int type;
		private View view;
		private boolean showCloseIcon;
		private boolean showBackIcon = false;

		/**
		 * The shorter constructors set both icon flags to false.
		 */
		public ViewItem(View view, int type, String title) {
			this(view, type, title, false);
		}

		public ViewItem(View view, int type, String title, boolean showCloseIcon) {
			this(view, type, title, showCloseIcon, false);
		}

		public ViewItem(View view, int type, String title, boolean showCloseIcon, boolean showBackIcon) {
			this.view = view;
			this.type = type;
			this.title = title;
			this.showCloseIcon = showCloseIcon;
			this.showBackIcon = showBackIcon;
		}

		static void setVisibility(ViewItem item, int visibility) {
			item.view.setVisibility(visibility);
		}

		static int getVisibility(ViewItem item) {
			return item.view.getVisibility();
		}

		static View getView(ViewItem item) {
			return item.view;
		}

		static String getTitle(ViewItem item) {
			return item.title;
		}

		static boolean isShowCloseIcon(ViewItem item) {
			return item.showCloseIcon;
		}

		static boolean isShowBackIcon(ViewItem item) {
			return item.showBackIcon;
		}

		static int getType(ViewItem item) {
			return item.type;
		}
	}

	public static class ViewPair {

		private List<ViewItem> items = new ArrayList<ViewItem>();
		/**
		 * Holds the last index made VISIBLE through setViewVisibility. It stays 0 until such a
		 * call, so while the list is empty it points at no item.
		 */
		private int lastVisibilityIndex = 0;
	
		public void addViewItem(ViewItem viewItem) {
			items.add(viewItem);
		}

		public int getLastVisibilityIndex() {
			return lastVisibilityIndex;
		}

		/**
		 * These getters index the list directly, so an index outside 0..size-1 throws
		 * IndexOutOfBoundsException.
		 */
		public View getView(int index) {
			return ViewItem.getView(items.get(index));
		}

		public String getViewTitle(int index) {
			return ViewItem.getTitle(items.get(index));
		}

		public int getViewType(int index) {
			return ViewItem.getType(items.get(index));
		}

		public int getViewVisibility(int index) {
			return ViewItem.getVisibility(items.get(index));
		}

		public boolean isShowBackIcon(int index) {
			return ViewItem.isShowBackIcon(items.get(index));
		}

		public boolean isShowCloseIcon(int index) {
			return ViewItem.isShowCloseIcon(items.get(index));
		}

		public void setViewVisibility(int index, int visibility) {
			// An index at or past the end is ignored, but a negative index still reaches items.get
			// and throws.
			if (index >= items.size()) {
				return;
			}
			// Only showing a page moves lastVisibilityIndex. For example, showing 2 and then
			// hiding 2 still reports 2.
			if (visibility == View.VISIBLE) {
				lastVisibilityIndex = index;
			}
			ViewItem.setVisibility(items.get(index), visibility);
		}

		/**
		 * Changes every item without touching lastVisibilityIndex.
		 */
		public void setViewsVisibility(int visibility) {
			for (int i = 0; i < items.size(); i++) {
				ViewItem.setVisibility(items.get(i), visibility);
			}
		}

		public boolean viewTypeExists(int type) {
			if (items.size() <= 0) {
				return false;
			}

			for (ViewItem viewItem : items) {
				if (ViewItem.getType(viewItem) == type) {
					return true;
				}
			}

			return false;
		}
	}
}
