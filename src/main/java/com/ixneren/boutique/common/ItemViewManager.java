/*
 * Turns each ResBoutiqueInfo into an integer RecyclerView view type, then creates and binds view
 * holders through ItemViewFactory objects cached per type. getItemType first picks by jxType and
 * then by board style or banner type. createViewHolder builds a factory the first time it sees a
 * type and caches it. bindViewHolder only uses the cache, so a type's binds do nothing until
 * createViewHolder has run for it.
 */
package com.ixneren.boutique.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixneren.boutique.adapter.item.BoardGridItemFactory;
import com.ixneren.boutique.adapter.item.ItemDefault;
import com.ixneren.boutique.adapter.item.ItemDoubleBook;
import com.ixneren.boutique.adapter.item.ItemListBook;
import com.ixneren.boutique.adapter.item.ItemLocalFourIcon;
import com.ixneren.boutique.adapter.item.ItemScrollBook;
import com.ixneren.boutique.adapter.item.ItemSearchBanner;
import com.ixneren.boutique.adapter.item.ItemSpecialView;
import com.ixneren.boutique.adapter.item.ItemViewFactory;
import com.ixneren.boutique.adapter.item.ItemVoiceEntrance;
import com.ixneren.boutique.adapter.item.SmallBannerItem;
import com.ixneren.boutique.bean.BoardBannerTypeBean;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;

import java.util.HashMap;
import java.util.Map;

public class ItemViewManager {

    /**
     * This cache is keyed by view type and shared by createViewHolder, which fills it, and
     * bindViewHolder, which reads it.
     */
    private Map<Integer, ItemViewFactory> factories = new HashMap<>();

    /**
     * 根据精选类型计算列表条目类型
     */
    public int getItemType(ResBoutiqueInfo item) {

        // An unrecognised jxType leaves the type at 0, which later gets the ItemDefault holder.
        int type = 0;
        int jxType = item.getJxType();
        switch (jxType) {
            case 1: // 板块
                // For jxType 1 or 2 the matching bean must be non-null, because the mappers call
                // methods on it directly.
                BoardSytleBean boardStyle = item.getJpBangdan();
                type = mapBoardStyle(boardStyle);
                break;
            case 2: // 广告位
                BoardBannerTypeBean banner = item.getJpBannerPosition();
                type = mapBannerType(banner);
                break;
            case 3: // 特权专区
                type = 15;
                break;
            case 1000: // 本地四图标
                type = 1001;
                break;
            case 5: // 语音入口
                type = 16;
                break;
        }
        return type;
    }


    /**
     * Banner codes 1–5 map to view types 10–14, so code 3 gives 12. Any other code gives 0.
     */
    private int mapBannerType(BoardBannerTypeBean bannerTypeBean) {
        int type = 0;
        switch (bannerTypeBean.getType()) {
            case 1:
                type = 10;
                break;
            case 2:
                type = 11;
                break;
            case 3:
                type = 12;
                break;
            case 4:
                type = 13;
                break;
            case 5:
                type = 14;
                break;
        }
        return type;
    }

    /**
     * Styles 1–4 and 7–9 pass through unchanged, styles 5 and 6 keep the starting value 5, and
     * anything else becomes 0.
     */
    private int mapBoardStyle(BoardSytleBean boardStyle) {
        int type = 5;
        switch (boardStyle.getBangStyle()) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 5:
            case 6:
                break;
            case 7:
                type = 7;
                break;
            case 8:
                type = 8;
                break;
            case 9:
                type = 9;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type) {

        // Only view types 1, 2, 7, 8, 9, 10, 11, 14, 15, 16 and 1001 get a real factory. Types 0,
        // 3, 4, 5, 12 and 13 fall through to ItemDefault.
        ItemViewFactory factory = factories.get(type);
        if (factory == null) {
            switch (type) {
                case 2:
                    factory = new BoardGridItemFactory(context, BoutiqueType.ITEM_TYPE.TYPE_GRID_BOOK.value);
                    break;
                case 1:
                    factory = new ItemListBook(context);
                    break;
                case 9:
                    factory = new BoardGridItemFactory(context, BoutiqueType.ITEM_TYPE.TYPE_GRID_COMPOUND_BOOK.value);
                    break;
                case 7:
                    factory = new ItemScrollBook(context);
                    break;
                case 8:
                    factory = new ItemDoubleBook(context);
                    break;
                case 10:
                    factory = new ItemSearchBanner(context);
                    break;
                case 15:
                    factory = new ItemSpecialView(context);
                    break;
                case 14:
                    // View type 14 builds a banner with one item per row, and view type 11 builds
                    // one with two per row.
                    factory = new SmallBannerItem(context, BoutiqueType.ITEM_TYPE.TYPE_LIST_BANNER.value);
                    break;
                case 11:
                    factory = new SmallBannerItem(context, BoutiqueType.ITEM_TYPE.TYPE_GRID_BANNER.value);
                    break;
                case 1001:
                    factory = new ItemLocalFourIcon(context);
                    break;
                case 16:
                    factory = new ItemVoiceEntrance(context);
                    break;

            }
        }
        // Only real factories are cached. A new ItemDefault is made on every call for unmatched
        // types and is never stored, so bindViewHolder skips those holders.
        if (factory != null) {
            factories.put(type, factory);
        } else {
            factory = new ItemDefault(context);
        }
        return factory.createHolder(parent);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int index, int type, ResBoutiqueInfo itemData) {
        // With no cached factory, as for the ItemDefault types, the holder is left unbound.
        ItemViewFactory factory = factories.get(type);
        if(factory != null) {
            factory.bindHolder(holder, index, itemData);
        }
    }

}
