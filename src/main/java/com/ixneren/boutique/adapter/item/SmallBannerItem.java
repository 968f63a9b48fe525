/*
 * Builds a list row that lays out a section's small banners inside one FrameLayout, either as a
 * two-column grid or as a vertical list, as chosen by the style given to the constructor.
 * bindBanners rebuilds the row's children on every bind. For each banner it inflates a view, sizes
 * and places its image through explicit margins, loads the picture and opens the banner URL on
 * tap. Placement relies on margins alone, because a FrameLayout stacks its children at the
 * top-left.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueType;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class SmallBannerItem extends ItemViewFactory {

    /**
     * Compared against the TYPE_GRID_BANNER and TYPE_LIST_BANNER values. Any other value leaves
     * each image with the params its layout gives it.
     */
    private int style;

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        bindBanners(context, (SmallBannerHolder)holder,(ResBoutiqueInfo) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        return createSmallBannerHolder(context, parent);
    }

    public SmallBannerItem(Context context, int style) {
        super(context);
        this.style = style;
    }

    public SmallBannerHolder createSmallBannerHolder(Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_board_small_banner_layout, parent, false);
        return new SmallBannerHolder(view);
    }

    public void bindBanners(Context context, SmallBannerHolder holder, ResBoutiqueInfo data, int position) {
        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), data.getName());
        // Clearing first stops a recycled holder from keeping the previous section's banners under
        // the new ones.
        holder.container.removeAllViews();
        List<BoardBannerTypeBean.JpBannerBean> smallBanners = data.getJpBannerPosition().getJpBanner();
        for (int i = 0; i < smallBanners.size(); i++) {
            final BoardBannerTypeBean.JpBannerBean bean = smallBanners.get(i);
            // Inflated with no parent; the image params come from the image inside the inflated
            // view, and a null result is replaced by wrap-content params.
            View bannerView = inflater.inflate(R.layout.item_board_banner_layout, null, false);
            // currentImage is overwritten on each pass, so after the loop it points at the last
            // banner's image.
            holder.currentImage = (ImageView) bannerView.findViewById(R.id.item_board_banner_iv);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.currentImage.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value == style) {
                holder.itemView.setBackgroundColor(Color.WHITE);
                // Grid sizing: screenWidth 1080 gives width 475 and height 214. With leftPadding
                // 30, even items get a left margin of 30, and odd items get 475+30+30 = 535, which
                // places them in the second column.
                params.width = (int) (screenWidth * 0.44);
                params.height = (int) (params.width * 0.4516);
                if (i % 2 == 0) {
                    params.leftMargin = holder.leftPadding;
                    params.rightMargin = holder.leftPadding;
                } else {
                    params.leftMargin = params.width + holder.leftPadding + holder.leftPadding;
                    params.rightMargin = holder.leftPadding;
                }
                if (i >= 2) {//每行两张图
                    params.topMargin = (int) (holder.leftPadding * 3 + (params.height / 2));
                    // With leftPadding 30 and height 214, the top margin for items after the first
                    // two is 30*4+107 = 227.
                    params.topMargin = (int) (holder.leftPadding * 4 + (params.height / 2));
                } else {//第一行
                    // Items 0 and 1 use 8 dp converted to pixels.
                    params.topMargin = (int) NetworkUtils.dipToPx(this.context, 8.0f);
                }
                holder.currentImage.setLayoutParams(params);
            } else if (BoutiqueType.ITEM_TYPE.TYPE_LIST_BANNER.value == style) {
                holder.itemView.setPadding(holder.leftPadding, holder.leftPadding, holder.leftPadding, holder.leftPadding);
                holder.itemView.setBackgroundColor(Color.WHITE);
                // List sizing: screenWidth 1080 with padding 30 gives width 1020 and height 367.
                // Item i is offset by (367+15)*i, so the third item sits at 764.
                params.width = screenWidth - holder.leftPadding * 2;
                params.height = (int) (params.width * 0.36);
                params.topMargin = (params.height + holder.leftPadding / 2) * i;
            }
            ImageLoader2.getInstance().loadWithPlaceholder(this.context, bean.getImgUrl(),
                    holder.currentImage, R.drawable.ic_default_cover_ad, R.drawable.ic_default_cover_ad);
            holder.currentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is a final per-iteration copy, so each listener opens its own banner's
                    // URL.
                    ActivityNavigator.openWebPage(SmallBannerItem.this.context, bean.getUrl());
                }
            });
            holder.container.addView(bannerView);
        }
    }

    class SmallBannerHolder extends RecyclerView.ViewHolder {
        private int leftPadding;
        private FrameLayout container;
        private ImageView currentImage;

        public SmallBannerHolder(View itemView) {
            super(itemView);
            // The row's root view is itself the container, so the layout root must be a
            // FrameLayout.
            this.container = (FrameLayout) itemView;
            // Reads the outer factory's context. board_left in pixels serves as the padding and
            // the gap between images.
            leftPadding = context.getResources().getDimensionPixelSize(R.dimen.board_left);
        }
    }
}
