/*
 * Builds and fills a list row for a special activity made of a name, an optional description and a
 * wide image. bindSpecial reads the section's BoardActionBean and hides the description when its
 * text is empty. It then joins a base URL with the picture path to load the image. A tap
 * dispatches a JX_SPECIAL event through BoutiqueEventDispatcher, carrying the section id, row
 * position and activity name. SpecialHolder sets the image height from the screen width once, when
 * the holder is created.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardActionBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueEventDispatcher;
import com.ixneren.boutique.common.BoutiqueType;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;

public class ItemSpecialView extends ItemViewFactory {

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        bindSpecial(context, (SpecialHolder) holder, (ResBoutiqueInfo) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        return createSpecialHolder(context, parent);
    }

    public ItemSpecialView(Context context) {
        super(context);
    }

    public SpecialHolder createSpecialHolder(Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_board_special_layout, parent, false);
        return new SpecialHolder(view);
    }

    public void bindSpecial(Context context, SpecialHolder holder, final ResBoutiqueInfo info, final int position) {
        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), info.getName());
        final BoardActionBean action = info.getJpActivity();
        holder.nameView.setText(action.getName());
        // Both branches set visibility and text because holders are reused, so the previous row's
        // state must be overwritten either way.
        if (TextUtils.isEmpty(action.getText())) {
            holder.descView.setVisibility(View.GONE);
            holder.descView.setText("");
        } else {
            holder.descView.setText(action.getText());
            holder.descView.setVisibility(View.VISIBLE);
        }
        // Drops one leading slash from the picture path before appending it to getDimainUrl(). For
        // example, base "B/" with path "/p.png" or with "p.png" both give "B/p.png". A base
        // without a trailing slash is joined as is.
        String url = action.getDimainUrl()
                + (action.getPicUrl().startsWith("/") ? action.getPicUrl().substring(1) : action.getPicUrl());
        ImageLoader2.getInstance().loadWithPlaceholder(this.context, url, holder.imageView,
                R.drawable.ic_default_cover_published, R.drawable.ic_default_cover_published);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sections with an id of zero or less ignore taps.
                if (info.getId() > 0) {
                    BoutiqueEventDispatcher.getInstance().notifyTextEvent(BoutiqueType.JX_TYPE.JX_SPECIAL.value,
                            info.getId(), position, action.getName());
                }
            }
        });
    }

    class SpecialHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private TextView nameView;
        private TextView descView;
        private ImageView imageView;

        public SpecialHolder(View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.ll_board_special_content);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_board_special_name);
            this.descView = (TextView) itemView.findViewById(R.id.tv_board_special_des);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_board_special_image);
            // The cast requires the image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) this.imageView.getLayoutParams();
            // The height is 36% of the screen width, read from the outer factory: 1080 px gives
            // 388.8, which truncates to 388.
            layoutParams.height = (int) (screenWidth * 0.36);
            this.imageView.setLayoutParams(layoutParams);
        }
    }
}
