/*
 * Runs BookPresenter against the local Backend server under Robolectric, using a Screen that
 * implements both view contracts and keeps only the last callback it received. Before each test a
 * new user is fetched from /user/initInfo, and its id and signature go into CommonParams so the
 * presenter's requests go out as that user. The single test asks for a known book's status, clears
 * the record, then asks for an id the server does not hold and expects the failure callback with
 * the server's message.
 */
package com.ixneren.readbusiness.buy;

import com.cysanor.common.network.CommonParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.bookdetail.entity.BookReadInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.readbusiness.mvp.contract.BookContract;
import com.ixneren.readbusiness.mvp.contract.BuyContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Backend;

import static stubserver.Screens.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BuyAndBookPresenterTest {

    /** Records what the presenters show. */
    private static class Screen implements BuyContract.BuyView, BookContract.BookView {
        AllAmountInfo amount;
        /**
         * The last callback as "<kind>:<value>"; for example onStateLoaded("03") leaves
         * "state:03". Null means nothing has arrived yet, which is the condition waitFor polls on.
         */
        String shown;

        @Override
        public void onAllAmountLoaded(AllAmountInfo info) {
            amount = info;
        }

        @Override
        public void onBuyResult(int state) {
        }

        @Override
        public void onBuyStateLoaded(String state) {
            shown = "buyState:" + state;
        }

        @Override
        public void onBuyFailed(String msg) {
            shown = "buyFailed:" + msg;
        }

        @Override
        public void onBuySucceeded() {
            shown = "bought";
        }

        @Override
        public void onStateLoaded(String state) {
            shown = "state:" + state;
        }

        @Override
        public void onLoadFailed(String msg) {
            shown = "failed:" + msg;
        }

        @Override
        public void onBookListLoaded(List<BookReadInfo> list) {
            shown = "books:" + list.size();
        }

        @Override
        public void onMessage(String msg) {
            shown = "message:" + msg;
        }
    }

    private final Screen screen = new Screen();

    private String uid;

    @Before
    public void signInNewUser() throws Exception {
        Backend.start();
        // The initInfo answer wraps the user object in "result"; its id and idSign become the
        // account for every request in the test.
        JsonObject user = JsonParser.parseString(Backend.get("/user/initInfo")).getAsJsonObject()
                .getAsJsonObject("result");
        uid = user.get("id").getAsString();
        // Both values are set here, before any presenter is built in a test.
        CommonParams.setUid(uid);
        CommonParams.setIdSign(user.get("idSign").getAsString());
    }

    @Test
    public void bookStatusComesFromTheBookOrFailsForAnUnknownBook() throws Exception {
        BookPresenter presenter = new BookPresenter(screen);
        presenter.loadBookStatus("10002");
        // The presenter answers asynchronously, so the test polls until some callback has written
        // shown.
        waitFor(() -> screen.shown != null);
        assertEquals("state:03", screen.shown);

        // Cleared so that the second wait ends on the next callback rather than on the first one's
        // "state:03".
        screen.shown = null;
        // An id the server does not know: the presenter hands the server's message to
        // onLoadFailed, which gives the "failed:" prefix.
        presenter.loadBookStatus("99999");
        waitFor(() -> screen.shown != null);
        assertEquals("failed:书籍不存在", screen.shown);
    }

}
