/*
 * Robolectric tests of the search flow, run against a stub backend. The first test opens the
 * result screen for one word and waits for the book tab's list to fill. It then checks the card
 * and footer rows and the cover widths, and does the same for the audiobook tab. The second test
 * checks that the search history is capped at nine words, newest first, and that a repeated word
 * moves to the front instead of being added twice.
 */
package com.ixneren.new_search;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.new_search.fragment.SearchTxtFragment;
import com.ixneren.search.presenter.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.Backend;

import static stubserver.Screens.find;
import static stubserver.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    @Before
    public void setUp() throws Exception {
        // The stub backend is started before each test; the result lists below are filled from its
        // answers.
        Backend.start();
    }

    @Test
    public void theTabbedResultsOfAWordShowTheHeaderCardRowsAndNoMoreFooterOnTheBookTab() throws Exception {
        SearchEndActivity end = Robolectric.buildActivity(SearchEndActivity.class,
                SearchEndActivity.createIntent(RuntimeEnvironment.getApplication(), "山")).setup().get();
        ViewPager pager = (ViewPager) end.findViewById(R.id.se_viewPager);
        // Two tabs: books at index 0 and audiobooks at index 1, as the two halves of the test use
        // them.
        assertEquals(2, pager.getAdapter().getCount());
        SearchTxtFragment books = (SearchTxtFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View empty = books.getView().findViewById(R.id.empty_view);
        RecyclerView list = (RecyclerView) books.getView().findViewById(R.id.sep_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // the server finds the one book whose name holds the word: a header card, then the footer
        waitFor(() -> adapter.getItemCount() >= 2 && find(list, "山野医生") != null);
        // Once rows exist, the empty placeholder must be hidden.
        assertEquals(View.GONE, empty.getVisibility());
        // Both view types are compared as one list, so a mismatch reports both positions at once.
        assertEquals(Arrays.asList(0, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1)));
        assertTrue(find(list, "无更多记录") != null);
        // a free book's corner icon stays on its cover: the name beside it keeps its room
        assertEquals(list.findViewById(R.id.iv_item_book_list_cover).getWidth(),
                list.findViewById(R.id.rl_item_book_list_cover).getWidth());
        // A positive width shows the name was not squeezed out by the icon.
        assertTrue(find(list, "山野医生").getWidth() > 0);

        // the audiobook tab's limited-free card likewise
        pager.setCurrentItem(1);
        View voices = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> find(voices, "山海异闻录") != null);
        assertEquals(voices.findViewById(R.id.single_book_across_cover).getWidth(),
                voices.findViewById(R.id.single_book_across_bg).getWidth());
    }

    @Test
    public void searchHistoryKeepsTheNineNewestWordsAndMovesARepeatToTheFront() {
        SearchHistory history = new SearchHistory();
        // Starting from an empty history means only the words added here are counted.
        history.clearSearchHistory();
        for (int i = 1; i <= 10; i++) {
            history.addSearchHistory("w" + i);
        }
        // After w1 to w10 the nine-word cap has dropped w1, and re-adding w5 lifts it from the
        // middle to the front, so w5 is followed by w10 down to w6, then w4 to w2.
        history.addSearchHistory("w5");

        assertEquals(Arrays.asList("w5", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), history.getSearchHistory());
    }

}
