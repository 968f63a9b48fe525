/*
 * Builds and fills a list row holding a CarouselBanner for one ResBoutiqueInfo section. bindBanner
 * reads the image list and the banner list from the same JpBannerPosition. It gives the images to
 * the carousel along with a loader that shows a default drawable, and it opens the tapped banner's
 * URL as a web page. Holders are made by createBannerHolder and reach bindBanner through bindItem.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.view.CarouselBanner;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;

import java.util.List;

public class ItemSearchBanner extends ItemViewFactory {

    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        // The holder must come from this factory's createItemHolder, and the data must be a
        // ResBoutiqueInfo, or the casts throw.
        bindBanner(context, (BannerHolder) holder, (ResBoutiqueInfo) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        return createBannerHolder(context, parent);
    }

    public ItemSearchBanner(Context context) {
        super(context);
    }


    public BannerHolder createBannerHolder(Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_banner_layout, parent, false);
        return new BannerHolder(view);
    }

    public void bindBanner(Context context, BannerHolder holder, ResBoutiqueInfo data, int position) {
        LogReporter.recordLogWithMsg("3210", "", String.valueOf(position), data.getName());
        List<String> images = data.getJpBannerPosition().getImages();
        // Declared final so the click listener below can capture it.
        final List<BoardBannerTypeBean.JpBannerBean> banners = data.getJpBannerPosition().getJpBanner();
        holder.banner.setData(images, new CarouselBanner.BannerImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                // Uses the factory's context field rather than the bind argument, and passes the
                // same default banner drawable for both placeholder slots.
                ImageLoader2.getInstance().loadWithPlaceholder(ItemSearchBanner.this.context, url, imageView,
                        R.drawable.ic_default_cover_banner, R.drawable.ic_default_cover_banner);
            }
        });
        holder.banner.setOnItemClickListener(new CarouselBanner.BannerClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position indexes the banner list directly, so image i is taken to
                // belong to banner i; a position past the end of banners throws
                // IndexOutOfBoundsException.
                ActivityNavigator.openWebPage(ItemSearchBanner.this.context,
                    banners.get(position).getUrl());
            }
        });
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        CarouselBanner banner;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = (CarouselBanner) itemView.findViewById(R.id.banner);
        }

    }

}
