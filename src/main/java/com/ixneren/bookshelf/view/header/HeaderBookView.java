/*
 * Shows three recommended books side by side, each as a cover and a title, and opens a book's
 * detail page when its slot is tapped. On construction it inflates its layout, sizes the covers
 * from the screen width, binds the three slots and asks a RecommendPresenter for data. The
 * presenter answers through showRecommendList, which stores the list and fills each slot by the
 * book's location value. refresh repeats the request, and a tap maps the slot's tag to a location
 * and searches the stored list for it.
 */
package com.ixneren.bookshelf.view.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookshelf.entity.RecommendBookInfo;
import com.ixneren.bookshelf.contract.RecommendContract;
import com.ixneren.bookshelf.presenter.RecommendPresenter;
import com.ixneren.boutique.common.RatioConstants;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ListUtils;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view callbacks and Refreshable, so the header pager can make it
 * reload.
 */
public class HeaderBookView extends LinearLayout implements View.OnClickListener, RecommendContract.RecommendView, Refreshable{

    private Context context;

    private ImageView hotCover;
    private TextView hotName;
    private RelativeLayout hotLayout;


    private ImageView newCover;
    private TextView newName;
    private RelativeLayout newLayout;

    private ImageView recommendedCover;
    private TextView recommendedName;
    private RelativeLayout recommendedLayout;

    //数据接口
    private RecommendPresenter presenter;

    //布局参数
    private int screenWidth;
    private int coverWidth;
    private int coverHeight;
    /**
     * Last list delivered by the presenter; onClick searches only this list, so taps before the
     * first delivery do nothing.
     */
    private List<RecommendBookInfo> recommendBooks;

    public HeaderBookView(Context context) {
        this(context, null);
    }

    public HeaderBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The layout is inflated before initViews looks up children, and the cover sizes are set
     * before loadData, so any reply that reaches showBooks already has them.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.act_header_book_layout, this);
        initLayout();
        screenWidth = GlobalApp.getInstance().getScreenWidth();
        // Each cover takes 30% of the screen width, truncated to int; a 1080-pixel screen gives
        // 324, and the height is that width times RatioConstants.ratioLarge, truncated again.
        coverWidth = (int) (screenWidth * 0.30);
        coverHeight = (int) (coverWidth * RatioConstants.ratioLarge);
        initViews();
        loadData();
    }

    private void initViews() {
        newLayout = (RelativeLayout) findViewById(R.id.rl_book_new);
        newCover = (ImageView) findViewById(R.id.iv_book_new);
        newName = (TextView) findViewById(R.id.tv_book_new);

        hotLayout = (RelativeLayout) findViewById(R.id.rl_book_hot);
        hotCover = (ImageView) findViewById(R.id.iv_book_hot);
        hotName = (TextView) findViewById(R.id.tv_book_hot);

        recommendedLayout = (RelativeLayout) findViewById(R.id.rl_book_recommended);
        recommendedCover = (ImageView) findViewById(R.id.iv_book_recommended);
        recommendedName = (TextView) findViewById(R.id.tv_book_recommended);

        // Every slot starts with the default cover until a book for it arrives.
        hotCover.setImageResource(R.drawable.ic_default_cover);
        newCover.setImageResource(R.drawable.ic_default_cover);
        recommendedCover.setImageResource(R.drawable.ic_default_cover);

        hotLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        recommendedLayout.setOnClickListener(this);

        // Tags 0, 1 and 2 are slot indexes; onClick adds 1 to them to match locations 1 (hot), 2
        // (new) and 3 (recommended) used in showBooks.
        hotLayout.setTag(0);
        newLayout.setTag(1);
        recommendedLayout.setTag(2);
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call makes a new presenter and a new empty list, so after a refresh the covers stay
     * visible but taps do nothing until the new reply arrives.
     */
    private void loadData() {
        presenter = new RecommendPresenter(this);
        recommendBooks = new ArrayList<>();
        presenter.loadRecommend();
    }

    /**
     * 更新图书封面和文字
     *
     * @param book
     */
    private void showBooks(List<RecommendBookInfo> book) {
        // Slots are picked by getLocation, not by list position; locations other than 1 to 3 are
        // ignored, and if two books share a location the later one in the list is drawn last and
        // stays.
        for (int i = 0; i < book.size(); i++) {
            RecommendBookInfo recommendBookInfo = book.get(i);
            if(recommendBookInfo != null) {
                switch (recommendBookInfo.getLocation()) {
                    case 1:
                        if (recommendBookInfo != null) {
                            // Loads the cover at the computed size, passing the default cover as
                            // both the placeholder and the error image.
                            ImageLoader2.getInstance().loadWithSize(context, recommendBookInfo.getBookImg(), hotCover, coverWidth, coverHeight, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                            hotName.setText(com.cysanor.common.utils.StringUtils.formatText(recommendBookInfo.getBookName()));
                        }
                        break;
                    case 2:
                        if (recommendBookInfo != null) {
                            ImageLoader2.getInstance().loadWithSize(context, recommendBookInfo.getBookImg(), newCover, coverWidth, coverHeight, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                            newName.setText(com.cysanor.common.utils.StringUtils.formatText(recommendBookInfo.getBookName()));
                        }
                        break;
                    case 3:
                        if (recommendBookInfo != null) {
                            ImageLoader2.getInstance().loadWithSize(context, recommendBookInfo.getBookImg(), recommendedCover, coverWidth, coverHeight, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                            recommendedName.setText(com.cysanor.common.utils.StringUtils.formatText(recommendBookInfo.getBookName()));
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The tag set in initViews, 0 to 2, is the slot index and also the key given to the
        // fast-click filter.
        int viewId = (int) v.getTag();
        if (ClickFilter.isFastClick(viewId)) {
            return;
        }
        // Takes the first non-null book whose location is the slot index plus one; tapping the new
        // slot (tag 1) looks for location 2.
        if (recommendBooks !=null && !ListUtils.isEmpty(recommendBooks)) {
            RecommendBookInfo recommendBookInfo = null;
            for (RecommendBookInfo info : recommendBooks) {
                if (info != null && info.getLocation() == viewId + 1) {
                    recommendBookInfo = info;
                    break;
                }
            }
            if(recommendBookInfo != null) {
                // The click is logged with the book id before the detail page opens with the
                // source code "3401".
                LogReporter.recordLogWithMsg("3404", "", recommendBookInfo.getBookId(), "1");
                ActivityNavigator.startActivity(getContext(), BookDetailActivity.newIntent(getContext(), recommendBookInfo.getBookId(), "3401"));
            }
        }
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void showRecommendList(List<RecommendBookInfo> recommendList) {
        // The stored list is replaced on every reply, but the slots are redrawn only when three or
        // more books arrive; with fewer, the old covers and titles stay while taps search the new
        // list.
        recommendBooks.clear();
        recommendBooks.addAll(recommendList);
        if(recommendList != null && recommendList.size() >= 3) {
            showBooks(recommendList);
        }
    }

    @Override
    public void showError(String message) {
        // Errors only raise a short toast; the slots keep what they showed.
        ToastUtils.showShort(message);
    }
}
