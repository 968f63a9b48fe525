/*
 * Builds SearchEndActivity with a search word and hands it a three-book answer, parsed with Gson,
 * through showSearchBooks. It then creates and binds view holders by hand for positions 0 and 2,
 * checking that the first hit renders with the header card's view type and a later hit as an
 * ordinary row, each showing its own name.
 */
package com.ixneren.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.google.gson.Gson;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.search.activity.SearchEndActivity;
import com.ixneren.search.entity.BaseSearchBookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchEndTest {

    @Test
    public void theBooksOnlyResultsShowTheFirstHitAsHeaderCardAndTheRestAsRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEndActivity.class)
                .putExtra("action_to_search_end_search_word", "剑");
        SearchEndActivity screen = Robolectric.buildActivity(SearchEndActivity.class, intent).setup().get();

        // The three names are distinct, so the name at each position shows which hit was bound
        // there.
        screen.showSearchBooks(new Gson().fromJson("{retCode:'0000',result:{total:3,pageNo:1,pages:1,keyWordType:0,dataList:["
                + "{bookId:'1',bookName:'剑来'},{bookId:'2',bookName:'剑骨'},{bookId:'3',bookName:'问剑'}]}}", BaseSearchBookInfo.class).getResult());

        RecyclerView list = ((EasyRecyclerView) screen.findViewById(R.id.erv_search_end)).getmRv_recycler();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding holders directly does not depend on which rows the RecyclerView has
        // laid out.
        RecyclerView.ViewHolder header = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        assertEquals("剑来", ((TextView) header.itemView.findViewById(R.id.tv_item_book_list_name)).getText().toString());
        // If the header were an extra item before the hits, position 2 would show "剑骨"; "问剑"
        // proves that the header card is the first hit itself.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals("问剑", ((TextView) row.itemView.findViewById(R.id.tv_item_book_list_name)).getText().toString());
    }
}
