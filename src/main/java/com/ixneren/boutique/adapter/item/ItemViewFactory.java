/*
 * Provides a generic base for building and binding RecyclerView item views, where D is the item
 * data type and H the view holder type. createHolder and bindHolder pass the stored context on to
 * the subclass's createItemHolder and bindItem. bindTitle and bindBookIcon are helpers that
 * subclasses can call from bindItem. bindTitle sets up a section header and its action button from
 * the section's more flag. bindBookIcon picks a rank badge or a special-price marker for a book
 * row.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.BoardSytleBean;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.boutique.common.BoutiqueEventDispatcher;
import com.ixneren.boutique.common.BoutiqueType;
import com.cysanor.common.utils.NetworkUtils;

public abstract class ItemViewFactory<D, H extends RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public Context context;
    /**
     * Read once in the constructor from the first element of the pair returned by
     * NetworkUtils.getScreenSize(); this class never refreshes it.
     */
    public int screenWidth;

    public ItemViewFactory(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = (Integer) NetworkUtils.getScreenSize().first;
    }

    public H createHolder(ViewGroup parent) {
        return createItemHolder(context, parent);
    }

    /**
     * The cast to H is unchecked because of erasure, so a holder from another factory fails only
     * when bindItem touches H-specific members. Pass only holders made by this factory's
     * createHolder.
     */
    public void bindHolder(RecyclerView.ViewHolder holder, int position, D data) {
        bindItem(context, (H) holder, data, position);
    }

    public abstract H createItemHolder(Context context, ViewGroup parent);

    public abstract void bindItem(Context context, H holder, D data, int position);

    /**
     * Hides the cover image and shows the section name. The more flag then chooses the action
     * view's visibility, right-hand icon and click behaviour. itemCount and position are captured
     * here for the click handlers.
     */
    public void bindTitle(final ResBoutiqueInfo info, ImageView coverView, TextView titleView, TextView actionView, final int itemCount, final int position) {
        coverView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(info.getName());
        Drawable drawable = null;
        actionView.setOnClickListener(null);
        // When the flag matches none of these values, the action view keeps whatever visibility it
        // had before.
        if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_NOTHING.value == info.getJpBangdan().getMoreFlag()) {
            actionView.setVisibility(View.GONE);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_LOAD_CURRENT.value == info.getJpBangdan().getMoreFlag()) {
            actionView.setVisibility(View.VISIBLE);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_JUMP.value == info.getJpBangdan().getMoreFlag()) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(null);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_CHANGE.value == info.getJpBangdan().getMoreFlag()) {
            actionView.setVisibility(View.VISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.icon_change);
            // setCompoundDrawables draws using the drawable's bounds, so without this call the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks only do something for a positive id. With an id of 0 or less the
                    // button is still shown, but tapping it does nothing.
                    if (info.getId() > 0) {
                        // Sends the section id plus the itemCount and position values from bind
                        // time, not from the time of the click.
                        BoutiqueEventDispatcher.getInstance().notifyEvent(info.getId(), itemCount, position);
                    }
                }
            });
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_JUMP_CHANNEL.value == info.getJpBangdan().getMoreFlag()) {
            actionView.setVisibility(View.VISIBLE);
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_LOAD_MORE.value == info.getJpBangdan().getMoreFlag()) {
            actionView.setVisibility(View.VISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.icon_more);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getId() > 0) {
                        // Sends a board event with the section id, its adapter position and its
                        // name as text.
                        BoutiqueEventDispatcher.getInstance().notifyTextEvent(BoutiqueType.JX_TYPE.JX_BOARD.value,
                                info.getId(), position, info.getName());
                    }
                }
            });
        } else if (BoutiqueType.TTTLE_TYPE.TTTLE_TYPE_BOTTOM_WATERFALL_FLOW.value == info.getJpBangdan().getMoreFlag()) {//底部加载更多
            actionView.setVisibility(View.VISIBLE);
        }
        // The text is set on every path, including NOTHING, where the view is already hidden.
        actionView.setText(info.getJpBangdan().getMoreContent());
        actionView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * showRankIcon selects a numbered rank badge on rankText (SHOW) or a special-price marker on
     * rankImage (HIDE). Any other value leaves both views untouched.
     */
    public void bindBookIcon(BoardSytleBean.BoardBookBean bookBean, int position, int showRankIcon,
                             ImageView rankImage, TextView rankText, int style) {
        if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_SHOW.value == showRankIcon) {
            rankText.setVisibility(View.VISIBLE);
            rankImage.setVisibility(View.GONE);
            // position is zero-based, and only positions 0 to 2 have a separate double-style
            // badge. For example, position 1 with BOARD_STYLE_DOUBLE gets icon_two_double, while
            // position 1 in any other style gets icon_two. Position 10 or higher matches no case
            // and keeps its previous background.
            switch (position) {
                case 0:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value == style) {
                        rankText.setBackgroundResource(R.drawable.icon_one_double);
                    } else {
                        rankText.setBackgroundResource(R.drawable.icon_one);
                    }
                    break;
                case 1:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value == style) {
                        rankText.setBackgroundResource(R.drawable.icon_two_double);
                    } else {
                        rankText.setBackgroundResource(R.drawable.icon_two);
                    }
                    break;
                case 2:
                    if (BoutiqueType.BOARD_STYLE_TYPE.BOARD_STYLE_DOUBLE.value == style) {
                        rankText.setBackgroundResource(R.drawable.icon_three_double);
                    } else {
                        rankText.setBackgroundResource(R.drawable.icon_three);
                    }
                    break;

                case 3:
                    rankText.setBackgroundResource(R.drawable.icon_four);
                    break;
                case 4:
                    rankText.setBackgroundResource(R.drawable.icon_five);
                    break;
                case 5:
                    rankText.setBackgroundResource(R.drawable.icon_six);
                    break;
                case 6:
                    rankText.setBackgroundResource(R.drawable.icon_seven);
                    break;
                case 7:
                    rankText.setBackgroundResource(R.drawable.icon_eight);
                    break;
                case 8:
                    rankText.setBackgroundResource(R.drawable.icon_nine);
                    break;
                case 9:
                    rankText.setBackgroundResource(R.drawable.icon_ten);
                    break;
            }
        } else if (BoutiqueType.SHOW_NO_ICON_TYPE.SHOW_NO_ICON_TYPE_HIDE.value == showRankIcon) {
            rankText.setVisibility(View.GONE);
            // The marker appears only when isTj equals the SHOW value. Any other value hides
            // rankImage, so a recycled row never keeps the marker from an earlier bind.
            if (BoutiqueType.SHOW_SPECIAL_ICON_TYPE.SHOW_SPECIAL_ICON_TYPE_SHOW.value == bookBean.getIsTj()) {
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setBackgroundResource(R.drawable.ic_shadow_special_price);
            } else {
                rankImage.setVisibility(View.GONE);
            }
        }
    }
}
