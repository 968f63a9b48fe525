/*
 * Shows an icon and a tip text for no-data, no-network, network-error and no-search-result states.
 * Every constructor runs initAttributes, which inflates the layout, reads the icon size, top
 * margin and tip text from XML attributes, and installs a click handler. That handler hides the
 * view and reports the current type to the listener. showState picks the message and icon, using
 * per-type defaults, makes the view visible and records the type a later click reports.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.changcheng.qbmfwjxs.ResourceStyles;
import com.cysanor.common.utils.NetworkUtils;

public class EmptyView extends LinearLayout {
    private ImageView iconView;
    private TextView tipView;

    /**
     * Set through setOnClickListener(EmptyViewListener), an overload separate from
     * View.setOnClickListener, which initAttributes uses for the root click.
     */
    private EmptyViewListener listener;
    /**
     * Stays null until showState runs, so a click before then reports null.
     */
    private EmptyViewType currentType;
    private Context context;

    public enum EmptyViewType {
        NO_DATA, NO_NET, NET_ERR, NO_SEARCH
    }

    public EmptyView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Filled by initAttributes during construction, then applied to the icon's layout params.
     */
    private int iconWidth, iconHeight, iconTopMargin;

    private void initAttributes(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.wgt_empty_view, this, true);

         /*读取XML中的参数*/
        String text = null;
        TypedArray ta = null;
        try {
            // The numbers below are positions in the attribute array: 0 is the tip text, 2 to 4
            // are the icon dimensions, and 1 is read but discarded.
            ta = getContext().obtainStyledAttributes(attrs, ResourceStyles.TabSwitcherAttrs.EmptyView);

            iconWidth = ta.getDimensionPixelSize(2, (int) NetworkUtils.dip2px(context,-2));
            iconHeight = ta.getDimensionPixelSize(3, (int) NetworkUtils.dip2px(context,-2));
            iconTopMargin = ta.getDimensionPixelSize(4, (int) NetworkUtils.dip2px(context,75));

            text = ta.getString(0);
            ta.getString(1);

        } finally {
            // The finally block recycles the TypedArray even if reading an attribute throws.
            if (ta != null) {
                ta.recycle();
            }
        }
        iconView = (ImageView) findViewById(R.id.empty_view_icon);
        // The existing params are changed in place before the first layout, so no setLayoutParams
        // call is made.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        params.width = iconWidth;
        params.height = iconHeight;
        params.topMargin = iconTopMargin;

        iconView.requestFocus();
        tipView = (TextView) findViewById(R.id.empty_view_tip);
        tipView.setText(text);

        //如果需要点击重新刷新功能
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view hides itself before it notifies, so the listener must call showType or
                // showState to show it again.
                EmptyView.this.setVisibility(View.GONE);
                if (EmptyView.this.listener != null) {
                    EmptyView.this.listener.onEmptyViewClick(currentType);
                }
            }
        });
    }

    /**
     * 设置图标的位置
     */
    public void setIconTop(int topMargin) {
        // Changes the margin on the icon's existing params object.
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.topMargin = topMargin;
        iconView.requestFocus();

    }

    private void setMessage(String message) {
        tipView.setText(message);
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void showType(EmptyViewType type) {
        setVisibility(View.VISIBLE);
        // An icon of -1 and a null message make showState use the defaults for the type.
        showState(type, -1, null, null);
    }

    public void showState(@Nullable EmptyViewType emptyViewType, int icon, @Nullable String message, @Nullable String reloadMsg) {
        // A null type is shown as a network error.
        if (emptyViewType == null) {
            emptyViewType = EmptyViewType.NET_ERR;
        }
        switch (emptyViewType) {
            case NO_NET:
                setMessage(TextUtils.isEmpty(message) ? "网络好像不给力啊~" : message);
                // An icon value of 0 or below selects the default; NO_NET and NET_ERR share an
                // icon but differ in their text.
                setIcon(icon > 0 ? icon : R.drawable.common_state_no_net);
                break;
            case NET_ERR:
                setMessage(TextUtils.isEmpty(message) ? "网络不给力啊~" : message);
                setIcon(icon > 0 ? icon : R.drawable.common_state_no_net);
                break;
            case NO_DATA:
                setMessage(TextUtils.isEmpty(message) ? "暂无相关记录哦~" : message);
                setIcon(icon > 0 ? icon : R.drawable.common_state_no_data);
                break;
            case NO_SEARCH:
                setMessage(TextUtils.isEmpty(message) ? "抱歉，未能找到您想要的内容！~" : message);
                setIcon(icon > 0 ? icon : R.drawable.common_state_no_data_search);
                break;
        }

        setVisibility(View.VISIBLE);
        // Recorded so that the click handler can report which state the user tapped.
        currentType = emptyViewType;
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, and only one listener is kept.
     */
    public void setOnClickListener(EmptyViewListener listener) {
        this.listener = listener;
    }

    public interface EmptyViewListener {
        void onEmptyViewClick(EmptyViewType type);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach, clicks notify no one until a listener is set again.
        listener = null;
    }
}
