/*
 * Checks the row layout and clicks of FreeBookAdapter. With two books and no further pages, it
 * must report four items: a header at position 0, the books from position 1, and a footer last.
 * Binding position 2 must show the second book's name and colour its channel tag with pink_FF9AB8
 * for pindaoId 2. Clicks on the bound row and on the footer must reach the OnFooterClickListener
 * with their adapter positions.
 */
package com.ixneren.free.adapter;

import android.app.Activity;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.free.entity.FreeBookInfo;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FreeBookAdapterTest {

    /**
     * Uses the name as both the id and the title, so a bound row can be matched by its text alone.
     */
    private static FreeBookInfo book(String name, int pindao) {
        FreeBookInfo info = new FreeBookInfo();
        info.setBookId(name);
        info.setBookName(name);
        info.setPindaoId(pindao);
        return info;
    }

    @Test
    public void bannerComesFirstThenTheBooksThenTheRetryFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FreeBookInfo> books = new ArrayList<>();
        FreeBookAdapter adapter = new FreeBookAdapter(activity, books);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given a RecyclerView with a LinearLayoutManager, although the test itself
        // creates and binds holders by hand.
        adapter.setRecyclerView(list);
        final StringBuilder clicks = new StringBuilder();
        adapter.setOnItemClickListener(new BaseEasyAdapter.OnFooterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicks.append("item").append(position).append(' ');
            }

            @Override
            public void onFooterClick(View footerView, int position) {
                clicks.append("footer").append(position).append(' ');
            }
        });
        // the screen fills its own list, then tells the adapter whether more pages follow
        books.add(book("男频书", 1));
        books.add(book("女频书", 2));
        // false says no more pages follow; the count of 4 (1 header + 2 books + 1 footer) shows
        // the footer is kept anyway.
        adapter.addData(books, false);

        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseEasyAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(BaseEasyAdapter.TYPE_ITEM, adapter.getItemViewType(2));
        assertEquals(BaseEasyAdapter.TYPE_FOOTER, adapter.getItemViewType(3));

        FrameLayout parent = new FrameLayout(activity);
        RecyclerViewHolder row = adapter.onCreateViewHolder(parent, BaseEasyAdapter.TYPE_ITEM);
        // Position 2 is the second book, 女频书 with pindaoId 2, because the header takes position 0.
        adapter.onBindViewHolder(row, 2);
        TextView name = row.getView(R.id.tv_item_book_list_name);
        TextView tag = row.getView(R.id.tv_item_book_list_type);
        assertEquals("女频书", name.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.pink_FF9AB8), tag.getCurrentTextColor());

        row.getConvertView().performClick();
        RecyclerViewHolder footer = adapter.onCreateViewHolder(parent, BaseEasyAdapter.TYPE_FOOTER);
        adapter.onBindViewHolder(footer, 3);
        footer.getConvertView().performClick();
        // The listener gets adapter positions with the header counted, so the item click reports 2
        // rather than 1, and the footer reports 3.
        assertEquals("item2 footer3 ", clicks.toString());
    }
}
