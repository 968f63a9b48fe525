/*
 * Checks that BookDetailPresenter2 turns model answers into view calls. A fake model hands out
 * calls that answer with whatever JSON is set at request time, and a fake view records each call
 * as a short token. The model is put into BasePresenter's model field by reflection. Each load
 * then runs with the answer set just before it, and the main looper is idled at the end so
 * main-thread posts run before the tokens are compared in call order.
 */
package com.ixneren.bookdetail.presenter;

import com.cysanor.common.base.BasePresenter;
import com.ixneren.bookdetail.contract.ChapterPayContract;
import com.ixneren.bookdetail.entity.BaseDirInfo;
import com.ixneren.bookdetail.entity.ChapterPayedInfo;
import com.ixneren.mine.entity.VipFlagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Timeout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterPayPresenterTest {

    /** A call that answers with a fixed JSON body. */
    private static class JsonCall implements Call {
        /**
         * Every call uses this fixed request, only to build its response.
         */
        private final Request request = new Request.Builder().url("http://host.example/book/getCatalogAndBook").build();
        private final String json;

        JsonCall(String json) {
            this.json = json;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response execute() {
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }

        @Override
        public void enqueue(Callback callback) {
            // Runs the callback at once on the calling thread, so the response is handled before
            // enqueue returns; onFailure is reached only if onResponse throws IOException.
            try {
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isExecuted() {
            return true;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public Call clone() {
            return new JsonCall(json);
        }
    }

    private static class Server implements ChapterPayContract.Model {
        /**
         * Read when a request method is called, so it must be set before each load.
         */
        String answer;

        @Override
        public Call requestDirs(String bookId) {
            return new JsonCall(answer);
        }

        @Override
        public Call requestChapterPayed(String bookId) {
            return new JsonCall(answer);
        }

        @Override
        public Call requestVipFlag() {
            return new JsonCall(answer);
        }
    }

    private static class Screen implements ChapterPayContract.View2 {
        final StringBuilder shown = new StringBuilder();

        @Override
        public void showBaseDir(BaseDirInfo baseDirInfo) {
            // Records the chapter count of the first volume; the first answer below has two
            // chapters, giving dir:2.
            shown.append("dir:").append(baseDirInfo.getResult().getBookData().get(0).getChapter().size()).append(' ');
        }

        @Override
        public void showPayedChapters(List<ChapterPayedInfo> payedList) {
            // Records the first paid chapter's id, which is 2 for the answer below.
            shown.append("payed:").append(payedList.get(0).getChapterID()).append(' ');
        }

        @Override
        public void showError(String message) {
            shown.append("error:").append(message).append(' ');
        }

        @Override
        public void showVipFlag(VipFlagInfo vipFlagInfo) {
            shown.append("vip:").append(vipFlagInfo.getVipFlag()).append(' ');
        }
    }

    @Test
    public void serverAnswersBecomeScreenCalls() throws Exception {
        Screen screen = new Screen();
        BookDetailPresenter2 presenter = new BookDetailPresenter2(screen);
        Server server = new Server();
        // The field is declared on BasePresenter, so the lookup goes through that class and access
        // checks are turned off.
        Field model = BasePresenter.class.getDeclaredField("model");
        model.setAccessible(true);
        model.set(presenter, server);

        server.answer = "{\"retCode\":\"0000\",\"result\":{\"bookData\":[{\"name\":\"卷一\",\"chapter\":[{\"id\":1,\"name\":\"第一章\",\"isVIP\":0},{\"id\":2,\"name\":\"第二章\",\"isVIP\":1}]}]}}";
        presenter.loadDirs("7");
        server.answer = "{\"retCode\":\"0000\",\"result\":[{\"chapterID\":2,\"isPay\":1}]}";
        presenter.loadChapterPayed("7");
        server.answer = "{\"retCode\":\"0000\",\"result\":{\"vipFlag\":1}}";
        presenter.loadVipFlag();
        // A retCode other than 0000; the expected result shows its retInfo passed to showError.
        server.answer = "{\"retCode\":\"1001\",\"retInfo\":\"书籍不存在\"}";
        presenter.loadDirs("8");
        shadowOf(getMainLooper()).idle();

        // Each token ends with a space, hence the trailing space.
        assertEquals("dir:2 payed:2 vip:1 error:书籍不存在 ", screen.shown.toString());
    }
}
