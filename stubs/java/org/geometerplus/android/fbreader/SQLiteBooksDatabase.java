// Stand-in for FBReader's SQLiteBooksDatabase (FBReader core, not available): keeps each book's bookmarks (as JSON in SharedPreferences).
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysanor.common.CommonApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.geometerplus.fbreader.book.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class SQLiteBooksDatabase {
    private static final SQLiteBooksDatabase ourInstance = new SQLiteBooksDatabase();
    private final Gson myGson = new Gson();

    public static SQLiteBooksDatabase Instance() {
        return ourInstance;
    }

    private SharedPreferences store() {
        return CommonApp.getAppContext().getSharedPreferences("fbreader_bookmarks", Context.MODE_PRIVATE);
    }

    /** The book's bookmarks, oldest first (every bookmark here is visible). */
    public synchronized List<Bookmark> loadBookmarks(long bookId, boolean visible) {
        String json = store().getString(String.valueOf(bookId), null);
        if (json == null) {
            return new ArrayList<Bookmark>();
        }
        return myGson.fromJson(json, new TypeToken<ArrayList<Bookmark>>() {
        }.getType());
    }

    public synchronized void saveBookmark(long bookId, Bookmark bookmark) {
        List<Bookmark> bookmarks = loadBookmarks(bookId, true);
        bookmarks.add(bookmark);
        store().edit().putString(String.valueOf(bookId), myGson.toJson(bookmarks)).apply();
    }

    public synchronized void deleteBookmark(Bookmark bookmark) {
        long bookId = bookmark.getBookId();
        List<Bookmark> bookmarks = loadBookmarks(bookId, true);
        List<Bookmark> kept = new ArrayList<Bookmark>();
        for (Bookmark b : bookmarks) {
            // Matches by position and tag rather than by a bookmark id as FBReader's SQLite table
            // does, so every stored copy at that position with that tag is removed.
            if (!(b.samePositionAs(bookmark) && String.valueOf(b.getTag()).equals(String.valueOf(bookmark.getTag())))) {
                kept.add(b);
            }
        }
        store().edit().putString(String.valueOf(bookId), myGson.toJson(kept)).apply();
    }
}
