/*
 * Shows up to five banner entries as equal-width columns, each an icon over a caption, in one
 * horizontal row. setTags posts to the main thread, copies the first five entries into banners and
 * resets state to UNDO. layoutBanners then rebuilds the row only when the view has a size and the
 * state is UNDO. onGlobalLayout retries it after each layout, so a call made before measurement is
 * not lost. addBannerItem builds each column from one banner entry.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 带图标的标签类。
 */
public class ImageTagView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private Handler handler;
    private List<BoardBannerTypeBean.JpBannerBean> banners;
    /**
     * 当前View的状态。
     */
    enum ImageState {
        UNDO,   //未处理
        DOING,  //处理中
        COMPLETED   //处理结束
    }
    /**
     * 当前状态。
     */
    private ImageState state;
    public ImageTagView(Context context) {
        super(context);
        init();
    }

    public ImageTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Columns are centred horizontally and vertically in the row. The handler uses the main
     * looper, so posted work runs on the UI thread.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        banners = new ArrayList<>();
        state = ImageState.UNDO;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // banners is emptied on detach, so setTags must supply entries again before a rebuild can
        // add any columns.
        banners.clear();
    }

    /**
     * Every call leads to a rebuild, even when the list is unchanged. Null or empty input leaves
     * banners empty, so the rebuild only removes the existing columns.
     */
    public void setTags(final List<BoardBannerTypeBean.JpBannerBean> tags){
        if (handler != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int size = 5; //最多保存5个
                    banners.clear();
                    if (tags != null && !tags.isEmpty()){
                        int value = tags.size();
                        size = value > size ? size : value;
                        for (int i = 0;i < size;i++){
                            banners.add(tags.get(i));
                        }
                    }
                    state = ImageState.UNDO;
                    layoutBanners();
                }
            });
        }
    }
    private synchronized void layoutBanners(){
        if (handler != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // DOING is set before the children change, so global layouts caused by the new
                    // columns do not start a second rebuild.
                    if (getWidth() > 0 && getHeight() > 0 && state == ImageState.UNDO){
                        state = ImageState.DOING;
                        removeAllViews();
                        if (banners != null && !banners.isEmpty()){
                            // Five columns of width w with four gaps of 0.6w take 5w + 2.4w =
                            // 7.4w, so dividing the content width by 7.4 fits exactly five. For
                            // example, 740 px gives width 100 and margin 60. The int casts may
                            // leave a few pixels over.
                            int width = (int) ((getWidth() - getPaddingRight() - getPaddingLeft()) / 7.4f);
                            int margin  = (int) (width * 0.6f);
                            for (int i = 0;i < banners.size();i++){
                                addBannerItem(width,margin,i,banners.get(i));
                            }
                        }
                        state = ImageState.COMPLETED;
                    }
                }
            });
        }
    }
    private void addBannerItem(int width,int margin, int index,final BoardBannerTypeBean.JpBannerBean banner){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // Weight 1 on every column shares any leftover width equally, so fewer than five entries
        // still spread across the row.
        layoutParams.weight = 1;
        if (index > 0){
            layoutParams.leftMargin = margin;
        }
        addView(linearLayout, layoutParams);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder icons go tag1, tag2, tag3, tag1, tag2 by position. Any index past 4 falls
        // back to tag1, though setTags never passes more than five entries.
        if (index == 0 || index == 3){
            imageView.setImageResource(R.drawable.icon_board_tag1);
        }else if (index == 1 || index == 4){
            imageView.setImageResource(R.drawable.icon_board_tag2);
        }else if (index == 2){
            imageView.setImageResource(R.drawable.icon_board_tag3);
        }else {
            imageView.setImageResource(R.drawable.icon_board_tag1);
        }
        linearLayout.addView(imageView, new LayoutParams(width, width));
        // imgUrl holds getUrl() and url holds getImgUrl(). The address loaded is their
        // concatenation in that order, and the placeholder icon is set before ImageLoader is asked
        // for the remote image.
        String imgUrl = banner.getUrl();
        String url = banner.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl + url))
            ImageLoader.getInstance().displayImage(imgUrl + url, imageView);
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        textView.setTextColor(getResources().getColor(R.color.gray_999999));
        textView.setText(banner.getName());
        // The caption is one line at 11sp, capped at four ems and centred under the icon across
        // the full column width.
        textView.setMaxEms(4);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.search_history_margin);
        linearLayout.addView(textView, textLayoutParams);
        // Setting a listener makes the column clickable, so taps are consumed here and go no
        // further.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件不让跳转。
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        layoutBanners();
    }
}
