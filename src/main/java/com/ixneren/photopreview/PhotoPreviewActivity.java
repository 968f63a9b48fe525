/*
 * Shows a full-screen image pager. onCreate reads a serialized photo list and a start position
 * from the launching Intent, builds a ViewPager in code and makes it the whole content view. Each
 * page's ImageView is created only when the pager asks for it in instantiateItem, filled through
 * the shared image loader from the photo's original path, and removed again in destroyItem.
 */
package com.ixneren.photopreview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysanor.common.imgutils.ImageLoader2;

import java.util.List;

public class PhotoPreviewActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This unchecked cast is why the warning is suppressed; a missing extra leaves photos
        // null.
        final List<PhotoModel> photos = (List<PhotoModel>) getIntent().getSerializableExtra("photos");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero pages instead of a crash.
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader2.getInstance().load(PhotoPreviewActivity.this, photos.get(position).getOriginalPath(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, so the index refers to the photo list; a missing extra opens
        // the first photo.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
