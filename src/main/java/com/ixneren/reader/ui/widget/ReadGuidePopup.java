/*
 * Full-screen guide overlay that decodes a guide image, wraps it as a nine-patch and shows it
 * centred over the activity on a tinted background. A tap on the image dismisses it. On dismissal
 * the image is cleared, the bitmap recycled and the activity reference dropped, so later showGuide
 * calls on the same instance do nothing.
 */
package com.ixneren.reader.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;

public class ReadGuidePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity activity;
    private ImageView imageView;
    private Bitmap bitmap;

    public ReadGuidePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        // Being focusable lets the popup receive key events such as back while it covers the
        // screen.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d8000000")));
        setOnDismissListener(this);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lyp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lyp);
        imageView.setOnClickListener(this);
        setContentView(imageView);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void onDismiss() {
        // The view is cleared before recycling so it never tries to draw a recycled bitmap.
        imageView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
        activity = null;
    }

    public void showGuide() {
        if (activity != null && !activity.isFinishing()) {
            // The shown flag in the data manager is written before decoding and showing.
            GlobalApp.getInstance().getDataManager().setReadGuideShown(false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // ARGB_4444 uses two bytes per pixel instead of four, halving the memory for this
            // full-screen image.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.read_guide, options);
            NinePatchDrawable patch = new NinePatchDrawable(activity.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(0, GlobalApp.getInstance().getScreenWidth(), 0, GlobalApp.getInstance().getScreenHeight()), null);
            imageView.setImageDrawable(patch);
            // Shown centred on the decor view, with the popup's MATCH_PARENT size set in the
            // constructor.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
