/*
 * Keeps the reading app's bookshelf in memory and in the database: a flat list of every book, the
 * saved groups, and the ordered top-level shelf of ungrouped books and groups, plus the list of
 * unread book messages. Most changes (insert, move, delete, update, refresh, save order) are
 * posted as messages and run one at a time on the manager's own thread. A handful of calls (group
 * creation and rename, removing a book from a group, the message methods) act directly on the
 * caller's thread. Reads go to the in-memory lists once `loaded` is true and straight to the DB
 * before that. After each change the stored `sort` column is renumbered to match the shelf order,
 * and listeners are told through MessageCenter broadcasts.
 */
package com.ixneren.bookshelf.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.ixneren.bookshelf.view.drag.CoverCache;
import com.ixneren.reader.cipher.StringCipher;
import com.ixneren.reader.settings.BookShelfConfig;
import com.ixneren.reader.ui.util.DownloadServiceConnector;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.TaskWelfUtils;
import com.ixneren.readerapi.beans.BookInfoMesg;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton that is also its own worker thread. The Handler runs queued jobs one after another
 * in posting order, so posted mutations never run at the same time as each other.
 */
public class BookshelfManager extends HandlerThread {
    /**
     * `what` codes that BookshelfHandler.handleMessage switches on to choose the worker-thread
     * method to run.
     */
    private static final int MSG_LOAD = 0x100;
    private static final int MSG_ORDER = 0x101;
    private static final int MSG_MOVE = 0x103;
    private static final int MSG_DELETE = 0x104;
    private static final int MSG_INSERT = 0x105;
    private static final int MSG_UPDATE = 0x106;
    private static final int MSG_SAVEORDER = 0x107;
    private static final int MSG_REFRESH = 0x108;
    private static final int MSG_REPLACE = 0x109;
    private static final int MSG_CLEAR_GIFTS = 0x10A;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BookshelfManager instance;

    /**
     * Built lazily on first use, and building it starts the worker thread. After release clears
     * `instance`, the next call builds and starts a new one.
     */
    public static BookshelfManager getInstance() {
        if(instance == null) {
            synchronized (BookshelfManager.class) {
                if(instance == null) {
                    instance = new BookshelfManager();
                }
            }
        }

        return instance;
    }

    /**
     * Bound to this thread's looper and created in initialize. It is null after release, and every
     * posting method dereferences it.
     */
    private BookshelfHandler handler;
    private boolean threadStarted;
    /**
     * The top level of the shelf, holding ungrouped books and ShelfGroup entries in display order.
     * Its monitor also serializes loadFromDb, resortIndexes and doSaveOrder.
     */
    private Vector<ShelfItem> shelfItems;
    /**
     * Every shelf book, grouped or not. resortIndexes reorders it to match the shelf order.
     */
    private Vector<ShelfItemBook> books;
    private Vector<ShelfGroup> groups;
    /**
     * Only messages not yet clicked: loadFromDb loads those, and markMessageRead drops a message
     * once it is clicked.
     */
    private Vector<BookInfoMesg> bookMessages;
    /**
     * The order last applied by applyOrder or doSaveOrder. It is null until the first load, and
     * doRefreshBook then does no repositioning.
     */
    private BookShelfConfig.OrderType orderType;
    /**
     * True once loadFromDb has succeeded. While false, lookups query the DB instead of the lists,
     * and loadFromDb only rebuilds the lists while it is false.
     */
    private boolean loaded;
    /**
     * Created on first use by saveBookMeta or readBookFile, and shared so both use the same cipher
     * setup.
     */
    private StringCipher cipher;

    private BookshelfManager() {
        super("BookshelfManager-thread");
        this.shelfItems = new Vector<>();
        this.books = new Vector<>();
        this.groups = new Vector<>();
        this.bookMessages = new Vector<>();
        this.loaded = false;
        // Runs inside the constructor, so the thread is already running when getInstance returns.
        initialize();
    }

    private void initialize() {
        if (!this.threadStarted) {
            this.threadStarted = true;
            // HandlerThread.getLooper blocks until the started thread has prepared its looper, so
            // the Handler can be built right here.
            start();
            if (getLooper() != null) {
                this.handler = new BookshelfHandler(this);
                // This is the first message queued, so the gift-book cleanup runs before any load
                // or insert that a caller posts later.
                this.handler.sendEmptyMessage(MSG_CLEAR_GIFTS);
            }
        }
    }

