/*
 * Builds AuthorBookActivity from the intent that getStartIntent makes for one author and checks
 * the title bar's text. It then feeds a parsed server answer straight into showAuthorBooks instead
 * of going over the network. Finally it checks that the list holds both books and that tapping the
 * second one starts BookDetailActivity with that book's id.
 */
package com.ixneren.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.TitleBarView;
import com.google.gson.Gson;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.search.activity.AuthorBookActivity;
import com.ixneren.search.entity.BaseAuthorBookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorBookTest {

    @Test
    public void theAuthorScreenListsTheAuthorsBooksAndATapOpensTheBookDetail() {
        AuthorBookActivity screen = Robolectric.buildActivity(AuthorBookActivity.class,
                AuthorBookActivity.getStartIntent(RuntimeEnvironment.getApplication(), "金庸")).setup().get();
        assertEquals("金庸的作品", ((TitleBarView) screen.findViewById(R.id.title_bar)).getTitle().toString());

        // Gson's lenient parsing accepts the unquoted keys and single-quoted values; the two books
        // have ids "7" and "8".
        BaseAuthorBookInfo answer = new Gson().fromJson("{retCode:'0000',result:[{bookid:'7',bookName:'射雕英雄传',pindao:1},"
                + "{bookid:'8',bookName:'天龙八部',pindao:2}]}", BaseAuthorBookInfo.class);
        screen.showAuthorBooks(answer.getResult());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_author_book);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is the second book, so the detail intent must carry "8", not "7".
        screen.onItemClick(null, list, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("action_to_book_detail_book_id"));
    }
}
