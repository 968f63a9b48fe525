/*
 * Immutable model entry holding the height of one blank block.
 */
package org.geometerplus.zlibrary.text.model;

public final class ZLBlankBlockEntry {
	// 空白块高度
	private final short mHeight;

	ZLBlankBlockEntry(short height) {
		mHeight = height;
	}

	public short getHeight() {
		return mHeight;
	}
}
