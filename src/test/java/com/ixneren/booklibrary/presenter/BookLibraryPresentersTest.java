package com.ixneren.booklibrary.presenter;

import com.ixneren.booklibrary.contract.ClassifyRankContract;
import com.ixneren.booklibrary.contract.RankingContract;
import com.ixneren.booklibrary.contract.SkListContract;
import com.ixneren.booklibrary.ui.bean.BookV3InfoList;
import com.ixneren.booklibrary.ui.bean.ClassifyRankBean;
import com.ixneren.booklibrary.ui.bean.RankingBean;
import com.ixneren.booklibrary.ui.bean.RankingList;
import com.ixneren.booklibrary.ui.bean.RankingMain;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.booklibrary.ui.bean.SKResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookLibraryPresentersTest {

    /** Records the view calls the presenters make, in order. */
    private static class Screen implements SkListContract.View2, RankingContract.View2, ClassifyRankContract.View2 {
        final List<String> calls = new ArrayList<>();
        RankingBean ranking;
        ClassifyRankBean classify;
        SKResult skList;

        @Override
        public void showSkList(SKResult dataBean) {
            skList = dataBean;
            calls.add("skList");
        }

        @Override
        public void showRanking(RankingBean dataBean) {
            ranking = dataBean;
            calls.add("ranking");
        }

        @Override
        public void showClassifyRank(ClassifyRankBean dataBean) {
            classify = dataBean;
            calls.add("classify");
        }

        @Override
        public void showError(String message) {
            calls.add("error:" + message);
        }

        @Override
        public void showLoading2() {
            calls.add("loaded");
        }

        @Override
        public void hideLoading() {
            calls.add("hideLoading");
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void pointAtStubServer() throws Exception {
        Backend.start();
    }

    @Test
    public void categoryListsComeGroupedByChannel() throws Exception {
        new SkListPresenter(screen).loadSkList();
        waitFor(() -> screen.calls.contains("loaded"));
        assertEquals("[skList, loaded]", screen.calls.toString());
        assertEquals("[玄幻, 科幻, 都市]", names(screen.skList.getManList()));
        assertEquals("[古言, 现言]", names(screen.skList.getWomanList()));
        assertEquals("[文学]", names(screen.skList.getPublicationList()));
    }

    @Test
    public void rankingBoardListsItsChannelsBooksNewestFirstAndUnknownBoardNone() throws Exception {
        RankingPresenter presenter = new RankingPresenter(screen);
        presenter.loadRanking("1", "20", "1001");
        waitFor(() -> screen.ranking != null);
        assertEquals("[hideLoading, ranking]", screen.calls.toString());
        List<String> books = new ArrayList<>();
        for (RankingList book : screen.ranking.getResult().getRankingList()) {
            books.add(book.getBookName());
        }
        assertEquals("[青云剑歌, 山野医生, 星河彼岸]", books.toString());
        List<String> boards = new ArrayList<>();
        for (RankingMain board : screen.ranking.getResult().getWomanList()) {
            boards.add(board.getMember() + board.getMemberName());
        }
        assertEquals("[2001新书榜, 2002字数榜]", boards.toString());

        screen.ranking = null;
        presenter.loadRanking("1", "20", "9999");
        waitFor(() -> screen.ranking != null);
        assertEquals(0, screen.ranking.getResult().getRankingList().size());
    }

    @Test
    public void classifyFiltersByWordCountAndRejectsUnknownCategory() throws Exception {
        ClassifyRankPresenter presenter = new ClassifyRankPresenter(screen);
        presenter.loadClassifyRank("1", "11", "0", "1", "1", "20");
        waitFor(() -> screen.classify != null);
        List<BookV3InfoList> books = screen.classify.getResult().getBookV3InfoList();
        assertEquals(1, books.size());
        assertEquals("青云剑歌", books.get(0).getBookName());
        assertEquals("玄幻", books.get(0).getCategorySecName());
        assertEquals(1, screen.classify.getResult().getParams().getWordCountList().get(0).getChosen());

        screen.classify = null;
        presenter.loadClassifyRank("3", "11", "0", "1", "1", "20");
        waitFor(() -> screen.classify != null);
        assertEquals(0, screen.classify.getResult().getBookV3InfoList().size());

        screen.calls.clear();
        presenter.loadClassifyRank("1", "99", "0", "1", "1", "20");
        waitFor(() -> !screen.calls.isEmpty());
        assertEquals("[loaded, error:]", screen.calls.toString());
    }

    private static String names(List<SKLMainList> list) {
        List<String> names = new ArrayList<>();
        for (SKLMainList item : list) {
            names.add(item.getIndexName());
        }
        return names.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
