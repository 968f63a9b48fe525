/*
 * Builds the top title bar as a FrameLayout sized to the screen width and the bar height, plus a
 * status-bar spacer on KitKat and later. Its children are created lazily by the ensure methods and
 * the search show methods, and each sits statusBarHeight below the top. The children are a title
 * TextView, a left button, up to two right TitleBarActionViews, and an editable TitleInputView or
 * tap-only TitleInputShowView. Button and search setters then call relayout, which reads the
 * buttons' content widths to position the first right button and size the title or search view.
 * Clicks from all of these go to a single OnTitleBarClickListener.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.NetworkUtils;

/**
 * 顶部 TitleBar 组建
 */
public class TitleBarView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept so relayout can reassign the title width on the same object.
     */
    private FrameLayout.LayoutParams titleLayoutParams;
    private TextView titleView;
    private ImageView logoView;
    private OnTitleBarClickListener clickListener;
    private TitleBarActionView leftButton;
    private TitleBarActionView rightButton;
    private int barHeight;//内容区域高度
    /**
     * Stays 0 below KitKat, so no spacer is added and no child is offset.
     */
    private int statusBarHeight;//沉浸式状态下的状态栏高度
    private int screenWidth;
    /**
     * Changed by the right setters: 0 for drawables, the dimension for text. The last call wins,
     * and relayout also uses it for title and search widths.
     */
    private int rightMargin;
    private int titleTextSize;
    private int titleTextColor;
    private int searchPaddingLr;
    private TitleBarActionView rightSecondButton;
    private TitleInputView inputView;
    private TitleInputShowView inputShowView;
    /**
     * Set only by setRightCenter; until then, taps on the title are ignored in onClick.
     */
    private boolean titleClickable = false;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        barHeight = (int) context.getResources()
                .getDimensionPixelOffset(R.dimen.title_bar_height);
        // The first element of the screen-size pair is used as the bar width.
        screenWidth = (Integer) NetworkUtils.getScreenSize().first;
        searchPaddingLr = context.getResources().getDimensionPixelSize(R.dimen.title_bar_search_padding_lr);
        rightMargin = context.getResources().getDimensionPixelSize(R.dimen.title_bar_rigth_margin);
        titleTextColor = context.getResources().getColor(R.color.common_title_txt_color);
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.title_bar_title_size);

        ViewGroup.LayoutParams params = getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = NetworkUtils.getStatusBarHeight(context);
            // Blank placeholder covering the status-bar strip. Every other child gets topMargin =
            // statusBarHeight to sit below it.
            View statusBar = new View(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, statusBarHeight);
            addView(statusBar, layoutParams);
        }

        if (null == params) {
            // Params a parent assigns after construction, such as during XML inflation, replace
            // these. relayout then only raises their height.
            params = new ViewGroup.LayoutParams(screenWidth, barHeight + statusBarHeight);
        } else {
            params.width = screenWidth;
            params.height = barHeight + statusBarHeight;
        }
        setLayoutParams(params);

        setBackgroundColor(Color.WHITE);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getRealHeight() {
        return barHeight + statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click is dropped.
        if (null == clickListener) {
            return;
        }
        if (v == leftButton) {
            clickListener.onLeftClick();
        } else if (v == rightButton) {
            clickListener.onRightClick();
        } else if (v == rightSecondButton) {
            clickListener.onRightSecondClick();
        } else if (v == titleView && titleClickable) {
            clickListener.onTitleClicked();
        }
    }

    private void ensureTitleView() {
        if (null == titleView) {
            titleView = new TextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            titleView.setTextColor(titleTextColor);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            // Starting width leaves barHeight on each side, e.g. 1080 - 144 * 2 = 792. relayout
            // narrows it later.
            titleLayoutParams = new FrameLayout.LayoutParams(screenWidth - barHeight * 2,
                    barHeight);
            titleLayoutParams.topMargin = statusBarHeight;
            titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Attaches only once; a title created after the search methods removed the old one is
        // added fresh.
        if (null == titleView.getParent()) {
            addView(titleView, titleLayoutParams);
        }
    }

    /**
     * The 10dp left margin applies only when the button is first attached. A button first attached
     * for an image keeps a zero margin even after a later setLeftText.
     */
    private void ensureLeftButton(int type) {//type : 1-文字  0-图片
        if (null == leftButton) {
            leftButton = new TitleBarActionView(getContext());
            // Starts INVISIBLE rather than GONE, so relayout already counts its width before a
            // setter shows it.
            leftButton.setVisibility(INVISIBLE);
            leftButton.setOnClickListener(this);
        }
        if (null == leftButton.getParent()) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    barHeight);
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.topMargin = statusBarHeight;

            if (type == 1){
                int p = (int)(NetworkUtils.dipToPx(getContext(), 10));
                layoutParams.leftMargin = p;
            }

            addView(leftButton, layoutParams);
        }
    }

    /**
     * Makes the title report onTitleClicked and puts a drawable to the right of the text. Bounds
     * must be set before setCompoundDrawables, which does not measure the drawable itself.
     */
    public void setRightCenter(int id) {
        titleClickable = true;
        ensureTitleView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.setLayoutParams(layoutParams);

        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setCompoundDrawablePadding((int) NetworkUtils.dipToPx(getContext(), 8));
        titleView.setOnClickListener(this);
    }

    private void ensureRightButton(int index) {//index "0"-右侧第一个按钮 "1"-右侧第二个按钮
        // Picks the slot by index. A newly created button is written back to that slot at the end.
        TitleBarActionView rightBtn = index == 0 ? rightButton : rightSecondButton;
        if (null == rightBtn) {
            rightBtn = new TitleBarActionView(getContext());
            rightBtn.setVisibility(INVISIBLE);
            rightBtn.setOnClickListener(this);
        }
        if (null == rightBtn.getParent()) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    barHeight);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.topMargin = statusBarHeight;
            // Uses the current rightMargin at attach time. relayout later overrides the first
            // right button's margin.
            layoutParams.rightMargin = rightMargin;
            addView(rightBtn, layoutParams);
        }
        if (index == 0) {
            rightButton = rightBtn;
        } else {
            rightSecondButton = rightBtn;
        }
    }

    public void setTitle(CharSequence title) {
        ensureTitleView();
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void setTitle(int id) {
        ensureTitleView();
        if (null != titleView) {
            titleView.setText(id);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色值
     */
    public void setTitleTextColor(int color) {
        ensureTitleView();
        if (null != titleView) {
            titleView.setTextColor(color);
        }
    }

    public CharSequence getTitle() {
        return null != titleView ? titleView.getText() : null;
    }

    public String getLeftText() {
        return null == leftButton ? null : leftButton.getText();
    }

    public String getRightText() {
        return null == rightButton ? null : rightButton.getText();
    }

    /**
     * Shows the editable search field with the third flag false.
     */
    public void showSearch(final String hint, boolean input) {
        showEditableSearch(hint, input, false);
    }

    /**
     * Swaps the title and any editable field for a display-only search box. Tapping it reports
     * onTitleClicked whatever titleClickable says. Because titleView is nulled, a later setTitle
     * builds a new title.
     */
    public void showSearchHint(final String hint, boolean input) {
        if (titleView != null && null != titleView.getParent()) {
            removeView(titleView);

            titleView = null;
        }

        if (inputView != null && null != inputView.getParent()) {
            removeView(inputView);

            inputView = null;
        }

        if (null == inputShowView) {
            inputShowView = new TitleInputShowView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.title_bar_search_height));
            // Centres the box vertically in the bar below the status bar, e.g. a 144px bar and a
            // 96px box give a 24px margin plus statusBarHeight.
            layoutParams.topMargin = (barHeight - layoutParams.height) / 2 +
                    statusBarHeight;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            addView(inputShowView, layoutParams);

            inputShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (null != clickListener) {
                            clickListener.onTitleClicked();
                        }
                }
            });
        }
        // The input flag becomes applyText's isHint argument.
        inputShowView.applyText(hint, input);

        relayout();
    }

    /**
     * Removes the title but leaves any TitleInputShowView attached.
     */
    public void showEditableSearch(final String hint, boolean input, boolean mulintInput) {
        if (titleView != null && null != titleView.getParent()) {
            removeView(titleView);

            titleView = null;
        }
        if (null == inputView) {
            inputView = new TitleInputView(getContext(), true);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.title_bar_search_height));
            layoutParams.topMargin = (barHeight - layoutParams.height) / 2 +
                    statusBarHeight;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            addView(inputView, layoutParams);

            inputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onTitleClicked();
                    }
                }
            });
        }
        inputView.setInputText(hint, input);

        relayout();
    }

    /**
     * Only reaches an existing inputView, so calling it before showEditableSearch does nothing.
     */
    public void setInputListener(SearchInputListener searchInputListener) {
        if (null != inputView) {
            inputView.setInputListener(searchInputListener);
        }
    }

    public String getSearchKeyword() {
        return null != inputView ? inputView.getText() : null;
    }

    /**
     * Neither restores the title nor calls relayout.
     */
    public void removeSearchViews() {
        if (null != inputView && null != inputView.getParent()) {
            removeView(inputView);

            inputView = null;
        }
        if (null != inputShowView && null != inputShowView.getParent()) {
            removeView(inputShowView);

            inputShowView = null;
        }
    }

    /**
     * Clearing the text drops the button back to minWidth and stops onDraw painting text.
     */
    public void setLeftDrawable(int resId) {
        ensureLeftButton(0);
        leftButton.setImageResource(resId);
        leftButton.setText("");
        leftButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setLeftRoundImage(Bitmap bitmap) {
        ensureLeftButton(0);
        leftButton.setRoundImage(bitmap);
        leftButton.setText("");
        leftButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setLeftRoundImage(int resId) {
        ensureLeftButton(0);
        leftButton.setRoundImageResource(resId);
        leftButton.setText("");
        leftButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setLeftText(String text) {
        ensureLeftButton(1);
        // Removes the image so only the text shows.
        leftButton.setImageDrawable(null);
        leftButton.setText(text);
        // setTextColor takes a colour resource id, not a colour value.
        leftButton.setTextColor(R.color.common_title_input_txt_color);
        leftButton.setTextSizeResource(R.dimen.title_bar_btn_txt_size);
        leftButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setLeftText(int text) {
        setLeftText(getContext().getString(text));
    }

    public void setRightDrawable(int resId) {
        // Right image buttons sit flush to the edge. The zero also removes the extra margin
        // relayout subtracts for the title and search widths.
        rightMargin = 0;
        ensureRightButton(0);
        rightButton.setImageResource(resId);
        rightButton.setText("");
        rightButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setRightText(int id) {
        rightMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_rigth_margin);
        ensureRightButton(0);
        rightButton.setImageDrawable(null);
        rightButton.setTextResource(id);
        rightButton.setTextColor(R.color.common_title_txt_pre_color);
        rightButton.setTextSizeResource(R.dimen.title_bar_btn_txt_size);
        rightButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setRight2Drawable(int resId) {
        rightMargin = 0;
        ensureRightButton(1);
        rightSecondButton.setImageResource(resId);
        rightSecondButton.setText("");
        rightSecondButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setRight2Text(int id) {
        rightMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_rigth_margin);
        ensureRightButton(1);
        rightSecondButton.setImageDrawable(null);
        rightSecondButton.setTextResource(id);
        // Forces normal weight; setRightText keeps the bold paint set in TitleBarActionView.
        rightSecondButton.setTextStyle(Typeface.NORMAL);
        rightSecondButton.setTextColor(R.color.common_title_input_txt_color);
        rightSecondButton.setTextSizeResource(R.dimen.title_bar_btn_txt_size);
        rightSecondButton.setVisibility(VISIBLE);

        relayout();
    }

    public void setRight2TextWithStyle(int id,int style) {
        rightMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_rigth_margin);
        ensureRightButton(1);
        rightSecondButton.setImageDrawable(null);
        rightSecondButton.setTextResource(id);
        rightSecondButton.setTextStyle(style);
        rightSecondButton.setTextColor(R.color.common_title_input_txt_color);
        rightSecondButton.setTextSizeResource(R.dimen.title_bar_btn_txt_size);
        rightSecondButton.setVisibility(VISIBLE);

        relayout();
    }

    /**
     * relayout drops a button's width only for GONE; INVISIBLE keeps its space reserved.
     */
    public void setLeftVisibility(int visibility) {
        if (null != leftButton) {
            leftButton.setVisibility(visibility);

            relayout();
        }
    }

    public void setRightVisibility(int visibility) {
        if (null != rightButton) {
            rightButton.setVisibility(visibility);

            relayout();
        }
    }

    public void setRight2Visibility(int visibility) {
        if (null != rightSecondButton) {
            rightSecondButton.setVisibility(visibility);

            relayout();
        }
    }

    /**
     * 重新布局TitleBar
     */
    private void relayout() {
        // Left reserve is the left button's content width, or searchPaddingLr when there is no
        // button or it is GONE.
        int lwidth = 0, rWidth = 0;
        int margin = 0;
        boolean hasRight = true;
        boolean hasRight2 = true;
        if (null == leftButton || leftButton.getVisibility() == GONE) {
            lwidth = searchPaddingLr;
        } else {
            lwidth = leftButton.getContentWidth();
        }

        if (null == rightButton || rightButton.getVisibility() == GONE) {
            hasRight = false;
        } else {
            rWidth = rightButton.getContentWidth();
        }
        if (null == rightSecondButton || rightSecondButton.getVisibility() == GONE) {
            hasRight2 = false;
        } else {
            rWidth += rightSecondButton.getContentWidth();
        }
        // Right reserve is the sum of the visible right buttons plus searchPaddingLr.
        rWidth += searchPaddingLr;
        if (hasRight) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightButton
                    .getLayoutParams();
            if (hasRight2) {
                // The second button keeps the margin from its attach time at the far right, so the
                // first button shifts left past it. For example, a 120px second button with
                // rightMargin 24 gives a margin of 144.
                layoutParams.rightMargin = rightSecondButton.getContentWidth() + rightMargin;
            } else {
                layoutParams.rightMargin = rightMargin;
            }
            rightButton.setLayoutParams(layoutParams);
        }


        if (null != titleView) {
            margin = Math.max(Math.max(lwidth, rWidth), searchPaddingLr);
            // Symmetric title width from the larger side reserve, e.g. screen 1080, margin 180,
            // rightMargin 24: 1080 - 360 - 20 - 24 = 676.
            titleLayoutParams.width = screenWidth - margin * 2 - 20 - rightMargin;//设置titleView的宽度
            titleView.setLayoutParams(titleLayoutParams);
        }

        if (null != inputView) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) inputView.getLayoutParams();
            margin = rightMargin;
            // The search view fills the gap between the left reserve and the right reserve.
            // rightMargin is subtracted only when a right button is shown, e.g. 1080 - 120 - 180 -
            // 24 = 756, placed at leftMargin 120.
            layoutParams.width = (screenWidth - lwidth - rWidth - (hasRight || hasRight2 ? margin
                    : 0));
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.leftMargin = lwidth;
            inputView.setLayoutParams(layoutParams);
        }

        if (null != inputShowView) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) inputShowView.getLayoutParams();
            margin = rightMargin;
            layoutParams.width = (screenWidth - lwidth - rWidth - (hasRight || hasRight2 ? margin
                    : 0));
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.leftMargin = lwidth;
            inputShowView.setLayoutParams(layoutParams);
        }
        // Only raises the bar height to at least barHeight plus statusBarHeight. The object is
        // changed in place, with no setLayoutParams call here.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.height < barHeight + statusBarHeight) {
                layoutParams.height = barHeight + statusBarHeight;
            }
        }

    }

    public void hideLogo() {
        if (logoView != null) {
            logoView.setVisibility(GONE);
        }
    }

    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();

        void onRightSecondClick();

        void onTitleClicked();
    }

    /**
     * No-op adapter so callers override only the callbacks they need.
     */
    public static class SimpleOnTitleBarClickListener implements OnTitleBarClickListener {

        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onRightSecondClick() {
        }

        @Override
        public void onTitleClicked() {
        }
    }

    public void clearClickListener() {
        this.clickListener = null;
    }

    /**
     * After removal the slot is null, so the next setRight2 call builds and attaches a new button.
     */
    public void removeRightSecondButton() {
        if (null != rightSecondButton && null != rightSecondButton.getParent()) {
            removeView(rightSecondButton);
            rightSecondButton = null;

            relayout();
        }
    }

}
