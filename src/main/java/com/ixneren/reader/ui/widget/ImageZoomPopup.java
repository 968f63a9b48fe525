/*
 * Shows a bitmap full-screen in a black, focusable popup. Tapping the image closes the popup, and
 * a save label in the bottom-right corner writes the bitmap to the public pictures folder. Every
 * show call goes through showPopup, which centers the window on the activity's decor view and then
 * sizes or hides a night-mode overlay. A null bitmap makes showing or saving raise only an error
 * toast.
 */
package com.ixneren.reader.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.utils.ToastUtils;

public class ImageZoomPopup extends PopupWindow implements View.OnClickListener {
    private FrameLayout container;
    private View nightBar;
    private Activity activity;
    private Bitmap bitmap;
    private String imagePath;

    /**
     * Set once in the constructor from whether the bitmap was null; showPopup and the save click
     * both check it.
     */
    private boolean imgErr;

    public ImageZoomPopup(Activity activity, Bitmap bitmap, String imagePath) {
        super(activity);
        this.activity = activity;
        this.bitmap = bitmap;
        this.imagePath = imagePath;
        imgErr = bitmap == null;
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        container = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setId(R.id.epub_zoom_imageview);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(this);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView save = new TextView(activity);
        save.setId(R.id.epub_zoom_image_save);
        save.setText(R.string.txt_save);
        save.setTextColor(Color.WHITE);
        save.setOnClickListener(this);
        container.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        // Added last so it draws above the image and the save label; it stays visible until
        // updateNightLayout hides it after the popup is shown.
        nightBar = new View(activity);
        nightBar.setBackgroundResource(R.color.read_night_mode_color);
        container.addView(nightBar);
        setContentView(container);
    }

    private void showImageError() {
        // Skips the toast when the activity is missing or finishing, since its resources may no
        // longer be usable then.
        if (activity != null && !activity.isFinishing())
            ToastUtils.showShort(activity.getString(R.string.txt_epub_img_err));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.epub_zoom_imageview: {
                dismiss();
                break;
            }
            case R.id.epub_zoom_image_save: {
                // The bitmap may have been recycled after construction, so its state is checked
                // again at click time.
                if (imgErr || bitmap == null || bitmap.isRecycled()) {
                    showImageError();
                } else {
                    String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // The name comes from the path's hash, so the same path always gives the same
                    // name; a hash of -123 gives "/zw-123.jpg".
                    String fileName = "/zw" + imagePath.hashCode() + ".jpg";
                    if (FileUtils.saveBitmap(bitmap, dirPath, fileName)) {
                        ToastUtils.showShort("已保存到图库");
                    } else {
                        ToastUtils.showShort("下载失败");
                    }
                }
                break;
            }
        }
    }

    protected void updateNightLayout() {
        if (container != null) {
            if (ReadStyle.isNight(ReadSettings.getCurrentStyle())) {
                nightBar.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) nightBar.getLayoutParams();
                if (vlp == null)
                    vlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Measures with no size limit so getMeasuredHeight reports the content's own
                // height, which the overlay then takes as its height.
                container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vlp.height = container.getMeasuredHeight();
                nightBar.setLayoutParams(vlp);
            } else {
                nightBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each show variant ignores its anchor, offsets and gravity and routes to showPopup, so the
     * popup always opens centered.
     */
    @Override
    public void showAsDropDown(View anchor) {
        showPopup();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        showPopup();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showPopup();
    }

    public void showPopup() {
        // Repeat calls while the window is already up do nothing.
        if (!isShowing()) {
            if (imgErr)
                showImageError();
            else {
                // Calls super directly because this class's showAtLocation override calls
                // showPopup, which would recurse without end.
                super.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Runs on every display, so the overlay follows the reading style in effect at
                // that moment.
                updateNightLayout();
            }
        }
    }
}
