/*
 * A horizontal RecyclerView that shows one text tab per TabItem. setTabs copies the items into a
 * new list and installs a fresh TabAdapter. setCurrentItem clears every flag, sets the chosen one,
 * nudges the scroll and rebinds all rows. TabAdapter.convert then paints each row from its item's
 * flag. A tap goes through itemClickCallback, which selects the tab before telling the outside
 * listener. setTabs must run before setCurrentItem, which reads both tabs and adapter.
 */
package com.ixneren.reader.ui.widget.recycler.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.ListUtils;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class TabSwitchView extends RecyclerView {
    /**
     * 填充内容
     */
    private int padding;
    /**
     * This space is split in half and used as the left and right margins around each title in
     * convert.
     */
    private int itemMargin;
    private int contentWidth;
    private Rect rect;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 屏幕的宽度
     */
    private float screenWidth;

    /**
     * Half of screenWidth. scrollToCenter compares a tab's edges with this x to decide whether to
     * scroll.
     */
    private float centerX;
    /**
     * 上下文
     */
    private Context context;
    /**
     * tab项
     */
    private List<TabItem> tabs;

    private TabAdapter adapter;

    public interface OnItemClickListener {
        void onItemClick(TabItem item, View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private LinearLayoutManager layoutManager;

    public TabSwitchView(Context context) {
        this(context, null);
    }

    public TabSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rect = new Rect();
        paint = new Paint();
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        padding = (int) NetworkUtils.dip2px(context, 20);
        itemMargin = (int) NetworkUtils.dip2px(context, 20);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The width is taken from the first element of the pair getScreenSize returns. centerX and
        // contentWidth are derived from it.
        screenWidth = ((Integer) NetworkUtils.getScreenSize().first).intValue();
        centerX = screenWidth * 0.5f;
        setItemPadding(padding);
    }

    /**
     * Applies the same padding to both ends of the strip and recomputes contentWidth from it. For
     * example, a 1080 px width with 60 px padding gives 960. Existing rows are rebound so the
     * change shows at once.
     */
    public void setItemPadding(int padding) {
        this.padding = padding;
        setPadding(padding, 0, padding, 0);
        contentWidth = (int) (screenWidth - padding * 2);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setTabs(List<? extends TabItem> items) {
        // Because of the copy, later changes to the caller's list don't reach the strip. The item
        // objects themselves are shared, so changes to them do.
        tabs = new ArrayList<>(items);
        adapter = new TabAdapter();
        // convert reads itemMargin through this reference.
        adapter.switcher = this;
        adapter.setOnItemClickListener(itemClickCallback);
        adapter.replaceData(tabs, true);
        setAdapter(adapter);
    }

    public void setCurrentItem(int position) {
        // setTabs must already have run. A position outside 0 to size-1 changes nothing.
        if (position >= 0 && position < tabs.size()) {
            clearSelection();
            if (tabs.get(position) != null) {
                tabs.get(position).setSelected(true);
                scrollToCenter(position);
            }
            // Rebinding every row is what repaints both the old and the new selection.
            adapter.notifyDataSetChanged();
        }
    }

    private void clearSelection() {
        if (tabs != null && !ListUtils.isEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).setSelected(false);
            }
        }
    }


    /**
     * The position last handled by scrollToCenter. It starts at -1, so the first move to any tab
     * counts as a move to the right.
     */
    private int lastPosition = -1;

    /**
     * Scrolls only when the chosen tab's view is on screen. Moving right to a tab whose left edge
     * is at or past centerX scrolls right; moving left to a tab whose right edge is at or before
     * centerX scrolls left. Either way the distance is dip2px(context, 20) times the position, so
     * if dip2px returns 60, choosing tab 3 scrolls 180 px. For tab 0 that distance is zero, so
     * smoothScrollToPosition(0) brings it into view. An off-screen tab leaves lastPosition
     * unchanged.
     */
    private void scrollToCenter(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            if (view.getLeft() >= centerX && lastPosition < position) {
                smoothScrollBy((int) NetworkUtils.dip2px(context, 20) * position, 0);
            }
            if (view.getRight() <= centerX && lastPosition > position) {
                smoothScrollBy(-(int) NetworkUtils.dip2px(context, 20) * position, 0);
                if (position == 0) {
                    smoothScrollToPosition(0);
                }
            }
            lastPosition = position;
        }
    }

    class TabAdapter extends CommonAdapter<TabItem> {
        protected TabAdapter() {
            super(TabSwitchView.this.getContext(), null, R.layout.frag_rank_horizontal_layout);
        }

        TabSwitchView switcher;

        /**
         * Selected rows get rank_horizontal_title_selected_color and a visible iv_smooth icon.
         * Other rows get a fixed color and an icon that is invisible but still takes up its space.
         * Margins are set again on every bind, so a changed itemMargin takes effect.
         */
        @Override
        public void convert(RecyclerViewHolder holder, TabItem item, int position) {
            TextView title = (TextView) holder.getView(R.id.tv_name);
            ImageView smoothIcon = (ImageView) holder.getView(R.id.iv_smooth);
            title.setText(item.getTitle());
            if (item.isSelected()) {
                title.setTextColor(context.getResources().getColor(R.color.rank_horizontal_title_selected_color));
                smoothIcon.setVisibility(View.VISIBLE);
            } else {
                title.setTextColor(Color.parseColor("#4A4A4A"));
                smoothIcon.setVisibility(View.INVISIBLE);
            }

            // This cast needs tv_name's parent in the row layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            layoutParams.leftMargin = switcher.itemMargin / 2;
            layoutParams.rightMargin = switcher.itemMargin / 2;

            title.setLayoutParams(layoutParams);
        }

        @Override
        protected LayoutParams createLayoutParams() {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Selecting first means the strip is already up to date before the listener runs. When the
     * listener is CommonTabView, its page change calls setCurrentItem again for the same position.
     */
    private CommonAdapter.OnItemClickListener itemClickCallback = new CommonAdapter.OnItemClickListener<TabItem>() {
        @Override
        public void onItemClick(TabItem item, View view, int position) {
            setCurrentItem(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, view, position);
            }
        }
    };

}
