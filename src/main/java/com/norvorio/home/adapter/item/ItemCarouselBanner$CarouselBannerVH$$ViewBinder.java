/*
 * Links the banner holder's field to its view. bind finds the view by id in the source, casts it
 * and stores it in the field; unbind clears the field again.
 */
package com.norvorio.home.adapter.item;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.view.CarouselBanner;

/**
 * Inject helper for com.norvorio.home.adapter.item.ItemCarouselBanner$CarouselBannerVH
 * Should not be modified by hand!
 */

public class ItemCarouselBanner$CarouselBannerVH$$ViewBinder<T extends com.norvorio.home.adapter.item.ItemCarouselBanner.CarouselBannerVH> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without this id fails at bind time, and the quoted
    // field name appears in the error message.
    view = finder.findRequiredView(source, R.id.voice_carouselBanner, "field 'mCarouselBanner'");
    target.mCarouselBanner = finder.castView(view, R.id.voice_carouselBanner, "field 'mCarouselBanner'");
  }

  @Override public void unbind(T target) {
    target.mCarouselBanner = null;
  }
}
