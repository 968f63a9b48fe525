/*
 * Shared binding helpers for book list adapters. They drive a row's play/pause button and loading
 * spinner from a book bean's flags, and show free or special-price badges and prices for three
 * known view holder types. They also show a rank badge for the first ten positions and open the
 * detail screen when a row is tapped. Both the play click and the detail click branch on
 * actionListener: when it is null, playback is toggled through VoiceHomePlayUtil and one event
 * report is sent; when it is set, the listener gets the play click and a different report is sent.
 * style is shared state that bindPlayState writes and bindPlayControls reads.
 */
package com.norvorio.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.home.play.VoiceHomePlayUtil;
import com.norvorio.more.callback.OnMoveItemListener;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

public abstract class BaseBookAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * When non-null, this replaces direct playback toggling in play clicks and switches which
     * EventReporter call detail clicks make; it is read at click time, not at bind time.
     */
    public OnMoveItemListener actionListener = null;
    /**
     * Used only inside the detail click handler, so it must be set before any row is tapped.
     */
    public Context context;
    /**
     * Only "big" selects the large icons; any other value, including this initial empty string,
     * selects the small ones.
     */
    private String style = "";


    /**
     * Storing style on the adapter makes it persist, so later direct calls to bindPlayControls
     * reuse the last style given here.
     */
    public void bindPlayState(int position, String source, VoiceJpBangdanBookBean book, ProgressBar progress, ImageView paly, String style) {
        this.style = style;
        bindPlayControls(position, source, book, progress, paly);
    }

    /**
     * The loading flag and play flag are read once at bind time for the visuals, but the click
     * handler reads the play flag again when tapped.
     */
    public void bindPlayControls(final int position, final String source, final VoiceJpBangdanBookBean book, ProgressBar progress, ImageView paly) {
        if (book.isLoading()) {
            progress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space, so the row layout does not
            // shift when loading starts or stops.
            progress.setVisibility(View.INVISIBLE);
        }

        // A playing book shows the pause icon and any other book shows the play icon, each in the
        // size chosen by style.
        if (book.isPlay()) {
            if (style.equals("big")) {
                paly.setBackgroundResource(R.drawable.voice_home_item_pause_big);
            } else {
                paly.setBackgroundResource(R.drawable.voice_single_book_pause);
            }
        } else {
            if (style.equals("big")) {
                paly.setBackgroundResource(R.drawable.voice_home_item_play_big);
            } else {
                paly.setBackgroundResource(R.drawable.voice_single_book_paly);
            }

        }
        // Each bind replaces the previous listener on a recycled view, and the handler captures
        // this book, so a tap acts on the book that is currently bound.
        paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    if (book.isPlay()) {
                        // Passes the negation of the current play flag, so a playing book gets
                        // false and a stopped one gets true.
                        VoiceHomePlayUtil.getInstance().updatePlayState(book, source, false);
                    } else {
                        VoiceHomePlayUtil.getInstance().updatePlayState(book, source, true);
                    }
                } else {
                    // With a listener set, a playing book goes to onBookPlay and any other book
                    // goes to onBookClick, along with its adapter position.
                    if (book.isPlay()) {
                        actionListener.onBookPlay(book, position);
                    } else {
                        actionListener.onBookClick(book, position);
                    }
                }
            }
        });
    }

    /**
     * Holder types other than the three checked are left untouched. The limit-free flag wins over
     * the special flag. The price row is shown only when the book is special, both price texts are
     * non-empty, and layoutType is 2. For example, a special book with both texts and layoutType 1
     * shows the badge but hides both price views.
     */
    public void bindPriceLabels(RecyclerView.ViewHolder holder, VoiceJpBangdanBookBean book, boolean isJp, int layoutType) {
        if (holder instanceof CustomGriddingAdapter.AcrossViewHolder) {
            CustomGriddingAdapter.AcrossViewHolder temp = (CustomGriddingAdapter.AcrossViewHolder) holder;
            // The line limit is reset on every bind, so a recycled view does not keep the shorter
            // limit set for an earlier priced row. isJp picks 2 lines instead of 3.
            temp.singleBookAcrossIntroduce.setMaxLines(isJp ? 2 : 3);
            if (book.getIsLimitFree() == 1) {
                temp.singleBookAcrossDiscounts.setBackgroundResource(R.drawable.ic_free);
                temp.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);
            } else if (book.getIsSpecial() == 1) {
                temp.singleBookAcrossDiscounts.setBackgroundResource(R.drawable.voice_icon_sp);
                temp.singleBookAcrossDiscounts.setVisibility(View.VISIBLE);

                // If either price text is empty, both price views are hidden whatever layoutType
                // is.
                if (TextUtils.isEmpty(book.getPriceText()) || TextUtils.isEmpty(book.getSpecialPriceText())) {
                    temp.singleBookAcrossPrice.setVisibility(View.GONE);
                    temp.singleBookAcrossPastPriceContent.setVisibility(View.GONE);
                } else if (layoutType == 2) {
                    // Showing the price row takes one line from the introduction: 2 becomes 1 when
                    // isJp, and 3 becomes 2 otherwise.
                    temp.singleBookAcrossIntroduce.setMaxLines(isJp ? 1 : 2);
                    temp.singleBookAcrossPrice.setText(book.getSpecialPriceText());
                    temp.singleBookAcrossPastPrice.setText(book.getPriceText());
                    temp.singleBookAcrossPrice.setVisibility(View.VISIBLE);
                    temp.singleBookAcrossPastPriceContent.setVisibility(View.VISIBLE);
                } else {
                    temp.singleBookAcrossPrice.setVisibility(View.GONE);
                    temp.singleBookAcrossPastPriceContent.setVisibility(View.GONE);
                }

            } else {
                // A book that is neither limit-free nor special hides the badge and both price
                // views, which clears anything left from a recycled row.
                temp.singleBookAcrossDiscounts.setVisibility(View.GONE);
                temp.singleBookAcrossPrice.setVisibility(View.GONE);
                temp.singleBookAcrossPastPriceContent.setVisibility(View.GONE);
            }
        } else if (holder instanceof CustomGriddingAdapter.VerticalViewHolder) {
            // The same rules apply here, except the name limit is fixed at 2 lines and drops to 1
            // when prices are shown.
            CustomGriddingAdapter.VerticalViewHolder temp = (CustomGriddingAdapter.VerticalViewHolder) holder;
            temp.singleBookName.setMaxLines(2);
            if (book.getIsLimitFree() == 1) {
                temp.singleBookDiscounts.setBackgroundResource(R.drawable.ic_free);
                temp.singleBookDiscounts.setVisibility(View.VISIBLE);
            } else if (book.getIsSpecial() == 1) {
                temp.singleBookDiscounts.setBackgroundResource(R.drawable.voice_icon_sp);
                temp.singleBookDiscounts.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(book.getPriceText()) || TextUtils.isEmpty(book.getSpecialPriceText())) {
                    temp.singleBookPrice.setVisibility(View.GONE);
                    temp.singleBookPastPriceContent.setVisibility(View.GONE);
                } else if (layoutType == 2) {
                    temp.singleBookName.setMaxLines(1);
                    temp.singleBookPrice.setText(book.getSpecialPriceText());
                    temp.singleBookPastPrice.setText(book.getPriceText());
                    temp.singleBookPrice.setVisibility(View.VISIBLE);
                    temp.singleBookPastPriceContent.setVisibility(View.VISIBLE);
                } else {
                    temp.singleBookPrice.setVisibility(View.GONE);
                    temp.singleBookPastPriceContent.setVisibility(View.GONE);
                }
            } else {
                temp.singleBookDiscounts.setVisibility(View.GONE);
                temp.singleBookPrice.setVisibility(View.GONE);
                temp.singleBookPastPriceContent.setVisibility(View.GONE);
            }

        } else if (holder instanceof SingleSLideAdapter.SingleSLideVH) {
            // The logic matches the vertical holder's, applied to this holder's own views.
            SingleSLideAdapter.SingleSLideVH temp = (SingleSLideAdapter.SingleSLideVH) holder;
            temp.singleBookName.setMaxLines(2);
            if (book.getIsLimitFree() == 1) {
                temp.singleBookDiscounts.setBackgroundResource(R.drawable.ic_free);
                temp.singleBookDiscounts.setVisibility(View.VISIBLE);
            } else if (book.getIsSpecial() == 1) {
                temp.singleBookDiscounts.setBackgroundResource(R.drawable.voice_icon_sp);
                temp.singleBookDiscounts.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(book.getPriceText()) || TextUtils.isEmpty(book.getSpecialPriceText())) {
                    temp.singleBookPrice.setVisibility(View.GONE);
                    temp.singleBookPastPriceContent.setVisibility(View.GONE);
                } else if (layoutType == 2) {
                    temp.singleBookName.setMaxLines(1);
                    temp.singleBookPrice.setText(book.getSpecialPriceText());
                    temp.singleBookPastPrice.setText(book.getPriceText());
                    temp.singleBookPrice.setVisibility(View.VISIBLE);
                    temp.singleBookPastPriceContent.setVisibility(View.VISIBLE);
                } else {
                    temp.singleBookPrice.setVisibility(View.GONE);
                    temp.singleBookPastPriceContent.setVisibility(View.GONE);
                }
            } else {
                temp.singleBookDiscounts.setVisibility(View.GONE);
                temp.singleBookPrice.setVisibility(View.GONE);
                temp.singleBookPastPriceContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * index is zero-based: with a non-zero rankingMode, index 0 gives icon_one and index 9 gives
     * icon_ten, while index 10 or more hides the view. A rankingMode of 0 hides the view at any
     * index. A negative index passes the bound check and makes the view visible without setting a
     * background, so it keeps its previous one.
     */
    public void setRankIcon(ImageView view, int index, int rankingMode) {
        // Logs the index on every call, including calls that end up hiding the view.
        LogUtils.logErrorTag("排行坐标", "--------" + index);

        if (rankingMode != 0 && view != null && index <= 9) {
            view.setVisibility(View.VISIBLE);
            switch (index) {
                case 0:
                    view.setBackgroundResource(R.drawable.icon_one);
                    break;
                case 1:
                    view.setBackgroundResource(R.drawable.icon_two);
                    break;
                case 2:
                    view.setBackgroundResource(R.drawable.icon_three);
                    break;
                case 3:
                    view.setBackgroundResource(R.drawable.icon_four);
                    break;
                case 4:
                    view.setBackgroundResource(R.drawable.icon_five);
                    break;
                case 5:
                    view.setBackgroundResource(R.drawable.icon_six);
                    break;
                case 6:
                    view.setBackgroundResource(R.drawable.icon_seven);
                    break;
                case 7:
                    view.setBackgroundResource(R.drawable.icon_eight);
                    break;
                case 8:
                    view.setBackgroundResource(R.drawable.icon_nine);
                    break;
                case 9:
                    view.setBackgroundResource(R.drawable.icon_ten);
                    break;
            }
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The book id and source are captured at bind time, while context and actionListener are read
     * only when the row is tapped.
     */
    public void bindDetailClick(View itemView, final String bookId, final String source) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null, empty or "0" id shows a toast and neither starts an activity nor reports
                // an event.
                if (TextUtils.isEmpty(bookId) || bookId.equals("0")) {
                    ToastUtils.showShort("书籍不存在！");
                } else {
                    // The activity starts before the report is sent. Which report is sent depends
                    // on whether actionListener is set at the moment of the tap.
                    context.startActivity(VoiceDetailActivity.newIntent(context, bookId, "3900"));
                    if (actionListener != null) {
                        EventReporter.reportRecommend(29, bookId, source, "");
                    } else {
                        EventReporter.reportEvent(19, bookId, source);
                    }
                }
            }
        });
    }
}
