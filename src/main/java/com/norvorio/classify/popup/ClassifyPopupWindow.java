/*
 * Shows classification entries as a four-column grid, without scrolling, inside a full-screen
 * popup, and reports the tapped entry. One window is cached per Activity through getInstance, and
 * callers chain setData and setOnSelectListener before showAsDropDown. On API 24 and above,
 * showAsDropDown first shrinks the window to the space below the anchor. Tapping an unselected
 * cell makes it the only selected entry, redraws the grid, calls onSelected and dismisses. Each
 * dismiss calls onDismissed and clears the cached window, so the next getInstance builds a new
 * one.
 */
package com.norvorio.classify.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.DeviceUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NavigationChecker;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ScreenUtils;
import com.norvorio.classify.bean.VoiceClassifyInfo;

import java.util.List;

/**
 * 弹出窗口:分类
 */
public class ClassifyPopupWindow extends PopupWindow {

    /**
     * Kept as a field so that setData and the cell click handler can both redraw the grid.
     */
    private final RecyclerView.Adapter adapter;

    /**
     * Holds at most one window, tied to the Activity it was built with. getInstance replaces it
     * when another Activity asks, and dismiss clears it.
     */
    private static ClassifyPopupWindow instance;

    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * Stays null until setData receives a non-empty list, and getItemCount reports 0 until then.
     * The list is held by reference, so the selection flags set by a tap change the caller's own
     * beans.
     */
    private List<VoiceClassifyInfo.ResultBean> data;
    private OnSelectListener selectListener;

    /**
     * When a cell is tapped, onSelected fires first, and onDismissed follows from the dismiss call
     * inside the same handler.
     */
    public interface OnSelectListener {
        void onSelected(VoiceClassifyInfo.ResultBean data);
        void onDismissed();
    }
    /**
     * Private, so windows are only obtained through getInstance, which reuses the cached one for
     * the same Activity.
     */
    private ClassifyPopupWindow(Activity context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.classify_title, null, false);
        setContentView(view);
        setFocusable(true);
        setTouchable(true);
        // The translucent color fills the whole match-parent window behind the grid.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        setOutsideTouchable(true);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(width);
        setHeight(height);
        recyclerView = view.findViewById(R.id.ct_recyclerView);
        // Four columns, with vertical scrolling turned off, so every row has to fit within the
        // popup's height.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        adapter = new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(ClassifyPopupWindow.this.context).inflate(R.layout.classify_title_item, viewGroup, false)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                TextView viewById = viewHolder.itemView.findViewById(R.id.tv_title);
                // The position i is captured by the click listener below, and the selection loop
                // compares against it.
                VoiceClassifyInfo.ResultBean resultBean = data.get(i);
                viewById.setText(resultBean.getName());
                viewById.setTextColor(resultBean.isSelect() ? Color.parseColor("#2776FE") : Color.parseColor("#333333"));
                viewById.setBackgroundResource(resultBean.isSelect() ? R.drawable.voice_classify_book_type_bg : R.drawable.voice_classify_book_type_bg_pre);
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the entry that is already selected does nothing: there is no
                        // callback and the popup stays open.
                        if (!resultBean.isSelect()) {
                            resultBean.setSelect(true);
                            // Clears every other entry's flag. For example, with 5 entries and a
                            // tap on index 2, entries 0, 1, 3 and 4 become false and only index 2
                            // stays true.
                            for (int j=0;j<data.size();j++) {
                                VoiceClassifyInfo.ResultBean bean = data.get(j);
                                if (j != i) {
                                    bean.setSelect(false);
                                }
                            }
                            // A full redraw is needed because at least two cells change their
                            // color and background.
                            adapter.notifyDataSetChanged();
                            if (selectListener != null) {
                                selectListener.onSelected(resultBean);
                            }
                            // This also triggers onDismissed and clears the cached instance
                            // through the overridden dismiss.
                            dismiss();
                        }
                    }
                });

            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.size();
            }
        };
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Positions 0 to 3 form the first row and get a 14dp top gap, while later rows get
                // 20dp. NO_POSITION (-1) also falls into the 14dp branch.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition < 4) {
                    outRect.top = (int) NetworkUtils.dp2px(ClassifyPopupWindow.this.context, 14);
                } else {
                    outRect.top = (int) NetworkUtils.dp2px(ClassifyPopupWindow.this.context, 20);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // A tap on the root view outside the cells closes the popup without any onSelected call.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClassifyPopupWindow.this.dismiss();
            }
        });

    }

    /**
     * Returns the cached window only when it was built for this same Activity. Otherwise, or when
     * none is cached, a new window is created, which drops any data and listener set on the old
     * one.
     */
    public static ClassifyPopupWindow getInstance(Activity context) {
        if (instance == null || instance.context != context) {
            instance = new ClassifyPopupWindow(context);
        }
        return instance;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the distance from the anchor's bottom edge to
        // the bottom of the screen. For example, a screen height of 1920 with the anchor bottom at
        // 300 gives 1620. Below API 24 the window keeps its match-parent height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Only logs the navigation bar height and has no effect on the layout.
            LogUtils.logErrorTag("宽宽宽", "============="+ DeviceUtils.NavigationBarUtils.getNavigationBarHeight(context));
            int h = NavigationChecker.hasNavigationBar(context) ? anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom : ScreenUtils.getScreenHeight(context) - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public ClassifyPopupWindow setData(List<VoiceClassifyInfo.ResultBean> data) {
        // A null or empty list is ignored, so the previous data stays. The window is still
        // returned so the call chain can continue.
        if (data != null && data.size() > 0) {
            this.data = data;
            adapter.notifyDataSetChanged();
        }

        return this;
    }

    @Override
    public void dismiss() {
        // Fires on every dismiss, whether it follows a selection, a backdrop tap or a direct call.
        if (selectListener != null) {
            selectListener.onDismissed();
        }
        LogUtils.logErrorTag("pwindow", "ClassifyPopupWindow==dismiss");
        // The cache is cleared only when it points to this window, so dismissing an older window
        // leaves a newer cached one in place.
        if (instance == this) {
            instance = null;
        }
        super.dismiss();
    }

    /**
     * Replaces any earlier listener and returns this window for chaining.
     */
    public ClassifyPopupWindow setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }
}
