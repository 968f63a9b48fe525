package com.ixneren.new_search;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.new_search.fragment.SearchTxtFragment;
import com.ixneren.search.presenter.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void theTabbedResultsOfAWordShowTheHeaderCardRowsAndNoMoreFooterOnTheBookTab() {
        SearchEndActivity end = Robolectric.buildActivity(SearchEndActivity.class,
                SearchEndActivity.createIntent(RuntimeEnvironment.getApplication(), "剑")).setup().get();
        ViewPager pager = (ViewPager) end.findViewById(R.id.se_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        SearchTxtFragment books = (SearchTxtFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View empty = books.getView().findViewById(R.id.empty_view);
        RecyclerView list = (RecyclerView) books.getView().findViewById(R.id.sep_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // the server finds the one book whose name holds the word: a header card, then the footer
        for (int i = 0; i < 200 && adapter.getItemCount() < 2; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList(0, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1)));
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(card, 0);
        assertTrue(texts(card.itemView).contains("青云剑歌"));
        RecyclerView.ViewHolder footer = adapter.createViewHolder(list, 2);
        adapter.bindViewHolder(footer, 1);
        assertEquals("无更多记录", ((android.widget.TextView) footer.itemView.findViewById(R.id.tv_load_more_text)).getText().toString());
    }

    @Test
    public void searchHistoryKeepsTheNineNewestWordsAndMovesARepeatToTheFront() {
        SearchHistory history = new SearchHistory();
        history.clearSearchHistory();
        for (int i = 1; i <= 10; i++) {
            history.addSearchHistory("w" + i);
        }
        history.addSearchHistory("w5");

        assertEquals(Arrays.asList("w5", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), history.getSearchHistory());
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
