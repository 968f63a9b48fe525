/*
 * Declares a book type that supplies a BasicChapterReader for chapter-based reading.
 */
package org.geometerplus.fbreader.formats;

public interface IChapterReadBook {

    BasicChapterReader getReader();
}
