/*
 * Lays out up to five board labels as tappable coloured text tags, one centred and the rest
 * scattered into the four corner regions of a 5×5 grid. setTags posts to the main thread, trims
 * and compares the list, and on a change resets the view and calls layoutTags. layoutTags posts
 * again and builds only once the view has a size, so onGlobalLayout retries it after each layout.
 * layoutState allows a single pass per tag set, while pendingTags, the slot lists, tagBackgrounds
 * and occupiedRect are shared working state refilled at the start of each pass. addTagView
 * measures each tag, moves it clear of the centre tag and wires its click to open the book detail
 * screen.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.boutique.bean.BoardLabelBean;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 随机布局的Flow标签类。
 */
public class FlowTagView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 标签背景的集合。每次随机获取一个。
     */
    private List<Integer> tagBackgrounds;
    /**
     * 可用的左上角标签位置。
     */
    private LinkedList<int[]> leftTopSlots;
    /**
     * 可用的右上角标签位置。
     */
    private LinkedList<int[]> rightTopSlots;
    /**
     * 可用的右下角标签位置。
     */
    private LinkedList<int[]> rightBottomSlots;
    /**
     * 可用的左下角标签位置。
     */
    private LinkedList<int[]> leftBottomSlots;
    /**
     * 随机类。
     */
    private Random random;
    /**
     * 标签左右内边距。
     */
    private int tagPaddingHorizontal;
    /**
     * 标签的高度。
     */
    private int tagHeight;
    /**
     * Flow布局的宽高
     */
    private int layoutWidth, layoutHeight;
    /**
     * 中间标签占用的矩形。
     */
    private Rect occupiedRect;
    /**
     * 待处理的标签列表，用于随机排列使用。
     */
    private List<BoardLabelBean> pendingTags;
    /**
     * 标签列表。
     */
    private List<BoardLabelBean> tags;
    /**
     * 为了在非UI线程进行UI显示。
     */
    private Handler handler;
    /**
     * 布局左右内边距之和
     */
    private int horizontalPadding;
    /**
     * 整个Flow标签的布局状态。
     */
    private FlowState layoutState;
    /**
     * 布局上下内边距之和
     */
    private int verticalPadding;
    /**
     * Flow标签的状态。
     */
    enum FlowState {
        UNDO,   //初始状态
        DOING,  //布局中属于此状态，此时不需要重复布局
        COMPLETED   //布局完成
    }
    /**
     * 标签的布局位置。
     */
    enum TagPlacement{
        CENTER,  //中间占位
        LEFT_TOP,   //左上角占位
        LEFT_BOTTOM,    //左下角占位
        RIGHT_TOP,  //右上角占位
        RIGHT_BOTTOM    //右下角占位
    }

    /**
     * All three constructors call init, so every way of creating the view gets the same empty
     * collections, dimensions and handler.
     */
    public FlowTagView(Context context) {
        super(context);
        init();
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Tag padding and height come from dimension resources in pixels. The handler is bound to the
     * main looper, so work posted from setTags or layoutTags runs on the UI thread whatever thread
     * the caller is on.
     */
    private void init() {
        layoutState = FlowState.UNDO;
        leftTopSlots = new LinkedList<>();
        rightTopSlots = new LinkedList<>();
        leftBottomSlots = new LinkedList<>();
        rightBottomSlots = new LinkedList<>();
        tagBackgrounds = new ArrayList<>();
        tagPaddingHorizontal = getResources().getDimensionPixelSize(R.dimen.board_tag_padding_left_right);
        tagHeight = getResources().getDimensionPixelSize(R.dimen.board_tag_height);
        random = new Random();
        pendingTags = new ArrayList<>();
        tags = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Refilled at the start of each layout pass because addTagView removes the colour it uses.
     * Five colours for at most five tags per pass means no two tags in one pass share a
     * background.
     */
    private void loadBackgrounds() {
        tagBackgrounds.clear();
        tagBackgrounds.add(R.drawable.bg_tag_green);
        tagBackgrounds.add(R.drawable.bg_tag_blue);
        tagBackgrounds.add(R.drawable.bg_tag_red);
        tagBackgrounds.add(R.drawable.bg_tag_purple);
        tagBackgrounds.add(R.drawable.bg_tag_orange);
    }

    /**
     * Takes at most the first five labels. If the trimmed list has the same size as the current
     * tags and every entry is already contained (by equals), nothing is redrawn. Otherwise tags
     * and pendingTags are replaced, old views are removed and layoutState goes back to UNDO so
     * layoutTags builds again. A null or empty list leaves cacheTags null, which just clears the
     * view.
     */
    public void setTags(final List<BoardLabelBean> tags) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<BoardLabelBean> cacheTags = null;  //需要限制的标签数
                    boolean isResetUI = true;  //是否重新刷新View控件
                    if (tags != null && !tags.isEmpty()) {
                        if (tags.size() > 5) {
                            // subList is a view over the caller's list, but its elements are
                            // copied into tags below, so only the first five entries are kept.
                            cacheTags = tags.subList(0, 5);
                        } else {
                            cacheTags = tags;
                        }
                        // The comparison ignores order. For example, current tags A,B,C and new
                        // list C,A,B have equal sizes and all entries contained, so nothing is
                        // rebuilt.
                        if (cacheTags.size() == FlowTagView.this.tags.size()) { //标签数量相等的话，根据是否重复决定是否需要重新刷新UI
                            isResetUI = false;
                            for (BoardLabelBean tag : cacheTags) {
                                if (!FlowTagView.this.tags.contains(tag)) {
                                    isResetUI = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isResetUI) {
                        FlowTagView.this.tags.clear();
                        if (cacheTags != null)
                            FlowTagView.this.tags.addAll(cacheTags);
                        // pendingTags is the copy that layoutTags uses up by removal, so tags
                        // keeps the full set for the next comparison in setTags.
                        FlowTagView.this.pendingTags.clear();
                        FlowTagView.this.pendingTags.addAll(FlowTagView.this.tags);
                        FlowTagView.this.removeAllViews();
                        FlowTagView.this.layoutState = FlowState.UNDO;
                        FlowTagView.this.layoutTags();
                    }

                }
            });
        }
    }

    /**
     * The work is posted rather than run directly. The pass starts only when the view is measured,
     * tags are waiting and the state is still UNDO; otherwise it does nothing and a later
     * onGlobalLayout call tries again.
     */
    private synchronized void layoutTags() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (FlowTagView.this.getWidth() > 0 && FlowTagView.this.getHeight() > 0 && FlowTagView.this.layoutState == FlowState.UNDO
                            && FlowTagView.this.pendingTags != null && !FlowTagView.this.pendingTags.isEmpty()) {
                        FlowTagView.this.loadBackgrounds();
                        FlowTagView.this.leftTopSlots.clear();
                        FlowTagView.this.rightTopSlots.clear();
                        FlowTagView.this.leftBottomSlots.clear();
                        FlowTagView.this.rightBottomSlots.clear();
                        // DOING is set before any addView, so global layout callbacks caused by
                        // the new children hit the state check above and do not start another
                        // pass.
                        FlowTagView.this.layoutState = FlowState.DOING;
                        FlowTagView.this.layoutWidth = FlowTagView.this.getWidth();
                        FlowTagView.this.layoutHeight = FlowTagView.this.getHeight();
                        FlowTagView.this.horizontalPadding = FlowTagView.this.getPaddingRight() + FlowTagView.this.getPaddingLeft();
                        FlowTagView.this.verticalPadding = FlowTagView.this.getPaddingBottom() + FlowTagView.this.getPaddingTop();
                        // The centre tag is picked at random from pendingTags and removed, so it
                        // cannot be placed a second time.
                        int index = FlowTagView.this.random.nextInt(FlowTagView.this.pendingTags.size());  //首先取出其中一个标签放在中间
                        BoardLabelBean labelBean = FlowTagView.this.pendingTags.remove(index);
                        int[] centerPos = {FlowTagView.this.layoutWidth / 2, FlowTagView.this.layoutHeight / 2};
                        FlowTagView.this.addTagView(labelBean, centerPos, TagPlacement.CENTER);  //优先占用布局的中间位置
                        // The content area is split into a 5×5 grid of xWidth by yHeight cells.
                        // For example, width 540 with 20 px padding on each side gives xWidth (540
                        // - 40) / 5 = 100, so cell left edges are 0, 100, 200, 300 and 400 in
                        // margin coordinates.
                        int xWidth = (FlowTagView.this.layoutWidth - FlowTagView.this.horizontalPadding) / 5;
                        int yHeight = (FlowTagView.this.layoutHeight - FlowTagView.this.verticalPadding) / 5;
                        for (int i = 1; i <= 5; i++) {
                            for (int j = 1; j <= 5; j++) { //以X将布局分为左和右
                                int[] leftTop = {(i - 1) * xWidth, (j - 1) * yHeight};   //格子的左上角坐标
                                // Only column i = 3 lies in 2.5..3.5, so the middle column is
                                // skipped. Columns 1–2 and 4–5 keep rows 1–2 as top slots and rows
                                // 4–5 as bottom slots, while row 3 passes neither test, so each of
                                // the four quadrant lists ends up with exactly four cells.
                                if (!(i >= 2.5f && i <= 2.5f + 1)) {  //如果落在中间列，则跳过
                                    if (i < 2.5f) {   //左半部分
                                        if (j < 2.5f) {
                                            FlowTagView.this.leftTopSlots.add(leftTop);
                                        } else if (j > 2.5f + 1) {
                                            FlowTagView.this.leftBottomSlots.add(leftTop);
                                        }
                                    } else if (i > 2.5f + 1) {    //右半部分
                                        if (j < 2.5f) {
                                            FlowTagView.this.rightTopSlots.add(leftTop);
                                        } else if (j >= 2.5f + 1) {
                                            FlowTagView.this.rightBottomSlots.add(leftTop);
                                        }
                                    }
                                }
                            }
                        }
                        // flag picks the quadrant for each tag in the order left-top,
                        // right-bottom, right-top, left-bottom. setTags keeps at most five tags,
                        // so after the centre tag at most four remain, and each lands in its own
                        // quadrant.
                        int flag = 1;
                        while (!FlowTagView.this.pendingTags.isEmpty()) {
                            // Both the tag and its cell are chosen at random and removed, so no
                            // tag or cell is used twice in a pass.
                            index = FlowTagView.this.random.nextInt(FlowTagView.this.pendingTags.size());
                            int[] slots = null;
                            BoardLabelBean tag = FlowTagView.this.pendingTags.remove(index);
                            TagPlacement placement = null;
                            if (flag == 1) {
                                if (!FlowTagView.this.leftTopSlots.isEmpty()) {
                                    index = FlowTagView.this.random.nextInt(FlowTagView.this.leftTopSlots.size());
                                    slots = FlowTagView.this.leftTopSlots.remove(index);
                                    placement = TagPlacement.LEFT_TOP;
                                }
                            } else if (flag == 2) {
                                if (!FlowTagView.this.rightBottomSlots.isEmpty()) {
                                    index = FlowTagView.this.random.nextInt(FlowTagView.this.rightBottomSlots.size());
                                    slots = FlowTagView.this.rightBottomSlots.remove(index);
                                    placement = TagPlacement.RIGHT_BOTTOM;
                                }
                            } else if (flag == 3) {
                                if (!FlowTagView.this.rightTopSlots.isEmpty()) {
                                    index = FlowTagView.this.random.nextInt(FlowTagView.this.rightTopSlots.size());
                                    slots = FlowTagView.this.rightTopSlots.remove(index);
                                    placement = TagPlacement.RIGHT_TOP;
                                }
                            } else if (flag == 4) {
                                if (!FlowTagView.this.leftBottomSlots.isEmpty()) {
                                    index = FlowTagView.this.random.nextInt(FlowTagView.this.leftBottomSlots.size());
                                    slots = FlowTagView.this.leftBottomSlots.remove(index);
                                    placement = TagPlacement.LEFT_BOTTOM;
                                }
                            }
                            if (slots != null) {
                                FlowTagView.this.addTagView(tag, slots, placement);
                            }
                            flag++;
                        }
                        // COMPLETED stops later global layouts from rebuilding until setTags sets
                        // the state back to UNDO.
                        FlowTagView.this.layoutState = FlowState.COMPLETED;
                    }

                }
            });
        }
    }

    /**
     * Builds a white single-line TextView on a random remaining background and measures it to
     * learn its width. It then turns the given point or cell corner into left and top margins. The
     * centre tag records occupiedRect; corner tags are clamped into the content area and then
     * moved vertically off occupiedRect if they overlap it. Margins are relative to the padded
     * content, because FrameLayout adds the parent's padding when placing children.
     */
    private void addTagView(final BoardLabelBean labelBean, final int[] pos, final TagPlacement placement) {
        TextView textView = new TextView(getContext());
        textView.setText(labelBean.getName());
        textView.setTextColor(Color.WHITE);
        // Removing the chosen id means later tags in the same pass cannot draw the same colour.
        int resId = tagBackgrounds.remove(random.nextInt(tagBackgrounds.size()));
        textView.setBackgroundResource(resId);
        textView.setPadding(tagPaddingHorizontal, (int) NetworkUtils.dip2px(GlobalApp.getAppContext(), 8), tagPaddingHorizontal, (int) NetworkUtils.dip2px(GlobalApp.getAppContext(), 12));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setIncludeFontPadding(false);
        FrameLayout.LayoutParams params = null;
        // Measured with UNSPECIFIED so tagWidth is the full single-line text width plus horizontal
        // padding. The height in the layout params uses tagHeight, not the measured value.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int tagWidth = textView.getMeasuredWidth();
        int xPos = pos[0];
        int yPos = pos[1];
        if (placement == TagPlacement.CENTER) {  //居中占位。优先占用
            // Example: width 540, 20 px padding on each side (horizontalPadding 40) and tagWidth
            // 120 give xPos = 270 - 60 - 20 = 190. With the 20 px left padding added, the tag
            // spans 210–330 and is centred on 270.
            xPos = pos[0] - tagWidth / 2 - horizontalPadding / 2;
            yPos = pos[1] - tagHeight / 2 - verticalPadding / 2;
            occupiedRect = new Rect(xPos, yPos, xPos + tagWidth, yPos + tagHeight);   //初始化中间的矩形。
        } else {
            // The clamps keep the right and bottom edges inside the content area. For example,
            // content width 500, cell x 400 and tagWidth 150 move xPos to 350.
            if (xPos + tagWidth > layoutWidth - horizontalPadding) {  //超过了右边的范围
                xPos = layoutWidth - tagWidth - horizontalPadding;
            }
            if (yPos + tagHeight > layoutHeight - verticalPadding) {  //超过了范围
                yPos = layoutHeight - tagHeight - verticalPadding;
            }
            // Only the vertical position changes. A tag overlapping the centre rectangle is pushed
            // to end 2 px above its top or to start 2 px below its bottom. Example for LEFT_TOP:
            // tagHeight 60, occupiedRect.top 200 and cell y 160 overlapping horizontally give yPos
            // = 200 - 60 - 2 = 138.
            if (occupiedRect != null) {   //初始化完成后的TAG都需要跟占用矩形进行比较。
                switch (placement) {
                    case LEFT_TOP:  //左上角，右边不能进入矩形，底部不能进入矩形
                        if (yPos + tagHeight > occupiedRect.top && xPos + tagWidth > occupiedRect.left) {
                            yPos = occupiedRect.top - tagHeight - 2;
                        }
                        break;
                    case LEFT_BOTTOM://左下角，右边不能进入矩形，顶部不能进入矩形
                        if (yPos < occupiedRect.bottom && xPos + tagWidth > occupiedRect.left) {
                            yPos = occupiedRect.bottom + 2;
                        }
                        break;
                    case RIGHT_TOP://右上角，左边不能进入矩形，底部不能进入矩形
                        if (xPos < occupiedRect.right && yPos + tagHeight > occupiedRect.top) {
                            yPos = occupiedRect.top - tagHeight - 2;
                        }
                        break;
                    case RIGHT_BOTTOM://右下角，顶部不能进入矩形，左边不能进入矩形
                        if (xPos < occupiedRect.right && yPos < occupiedRect.bottom) {
                            yPos = occupiedRect.bottom + 2;
                        }
                        break;
                }
            }
        }
        // Wrap-content width with a fixed tagHeight. With no gravity set, FrameLayout places the
        // child from the top-left, so the margins alone decide its position.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, tagHeight);
        params.leftMargin = xPos;
        params.topMargin = yPos;
        addView(textView, params);
        // A click opens BookDetailActivity with the label's relationid as the bookId extra. The
        // intent is started from GlobalApp.getInstance() rather than this view's context, and
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // Activity context.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalApp.getInstance(), BookDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bookId", labelBean.getRelationid());
                LogUtils.logDebugTag("wj", " bookId = " + labelBean.getRelationid());
                ActivityNavigator.startActivityOptionalFinish(GlobalApp.getInstance(), intent, false);
            }
        });
    }

    /**
     * While the view is attached, layoutTags is retried after every global layout. This is how a
     * pass that first found a zero width eventually runs.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on this handler, so posted
     * setTags or layoutTags work does not run against a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGlobalLayout() {
        layoutTags();
    }
}
