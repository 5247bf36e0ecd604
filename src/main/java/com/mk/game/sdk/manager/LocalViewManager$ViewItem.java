package com.mk.game.sdk.manager;

import android.view.View;

/**
 * Holds one view with its header data; the static accessors are the only way the view pair reads
 * it, and each throws if the item is null.
 */
public class LocalViewManager$ViewItem {
	private String title;
	private int type;
	private View view;
	private boolean showCloseIcon;
	private boolean showBackIcon = false;

	public LocalViewManager$ViewItem(View view, int type, String title) {
		this(view, type, title, false);
	}

	public LocalViewManager$ViewItem(View view, int type, String title, boolean showCloseIcon) {
		this(view, type, title, showCloseIcon, false);
	}

	public LocalViewManager$ViewItem(View view, int type, String title, boolean showCloseIcon, boolean showBackIcon) {
		this.view = view;
		this.type = type;
		this.title = title;
		this.showCloseIcon = showCloseIcon;
		this.showBackIcon = showBackIcon;
	}

	/**
	 * Changes visibility on the wrapped view itself, so every holder of that view sees it.
	 */
	static void setVisibility(LocalViewManager$ViewItem item, int visibility) {
		item.view.setVisibility(visibility);
	}

	static int getVisibility(LocalViewManager$ViewItem item) {
		return item.view.getVisibility();
	}

	static View getView(LocalViewManager$ViewItem item) {
		return item.view;
	}

	static String getTitle(LocalViewManager$ViewItem item) {
		return item.title;
	}

	static boolean isShowCloseIcon(LocalViewManager$ViewItem item) {
		return item.showCloseIcon;
	}

	static boolean isShowBackIcon(LocalViewManager$ViewItem item) {
		return item.showBackIcon;
	}

	static int getType(LocalViewManager$ViewItem item) {
		return item.type;
	}
}
