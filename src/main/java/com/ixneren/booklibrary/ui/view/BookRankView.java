/*
 * Builds the rank page as a vertical stack of inflated views. addSection inflates a title label
 * and then a four-column RecyclerView grid of books for one category, and addDivider inserts an
 * 8dp grey gap. The caller decides the order and where dividers go.
 */
package com.ixneren.booklibrary.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.ui.adapter.BookRankAdapter;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.cysanor.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 功能描述: 好书榜布局
 */

public class BookRankView extends LinearLayout {
    private LinkedHashMap<String, ArrayList<SKLMainList>> rankMap;//数据，一个labelTitle，一个对应的list
    private LayoutInflater inflater = null;

    public BookRankView(Context context) {
        super(context);
    }

    public BookRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View getBookRankLabel() {
        // The layout is inflated with a null parent, so addView gives it the LinearLayout's
        // default layout params instead of those set on the layout's root.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.frag_book_rank_label, null);
        return inflate;
    }

    private View getBookRankRL() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.frag_book_rank_rl, null);
        return inflate;
    }

    /**
     * 设置排行数据
     */
    private void addRankGrid(ArrayList<SKLMainList> dataList) {
        View rankRl = getBookRankRL();
        RecyclerView rv = (RecyclerView) rankRl.findViewById(R.id.rv_book_rank);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv.setAdapter(new BookRankAdapter(getContext(), dataList));
        // This replaces the manager set above. It keeps four columns but turns off vertical
        // scrolling, so the enclosing scroll view handles vertical movement of the whole page.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {//不允许自己滚动
                return false;
            }
        });
        addView(rankRl);
    }

    private void addLabel(String type) {
        View label = getBookRankLabel();
        TextView tvTitle = (TextView) label.findViewById(R.id.tv_label_title);
        tvTitle.setText(type);
        addView(label);
    }

    /**
     * 添加分割线
     */
    public void addDivider() {
        TextView divider = new TextView(getContext());
        // The height is 8dp converted to pixels for the current screen, spanning the full width.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) NetworkUtils.dip2px(getContext(), 8.0F)));
        divider.setBackgroundColor(getResources().getColor(R.color.gray_F2F2F2));
        addView(divider);
    }

    /**
     * The label is added before the grid, so each title sits directly above its books in the
     * vertical stack.
     */
    public void addSection(String labelTitle, ArrayList<SKLMainList> dataList) {
        addLabel(labelTitle);
        addRankGrid(dataList);
    }

    /**
     * Only stores the map. The sections themselves are added through addSection.
     */
    public void setInitMainList(LinkedHashMap<String, ArrayList<SKLMainList>> rankMap) {
        this.rankMap = rankMap;
    }
}
