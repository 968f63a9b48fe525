/*
 * Drives the app from its launcher intent through the splash screen (and the welcome guide on a
 * first run) to IndexActivity. It then checks that each tab shows content, that a shelf tap asks
 * for storage before opening the reader, and that a start whose splash picture answers 404 still
 * reaches the index. startControllerFromLauncher is shared with other test classes: it polls the
 * recorded started intents until one names IndexActivity, destroying screens that finished along
 * the way. print sends the visible texts to stdout and saves a PNG of the window, which NATIVE
 * graphics mode makes real pixels.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.changcheng.qbmfwjxs.R;
import com.google.gson.JsonObject;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.IxnerenBookReadStartData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import stubserver.Backend;
import stubserver.StubServer;

import static stubserver.Screens.waitFor;
import static stubserver.Screens.texts;
import static stubserver.Screens.find;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its launcher, against the stand-in server: the README's start command runs this class; it prints the
 * texts on the screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * The Robolectric application, used for permission grants, package info and its record of
     * started activities.
     */
    private Application app;

    @Before
    public void pointAtStubServer() throws Exception {
        // Each test gets a running backend before any screen sends a request.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherReachesIndexWithBoardsAndBundledBooks() throws Exception {
        IndexActivity index = startFromLauncher();
        // The bookstore page counts as loaded once both headings are among the window's texts.
        waitFor(() -> texts(index).contains("主编力荐") && texts(index).contains("换一换"));
        print("bookstore", index);

        // Clicking the tab view switches the main screen to the shelf, which should show both
        // bundled books.
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        waitFor(() -> texts(index).contains("青云剑歌") && texts(index).contains("星河彼岸"));
        print("bookshelf", index);
    }

    @Test
    public void eachTabOpensAndShowsItsContent() throws Exception {
        IndexActivity index = startFromLauncher();
        index.findViewById(R.id.index_tab_voice_book).performClick();
        waitFor(() -> texts(index).contains("热门有声"));
        print("audiobooks", index);
        index.findViewById(R.id.index_tab_free).performClick();
        waitFor(() -> texts(index).contains("山野医生"));
        print("free", index);
        index.findViewById(R.id.index_tab_mine).performClick();
        // The user name on the mine tab is not fixed, so only its prefix is matched.
        waitFor(() -> texts(index).stream().anyMatch(t -> t.startsWith("书友")));
        print("mine", index);
    }

    @Test
    public void aShelfTapAsksForStorageThenOpensTheReaderOnThatBook() throws Exception {
        IndexActivity index = startFromLauncher();
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        waitFor(() -> texts(index).contains("青云剑歌"));
        AdapterView<?> shelf = find(index.getWindow().getDecorView(), AdapterView.class);
        // Walks the shelf adapter to the first ShelfItemBook named 青云剑歌; entries that are not
        // ShelfItemBook fail the instanceof check and are passed over.
        int position = 0;
        while (!(shelf.getAdapter().getItem(position) instanceof ShelfItemBook)
                || !"青云剑歌".equals(((ShelfItemBook) shelf.getAdapter().getItem(position)).getName())) {
            position++;
        }
        ShelfItemBook book = (ShelfItemBook) shelf.getAdapter().getItem(position);
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible position; for example, position 3 with first visible 1 is child 2.
        View item = shelf.getChildAt(position - shelf.getFirstVisiblePosition());

        // Storage is not granted yet, so this first tap should make the app request permission
        // instead of opening the book.
        shelf.performItemClick(item, position, shelf.getItemIdAtPosition(position));
        waitFor(() -> shadowOf(index).getLastRequestedPermission() != null);
        assertTrue(Arrays.asList(shadowOf(index).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; reading it here consumes it, so the next started intent
        // looked at is the reader's.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // With both storage permissions granted, the same tap goes on to the reader.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shelf.performItemClick(item, position, shelf.getItemIdAtPosition(position));
        // A one-element array lets the lambda pass the intent it found back out.
        Intent[] read = new Intent[1];
        waitFor(() -> (read[0] = shadowOf(index).getNextStartedActivity()) != null);
        assertEquals(ReadActivity.class.getName(), read[0].getComponent().getClassName());
        // The reader intent carries the book as a serializable extra under "StartReadDataKey"; its
        // id must equal the tapped shelf entry's.
        IxnerenBookReadStartData start = (IxnerenBookReadStartData) read[0].getSerializableExtra("StartReadDataKey");
        assertEquals(book.getBookId(), start.getBookId());
    }

    @Test
    public void aLaterStartWhoseAdPictureCannotLoadStillReachesTheIndex() throws Exception {
        // the app ran before at this version: this start is not its first, so only the splash ad moves on
        AppPrefs.getInstance().putString("verCode1",
                String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
        // Backend.start returns the running server, so the test can change its stored data and add
        // a route.
        StubServer server = Backend.start();
        JsonObject advert = server.store.object("advert");
        // A deep copy, so the original advert object stays unchanged and can be put back in
        // finally.
        JsonObject missing = advert.deepCopy();
        missing.addProperty("adverImg", "splash_gone.png");
        // the server has no such picture
        server.on("/img/splash_gone.png", call -> NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no such picture"));
        // The change is made while holding the store's lock, the same monitor that the restore
        // below takes.
        synchronized (server.store) {
            server.store.data.put("advert", missing);
        }
        // finally puts the original advert back even if the wait fails, so later tests see an
        // unchanged store.
        try {
            IndexActivity index = startFromLauncher();
            // The bookstore heading showing means the splash moved on although its picture could
            // not load.
            waitFor(() -> texts(index).contains("主编力荐"));
        } finally {
            synchronized (server.store) {
                server.store.data.put("advert", advert);
            }
        }
    }


    /** The launcher's screen through the splash (account bootstrap, bundled books; the first run's guide) to the main screen. */
    public static IndexActivity startFromLauncher() throws Exception {
        // Returns only the activity; its controller is dropped.
        return startControllerFromLauncher().get();
    }

    /** As startFromLauncher, for tests that keep the main screen's lifecycle (it resumes when they go back to it). */
    public static ActivityController<IndexActivity> startControllerFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted before the splash starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher entry is not the splash.
        assertEquals(FlashActivity.class.getName(), launch.getComponent().getClassName());
        // Controllers of every screen passed through, so that ones that finished can be taken
        // through pause, stop and destroy inside the wait.
        List<ActivityController<? extends Activity>> passed = new ArrayList<>();
        passed.add(Robolectric.buildActivity(FlashActivity.class, launch).setup());
        Activity flash = passed.get(0).get();
        Intent[] next = new Intent[1];
        // Each poll first destroys screens that finished, then reads the next started intent from
        // the application, falling back to the splash activity's own record.
        waitFor(() -> {
            // the system destroys a screen that finished on the way (the splash with its ad countdown, the guide)
            for (ActivityController<? extends Activity> screen : passed) {
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(flash).getNextStartedActivity();
            }
            if (started != null && started.getComponent() != null
                    && FirstGuideActivity.class.getName().equals(started.getComponent().getClassName())) {
                // the first run shows the welcome guide: a tap on its last page goes home
                passed.add(Robolectric.buildActivity(FirstGuideActivity.class, started).setup());
                // The guide is taken to be the second controller in passed, after the splash.
                ViewPager pages = passed.get(1).get().findViewById(R.id.vPager);
                // Jumps straight to the last page without animation; with 3 pages, for example,
                // this selects index 2.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                // The last child of the pager is clicked as the last page's view.
                pages.getChildAt(pages.getChildCount() - 1).performClick();
            }
            if (started != null && started.getComponent() != null
                    && IndexActivity.class.getName().equals(started.getComponent().getClassName())) {
                // Kept in next[0], so later polls still end the wait although the intent itself
                // has already been consumed.
                next[0] = started;
            }
            return next[0] != null;
        });
        // The index is built from the intent the app started, and the main looper is then idled so
        // work posted during setup runs before returning.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, next[0]).setup();
        shadowOf(getMainLooper()).idle();
        return index;
    }

    /** Prints what the screen shows and writes it as target/start-&lt;name&gt;.png. */
    private static void print(String name, Activity activity) throws Exception {
        // The texts are joined with " | " on one line, after a "== name:" prefix.
        System.out.println("== " + name + ": " + String.join(" | ", texts(activity)));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size, so the decor view has to be measured
        // already.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        // Creates target/ when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + file.getAbsolutePath());
    }

}
