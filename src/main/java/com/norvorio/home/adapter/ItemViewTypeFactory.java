/*
 * Maps each home-feed item to an integer view type, then builds and binds RecyclerView holders for
 * that type. getViewType switches on the item's top-level type. For banner, ranking-list,
 * limit-free and special items it also reads a style code from the matching nested bean. Anything
 * unmatched yields 0, including a null item or a null nested bean. createViewHolder makes one
 * VoiceItem renderer per view type on first request and keeps it in viewCache, and bindViewHolder
 * looks that same renderer up again, so a type must pass through createViewHolder before its
 * holders can be bound.
 */
package com.norvorio.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norvorio.home.adapter.item.ItemCarouselBanner;
import com.norvorio.home.adapter.item.ItemDefault;
import com.norvorio.home.adapter.item.ItemGridding;
import com.norvorio.home.adapter.item.ItemListEnding;
import com.norvorio.home.adapter.item.ItemSingleSlide;
import com.norvorio.home.adapter.item.ItemSpecial;
import com.norvorio.home.adapter.item.ItemVerticalPlay;
import com.norvorio.home.adapter.item.VoiceItem;
import com.norvorio.home.bean.JpBannerPositionBean;
import com.norvorio.home.bean.JpLimitFreeBangdanVOBean;
import com.norvorio.home.bean.JpSpecialBangdanVOBean;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;

import java.util.HashMap;
import java.util.Map;

public class ItemViewTypeFactory {
    /**
     * Values must stay distinct, because each one is both the adapter's view type and the
     * viewCache key.
     */
    public static final int HOME_VIEW_TYPE_BANNER = 1;
    public static final int HOME_VIEW_TYPE_LIST_FOUR = 2;
    public static final int HOME_VIEW_TYPE_LIST = 3;
    public static final int HOME_VIEW_TYPE_VERTICAL = 4;
    public static final int HOME_VIEW_TYPE_SINGLE_BOOK_SLIDE = 5;
    public static final int HOME_VIEW_TYPE_LIST_ONE = 6;
    public static final int HOME_VIEW_TYPE_SPECIAL = 7;


    /**
     * Limit-free styles; createViewHolder builds all four with a last constructor argument of 1.
     */
    public static final int HOME_VIEW_TYPE_LIMIT_LIST_2 = 8;
    public static final int HOME_VIEW_TYPE_LIMIT_LIST_3_4 = 9;
    public static final int HOME_VIEW_TYPE_LIMIT_LIST_1_15 = 10;
    public static final int HOME_VIEW_TYPE_LIMIT_LIST_1_24 = 11;


    /**
     * Special-list styles; createViewHolder builds all four with a last constructor argument of 2.
     */
    public static final int HOME_VIEW_TYPE_SPECIAL_LIST_2 = 12;
    public static final int HOME_VIEW_TYPE_SPECIAL_LIST_3_4 = 13;
    public static final int HOME_VIEW_TYPE_SPECIAL_LIST_1_15 = 14;
    public static final int HOME_VIEW_TYPE_SPECIAL_LIST_1_24 = 15;

    /**
     * Chosen only for items whose top-level type is -1.
     */
    public static final int HOME_VIEW_TYPE_LIST_ENDING = 16;

    // One item renderer per view type, created lazily
    private Map<Integer, VoiceItem> viewCache = new HashMap<>();

    public ItemViewTypeFactory() {
        viewCache.clear();

    }

    public int getViewType(VoiceHomeBean.VoiceHomeItem item) {
        // 0 matches no constant, so unrecognised or null items reach the default branch of
        // createViewHolder and get an ItemDefault renderer.
        int viewType = 0;
        if (null != item) {
            switch (item.getType()) {
                case 2:
                    viewType = getBannerViewType(item);
                    break;
                case 1:
                    viewType = getBangdanViewType(item);
                    break;
                case 3:
                    viewType = HOME_VIEW_TYPE_SPECIAL;
                    break;
                case 4:
                    viewType = getLimitFreeViewType(item);
                    break;
                case 5:
                    viewType = getSpecialViewType(item);
                    break;
                case -1:
                    viewType = HOME_VIEW_TYPE_LIST_ENDING;
                    break;
            }
        }
        return viewType;
    }

    /**
     * Reads bangStyle from the special-list bean: 1 gives 12, 2 gives 13, 3 gives 15 and 4 gives
     * 14. Styles 3 and 4 map to the _1_24 and _1_15 constants in that crossed order, and
     * getLimitFreeViewType uses the same crossover.
     */
    private int getSpecialViewType(VoiceHomeBean.VoiceHomeItem item) {
        int viewType = 0;
        JpSpecialBangdanVOBean data = item.getJpSpecialBangdanVO();
        if (data != null) {
            switch (data.getBangStyle()) {
                case 1:
                    viewType = HOME_VIEW_TYPE_SPECIAL_LIST_2;
                    break;
                case 2:
                    viewType = HOME_VIEW_TYPE_SPECIAL_LIST_3_4;
                    break;
                case 3:
                    viewType = HOME_VIEW_TYPE_SPECIAL_LIST_1_24;
                    break;
                case 4:
                    viewType = HOME_VIEW_TYPE_SPECIAL_LIST_1_15;
                    break;
            }
        }
        return viewType;
    }

