// Stand-in for FBReader's BookReadingException (FBReader core, not available): a book or chapter could not be read. Unchecked: BookReader and BasicChapterReader call throwing reads without try.
package org.geometerplus.fbreader.formats;

public class BookReadingException extends RuntimeException {
    public BookReadingException(String message) {
        super(message);
    }
}
