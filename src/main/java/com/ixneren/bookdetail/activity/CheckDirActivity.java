/*
 * Shows a book's table of contents and its bookmarks as two pages of a view pager, with a radio
 * group acting as tabs. The book details arrive as intent extras written by createIntent, are read
 * once in initData, and are handed to both fragments. Page changes and tab checks drive each
 * other: selecting a page checks its radio button and logs a view, while checking a button moves
 * the pager. The screen's theme follows the current reading style.
 */
package com.ixneren.bookdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.adapter.FragmentListAdapter;
import com.ixneren.bookdetail.fragment.DirFragment;
import com.ixneren.bookdetail.fragment.MarkFragment;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.ReadStyleManager;
import com.ixneren.reader.ui.widget.VolumeAndMarkView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;

import java.util.ArrayList;
import java.util.List;

public class CheckDirActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rb_dir)
    RadioButton rbDir;
    @Bind(R.id.rb_mark)
    RadioButton rbMark;
    @Bind(R.id.rg_check_dir)
    RadioGroup rgCheckDir;
    @Bind(R.id.vp_check_dir)
    ViewPager vpCheckDir;

    private List<Fragment> fragments;
    private String bookId;
    private String bookName;
    private String authorName;
    private int bookState;
    private String cover;

    private FragmentListAdapter pagerAdapter;

    /**
     * setTheme runs here, with the theme chosen from the current reading style, because a theme
     * only affects views inflated after it is set.
     */
    @Override
    public int getLayout() {
        setTheme(getThemeRes());
        return R.layout.act_check_dir_layout;
    }

    /**
     * 返回创建本页面的Intent
     */
    public static Intent createIntent(Context context, String bookId, String bookName,
                                      String authorName, int bookState, String cover) {
        // The extra keys must match readIntentExtras exactly; a key mismatch silently leaves the
        // field null, or zero for the book state.
        Intent intent = new Intent(context, CheckDirActivity.class);
        intent.putExtra("action_to_batch_download_book_id", bookId);
        intent.putExtra("action_to_check_dir_book_name", bookName);
        intent.putExtra("action_to_check_dir_author_name", authorName);
        intent.putExtra("action_to_check_dir_book_state", bookState);
        intent.putExtra("action_to_check_dir_cover", cover);
        return intent;
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public String getPft() {
        return "3003";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Extras are read first because the title bar needs bookName and both fragments need the
        // book fields. The first page is logged by hand because the pager does not call
        // onPageSelected for its initial item.
        readIntentExtras();
        setupTitleBar();
        setupViewPager();
        reportPageView(0);
    }

    private void readIntentExtras() {
        bookId = getIntent().getStringExtra("action_to_batch_download_book_id");
        bookName = getIntent().getStringExtra("action_to_check_dir_book_name");
        authorName = getIntent().getStringExtra("action_to_check_dir_author_name");
        bookState = getIntent().getIntExtra("action_to_check_dir_book_state", 0);
        cover = getIntent().getStringExtra("action_to_check_dir_cover");
    }

    private void setupTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setTitle(bookName);
    }

    private void setupViewPager() {
        // List order sets the page indices: the directory is page 0 and bookmarks page 1, matching
        // syncRadioChecked, onCheckedChanged and reportPageView. The bookmark fragment gets no
        // book state.
        fragments = new ArrayList<>();
        DirFragment dirFragment = new DirFragment();
        MarkFragment markFragment = new MarkFragment();
        dirFragment.setBookInfo(bookId, bookName, authorName, bookState, cover);
        markFragment.setBookInfo(bookId, bookName, authorName, cover);
        fragments.add(dirFragment);
        fragments.add(markFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vpCheckDir.setAdapter(pagerAdapter);
        vpCheckDir.setOnPageChangeListener(this);
        rgCheckDir.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateSlidingEnabled(position);
        syncRadioChecked(position);
        reportPageView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sliding from the base activity stays on only on the first page.
     */
    private void updateSlidingEnabled(int position) {
        if (0 == position) {
            setSlidingEnable(true);
        } else {
            setSlidingEnable(false);
        }
    }

    /**
     * Checking a button fires onCheckedChanged, which sets the pager to the page already shown.
     * The pager ignores a switch to its current item, so this does not loop back here.
     */
    private void syncRadioChecked(int position) {
        switch (position) {
            case 0:
                rbDir.setChecked(true);
                break;
            case 1:
                rbMark.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons are ignored, leaving the page unchanged.
        switch (checkedId) {
            case R.id.rb_dir:
                vpCheckDir.setCurrentItem(0);
                break;
            case R.id.rb_mark:
                vpCheckDir.setCurrentItem(1);
                break;
        }
    }

    /**
     * Looks up the theme for the current reading style in the fast-scroll theme table, so this
     * screen matches the reader's look.
     */
    private int getThemeRes() {
        ReadStyle themeStyle = ReadSettings.getCurrentStyle();
        return ReadStyleManager.pickStyleValue(VolumeAndMarkView.fastScrollThemes, themeStyle);
    }

    /**
     * Page 0 logs with the book id and an extra message, and page 1 with the book id only; any
     * other position logs nothing.
     */
    private void reportPageView(int position) {
        switch (position) {
            case 0:
                LogReporter.recordLogWithMsg("3624", "1-1", bookId, "3001");
                break;
            case 1:
                LogReporter.recordLogWithDid("3624", "2-1", bookId);
                break;
        }
    }
}