    /**
     * quit stops the looper and discards queued jobs. All lists and the handler are nulled, so
     * callers must fetch a new instance through getInstance before posting again. handleMessage
     * also ignores anything it receives once `instance` is null.
     */
    public void release() {
        if (this.threadStarted) {
            try {
                quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.cipher = null;
        if (this.shelfItems != null) {
            this.shelfItems.clear();
            this.shelfItems = null;
        }
        if (this.books != null) {
            this.books.clear();
            this.books = null;
        }
        if (this.groups != null) {
            this.groups.clear();
            this.groups = null;
        }
        if (this.bookMessages != null) {
            this.bookMessages.clear();
            this.bookMessages = null;
        }
        instance = null;
    }

    /**
     * Has no effect once the shelf is loaded, because loadFromDb returns early while `loaded` is
     * true. doSaveOrder clears the flag to force a rebuild.
     */
    public void requestReload() {
        this.handler.sendMessage(this.handler.obtainMessage(MSG_LOAD));
    }

    /**
     * Rebuilds the three lists from the DB. Each book whose group id matches a loaded group joins
     * that group, and the group enters the shelf once, at the position of its first book. Other
     * books go on the shelf directly, and groups with no books are appended last. If the DB has no
     * books, groups are not loaded at all and the shelf stays empty. A group's date is raised to
     * its newest book's date, which is what read-time ordering compares.
     */
    private void loadFromDb(boolean silent) {
        synchronized (this.shelfItems) {
            if(!this.loaded) {
                this.shelfItems.clear();
                this.books.clear();
                this.groups.clear();
                try {
                    List<ShelfItemBook> sbs = GlobalApp.getInstance().getDbHelper().getShelfBookDao().queryForAll();
                    List<ShelfGroup> sgs = GlobalApp.getInstance().getDbHelper().getShelfGroupDao().queryForAll();
                    // A probe group whose id is set per book, used only to look groups up in
                    // `groups` and `shelfItems`.
                    ShelfGroup tsg = new ShelfGroup();
                    if(sbs != null && !sbs.isEmpty()) {
                        this.books.addAll(sbs);

                        ShelfGroup sg;
                        if(sgs != null && !sgs.isEmpty()) {
                            this.groups.addAll(sgs);
                        }
                        for(ShelfItemBook sb : sbs) {
                            tsg.setId(sb.getGroupId());
                            if(this.groups.contains(tsg)) {
                                sg = this.groups.get(this.groups.indexOf(tsg));
                                sg.addData(sb);
                                if(sb.getDate() > sg.getDate()) {
                                    sg.setDate(sb.getDate());
                                }

                                // Checked so a group that holds several books is added to the
                                // shelf only once.
                                if(!this.shelfItems.contains(tsg)) {
                                    this.shelfItems.add(sg);
                                }
                            } else {
                                this.shelfItems.add(sb);
                            }

                            // Writes the encrypted book.inf for each qualifying book that lacks
                            // one, so files missing on disk are restored at every load.
                            saveBookMeta(sb);
                        }

                        if(sgs != null && !sgs.isEmpty()) {
                            for(ShelfGroup tg : this.groups) {
                                if(!this.shelfItems.contains(tg)) {
                                    this.shelfItems.add(tg);
                                }
                            }
                        }
                    }

                    this.bookMessages.clear();
                    List<BookInfoMesg> list = GlobalApp.getInstance().getDbHelper().getBookInfoMesgDao().queryForEq("isClicked", Boolean.valueOf(false));
                    this.bookMessages.addAll(list);

                    // Set before applyOrder so its lookups use memory. If an SQLException is
                    // thrown earlier, the flag stays false and the next MSG_LOAD tries again.
                    this.loaded = true;
                    BookShelfConfig config = GlobalApp.getInstance().getShelfConfig();
                    applyOrder(config.getOrderType(), silent);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A snapshot copy; changing it does not touch the shelf.
     */
    public List<ShelfItemBook> getBooks() {
        return new ArrayList<>(this.books);
    }

    /**
     * A null argument yields true, so the add paths that act only when a book is absent skip null.
     * Before loading, it checks the DB by book id, and a query error counts as absent. After
     * release, `books` is null and the result is true.
     */
    public boolean containsBook(ShelfItemBook sb) {
        boolean contains = true;
        if(sb != null) {
            if (this.loaded) {
                if(this.books != null) {
                    contains = this.books.contains(sb);
                }
            } else {
                try {
                    contains = GlobalApp.getInstance().getDbHelper().getShelfBookDao().idExists(sb.getBookId());
                } catch (SQLException e) {
                    e.printStackTrace();
                    contains = false;
                }
            }
        }

        return contains;
    }

    public void addBook(ShelfItemBook sb) {
        saveBook(sb, false);
    }

    /**
     * Creates and queues a shelf entry for a new book only if its id is not already present. The
     * last-read time is set to now and the new-chapter count to zero.
     */
    public void addNewBook(String bookId, String bookName, String author) {
        ShelfItemBook b = new ShelfItemBook();
        b.setBookId(bookId);
        b.setBookType(IBookbase.BookType.Type_IxneRen);
        if(!containsBook(b)) {
            b.setBookType(IBookbase.BookType.Type_IxneRen);
            b.setLastReadDate(System.currentTimeMillis());
            b.setName(bookName);
            b.setAuthorName(author);
            b.setNewChapterCount(0);
            addBook(b);
        }
    }

    /**
     * Checks for duplicates on the caller's thread; insertBook checks again on the worker in case
     * the same book was queued twice. The bookshelf task reward is granted only for non-silent
     * adds, and the auto-buy-next flag is cleared unless ShelfItemBook's static id test accepts
     * the id.
     */
    public void saveBook(ShelfItemBook sb, boolean silent) {
        if(sb != null && !containsBook(sb)) {
            if(!silent) {
                TaskWelfUtils.grantBookshelfTask();
            }

            if(!ShelfItemBook.isMiguBookId(sb.getBookId())) {
                sb.setAutoBuyNextFlag(0);
            }

            Message msg = this.handler.obtainMessage(MSG_INSERT);
            msg.obj = sb;
            // Silent is encoded in arg1 as 1 or 0. handleMessage's MSG_INSERT case decodes it the
            // same way.
            msg.arg1 = silent ? 1 : 0;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Numbers the shelf top to bottom from 1 and writes each number to the book's `sort` column.
     * Books in a group get consecutive numbers, and the group slot then uses one more. For
     * example, [A, group{B, C}, D] gives A=1, B=2, C=3, then 4 is skipped and D=5. Each book is
     * also moved to the end of `books`, so `books` ends up in the same order.
     */
    private void resortIndexes() {
        synchronized (this.shelfItems) {
            try {
                int sort = 1;
                Dao<ShelfItemBook, String> dao = GlobalApp.getInstance().getDbHelper().getShelfBookDao();
                for (ShelfItem item : shelfItems) {
                    if(item instanceof ShelfItemBook) {
                        ShelfItemBook bi = (ShelfItemBook) item;
                        bi.setSort(sort);
                        String[] params = new String[2];
                        params[0] = Integer.toString(sort);
                        params[1] = bi.getBookId();
                        dao.executeRaw("update t_shelf_books set sort=? where mBookId=?", params);
                        if(books.contains(bi)) {
                            books.remove(bi);
                            books.add(bi);
                        }
                    } else if(item instanceof ShelfGroup) {
                        List<ShelfItemBook> bks = ((ShelfGroup) item).getData();
                        if(bks != null) {
                            List<ShelfItemBook> temp = new ArrayList<>();
                            temp.addAll(bks);
                            for(ShelfItemBook bi : temp) {
                                bi.setSort(sort);
                                String[] params = new String[2];
                                params[0] = Integer.toString(sort);
                                params[1] = bi.getBookId();
                                dao.executeRaw("update t_shelf_books set sort=? where mBookId=?", params);
                                if(books.contains(bi)) {
                                    books.remove(bi);
                                    books.add(bi);
                                }

                                if(bks.contains(bi)) {
                                    ShelfItemBook ibi = bks.get(bks.indexOf(bi));
                                    if(ibi != null) {
                                        ibi.setSort(sort);
                                    }
                                }

                                sort++;
                            }

                            temp.clear();
                        }
                    }

                    sort++;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * createIfNotExists returns the stored row, which may be an existing one with the same id, and
     * that instance is what the lists hold. Putting it at index 0 of the shelf and then
     * renumbering gives it sort 1 and shifts the others down by one. The broadcast carries the
     * book and the silent flag.
     */
    private void insertBook(ShelfItemBook sb, boolean silent) {
        if(!containsBook(sb) && this.books != null && this.shelfItems != null) {
            try {
                ShelfItemBook sbr = (ShelfItemBook) GlobalApp.getInstance().getDbHelper().getShelfBookDao().createIfNotExists(sb);
                this.books.add(0, sbr);
                this.shelfItems.add(0, sbr);

                resortIndexes();

                Message msg = Message.obtain();
                msg.what = 4197;
                msg.obj = sbr;
                msg.arg1 = silent ? 1 : 0;
                MessageCenter.broadcast(msg);

                saveBookMeta(sbr);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only Type_IxneRen books get a file, at bookDir/<bookId>/book.inf. It holds JSON with bookId,
     * bookName and author, encrypted with StringCipher and written as UTF-8. An existing file is
     * never rewritten, so later changes to name or author do not reach it. readBookFile reverses
     * this format.
     */
    public void saveBookMeta(ShelfItemBook sb) {
        if(IBookbase.BookType.Type_IxneRen == sb.getBookType()) {
            File inf = new File(StorageDirs.bookDir, sb.getBookId());
            // Creates the book's directory whenever the path is not already a directory.
            if(!inf.isDirectory() || !inf.exists()) {
                inf.mkdirs();
            }

            File file = new File(inf, "book.inf");
            if(!file.exists() || !file.isFile()) {
                JSONObject acc = null;
                try {
                    acc = new JSONObject();
                    acc.put("bookId", sb.getBookId());
                    acc.put("bookName", sb.getName());
                    acc.put("author", sb.getAuthorName());
                } catch (JSONException e) {
                    e.printStackTrace();
                    acc = null;
                }

                // If the JSON could not be built, `con` is null and no file is written.
                String con = acc == null ? null : acc.toString();
                if(!TextUtils.isEmpty(con)) {
                    if(this.cipher == null) {
                        this.cipher = new StringCipher("qbmfwjxs.shelf.meta");
                    }
                    con = this.cipher.encrypt(con);
                    FileOutputStream out = null;
                    try {
                        file.createNewFile();
                        out = new FileOutputStream(file);
                        out.write(con.getBytes("utf-8"));
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if(out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts only a file named book.inf. It decrypts the contents and returns a Type_IxneRen
     * book, with an author taken from the JSON if one is present. If the read fails, the text is
     * not JSON, or bookId or bookName is empty, it returns null.
     */
    public ShelfItemBook readBookFile(File file) {
        ShelfItemBook sb = null;
        if(file != null && file.exists() && file.isFile()) {
            String nm = file.getName();
            if("book.inf".equals(nm)) {
                String con = null;
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    byte[] ba = new byte[in.available()];
                    in.read(ba);
                    if(this.cipher == null) {
                        this.cipher = new StringCipher("qbmfwjxs.shelf.meta");
                    }
                    con = new String(ba, "utf-8");
                    con = this.cipher.decrypt(con);
                    LogUtils.logDebug(this, "file2Account:"+con);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Parsing is attempted only if decryption produced text.
                if(!TextUtils.isEmpty(con)) {
                    try {
                        JSONObject acc = new JSONObject(con);

                        String bid = acc.optString("bookId");
                        String bnm = acc.optString("bookName");
                        if(!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(bnm)) {
                            sb = new ShelfItemBook();
                            sb.setBookType(IBookbase.BookType.Type_IxneRen);
                            sb.setName(bnm);
                            sb.setBookId(bid);
                            sb.setAuthorName(acc.optString("author"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sb;
    }

    /**
     * A null order falls back to read time. Read-time and name order rewrite the `sort` numbers to
     * the new positions. Gesture order sorts by those stored numbers, so renumbering would change
     * nothing and is skipped. The order is kept in the field and in the shelf config, and the
     * shelf-change broadcast is sent unless `silent` is set.
     */
    private void applyOrder(BookShelfConfig.OrderType orderType, boolean silent) {
        if(orderType == null) {
            orderType = BookShelfConfig.OrderType.OrderType_ByReadTime;
        }
        if(orderType == BookShelfConfig.OrderType.OrderType_ByReadTime) {
            Collections.sort(this.shelfItems, new ReadTimeComparator());
        } else if(orderType == BookShelfConfig.OrderType.OrderType_ByName) {
            Collections.sort(this.shelfItems, new NameComparator());
        } else if(orderType == BookShelfConfig.OrderType.OrderType_ByGesture) {
            Collections.sort(this.shelfItems, new GestureComparator());
        }
        if(orderType == BookShelfConfig.OrderType.OrderType_ByReadTime || orderType == BookShelfConfig.OrderType.OrderType_ByName) {
            resortIndexes();
        }

        this.orderType = orderType;
        GlobalApp.getInstance().getShelfConfig().setOrderType(this.orderType);
        if(!silent) {
            Message msg = Message.obtain();
            msg.what = 4217;
            MessageCenter.broadcast(msg);
        }
    }

    /**
     * Orders items by ascending `sort`, so the user's saved arrangement is restored. Every
     * comparison that involves a group also re-sorts that group's books by the same rule.
     */
    class GestureComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ShelfItem) o1, (ShelfItem) o2);
        }

        /**
         * The group is re-sorted and its cover regenerated each time it is compared, so a group
         * may be processed many times during one shelf sort.
         */
        public int compareItems(ShelfItem i1, ShelfItem i2) {
            if(i1 instanceof ShelfGroup)
                sortGroup(BookShelfConfig.OrderType.OrderType_ByGesture, (ShelfGroup) i1);
            if(i2 instanceof ShelfGroup)
                sortGroup(BookShelfConfig.OrderType.OrderType_ByGesture, (ShelfGroup) i2);
            return i1.getSort() > i2.getSort() ? 1 : (i1.getSort() < i2.getSort() ? -1 : 0);
        }
    }

    /**
     * Orders by getPinYinHeadChar, ignoring case. The comparison result is computed before any
     * group operand is re-sorted by name.
     */
    class NameComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ShelfItem) o1, (ShelfItem) o2);
        }

        public int compareItems(ShelfItem i1, ShelfItem i2) {
            int result = i1.getPinYinHeadChar().compareToIgnoreCase(i2.getPinYinHeadChar());

            if(i1 instanceof ShelfGroup)
                sortGroup(BookShelfConfig.OrderType.OrderType_ByName, (ShelfGroup) i1);
            if(i2 instanceof ShelfGroup)
                sortGroup(BookShelfConfig.OrderType.OrderType_ByName, (ShelfGroup) i2);

            return result;
        }
    }

    /**
     * Any order other than name or read time, including null, sorts the group's books by gesture.
     * Empty groups are left alone and get no new cover. The comparators it uses only re-sort
     * groups, and a group's data holds books, so this does not recurse further.
     */
    private void sortGroup(BookShelfConfig.OrderType orderType, ShelfGroup sg) {
        if(!sg.isEmptyGroup()) {
            if(orderType == BookShelfConfig.OrderType.OrderType_ByName) {
                Collections.sort(sg.getData(), new NameComparator());
            } else if(orderType == BookShelfConfig.OrderType.OrderType_ByReadTime) {
                Collections.sort(sg.getData(), new ReadTimeComparator());
            } else {
                Collections.sort(sg.getData(), new GestureComparator());
            }
            CoverCache.generateGroupCover(sg);
        }
    }

    /**
     * Newest date first, and equal dates compare as 0. For dates 200 and 100 the result is -1, so
     * 200 comes first. A group's date is its newest book's date, as set in loadFromDb.
     */
    public class ReadTimeComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareItems((ShelfItem) o1, (ShelfItem) o2);
        }

        public int compareItems(ShelfItem i1, ShelfItem i2) {
            int result = 0;

            if(i1 instanceof ShelfGroup)
                sortGroup(BookShelfConfig.OrderType.OrderType_ByReadTime, (ShelfGroup) i1);
            if(i2 instanceof ShelfGroup)
                sortGroup(BookShelfConfig.OrderType.OrderType_ByReadTime, (ShelfGroup) i2);

            if (i1.getDate() > i2.getDate()) {
                result = -1;
            } else if (i1.getDate() < i2.getDate()) {
                result = 1;
            }
            return result;
        }
    }

    /**
     * A copy of the shelf with a NameOnlyShelfItem always added last, even when the shelf is
     * empty. saveOrder removes such items before saving.
     */
    public List<ShelfItem> getEntries() {
        List<ShelfItem> temp = new ArrayList<>();
        if(this.shelfItems != null && !this.shelfItems.isEmpty()) {
            temp.addAll(this.shelfItems);
        }

        temp.add(new NameOnlyShelfItem(""));
        return temp;
    }

    /**
     * An exact, case-sensitive match against loaded groups, or a DB query on mName before loading.
     * A query error is reported as false.
     */
    public boolean groupNameExists(String name) {
        boolean result = false;
        if(this.loaded) {
            for(ShelfGroup sg : this.groups) {
                if(name.equals(sg.getName())) {
                    result = true;
                    break;
                }
            }
        } else {
            try {
               result = GlobalApp.getInstance().getDbHelper().getShelfGroupDao().queryForEq("mName", name).size() > 0;
            } catch (SQLException e) {
               e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Uses the name prefix with the first free index. If the prefix plus 1 and plus 2 are taken,
     * the group gets the prefix plus 3. The new group is stored with the current time, appended to
     * the end of `groups` and the shelf, and runs on the caller's thread without renumbering or
     * broadcasting.
     */
    public ShelfGroup createGroup(ShelfItemBook... items) {
        int index = 1;
        String name = "分组"+index;
        while(groupNameExists(name)) {
            index++;
            name = "分组"+index;
        }

        ShelfGroup sg = new ShelfGroup();
        sg.setName(name);
        sg.setDate(System.currentTimeMillis());
        try {
            sg = (ShelfGroup) GlobalApp.getInstance().getDbHelper().getShelfGroupDao().createIfNotExists(sg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.groups.add(sg);
        this.shelfItems.add(sg);

        return sg;
    }

    /**
     * Copies the argument's name onto the held group instance and saves that instance. A group
     * that is not loaded is ignored.
     */
    public void renameGroup(ShelfGroup sg) {
        if(this.groups.contains(sg)) {
            ShelfGroup tg = this.groups.get(this.groups.indexOf(sg));
            tg.setName(sg.getName());
            try {
                GlobalApp.getInstance().getDbHelper().getShelfGroupDao().update(tg);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void moveBook(ShelfItemBook sb, ShelfGroup from, ShelfGroup to, boolean silent) {
        if(sb != null && from != null && to != null) {
            List<ShelfItemBook> temp = new ArrayList<>(1);
            temp.add(sb);
            moveBooks(temp, from, to, silent);
        }
    }

    /**
     * The Object[] layout of books, from and to must stay as is: handleMessage unpacks it by
     * position and requires length 3.
     */
    public void moveBooks(List<ShelfItemBook> sb, ShelfGroup from, ShelfGroup to, boolean silent) {
        if(sb != null && !sb.isEmpty() && from != null && to != null) {
            Object[] os = new Object[3];
            os[0] = sb;
            os[1] = from;
            os[2] = to;

            Message msg = this.handler.obtainMessage(MSG_MOVE);
            msg.obj = os;
            msg.arg1 = silent ? 1 : 0;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the worker thread. Books leave the source group, and the group row is deleted when
     * it becomes empty, unless its id is -1. Each known book then goes to the front of the
     * destination group, or only has its group id set if it is already a member. Its row is saved
     * and it is removed from the top level of the shelf. The shelf is renumbered afterwards, and
     * the broadcast is skipped only when `silent` is set.
     */
    private void doMoveBooks(List<ShelfItemBook> sb, ShelfGroup from, ShelfGroup to, boolean silent) {
        try {
            if(sb == null || sb.isEmpty() || from == null || to == null) {
                return;
            }

            if(this.groups.contains(from)) {
                ShelfGroup tsg = this.groups.get(this.groups.indexOf(from));
                tsg.removeBooks(sb);
                // -1 is the group id that removeBookFromGroup gives ungrouped books, and a group
                // with that id is kept even when empty.
                if(!tsg.isEmptyGroup() || tsg.getId() == -1L) {
                    CoverCache.generateGroupCover(from);
                } else {
                    GlobalApp.getInstance().getDbHelper().getShelfGroupDao().delete(tsg);
                    this.shelfItems.remove(tsg);
                    this.groups.remove(tsg);
                }
            }

            if(this.groups.contains(to)) {
                ShelfGroup tsg = this.groups.get(this.groups.indexOf(to));
                for(ShelfItemBook ssb : sb) {
                    // Only books held in `books` are moved; others in the list are skipped for the
                    // destination.
                    if(this.books.contains(ssb)) {
                        ShelfItemBook tsb = this.books.get(this.books.indexOf(ssb));
                        if(!tsg.contains(tsb)) {
                            tsg.addData(tsb, 0);
                        } else {
                            tsb.setGroupId(tsg.getId());
                        }

                        GlobalApp.getInstance().getDbHelper().getShelfBookDao().update(tsb);
                        this.shelfItems.remove(tsb);
                    }
                }

                CoverCache.generateGroupCover(to);
            }

            resortIndexes();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(!silent) {
            Message msg = Message.obtain();
            msg.what = 4217;
            MessageCenter.broadcast(msg);
        }
    }

    /**
     * Runs on the caller's thread, not via the queue. The book's group id is reset to -1 on both
     * the argument and the held instance, and the book is appended to the end of the shelf without
     * renumbering. If `sg` is not a loaded group, the book is still reset and appended.
     */
    public void removeBookFromGroup(ShelfItemBook sb, ShelfGroup sg) {
        try {
            if(sb != null && sg != null && this.books.contains(sb)) {
                ShelfItemBook tb = this.books.get(this.books.indexOf(sb));
                if(this.groups.contains(sg)) {
                    ShelfGroup tg = this.groups.get(this.groups.indexOf(sg));
                    if(!tg.isEmptyGroup() && tg.getData().contains(tb)) {
                        tg.removeBook(tb);
                    }

                    if(!tg.isEmptyGroup() || tg.getId() == -1L) {
                        CoverCache.generateGroupCover(tg);
                    } else {
                        GlobalApp.getInstance().getDbHelper().getShelfGroupDao().delete(tg);
                        this.groups.remove(tg);
                        this.shelfItems.remove(tg);
                    }
                }
                sb.setGroupId(-1L);
                tb.setGroupId(-1L);
                this.shelfItems.add(tb);
                GlobalApp.getInstance().getDbHelper().getShelfBookDao().update(tb);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Object[] of {books, Boolean} matches handleMessage's length-2 check and its Boolean
     * unboxing.
     */
    public void deleteBooks(List<ShelfItemBook> sb, boolean deleteFile) {
        if(sb != null && !sb.isEmpty()) {
            Message msg = this.handler.obtainMessage(MSG_DELETE);
            msg.obj = new Object[]{sb, Boolean.valueOf(deleteFile)};
            this.handler.sendMessage(msg);
        }
    }

    public void deleteBook(ShelfItemBook sb, boolean deleteFile) {
        if(sb != null) {
            List<ShelfItemBook> sbs = new ArrayList<>(1);
            sbs.add(sb);
            deleteBooks(sbs, deleteFile);
        }
    }

    /**
     * Works per book through the held instance and finds its group by id. Groups that become empty
     * (id not -1) are queued for DB deletion and removed from memory. Other touched groups are
     * queued once for a cover refresh, and a group emptied later moves from the refresh list to
     * the delete list.
     */
    private void doDeleteBooks(List<ShelfItemBook> sb, boolean deleteFile) {
        if(sb != null && !sb.isEmpty()) {
            try {
                List<ShelfGroup> tsgs = new ArrayList<>();
                List<ShelfGroup> tpsg = new ArrayList<>();
                ShelfGroup sg = new ShelfGroup();
                for(ShelfItemBook si : sb) {
                    if(this.books.contains(si)) {
                        ShelfItemBook bi = this.books.get(this.books.indexOf(si));
                        sg.setId(bi.getGroupId());
                        if(this.groups.contains(sg)) {
                            ShelfGroup tg = this.groups.get(this.groups.indexOf(sg));
                            tg.removeBook(si);
                            // emptied groups are deleted, the others only get their cover refreshed
                            if(tg.isEmptyGroup() && tg.getId() != -1L) {
                                tsgs.add(tg);
                                if(tpsg.contains(tg)) {
                                    tpsg.remove(tg);
                                }

                                this.groups.remove(tg);
                                this.shelfItems.remove(tg);
                            } else {
                                if(!tpsg.contains(tg)) {
                                    tpsg.add(tg);
                                }
                            }
                        }

                        // For Type_IxneRen and the other type tested, the book's directory under
                        // bookDir and its cover are removed. For any other type, the book id is
                        // used as a file path, and the directory named by the id's hashCode under
                        // localBookDir is removed.
                        if(deleteFile) {
                            if(bi.getBookType() == IBookbase.BookType.Type_IxneRen
                                    || bi.getBookType() == IBookbase.BookType.Type_Migu) {
                                FileUtils.deleteDirectory(StorageDirs.bookDir + "/" + bi.getBookId());
                                CoverCache.deleteCoverFile(bi);
                            } else {
                                FileUtils.deleteFile(bi.getBookId());
                                FileUtils.deleteDirectory(StorageDirs.localBookDir + "/" + bi.getBookId().hashCode());
                            }
                        }

                        this.books.remove(si);
                        this.shelfItems.remove(si);
                    }

                    // The download is cancelled for every listed book, even one not found on the
                    // shelf.
                    DownloadServiceConnector.getInstance().cancelDownload(si.getBookId());
                }

                // All listed rows are deleted in one DAO call. The broadcast after the try block
                // is sent even if a DB step failed.
                GlobalApp.getInstance().getDbHelper().getShelfBookDao().delete(sb);
                if(!tsgs.isEmpty()) {
                    GlobalApp.getInstance().getDbHelper().getShelfGroupDao().delete(tsgs);
                }
                tsgs.clear();

                for(ShelfGroup g : tpsg) {
                    CoverCache.generateGroupCover(g);
                }

                tpsg.clear();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            Message msg = Message.obtain();
            msg.what = 4199;
            MessageCenter.broadcast(msg);
        }
    }

    /**
     * Scans memory once the shelf is loaded, where an empty id returns null. Otherwise it looks
     * the id up in the DB, and a query error also returns null.
     */
    public ShelfItemBook getBookById(String bookId) {
        ShelfItemBook sb = null;
        if(this.loaded) {
            synchronized (this.books) {
                if (!TextUtils.isEmpty(bookId)) {
                    for (ShelfItemBook bi : this.books) {
                        if(bookId.equals(bi.getBookId())) {
                            sb = bi;
                            break;
                        }
                    }
                }
            }
        } else  {
            try {
                sb = (ShelfItemBook) GlobalApp.getInstance().getDbHelper().getShelfBookDao().queryForId(bookId);
            } catch (SQLException e) {
                e.printStackTrace();
                sb = null;
            }
        }

        return sb;
    }

    /**
     * Returns a new filtered list from memory when loaded, or the DB's rows for type Type_IxneRen
     * otherwise. Only the DB path can return null, on a query error.
     */
    public List<ShelfItemBook> getIxneRenBooks() {
        List<ShelfItemBook> sbs = null;
        if(this.loaded) {
            synchronized (this.books) {
                sbs = new ArrayList<>();
                for(ShelfItemBook tb : this.books) {
                    if(tb.getBookType() == IBookbase.BookType.Type_IxneRen) {
                        sbs.add(tb);
                    }
                }
            }
        } else {
            try {
                sbs = GlobalApp.getInstance().getDbHelper().getShelfBookDao().queryForEq("mType", IBookbase.BookType.Type_IxneRen);
            } catch (SQLException e) {
                e.printStackTrace();
                sbs = null;
            }
        }

        return sbs;
    }

    /**
     * Puts `rb` where `sb` was: at the same shelf index, or at the same position inside the group
     * that holds it, where `rb` takes that group's id. `rb` takes the old book's sort number. The
     * old row is deleted before the new one is saved, and in `books` the new book is appended at
     * the end. If `sb` is neither on the shelf nor in a group, nothing changes.
     */
    private void replaceBook(ShelfItemBook sb, ShelfItemBook rb) {
        if(sb == null || rb == null) return;
        try {
            if(!this.shelfItems.contains(sb)) {
                for(ShelfGroup sg : this.groups) {
                    if(sg.contains(sb)) {
                        int i = sg.getData().indexOf(sb);
                        ShelfItemBook b = sg.getData().remove(i);
                        rb.setSort(b.getSort());
                        rb.setGroupId(sg.getId());
                        GlobalApp.getInstance().getDbHelper().getShelfBookDao().delete(b);
                        GlobalApp.getInstance().getDbHelper().getShelfBookDao().createOrUpdate(rb);
                        sg.addData(rb, i);
                        this.books.remove(b);
                        this.books.add(rb);
                        Message msg = Message.obtain();
                        msg.what = 4217;
                        MessageCenter.broadcast(msg);
                        break;
                    }
                }
                return;
            }

            int i = this.shelfItems.indexOf(sb);
            ShelfItemBook b = (ShelfItemBook) this.shelfItems.remove(i);
            rb.setSort(b.getSort());
            GlobalApp.getInstance().getDbHelper().getShelfBookDao().delete(b);
            GlobalApp.getInstance().getDbHelper().getShelfBookDao().createOrUpdate(rb);
            this.shelfItems.add(i, rb);
            this.books.remove(b);
            this.books.add(rb);

            Message msg = Message.obtain();
            msg.what = 4217;
            MessageCenter.broadcast(msg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * An updateType of 1 first sends the new-chapter notice on the caller's thread. Every
     * non-empty list is then queued for the DB update.
     */
    public void updateBooks(List<ShelfItemBook> sbs, int updateType) {
        if(sbs != null && !sbs.isEmpty()) {
            if(updateType == 1) {
                showNewChapterNotice(sbs);
                LogUtils.logDebugTag("zhongp","" );
            }
            Message msg = this.handler.obtainMessage(MSG_UPDATE);
            msg.obj = sbs;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Each incoming object takes over the held book's sort number, so replacing the object does
     * not move the book in gesture order. It is saved, and it and its group are moved to the end
     * of their lists. applyOrder then re-sorts with the current order. Collections.sort is stable,
     * so moving to the end only decides placement among items with equal keys.
     */
    private void doUpdateBooks(List<ShelfItemBook> sb) {
        if(sb != null && !sb.isEmpty()) {
            try {
                ShelfGroup temp = new ShelfGroup();
                for(ShelfItemBook bi : sb) {
                    if(this.books.contains(bi)) {
                        bi.setSort(books.get(books.indexOf(bi)).getSort());
                    }

                    GlobalApp.getInstance().getDbHelper().getShelfBookDao().createOrUpdate(bi);
                    this.books.remove(bi);
                    this.books.add(bi);
                    if(this.shelfItems.contains(bi)) {
                        this.shelfItems.remove(bi);
                        this.shelfItems.add(bi);
                    } else {
                        temp.setId(bi.getGroupId());
                        if(this.groups.contains(temp)) {
                            ShelfGroup sg = this.groups.get(this.groups.indexOf(temp));
                            if(sg.contains(bi)) {
                                sg.removeBook(bi);
                                sg.addData(bi);
                            }

                            this.shelfItems.remove(sg);
                            this.shelfItems.add(sg);
                        }
                    }
                }

                // When orderType is still null, this applies read time, and that becomes the
                // stored order.
                applyOrder(orderType, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queued only if the book is on the shelf; doRefreshBook checks again on the worker.
     */
    public void refreshBook(ShelfItemBook sb) {
        if(sb != null && containsBook(sb)) {
            Message msg = this.handler.obtainMessage(MSG_REFRESH);
            msg.obj = sb;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Always saves the row. In gesture or read-time order, the book (or its group, with the book
     * placed first inside it) moves to the front of the shelf and the shelf is renumbered, so in
     * gesture order the book stays first as sort 1. In name order, or before the order is known,
     * it is only saved, with no move or broadcast.
     */
    private void doRefreshBook(ShelfItemBook sb) {
        if(containsBook(sb)) {
            try {
                GlobalApp.getInstance().getDbHelper().getShelfBookDao().update(sb);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if((this.orderType == BookShelfConfig.OrderType.OrderType_ByGesture
                    || this.orderType == BookShelfConfig.OrderType.OrderType_ByReadTime)
                    && this.shelfItems != null && !this.shelfItems.isEmpty()) {
                ShelfGroup fsg = null;
                if(this.shelfItems.contains(sb)) {
                    this.shelfItems.remove(sb);
                    this.shelfItems.add(0, sb);
                } else {
                    fsg = new ShelfGroup();
                    fsg.setId(sb.getGroupId());
                    // The group is found only if it sits on the shelf, by a probe carrying just
                    // the book's group id.
                    if(this.shelfItems.contains(fsg)) {
                        fsg = (ShelfGroup) this.shelfItems.get(this.shelfItems.indexOf(fsg));
                        fsg.removeBook(sb);
                        fsg.addData(sb, 0);
                        this.shelfItems.remove(fsg);
                        this.shelfItems.add(0, fsg);
                        CoverCache.generateGroupCover(fsg);
                    }
                }

                resortIndexes();

                Message msg = Message.obtain();
                msg.what = 4217;
                MessageCenter.broadcast(msg);
            }
        }
    }

    /**
     * Finds the first unread message equal to a probe that carries only the book id. Returns null
     * if there is none.
     */
    public BookInfoMesg findMessage(String bookId) {
        BookInfoMesg tmesg = new BookInfoMesg();
        tmesg.setBookId(bookId);
        BookInfoMesg mesg = null;
        int i = this.bookMessages.indexOf(tmesg);
        if(i >= 0) {
            mesg = this.bookMessages.get(i);
        }

        return mesg;
    }

    /**
     * The message is removed from the unread list even if the DB update fails. The broadcast has
     * no target Handler.
     */
    public void markMessageRead(BookInfoMesg mesg) {
        if(mesg != null) {
            try {
                mesg.setClicked(true);
                GlobalApp.getInstance().getDbHelper().getBookInfoMesgDao().update(mesg);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            this.bookMessages.remove(mesg);
            MessageCenter.broadcast(Message.obtain(null, 4101));
        }
    }

    /**
     * createIfNotExists returns the stored row. Removing any equal entry first keeps one copy,
     * which is appended to the end. The clicked state is not checked here.
     */
    public void addMessage(BookInfoMesg mesg) {
        if(mesg != null) {
            try {
                mesg = (BookInfoMesg) GlobalApp.getInstance().getDbHelper().getBookInfoMesgDao().createIfNotExists(mesg);
                if(this.bookMessages.contains(mesg)) {
                    this.bookMessages.remove(mesg);
                }
                this.bookMessages.add(mesg);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works on a copy, so the caller's list is untouched. The NameOnlyShelfItem entries that
     * getEntries adds are stripped, and nothing is queued when no real items remain.
     */
    public void saveOrder(List<ShelfItem> shelfItems) {
        if(shelfItems != null) {
            List<ShelfItem> temp = new ArrayList<>(shelfItems);
            List<NameOnlyShelfItem> nosi = new ArrayList<>();
            for(ShelfItem si : temp) {
                if(si instanceof NameOnlyShelfItem) {
                    nosi.add((NameOnlyShelfItem) si);
                }
            }
            temp.removeAll(nosi);
            nosi.clear();

            if(!temp.isEmpty()) {
                Message msg = this.handler.obtainMessage(MSG_SAVEORDER);
                msg.obj = temp;
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Numbers the given list the same way as resortIndexes; for example, [A, group{B, C}, D] gives
     * 1, 2, 3, 5. It then switches to gesture order and reloads silently, so the rebuilt shelf is
     * sorted by these new numbers. The parameter shadows the field, and the lock is taken on the
     * field.
     */
    private void doSaveOrder(List<ShelfItem> shelfItems) {
        if(shelfItems != null) {
            try {
                int sort = 1;
                Dao<ShelfItemBook, String> dao = GlobalApp.getInstance().getDbHelper().getShelfBookDao();

                synchronized (this.shelfItems) {
                    for(ShelfItem item : shelfItems) {
                        if(item instanceof ShelfItemBook) {
                            ShelfItemBook bi = (ShelfItemBook) item;
                            bi.setSort(sort);
                            String[] params = new String[2];
                            params[0] = Integer.toString(sort);
                            params[1] = bi.getBookId();
                            dao.executeRaw("update t_shelf_books set sort=? where mBookId=?", params);
                        } else if(item instanceof ShelfGroup) {
                            List<ShelfItemBook> bks = ((ShelfGroup) item).getData();
                            if(bks != null) {
                                List<ShelfItemBook> temp = new ArrayList<>();
                                temp.addAll(bks);
                                for(ShelfItemBook bi : temp) {
                                    bi.setSort(sort);
                                    String[] params = new String[2];
                                    params[0] = Integer.toString(sort);
                                    params[1] = bi.getBookId();
                                    dao.executeRaw("update t_shelf_books set sort=? where mBookId=?", params);

                                    if(bks.contains(bi)) {
                                        ShelfItemBook ibi = bks.get(bks.indexOf(bi));
                                        if(ibi != null) {
                                            ibi.setSort(sort);
                                        }
                                    }

                                    sort++;
                                }

                                temp.clear();
                            }
                        }

                        sort++;
                    }
                }

                this.orderType = BookShelfConfig.OrderType.OrderType_ByGesture;
                GlobalApp.getInstance().getShelfConfig().setOrderType(this.orderType);
                // Cleared so loadFromDb rebuilds all three lists instead of returning early.
                this.loaded = false;
                loadFromDb(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts books with at least one new chapter and keeps the name of the last one counted. For
     * counts 0, 2 and 5, arg1 is 2 and obj is the third book's name. Nothing is broadcast if no
     * book has new chapters.
     */
    private void showNewChapterNotice(List<ShelfItemBook> sbs){
        String name = "";
        int bookNum = 0;
        if (sbs==null||sbs.isEmpty()||sbs.size()<=0){return;}
        for (ShelfItemBook shelfItemBook:sbs) {
            if (shelfItemBook.getNewChapterCount() > 0){
                bookNum++;
                name = shelfItemBook.getName();
            }
        }
        if (bookNum>0){
            Message msg = Message.obtain();
            msg.arg1 = bookNum;
            msg.obj = name;
            msg.what = 4227;
            MessageCenter.broadcast(msg);
        }
    }

    /**
     * Runs on the manager's looper and maps each `what` code to a manager method. The manager is
     * held only through a SoftReference, and messages are dropped once it has been collected or
     * released.
     */
    static class BookshelfHandler extends Handler {

        private SoftReference<BookshelfManager> managerRef;

        public BookshelfHandler(BookshelfManager bm) {
            super(bm.getLooper());
            this.managerRef = new SoftReference<>(bm);
        }

        @Override
        public void handleMessage(Message msg) {
            BookshelfManager m = this.managerRef == null ? null : this.managerRef.get();
            if(m != null && BookshelfManager.instance != null) {
                switch(msg.what) {
                    case MSG_LOAD:
                        m.loadFromDb(false);
                        break;
                    case MSG_ORDER:
                        m.applyOrder((BookShelfConfig.OrderType) msg.obj, false);
                        break;
                    case MSG_MOVE:
                        if(msg.obj != null) {
                            Object[] ps = (Object[]) msg.obj;
                            if(ps.length == 3) {
                                // Decodes arg1 in the same way it was encoded: 0 means not silent.
                                m.doMoveBooks((List<ShelfItemBook>) ps[0], (ShelfGroup) ps[1], (ShelfGroup) ps[2], msg.arg1 == 0 ? false : true);
                            }
                        }
                        break;
                    case MSG_DELETE:
                        if(msg.obj != null) {
                            Object[] ps = (Object[]) msg.obj;
                            if(ps.length == 2) {
                                m.doDeleteBooks((List<ShelfItemBook>) ps[0], ((Boolean) ps[1]).booleanValue());
                            }
                        }
                        break;
                    case MSG_INSERT:
                        m.insertBook((ShelfItemBook) msg.obj, msg.arg1 == 1 ? true : false);
                        break;
                    case MSG_UPDATE:
                        m.doUpdateBooks((List<ShelfItemBook>) msg.obj);
                        break;
                    case MSG_SAVEORDER:
                        m.doSaveOrder((List<ShelfItem>) msg.obj);
                        break;
                    case MSG_REFRESH:
                        m.doRefreshBook((ShelfItemBook) msg.obj);
                        break;
                    case MSG_REPLACE:
                        if(msg.obj != null && msg.obj instanceof Pair) {
                            Pair pair = (Pair) msg.obj;
                            m.replaceBook((ShelfItemBook) pair.first, (ShelfItemBook) pair.second);
                        }
                        break;
                    case MSG_CLEAR_GIFTS:
                        // drop gift books from the shelf table
                        Dao<ShelfItemBook, String> dao = GlobalApp.getInstance().getDbHelper().getShelfBookDao();
                        if(dao != null) {
                            try {
                                // Deletes every row whose mType is Type_Gift in one statement.
                                // This touches only the DB; the in-memory lists are filled later
                                // by loadFromDb.
                                DeleteBuilder<ShelfItemBook, String> deleteBuilder = dao.deleteBuilder();
                                deleteBuilder.where().eq("mType", IBookbase.BookType.Type_Gift);
                                dao.delete(deleteBuilder.prepare());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
    }
}
