package com.ixneren.new_search;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.changcheng.qbmfwjxs.R;
import com.google.gson.Gson;
import com.ixneren.new_search.fragment.SearchTxtFragment;
import com.ixneren.search.activity.SearchNewActivity;
import com.ixneren.search.entity.BaseSearchBookInfo;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void aTypedWordOpensTheTabbedResultsAndTheBookTabShowsHeaderCardRowsAndNoMoreFooter() {
        SearchNewActivity home = Robolectric.buildActivity(SearchNewActivity.class,
                SearchNewActivity.newIntent(RuntimeEnvironment.getApplication(), "3000")).setup().get();
        EditText input = (EditText) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        input.setText("剑");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchEndActivity.class.getName(), next.getComponent().getClassName());

        SearchEndActivity end = Robolectric.buildActivity(SearchEndActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) end.findViewById(R.id.se_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        SearchTxtFragment books = (SearchTxtFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View empty = books.getView().findViewById(R.id.empty_view);
        // let the first answer (if the server gives one) settle before the page below is shown
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        books.showBookResult(new Gson().fromJson("{retCode:'0000',result:{total:3,pageNo:1,keyWordType:0,dataList:["
                + "{bookId:'1',bookName:'剑来'},{bookId:'2',bookName:'剑骨'},{bookId:'3',bookName:'问剑'}]}}", BaseSearchBookInfo.class));

        RecyclerView list = (RecyclerView) books.getView().findViewById(R.id.sep_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList(0, 1, 1, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
        RecyclerView.ViewHolder footer = adapter.createViewHolder(list, 2);
        adapter.bindViewHolder(footer, 3);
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
}
