/*
 * Runs the search results screen: it reads a search word and a starting tab from the launching
 * intent and shows a books page and an audiobooks page in a ViewPager tied to a tab switcher.
 * Typing in the editable title bar sends the trimmed text to the presenter's loadSuggestions, and
 * the presenter calls back into showSuggestions to fill a dropdown RecyclerView. Picking a
 * suggestion, pressing the second right button or submitting the query all go through search(),
 * which passes the keyword to the presenter and to both fragments. The last searched word is kept
 * in searchWord and handed back as the activity result on finish. Playback callbacks from the
 * presenter go to the voice fragment only once it has been created.
 */
package com.ixneren.new_search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.new_search.presenter.SearchPresenter;
import com.ixneren.new_search.bean.BaseSearchVoiceInfo;
import com.ixneren.new_search.view.SearchView;
import com.ixneren.new_search.fragment.SearchTxtFragment;
import com.ixneren.new_search.fragment.SearchVoiceFragment;
import com.ixneren.reader.ui.widget.TabSwitcher;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.readerapi.beans.entity.Tab;
import com.ixneren.search.adapter.AssociativeWordAdapter;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BaseSearchBookInfo;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.SearchInputListener;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.norvorio.base.BaseVoiceActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchEndActivity extends BaseVoiceActivity implements SearchView {
    @Bind(R.id.title_bar)
    TitleBarView titleBar;
    @Bind(R.id.se_viewPager)
    ViewPager seViewPager;
    @Bind(R.id.rv_search_end)
    RecyclerView rvSearchEnd;
    @Bind(R.id.se_tabSwitcher)
    TabSwitcher seTabSwitcher;
    private AssociativeWordAdapter wordAdapter;
    private List<AssociativeWordInfo> associativeWords;
    /**
     * One-shot flag: it is set when a suggestion is picked, and the next onQueryChanged call
     * clears it and hides the list instead of asking for new suggestions.
     */
    private boolean itemClicked = false;
    private String searchWord;
    private List<Fragment> fragments;
    private SearchTxtFragment bookFragment;
    private SearchVoiceFragment voiceFragment;

    /**
     * Starts on page index 0, the books page.
     */
    public static Intent createIntent(Context context, String searchword) {
        return createIntent(context, searchword, 0);
    }

    /**
     * searchType is used as both the ViewPager page index and the tab index: 0 opens books and 1
     * opens audiobooks, in the order set up in initData.
     */
    public static Intent createIntent(Context context, String searchword, int searchType) {
        Intent intent = new Intent(context, SearchEndActivity.class);
        intent.putExtra("action_to_search_end_search_word", searchword);
        intent.putExtra("action_to_search_end_search_type", searchType);
        return intent;
    }

    @Override
    protected void onVoiceKeyWordReady() {
        if (voiceFragment != null)
            voiceFragment.setPayService(voiceService);
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public String getPft() {
        return "3120";
    }

    /**
     * The rest of the class casts mPresenter to SearchPresenter, so the presenter created here
     * must stay of that type.
     */
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_end;
    }

    @Override
    public void initData() {
        searchWord = getIntent().getStringExtra("action_to_search_end_search_word");
        int searchType = getIntent().getIntExtra("action_to_search_end_search_type", 0);
        // An empty word ends the screen before any fragment is built, so voiceFragment can still
        // be null; the null checks in the callbacks below guard this path.
        if (TextUtils.isEmpty(searchWord)) {
            ToastUtils.showShort("请输入搜索词！");
            finish();
            return;
        }

        initTitleBar();
        initResultList();

        // List order sets the page index: position 0 is the book fragment and 1 the voice
        // fragment, matching the tab titles further down.
        fragments = new ArrayList<>();
        bookFragment = SearchTxtFragment.newInstance(searchWord);
        voiceFragment = SearchVoiceFragment.newInstance(searchWord);
        fragments.add(bookFragment);
        fragments.add(voiceFragment);

        seViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        seViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes true only while the first page is selected.
                setSlidingEnable(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The same searchType value picks both the page and the highlighted tab, so they start on
        // the same item.
        seViewPager.setCurrentItem(searchType);
        seTabSwitcher.setViewPager(seViewPager);
        Tab[] tabs = {new Tab("图书", false), new Tab("有声书", false)};
        seTabSwitcher.setTitles(tabs);
        seTabSwitcher.setTabItem(searchType);
    }

    private void initResultList() {
        associativeWords = new ArrayList<>();
        rvSearchEnd.setLayoutManager(new LinearLayoutManager(this));
        rvSearchEnd.setHasFixedSize(true);
        wordAdapter = new AssociativeWordAdapter(this, associativeWords);
        rvSearchEnd.setAdapter(wordAdapter);
        wordAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                itemClicked = true;
                rvSearchEnd.setVisibility(View.GONE);
                // position indexes associativeWords, the same list instance the adapter shows, so
                // the clicked row and the looked-up entry match.
                AssociativeWordInfo info = associativeWords.get(position);
                titleBar.showEditableSearch(info.getName(), true, false);
                search(info.getName());
            }
        });
    }

    private void initTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftDrawable(R.drawable.ic_back_black);
        titleBar.setRight2TextWithStyle(R.string.txt_search, Typeface.BOLD);
        titleBar.showEditableSearch(searchWord, true, false);
        titleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onRightSecondClick() {
                // Searches whatever the field holds; empty text is caught by search(), which shows
                // a prompt instead.
                rvSearchEnd.setVisibility(View.GONE);
                search(titleBar.getSearchKeyword());
            }

            @Override
            public void onTitleClicked() {

            }
        });
        titleBar.setInputListener(new SearchInputListener() {
            @Override
            public void onQueryChanged(String query) {
                // Example: after the suggestion "abc" is picked, itemClicked is true, so the next
                // change only resets the flag and hides the list, with no request sent.
                String keyword = query.trim();
                if (TextUtils.isEmpty(keyword) || itemClicked) {
                    itemClicked = false;
                    rvSearchEnd.setVisibility(View.GONE);
                    return;
                }
                // The adapter is given the keyword before the request, so it already holds it when
                // showSuggestions replaces the data.
                wordAdapter.setKeyword(keyword);
                ((SearchPresenter) mPresenter).loadSuggestions(keyword);
            }

            @Override
            public void onSearchSubmit(String query) {
                // Queries of only whitespace are ignored without a message, while a non-blank
                // query is passed on untrimmed.
                if (!query.trim().equals("")) {
                    rvSearchEnd.setVisibility(View.GONE);
                    search(query);
                }
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入要搜索的内容");
            return;
        }
        // searchWord is updated before the fan-out so that finish() returns the latest keyword
        // even if the screen closes right after.
        searchWord = keyword;
        ((SearchPresenter) mPresenter).search(keyword);
        bookFragment.setKeyWord(keyword);
        voiceFragment.setKeyWord(keyword);
        hideKeyboard();
    }

    private void hideKeyboard() {
        // peekDecorView can return null when there is no decor view yet, and then the keyboard
        // step is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        // Every exit, including back, the left title button and the empty-word early exit, reports
        // RESULT_OK with the current searchWord, which may be empty on that early path.
        Intent intent = new Intent();
        intent.putExtra("result_search_history_word", searchWord);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showBookResult(BaseSearchBookInfo baseSearchBookInfo) {

    }

    @Override
    public void showVoiceResult(BaseSearchVoiceInfo baseSearchVoiceInfo) {
    }

    @Override
    public void showSuggestions(List<AssociativeWordInfo> infos) {
        // Refills the same list object in place rather than swapping it, because the click
        // listener reads from this list; a null result is treated as empty.
        associativeWords.clear();
        if (infos != null) {
            associativeWords.addAll(infos);
        }
        wordAdapter.replaceData(associativeWords, true);
        // The dropdown shows only when at least one suggestion came back.
        if (infos == null || infos.size() == 0) {
            rvSearchEnd.setVisibility(View.GONE);
        } else {
            rvSearchEnd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(int action, String message) {
        // Any presenter error both shows its message and closes the suggestion dropdown.
        ToastUtils.showShort(message);
        rvSearchEnd.setVisibility(View.GONE);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Like the other playback callbacks below, this only forwards to the voice fragment and
        // does nothing before that fragment exists.
        if (voiceFragment != null)
            voiceFragment.clearLoading();
    }

    @Override
    public void refreshBookResults() {
        // Both refreshBookResults and refreshVoiceResults end up clearing the voice fragment's
        // play state.
        if (voiceFragment != null)
            voiceFragment.clearPlayState();
    }

    @Override
    public void reloadVoiceResults() {
        if (voiceFragment != null)
            voiceFragment.stopPlay();
    }

    @Override
    public void refreshVoiceResults() {
        if (voiceFragment != null)
            voiceFragment.clearPlayState();
    }

    @Override
    public void refreshVoiceSearch() {
        if (voiceFragment != null)
            voiceFragment.refreshPlayState();
    }
}
