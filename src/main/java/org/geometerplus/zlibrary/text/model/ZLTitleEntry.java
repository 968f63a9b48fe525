/*
 * Immutable model entry carrying a title string set at construction.
 */
package org.geometerplus.zlibrary.text.model;

public final class ZLTitleEntry {
	private final String mTitle;

	ZLTitleEntry(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
