/*
 * Wraps a vertical BookRankView in a ScrollView and fills it from a rank result. setData groups
 * the result's non-empty lists into an ordered map by category label. It then asks the inner view
 * to add a label and grid for each category, with dividers between them. Vertical scroll offsets
 * are reported to an optional listener.
 */
package com.ixneren.booklibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.booklibrary.ui.bean.SKResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 功能描述: 对外显示的scroll
 */

public class BookRankScroll extends ScrollView {
    private BookRankView rankView;//真实显示
    private LinkedHashMap<String, ArrayList<SKLMainList>> dataMap;//保存数据
    private OnScrollListener scrollListener;

    public BookRankScroll(Context context) {
        super(context);
        initView();
    }

    public BookRankScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookRankScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors call this, so the inner view is the single child of the ScrollView
     * from construction on.
     */
    public void initView() {
        dataMap = new LinkedHashMap<>();
        rankView = new BookRankView(getContext());
        rankView.setOrientation(LinearLayout.VERTICAL);
        addView(rankView);
    }

    /**
     * 设置数据
     */
    public void setData(SKResult result) {
        // Earlier sections are removed first, so repeated calls rebuild the content rather than
        // append to it.
        rankView.removeAllViews();
        // A null result leaves the view empty, and the map is left unchanged.
        if (result == null) return;//说明没数据
        if (null != result.getManList() && result.getManList().size() != 0) {
            // LinkedHashMap keeps first-insertion order, so sections appear as 男生, 女生, 出版, 有声书.
            // Putting an existing key again replaces its list but keeps its position.
            dataMap.put("男生", result.getManList());
        }
        if (null != result.getWomanList() && result.getWomanList().size() != 0) {
            dataMap.put("女生", result.getWomanList());
        }
        if (null != result.getPublicationList() && result.getPublicationList().size() != 0) {
            dataMap.put("出版", result.getPublicationList());
        }
        if (null != result.getVoiceList() && result.getVoiceList().size() != 0) {
            dataMap.put("有声书", result.getVoiceList());
        }
        rankView.setInitMainList(dataMap);
        int count = 0;
        for (String key : dataMap.keySet()) {
            rankView.addSection(key, dataMap.get(key));
            // A divider goes only between sections. For example, three entries give count 0 and 1
            // a divider, and count 2 (size - 1) none.
            if (count != dataMap.size() - 1) {
                rankView.addDivider();
            }
            count++;
        }
    }
    //滚动时回调纵向位置
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // t is the new vertical scroll offset in pixels.
            scrollListener.onScrolled(t);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public BookRankView getmBookRankView() {
        return rankView;
    }

    /**
     * 设置数据
     */
    public void setHashMap(LinkedHashMap<String, ArrayList<SKLMainList>> dataMap) {
        // Replacing the map does not redraw anything. A later setData adds its categories into
        // this map.
        this.dataMap = dataMap;
    }

    public LinkedHashMap<String, ArrayList<SKLMainList>> getHashMap() {
        return dataMap;
    }

    /**
     * 滚动监听接口
     */
    public interface OnScrollListener {
        void onScrolled(int scrolly);
    }
}
