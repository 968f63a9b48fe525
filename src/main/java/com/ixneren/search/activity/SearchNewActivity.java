/*
 * Search home screen: a title-bar input with a search button, the list of past searches, a
 * four-column grid of ranked books, and a suggestion list that appears while typing. initData
 * wires the views, logs the screen exposure and asks the presenter for the preset word and the
 * rank list; the presenter answers through the SearchHomeView callbacks at the bottom. Every
 * search path ends in search(), which checks the word, records it in history, redraws the history
 * and opens SearchEndActivity for a result.
 */
package com.ixneren.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.SearchInputListener;
import com.cysanor.common.view.TitleBarView;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.new_search.SearchEndActivity;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.search.adapter.AssociativeWordAdapter;
import com.ixneren.search.adapter.RankBookAdapter;
import com.ixneren.search.contract.SearchHomeContract;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BookInfo;
import com.ixneren.search.entity.PresetWordInfo;
import com.ixneren.search.presenter.PresetWordPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchNewActivity extends BaseActivity<PresetWordPresenter> implements SearchHomeContract.SearchHomeView {

    /**
     * Event kinds handed to logEvent: EXP_SEARCH is logged when the screen opens and EXP_ASS_WORD
     * when suggestions appear; the CLICK_ values are logged on user actions.
     */
    public enum LogEnum {
        EXP_SEARCH, CLICK_SEARCH, CLICK_HISTORY_CLEAN, CLICK_HISTORY_WORD, CLICK_RANK_BOOK,
        EXP_ASS_WORD, CLICK_ASS_TYPE, CLICK_ASS_AUTHOR, CLICK_ASS_BOOK, CLICK_ASS
    }

    /**
     * onActivityResult matches this code to accept a history word sent back from the results
     * screen.
     */
    private static final int REQUEST_SEARCH_END = 1;

    private View historyGroup;
    private LinearLayout llHistory;
    private RecyclerView rvAssociative;
    private AssociativeWordAdapter wordAdapter;
    private RankBookAdapter rankAdapter;
    /**
     * The same list object is given to wordAdapter and refilled in place by showAssociativeWords.
     */
    private List<AssociativeWordInfo> associativeWords = new ArrayList<>();

    public static Intent newIntent(Context context, String pft) {
        Intent intent = new Intent(context, SearchNewActivity.class);
        intent.putExtra("pft", pft);
        return intent;
    }

    @Override
    public PresetWordPresenter onCreatePresenter() {
        return new PresetWordPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_search_new_layout;
    }

    @Override
    public void initData() {
        initTitleBar();
        // These views must be found before showHistory runs below, because it fills and hides
        // them.
        historyGroup = findViewById(R.id.ll_search_history_group);
        llHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        // Clearing is followed by a redraw, which hides the whole history group because the list
        // is now empty.
        findViewById(R.id.tv_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.logEvent(LogEnum.CLICK_HISTORY_CLEAN, "", "");
                mPresenter.clearSearchHistory();
                showHistory();
            }
        });
        showHistory();

        RecyclerView rvRank = (RecyclerView) findViewById(R.id.rv_search_rank);
        rvRank.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts empty; showRankBooks fills it once the presenter returns the rank list.
        rankAdapter = new RankBookAdapter(this, new ArrayList<BookInfo>());
        rankAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<BookInfo>() {
            @Override
            public void onItemClick(BookInfo book, View view, int position) {
                mPresenter.logEvent(LogEnum.CLICK_RANK_BOOK, book.getBookId(), "");
                startActivity(BookDetailActivity.newIntent(SearchNewActivity.this, book.getBookId(), "3104"));
            }
        });
        rvRank.setAdapter(rankAdapter);

        rvAssociative = (RecyclerView) findViewById(R.id.rv_search_associative);
        rvAssociative.setLayoutManager(new LinearLayoutManager(this));
        wordAdapter = new AssociativeWordAdapter(this, associativeWords);
        wordAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<AssociativeWordInfo>() {
            @Override
            public void onItemClick(AssociativeWordInfo word, View view, int position) {
                // The click is logged before the search starts.
                logAssociativeWord(word);
                // 4: 主播, 5: 有声书 -> the audiobook tab of the results
                search(word.getName(), word.getType() >= 4 ? 1 : 0);
            }
        });
        rvAssociative.setAdapter(wordAdapter);

        // pft is whatever newIntent was given and is null if the activity was started some other
        // way.
        mPresenter.logEvent(LogEnum.EXP_SEARCH, "", getIntent().getStringExtra("pft"));
        mPresenter.loadPresetWords();
        mPresenter.loadRankList();
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setRight2TextWithStyle(R.string.txt_search, Typeface.BOLD);
        // Shown first with no word; showPresetWord calls this again once the preset word arrives.
        mTitleBar.showEditableSearch(null, true, false);
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightSecondClick() {
                search(mTitleBar.getSearchKeyword(), 0);
            }
        });
        mTitleBar.setInputListener(new SearchInputListener() {
            @Override
            public void onQueryChanged(String query) {
                // Trimmed first, so whitespace-only input hides the suggestions instead of sending
                // a request.
                String keyword = query.trim();
                if (TextUtils.isEmpty(keyword)) {
                    rvAssociative.setVisibility(View.GONE);
                    return;
                }
                wordAdapter.setKeyword(keyword);
                mPresenter.loadAssociativeWords(keyword);
            }

            @Override
            public void onSearchSubmit(String query) {
                search(query, 0);
            }
        });
    }

    private void search(String word, int searchType) {
        // Null, empty and whitespace-only words stop here with a toast; for example, "  " trims to
        // "" and nothing is searched.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            ToastUtils.showShort("请输入要搜索的内容");
            return;
        }
        // Suggestions are hidden so they are not still showing when the user comes back from the
        // results.
        rvAssociative.setVisibility(View.GONE);
        mPresenter.logEvent(LogEnum.CLICK_SEARCH, "", word);
        // History and the results screen get the trimmed word, while the log above gets the word
        // as typed.
        mPresenter.addSearchHistory(word.trim());
        showHistory();
        startActivityForResult(SearchEndActivity.createIntent(this, word.trim(), searchType), REQUEST_SEARCH_END);
    }

    /**
     * Rebuilds the list from the presenter on every call instead of updating rows, so callers only
     * need to call it after each change.
     */
    private void showHistory() {
        llHistory.removeAllViews();
        List<String> words = mPresenter.getSearchHistory();
        historyGroup.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        for (final String word : words) {
            TextView item = new TextView(this);
            item.setText(word);
            // Padding is in pixels, so the spacing varies with screen density.
            item.setPadding(0, 20, 0, 20);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.logEvent(LogEnum.CLICK_HISTORY_WORD, "", word);
                    // Tapping a past word runs a full search, which also records that word in
                    // history again.
                    search(word, 0);
                }
            });
            llHistory.addView(item);
        }
    }

    private void logAssociativeWord(AssociativeWordInfo word) {
        // Types 1, 2 and 3 get their own events; every other type, including 4 and 5, is logged as
        // CLICK_ASS.
        switch (word.getType()) {
            case 1:
                mPresenter.logEvent(LogEnum.CLICK_ASS_BOOK, word.getId(), word.getName());
                break;
            case 2:
                mPresenter.logEvent(LogEnum.CLICK_ASS_AUTHOR, word.getId(), word.getName());
                break;
            case 3:
                mPresenter.logEvent(LogEnum.CLICK_ASS_TYPE, word.getId(), word.getName());
                break;
            default:
                mPresenter.logEvent(LogEnum.CLICK_ASS, word.getId(), word.getName());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the results screen finishes without setting a result.
        String word = data == null ? null : data.getStringExtra("result_search_history_word");
        // Only a non-empty word from the results screen is stored, so a word changed there also
        // lands in this screen's history.
        if (requestCode == REQUEST_SEARCH_END && !TextUtils.isEmpty(word)) {
            mPresenter.addSearchHistory(word);
            showHistory();
        }
    }

    @Override
    public void showPresetWord(PresetWordInfo word) {
        // A null result leaves the title bar as it was.
        if (word != null) {
            mTitleBar.showEditableSearch(word.getPresetWord(), true, false);
        }
    }

    @Override
    public void showAssociativeWords(List<AssociativeWordInfo> words) {
        // Null is treated as an empty list, which hides the suggestions and logs no exposure.
        associativeWords.clear();
        if (words != null) {
            associativeWords.addAll(words);
        }
        wordAdapter.replaceData(associativeWords, true);
        rvAssociative.setVisibility(associativeWords.isEmpty() ? View.GONE : View.VISIBLE);
        if (!associativeWords.isEmpty()) {
            mPresenter.logEvent(LogEnum.EXP_ASS_WORD, "", "");
        }
    }

    @Override
    public void hideAssociativeWords(String message) {
        // The message is not shown; the suggestions are only hidden.
        rvAssociative.setVisibility(View.GONE);
    }

    @Override
    public void showRankBooks(List<BookInfo> books) {
        // The list is handed to the adapter as it comes from the presenter.
        rankAdapter.replaceData(books, true);
    }

    @Override
    public void onSuggestionDismissed(String message) {
        // The message is shown as a short toast.
        ToastUtils.showShort(message);
    }
}
