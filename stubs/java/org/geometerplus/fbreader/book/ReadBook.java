// Stand-in for FBReader's Book (FBReader core, not available): the book being read: its file, id, title, reader and stored reading position (kept in SharedPreferences).
package org.geometerplus.fbreader.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysanor.common.CommonApp;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.fbreader.formats.BuiltinFormatPlugin;
import org.geometerplus.fbreader.formats.IChapterReadBook;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public class ReadBook extends AbstractBook implements IChapterReadBook {
    public final ZLFile File;

    protected ReadBook(ZLFile file) {
        File = file;
    }

    public static ReadBook getByFile(ZLFile file) {
        if (file instanceof ZLTxtFile) {
            return new MTxtBook(file);
        }
        if (file instanceof ZL17KPlainTxtFile) {
            return new M17kPlainTxtBook(file);
        }
        return new ReadBook(file);
    }

    public static ReadBook getByFile(ZLFile file, BuiltinFormatPlugin plugin) {
        return getByFile(file);
    }

    /** The book id as a number: numeric ids as they are, others (file paths) by hash. */
    public long getId() {
        String id = File.getBookId();
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id.hashCode();
        }
    }

    /** The reader that pages through this book's chapters (none for books not read by chapter). */
    public BasicChapterReader getReader() {
        BookReader reader = ((FBReaderApp) FBReaderApp.Instance()).getBookReader();
        return reader instanceof BasicChapterReader ? (BasicChapterReader) reader : null;
    }

    private static SharedPreferences positions() {
        return CommonApp.getAppContext().getSharedPreferences("fbreader_positions", Context.MODE_PRIVATE);
    }

    /** Where reading stopped last time ("paragraph,element,char,chapter id"), or null. */
    public ZLTextPosition getStoredPosition() {
        String stored = positions().getString(String.valueOf(getId()), null);
        if (stored == null) {
            return null;
        }
        String[] parts = stored.split(",", 4);
        ZLTextFixedPosition position = new ZLTextFixedPosition(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        position.setTag(parts[3]);
        return position;
    }

    public void storePosition(ZLTextPosition p) {
        positions().edit().putString(String.valueOf(getId()), p.getParagraphIndex() + "," + p.getElementIndex()
                + "," + p.getCharIndex() + "," + (p.getTag() == null ? "" : p.getTag())).apply();
    }
}
