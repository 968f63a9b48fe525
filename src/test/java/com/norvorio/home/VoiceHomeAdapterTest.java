/*
 * Checks that the audiobook home adapter binds a row for each board in a home response parsed by
 * Gson, and that each board showing books puts all five of its books into its inner list. The
 * response holds boards with styles 1, 2 and 7, a limited-free board of type 4 and an entry of
 * type -1. Each position's holder is created and bound by hand instead of through a layout pass,
 * and boards are counted by whichever inner book list their row contains.
 */
package com.norvorio.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.changcheng.qbmfwjxs.R;
import com.google.gson.Gson;
import com.norvorio.home.adapter.VoiceHomeAdapter;
import com.norvorio.home.bean.VoiceHomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VoiceHomeAdapterTest {

    @Test
    public void audiobookHomeRendersEachBoardStyleWithItsBooks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Gson's fromJson on a string reads this single-quoted JSON; the same book is repeated
        // five times for every board.
        String book = "{'bookId':'21','bookName':'听','imgUrl':'http://x/b.jpg','lecturer':'主播','isSpecial':1,'priceText':'10','specialPriceText':'5'}";
        String books = "[" + book + "," + book + "," + book + "," + book + "," + book + "]";
        String json = "{'retCode':0,'result':["
                + "{'type':1,'keyId':1,'jpBangdan':{'id':1,'name':'a','bangStyle':1,'moreFlag':3,'jpBangdanBook':" + books + "}},"
                + "{'type':1,'keyId':2,'jpBangdan':{'id':2,'name':'b','bangStyle':2,'moreFlag':5,'jpBangdanBook':" + books + "}},"
                + "{'type':1,'keyId':3,'jpBangdan':{'id':3,'name':'c','bangStyle':7,'jpBangdanBook':" + books + "}},"
                + "{'type':4,'keyId':4,'jpLimitFreeBangdanVO':{'id':4,'name':'d','bangStyle':4,'currentDate':'1000','endDate':'90000000','jpBangdanBooks':" + books + "}},"
                + "{'type':-1}]}";
        VoiceHomeAdapter adapter = new VoiceHomeAdapter(activity);
        adapter.setItems(new Gson().fromJson(json, VoiceHomeBean.class).getResult());

        int boardsWithBooks = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The holder is created with the view type of its position, so each board style is
            // inflated with its own layout.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Board layouts hold their books in either custom_scroll_view or rv_single_slide. A
            // row with neither adds nothing to the count.
            RecyclerView boardBooks = (RecyclerView) holder.itemView.findViewById(R.id.custom_scroll_view);
            if (boardBooks == null) {
                boardBooks = (RecyclerView) holder.itemView.findViewById(R.id.rv_single_slide);
            }
            if (boardBooks != null) {
                assertEquals(5, boardBooks.getAdapter().getItemCount());
                boardsWithBooks++;
            }
        }
        // Only the four boards count; a row for the type -1 entry carries no book list.
        assertEquals(4, boardsWithBooks);
    }
}
