/*
 * Fills each row for a WashNextBookInfo entry with its cover, name and wish count, and styles the
 * praise control from adapter-wide state the caller sets: wishState, wishBookId and period.
 * convert attaches click listeners that read those fields at tap time, not bind time, so setter
 * changes affect taps on rows already shown. A praise tap while wishState is 1 plays a frame
 * animation and a fading label, then reports the book and period to the OnWashActionListener; a
 * cover tap reports only the book id.
 */
package com.ixneren.limitfree.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.limitfree.entity.WashNextBookInfo;
import com.ixneren.reader.ui.view.GradientTextView;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.network.NetworkClickListener;

import java.util.List;

public class WashAdapter extends CommonAdapter<WashNextBookInfo> {

    /**
     * Shared by every row and passed with each onPraise call; 0 until setPeriod runs.
     */
    private int period = 0;
    private String wishBookId;
    /**
     * 0 shows the inactive style and ignores praise taps, 1 enables them, and any other value gets
     * the active look while praise taps still do nothing.
     */
    private int wishState = 0;
    /**
     * May stay null; both click handlers then do nothing.
     */
    private OnWashActionListener actionListener;

    public WashAdapter(Context context, List<WashNextBookInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_washing_well;
    }

    public void setActionListener(OnWashActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The setters only store values and redraw nothing; rows on screen keep their old style until
     * convert runs for them again.
     */
    public void setWishState(int wishState) {
        this.wishState = wishState;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setWishBookId(String wishBookId) {
        this.wishBookId = wishBookId;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final WashNextBookInfo item, int position) {
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_item_washing_well_cover);
        TextView tvName = (TextView) holder.getView(R.id.tv_item_washing_well_name);
        LinearLayout rlPraise = (LinearLayout) holder.getView(R.id.rl_item_washing_well_praise);
        final ImageView ivPraise = (ImageView) holder.getView(R.id.iv_item_washing_well_praise);
        final TextView tvAnim = (TextView) holder.getView(R.id.tv_item_washing_well_anim);
        final GradientTextView tvCount = (GradientTextView) holder.getView(R.id.tv_item_washing_well_praise);
        ImageLoader2.getInstance().loadWithPlaceholder(context, item.getBookCover(), ivCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        tvName.setText(item.getBookName());
        tvCount.setText(String.valueOf(item.getWishNum()));
        // In state 0 the background is cleared and the icon is static; only the row whose book id
        // equals wishBookId gets the pink count, so with a null wishBookId every row gets the
        // plain colour.
        if (wishState == 0) {
            if (wishBookId != null && wishBookId.equals(item.getBookId())) {// 已经点赞
                rlPraise.setBackgroundDrawable(null);
                ivPraise.setImageResource(R.drawable.praise_anim_20);
                tvCount.setTextColor(context.getResources().getColor(R.color.pink_F631C8));
            } else {
                rlPraise.setBackgroundDrawable(null);
                ivPraise.setImageResource(R.drawable.ic_praise_has_checked);
                tvCount.setTextColor(context.getResources().getColor(R.color.rv3_shelf_item_desc_color));
            }
        } else {
            rlPraise.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_bg_wash_btn));
            ivPraise.setImageResource(R.drawable.praise_anim);
            // Shows the first frame with the animation stopped so a bound row starts idle; the
            // cast relies on praise_anim being an AnimationDrawable.
            AnimationDrawable ad = (AnimationDrawable) ivPraise.getDrawable();
            ad.selectDrawable(0);
            ad.stop();
            tvCount.setTextColor(context.getResources().getColor(R.color.user_info_bind_num));
        }
        rlPraise.setOnClickListener(new NetworkClickListener() {
            @Override
            public void onNetworkClick(View v) {
                // With state 1 the animation starts before the listener is told, and onPraise gets
                // the period current at tap time.
                if (actionListener != null && wishState == 1) {
                    playPraiseAnimation(ivPraise, tvCount, tvAnim);
                    actionListener.onPraise(item.getBookId(), period);
                }
            }
        });
        ivCover.setOnClickListener(new NetworkClickListener() {
            @Override
            public void onNetworkClick(View v) {
                if (actionListener != null) {
                    actionListener.onCoverClick(item.getBookId());
                }
            }
        });
    }

    /**
     * Starts the icon's frame animation and, in parallel, fades tvAnim from alpha 1 to 0 while
     * moving it up 40 pixels over 1000 ms. The label is made visible first and stays visible at
     * alpha 0 afterwards. The cast needs the icon to hold the animated drawable, which convert
     * sets for any wishState other than 0.
     */
    private void playPraiseAnimation(ImageView praise, GradientTextView tvCount, final TextView tvAnim) {
        AnimationDrawable ad = (AnimationDrawable) praise.getDrawable();
        ad.start();
        tvAnim.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvAnim, "alpha", 1f, 0f);
        ObjectAnimator trans = ObjectAnimator.ofFloat(tvAnim, "translationY", 0, -40);
        AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(trans);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Callbacks for the two tappable areas of a row, both given the row's book id from
     * WashNextBookInfo.
     */
    public interface OnWashActionListener {

        void onPraise(String bookId, int period);

        void onCoverClick(String bookId);

    }

}
