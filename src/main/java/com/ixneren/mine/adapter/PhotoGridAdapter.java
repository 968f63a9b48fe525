/*
 * Backs a photo grid that shows the picked image paths followed by one extra "add" cell. Tapping
 * the add cell or a photo's delete badge goes to the registered OnPhotoActionListener. Images are
 * loaded through ImageLoader2, and a PhotoViewHolder is kept in each cell's tag so recycled cells
 * skip the view lookups.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.imgutils.ImageLoader2;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> photos;
    private LayoutInflater inflater;
    /**
     * Optional. Each click handler checks it for null, so clicks before setListener do nothing.
     */
    private OnPhotoActionListener listener;

    public PhotoGridAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(this.context);
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Under nine photos, the count adds one cell for the add button: three photos give 4
        // cells, and position 3 is the add cell. At exactly nine photos the count stays at 9, so
        // no add cell is shown.
        if (photos.size() != 9)
            return photos.size() + 1;
        else
            return 9;
    }

    @Override
    public Object getItem(int position) {
        // Returns the path string at the position. The add cell's position equals photos.size(),
        // which is one past the end of the list.
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.item_photo_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // A cell is only bound when its position equals the parent's current child count, which
        // means it is the next child being appended. Any other call returns the view without
        // changing it.
        if (parent.getChildCount() == position) {
            // The position just past the last photo is the add cell. It gets the add icon as its
            // background, hides the delete badge and forwards taps to onAddClick.
            if (position == photos.size()) {
                holder.image.setBackgroundResource(R.drawable.icon_add_picturn);
                holder.deleteButton.setVisibility(View.GONE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onAddClick();
                    }
                });
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Photo cells show the delete badge. They load the path into the image view and
                // report their own grid position to onDeleteClick.
                holder.deleteButton.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().load(context, photos.get(position), holder.image);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onDeleteClick(position);
                    }
                });
            }
        }
        return convertView;
    }

    public interface OnPhotoActionListener {
        void onDeleteClick(int position);

        void onAddClick();
    }

    public class PhotoViewHolder {
        public ImageView image;
        public ImageView deleteButton;
    }
}
