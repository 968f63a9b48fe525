package com.ixneren.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.photopreview.PhotoModel;
import com.ixneren.photopreview.PhotoPreviewActivity;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackImageAdapterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void tappingAnImageOpensThePreviewOfAllImagesAtThatImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackImageAdapter adapter = new FeedbackImageAdapter(activity, Arrays.asList("http://img/a.jpg", "http://img/b.jpg"));
        RecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);

        holder.itemView.findViewById(R.id.iv_item_feedback_img).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        List<PhotoModel> photos = (List<PhotoModel>) intent.getSerializableExtra("photos");
        assertEquals(2, photos.size());
        assertEquals("http://img/b.jpg", photos.get(1).getOriginalPath());
    }
}