    /**
     * Same scheme as getSpecialViewType, applied to the limit-free bean. For example, an item of
     * type 4 with bangStyle 3 yields HOME_VIEW_TYPE_LIMIT_LIST_1_24 (11), which createViewHolder
     * builds as ItemGridding(context, 1, 1).
     */
    private int getLimitFreeViewType(VoiceHomeBean.VoiceHomeItem item) {
        int viewType = 0;
        JpLimitFreeBangdanVOBean data = item.getJpLimitFreeBangdanVO();
        if (data != null) {
            switch (data.getBangStyle()) {
                case 1:
                    viewType = HOME_VIEW_TYPE_LIMIT_LIST_2;
                    break;
                case 2:
                    viewType = HOME_VIEW_TYPE_LIMIT_LIST_3_4;
                    break;
                case 3:
                    viewType = HOME_VIEW_TYPE_LIMIT_LIST_1_24;
                    break;
                case 4:
                    viewType = HOME_VIEW_TYPE_LIMIT_LIST_1_15;
                    break;
            }
        }
        return viewType;
    }

    /**
     * Ranking-list styles are sparse: only 1, 2, 7, 9 and 10 are recognised, and every other style
     * falls back to 0.
     */
    private int getBangdanViewType(VoiceHomeBean.VoiceHomeItem item) {
        int viewType = 0;
        VoiceJpBangdan data = item.getJpBangdan();
        if (data != null) {
            switch (data.getBangStyle()) {
                case 1:
                    viewType = HOME_VIEW_TYPE_LIST;
                    break;
                case 2:
                    viewType = HOME_VIEW_TYPE_LIST_FOUR;
                    break;
                case 7:
                    viewType = HOME_VIEW_TYPE_SINGLE_BOOK_SLIDE;
                    break;
                case 9:
                    viewType = HOME_VIEW_TYPE_LIST_ONE;
                    break;
                case 10:
                    viewType = HOME_VIEW_TYPE_VERTICAL;
                    break;
            }
        }
        return viewType;
    }

    /**
     * Only a banner position of type 5 becomes a carousel; other banner position types get 0 and
     * render through ItemDefault.
     */
    private int getBannerViewType(VoiceHomeBean.VoiceHomeItem item) {
        int viewType = 0;
        JpBannerPositionBean data = item.getJpBannerPosition();
        if (data != null) {
            switch (data.getType()) {
                case 5:
                    viewType = HOME_VIEW_TYPE_BANNER;
                    break;
            }
        }
        return viewType;
    }


    /**
     * The renderer is shared: every holder of one view type comes from the single cached VoiceItem
     * through obtainViewHolder, so any state kept inside a VoiceItem is common to all rows of that
     * type.
     */
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {

        VoiceItem target = viewCache.get(viewType);
        if (null == target) {
            switch (viewType) {
                case HOME_VIEW_TYPE_BANNER:
                    target = new ItemCarouselBanner(context);
                    break;
                case HOME_VIEW_TYPE_LIST_FOUR:
                    // Across the cases, the last constructor argument separates the families: 0
                    // for plain ranking lists, 1 for limit-free and 2 for special view types.
                    target = new ItemGridding(context, 2, 0);
                    break;
                case HOME_VIEW_TYPE_LIST:
                    target = new ItemGridding(context, 3, 0);
                    break;
                case HOME_VIEW_TYPE_VERTICAL:
                    target = new ItemVerticalPlay(context);
                    break;
                case HOME_VIEW_TYPE_SINGLE_BOOK_SLIDE:
                    target = new ItemSingleSlide(context, 0);
                    break;
                case HOME_VIEW_TYPE_LIST_ONE:
                    target = new ItemGridding(context, 1, 0);
                    break;
                case HOME_VIEW_TYPE_SPECIAL:
                    target = new ItemSpecial(context);
                    break;
                case HOME_VIEW_TYPE_LIMIT_LIST_2:
                    target = new ItemGridding(context, 2, 1);
                    break;
                case HOME_VIEW_TYPE_LIMIT_LIST_3_4:
                    target = new ItemGridding(context, 3, 1);
                    break;
                case HOME_VIEW_TYPE_LIMIT_LIST_1_24:
                    target = new ItemGridding(context, 1, 1);
                    break;
                case HOME_VIEW_TYPE_LIMIT_LIST_1_15:
                    target = new ItemSingleSlide(context, 1);
                    break;
                case HOME_VIEW_TYPE_SPECIAL_LIST_2:
                    target = new ItemGridding(context, 2, 2);
                    break;
                case HOME_VIEW_TYPE_SPECIAL_LIST_3_4:
                    target = new ItemGridding(context, 3, 2);
                    break;
                case HOME_VIEW_TYPE_SPECIAL_LIST_1_24:
                    target = new ItemGridding(context, 1, 2);
                    break;
                case HOME_VIEW_TYPE_SPECIAL_LIST_1_15:
                    target = new ItemSingleSlide(context, 2);
                    break;
                case HOME_VIEW_TYPE_LIST_ENDING:
                    target = new ItemListEnding(context);
                    break;
                // Covers 0 and any other unlisted number; the ItemDefault is then cached under
                // that number too.
                default:
                    target = new ItemDefault(context);
                    break;
            }
            // The renderer is stored right after creation, so each view type constructs it at most
            // once for the life of this factory.
            viewCache.put(viewType, target);
        }
        return target.obtainViewHolder(parent);
    }

    /**
     * Relies on the renderer cached by createViewHolder. If none exists for viewType, or the item
     * is null, the holder is left unbound instead of failing.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, VoiceHomeBean.VoiceHomeItem item) {
        VoiceItem target = viewCache.get(viewType);
        if (null != target && null != item) {
            target.bindHolder(holder, position, item);
        }

    }
}
