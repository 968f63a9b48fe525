/*
 * Checks BoardAdapter under Robolectric by giving it a SparseArray of two rows and then creating
 * and binding view holders by hand, with no RecyclerView involved. The first row is a scroll-book
 * board with three books and the second is a grid-banner row whose banner list is empty. For each
 * position, the view type the adapter reports must equal the type value stored in that row's info
 * object. The empty banner row must still get its own holder, and the scroll row must place one
 * child in scroll_books_view for each book.
 */
package com.ixneren.boutique.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.boutique.entity.BoutiqueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BoardAdapterTest {

    /**
     * Listener that ignores both callbacks; the test only reads view types and child counts and
     * performs no clicks.
     */
    private static final BoardAdapter.OnBoardActionListener NO_ACTION = new BoardAdapter.OnBoardActionListener() {
        @Override
        public void onBoardAction(int id, int pos) {
        }

        @Override
        public void onBoardItemAction(int type, int id, int pos, String strName) {
        }
    };

    @Test
    public void aScrollBoardShowsOneCoverPerBookAndAnEmptyBannerRowStillGetsItsBannerRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoardAdapter adapter = new BoardAdapter(activity, NO_ACTION, 0, "test");
        List<BoardSytleBean.BoardBookBean> books = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BoardSytleBean.BoardBookBean book = new BoardSytleBean.BoardBookBean();
            book.setBookId("b" + i);
            book.setBookName("书" + i);
            books.add(book);
        }
        int scroll = BoutiqueType.ITEM_TYPE.TYPE_SCROLL_BOOK.value;
        // The keys 0 and 1 are the positions that the assertions below pass to getItemViewType and
        // onBindViewHolder.
        SparseArray<Object> items = new SparseArray<>();
        items.put(0, new BoutiqueInfo.CommonBoardSytleInfo(1, scroll, "主编力荐", "",
                BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_NOTHING.value, "", 0, books));
        items.put(1, new BoutiqueInfo.BoardBannerInfos(BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value,
                new ArrayList<BoardBannerTypeBean.JpBannerBean>()));
        adapter.setItems(items);

        assertEquals(scroll, adapter.getItemViewType(0));
        assertEquals(BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value, adapter.getItemViewType(1));
        RecyclerView.ViewHolder banner = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(banner, 1);
        // The banner holder's root is cast to FrameLayout, and a count of zero shows that binding
        // an empty banner list added no content.
        assertEquals(0, ((FrameLayout) banner.itemView).getChildCount());

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), scroll);
        adapter.onBindViewHolder(holder, 0);
        LinearLayout covers = (LinearLayout) holder.itemView.findViewById(R.id.scroll_books_view);
        assertEquals(3, covers.getChildCount());
    }
}
