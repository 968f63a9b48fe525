/*
 * Exercises BrowseHistoryPresenter against the Backend helper, with a Screen that records whatever
 * the presenter passes to its PageBreakView callbacks. Before each test a user is read from
 * /user/initInfo, and its id and idSign are stored in CommonParams, which the later requests
 * carry. History is written through BrowseHistoryFacade and read back only through the presenter's
 * loadBrowseHistory. Results arrive asynchronously, so every check polls the recorded fields with
 * waitFor.
 */
package com.ixneren.browse_history.presenter;

import com.cysanor.common.network.CommonParams;
import com.cysanor.norvorio.history.BrowseHistoryFacade;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.browse_history.bean.BHBookInfo;
import com.ixneren.browse_history.bean.PageBreakInfo;
import com.ixneren.browse_history.ui.PageBreakView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

import static stubserver.Screens.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryPresenterTest {

    /** Records what the presenter shows. */
    private static class Screen implements PageBreakView {
        /**
         * Each field is written by one callback; list resets page to null so that an old page is
         * not mistaken for a new one.
         */
        PageBreakInfo page;
        String error;
        /**
         * Counts onHistoryDeleted calls, so the test can tell the single delete apart from the
         * delete-all that follows it.
         */
        int deleted;

        @Override
        public void showPageBreakInfo(PageBreakInfo pageBreakInfo) {
            page = pageBreakInfo;
        }

        @Override
        public void onHistoryDeleted() {
            deleted++;
        }

        @Override
        public void showLoadError(int errorCode, String errMsg) {
            error = errorCode + ":" + errMsg;
        }
    }

    private final Screen screen = new Screen();

    private final BrowseHistoryPresenter presenter = new BrowseHistoryPresenter(screen);

    @Before
    public void signInNewUser() throws Exception {
        Backend.start();
        JsonObject user = JsonParser.parseString(Backend.get("/user/initInfo")).getAsJsonObject()
                .getAsJsonObject("result");
        CommonParams.setUid(user.get("id").getAsString());
        CommonParams.setIdSign(user.get("idSign").getAsString());
    }

    @Test
    public void addedBooksListNewestFirstThenDeleteSomeAndCleanAll() throws Exception {
        BrowseHistoryFacade.addBrowseHistory("10001", "青云剑歌", 0);
        // Waiting for the count to grow after each add makes the adds land one at a time, in the
        // order they are called here.
        waitFor(() -> list(-1).size() == 1);
        BrowseHistoryFacade.addBrowseHistory("20001", "青云剑歌（有声版）", 1);
        waitFor(() -> list(-1).size() == 2);
        BrowseHistoryFacade.addBrowseHistory("10004", "雾港来信", 0);
        waitFor(() -> list(-1).size() == 3);
        // Re-adding 10001 creates no fourth entry; the test expects it to move to the front,
        // giving newest-first order 10001, 10004, 20001.
        BrowseHistoryFacade.addBrowseHistory("10001", "青云剑歌", 0);
        waitFor(() -> list(-1).get(0).getBookId().equals("10001"));

        List<BHBookInfo> all = list(-1);
        assertEquals("[青云剑歌, 雾港来信, 青云剑歌（有声版）]", names(all));
        assertEquals("林清远", all.get(0).getAuthor());
        // bookType 1 keeps only the entry added with type 1, while -1 returns entries of every
        // type.
        assertEquals("[青云剑歌（有声版）]", names(list(1)));

        // The two ids are joined with a comma to delete the first and third entries in one call,
        // which leaves only 10004.
        presenter.deleteBrowseHistory(all.get(0).getId() + "," + all.get(2).getId());
        waitFor(() -> screen.deleted == 1);
        assertEquals("[雾港来信]", names(list(-1)));

        presenter.deleteAllBrowseHistory();
        waitFor(() -> screen.deleted == 2);
        assertEquals(0, list(-1).size());
    }

    @Test
    public void unsignedRequestShowsTheServersError() throws Exception {
        // Overwriting idSign after sign-in makes the request unsigned; the expected text is the
        // error code and message joined by a colon, as Screen.showLoadError builds it.
        CommonParams.setIdSign("not-a-sign");
        presenter.loadBrowseHistory(-1, 1, 20);
        waitFor(() -> screen.error != null);
        assertEquals("2:用户未登录", screen.error);
    }

    /** Loads a page through the presenter and waits for the view to show it. */
    private List<BHBookInfo> list(int bookType) {
        // Clearing page first means the wait below only ends on this call's result.
        screen.page = null;
        presenter.loadBrowseHistory(bookType, 1, 20);
        try {
            waitFor(() -> screen.page != null);
        } catch (Exception e) {
            // The checked exception from waitFor is wrapped so that list can be called inside the
            // waitFor lambdas in the test.
            throw new IllegalStateException(e);
        }
        return screen.page.getDataList();
    }

    private static String names(List<BHBookInfo> books) {
        List<String> names = new ArrayList<>();
        for (BHBookInfo book : books) {
            names.add(book.getBookName());
        }
        return names.toString();
    }

}
