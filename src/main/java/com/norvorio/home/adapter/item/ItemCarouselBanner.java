/*
 * Supplies the home-list row that shows a rotating image banner. createViewHolder inflates the
 * banner layout, and ButterKnife fills the holder's banner field. bindItem casts the holder and
 * item and passes them to bindCarouselBanner. That method gives the banner its image URLs, a
 * loader that shows a placeholder drawable, and a click listener that opens the matching web page
 * and reports an event. Both lists are read again from the item's position bean on every bind.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.view.CarouselBanner;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.home.bean.JpBannerPositionBean;
import com.norvorio.home.bean.VoiceHomeBean;

import java.util.List;

public class ItemCarouselBanner extends VoiceItem {
    public ItemCarouselBanner(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createCarouselBannerViewHolder(parent);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Both casts assume the adapter only pairs this item with holders it created and with
        // VoiceHomeItem data; any other pairing throws ClassCastException.
        bindCarouselBanner((CarouselBannerVH) holder, (VoiceHomeBean.VoiceHomeItem) item, position);
    }
    class CarouselBannerVH extends RecyclerView.ViewHolder{
        @Bind(R.id.voice_carouselBanner)
        CarouselBanner mCarouselBanner;
        public CarouselBannerVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public CarouselBannerVH createCarouselBannerViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.voice_carousel_banner, parent, false);
        CarouselBannerVH holder = new CarouselBannerVH(view);
        return holder;
    }

    public void bindCarouselBanner(CarouselBannerVH holder, VoiceHomeBean.VoiceHomeItem data, int position) {
        JpBannerPositionBean jpBannerPosition = data.getJpBannerPosition();
        if (jpBannerPosition != null) {
            final List<String> images = jpBannerPosition.getImages();
            final List<JpBannerPositionBean.JpBannersBean> banners = jpBannerPosition.getJpBanners();
            // Only the banner list is checked. The images list goes to the banner as it is, so it
            // may still be null here.
            if (banners != null && banners.size() > 0) {
                EventReporter.reportEvent(14,"",jpBannerPosition.getName());
                holder.mCarouselBanner.setImages(images, new CarouselBanner.BannerImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String url) {
                        ImageLoader2.getInstance().loadWithPlaceholder(context, url, imageView,
                                R.drawable.ic_default_cover_banner, R.drawable.ic_default_cover_banner);
                    }
                });
                // 点击Banner事件
                holder.mCarouselBanner.setOnItemClickListener(new CarouselBanner.BannerClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The clicked index is looked up in the banners list, not the images list,
                        // so the two lists must match index by index.
                        ActivityNavigator.openWebPage(context, banners.get(position).getUrl());
                        EventReporter.reportEvent(15,"",banners.get(position).getName());
                    }
                });
            }
        }
    }
}
