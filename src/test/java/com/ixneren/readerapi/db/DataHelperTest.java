package com.ixneren.readerapi.db;

import static org.junit.Assert.assertEquals;

import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
    /** A shelf book stored through the helper's DAO is read back by its id from a new helper on the same database. */
    @Test
    public void storesAndReadsShelfBook() throws Exception {
        ShelfItemBook book = new ShelfItemBook();
        book.setBookId("10086");
        book.setName("夜行");
        book.setBookType(IBookbase.BookType.Type_IxneRen);
        DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication());
        helper.getShelfBookDao().createOrUpdate(book);
        helper.close();

        Dao<ShelfItemBook, String> dao = new DataHelper(RuntimeEnvironment.getApplication()).getShelfBookDao();
        ShelfItemBook stored = dao.queryForId("10086");
        assertEquals("夜行", stored.getName());
        assertEquals(IBookbase.BookType.Type_IxneRen, stored.getBookType());
    }
}
