/*
 * Shows feedback images from a list of path or URL strings and opens a preview when one is tapped.
 * Each row loads its string through ImageLoader2 and gets a listener holding its position. A tap
 * turns the whole data list into PhotoModel objects and starts PhotoPreviewActivity at that
 * position.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.photopreview.PhotoModel;
import com.ixneren.photopreview.PhotoPreviewActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends CommonAdapter<String> {

    public FeedbackImageAdapter(Context mContext, List<String> dataList) {
        super(mContext, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback_img_layout;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, String s, int position) {
        ImageView ivCover = recyclerViewHolder.getView(R.id.iv_item_feedback_img);
        ImageLoader2.getInstance().load(context, s, ivCover);
        // A new listener is set on each bind, so the stored position always matches the row just
        // bound.
        ivCover.setOnClickListener(new ImageClickListener(position));
    }

    @Override
    protected RecyclerView.LayoutParams createLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public class ImageClickListener implements View.OnClickListener {
        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The cast requires getData to return an ArrayList; any other List type would throw
            // ClassCastException here.
            ArrayList<String> urls = (ArrayList<String>) getData();
            List<PhotoModel> photos = new ArrayList<PhotoModel>();
            // Each string becomes the originalPath of a new PhotoModel in list order, so the
            // position extra points at the same image in the preview.
            for(String url: urls) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setOriginalPath(url);
                photos.add(photoModel);
            }
            Intent intent = new Intent(context, PhotoPreviewActivity.class);
            // The list goes into the Intent as a Serializable extra under "photos", with the
            // tapped index under "position".
            intent.putExtra("photos", (Serializable) photos);
            intent.putExtra("position", position);
            ActivityNavigator.startActivity(context, intent);
        }
    }
}
