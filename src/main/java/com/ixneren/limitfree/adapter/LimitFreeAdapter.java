/*
 * Feeds a RecyclerView from a mixed list of header entries and book-list entries, choosing one of
 * three holders per position and binding each with the shared click listener. Book-list rows run a
 * CountDownTimer until their expiry time. Both book-list holders read and write one SparseArray of
 * these timers on every bind, so a recycled row cancels its old timer before starting a new one.
 * Only a rebind of the same row or cancelAllTimers cancels a timer; clearing or changing the items
 * does not.
 */
package com.ixneren.limitfree.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.limitfree.entity.FreeBookInfo;
import com.ixneren.limitfree.entity.FreeBookListInfo;
import com.ixneren.limitfree.entity.WashBookInfo;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.TimeUtils;

import java.util.List;

public class LimitFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    //展示Item的集合List存储的是实体数据
    private List<Object> items;
    private LayoutInflater inflater;
    /**
     * Maps the hashCode of a book-list holder's seconds TextView to the timer last started for
     * that holder. Entries are replaced on rebind but never removed, and cancelAllTimers only
     * cancels them without emptying the map.
     */
    private SparseArray<CountDownTimer> countDownTimers;
    /**
     * Handed to holders at bind time and captured in their click handlers and timers, so a
     * listener set after a row is bound reaches that row only on its next bind.
     */
    private BookClickListener listener;

    /**
     * Walks the SparseArray by index and fetches each timer by its key. Reading the size once is
     * enough because nothing adds or removes entries during the loop. The null check can only
     * return early if the constructor has not run, since the map is assigned there and nowhere
     * else.
     */
    public void cancelAllTimers() {
        if (countDownTimers == null) {
            return;
        }
        CountDownTimer cd;
        for (int i = 0, length = countDownTimers.size(); i < length; i++) {
            cd = countDownTimers.get(countDownTimers.keyAt(i));
            if (cd != null) {
                cd.cancel();
            }
        }
    }

    /**
     * Callbacks fired by the holders: book taps in grid and list rows, the read button and act
     * link of the header row, and the end of any row's countdown.
     */
    public interface BookClickListener {

        void onBookClick(String bookId, String bdName);

        void onReadClick(String bookId, String bookName, String author, String cover);

        void onActClick(int id);

        void onTimerFinish();
    }

    public void setClickListener(BookClickListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so clearItems, addItem and
     * addItems change the caller's list too. Every entry must be a WashBookInfo or a
     * FreeBookListInfo, or getItemViewType fails.
     */
    public LimitFreeAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        countDownTimers = new SparseArray<>();
        //传入页面，初始化列表布局
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 inflate the same group layout. They differ only in how their bindData
        // fills llGroup: three books per inflated row, or one book per inflated item.
        if (viewType == 0) {
            return new WashViewHolder(inflater.inflate(R.layout.item_washing_well_header, parent, false));
        } else if (viewType == 1) {
            return new GridViewHolder(inflater.inflate(R.layout.item_free_book_group, parent, false));
        } else {
            return new ListViewHolder(inflater.inflate(R.layout.item_free_book_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //获取当前holder的数据
        Object item = items.get(position);
        //根据item的不同类型ViewHolder绑定不同的数据
        switch (getItemViewType(position)) {
            // Each case casts to the holder that onCreateViewHolder builds for the same number, so
            // the two methods must keep their type numbers in step.
            case 0:
                ((WashViewHolder) holder).bindData(context, listener, (WashBookInfo) item);
                break;
            case 1:
                ((GridViewHolder) holder).bindData(context, listener, (FreeBookListInfo) item, countDownTimers);
                break;
            case 2:
                ((ListViewHolder) holder).bindData(context, listener, (FreeBookListInfo) item, countDownTimers);
                break;
        }
    }


    /**
     * Empties the shared list and redraws. Timers already running keep going until their rows are
     * rebound or cancelAllTimers runs.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without the expiry filter of addItems. An already expired book list added here still
     * gets a row, and its timer finishes at once.
     */
    public void addItem(Object object) {
        items.add(object);
        notifyDataSetChanged();
    }

    /**
     * Keeps only book lists whose remaining time is a non-empty epoch-millisecond string later
     * than now, and removes the rest from the passed-in list itself before appending. For example,
     * with now at 1000, "1500" stays while "900" and "" are dropped. A non-numeric value throws
     * NumberFormatException from parseLong. A null list appends nothing but still redraws.
     */
    public void addItems(List<FreeBookListInfo> list) {
        if (null != list) {
            FreeBookListInfo bookList;
            //剔除没有剩余时间或已过期的书单
            for (int i = 0; i < list.size(); i++) {
                bookList = list.get(i);
                if (!TextUtils.isEmpty(bookList.getRemainingTime()) && Long.parseLong(bookList.getRemainingTime()) > System.currentTimeMillis()) {
                    continue;
                } else {
                    // Stepping i back after a removal makes the next pass check the entry that
                    // shifted into the freed slot. For example, removing index 0 sets i to -1, and
                    // the loop increment brings it back to 0.
                    list.remove(bookList);
                    i--;
                }
            }
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A WashBookInfo gives 0 (header). Any other entry is cast to FreeBookListInfo: a
        // modestyle of "0" gives 1 (grid) and any other value gives 2 (list). An entry of another
        // class throws ClassCastException.
        Object obj = items.get(position);
        if (obj instanceof WashBookInfo) {
            return 0;
        } else {
            return ((FreeBookListInfo) obj).getModestyle().equals("0") ? 1 : 2;
        }
    }

    /**
     * Header row that shows the book of the current period, or a no-data panel when the entry has
     * no book id.
     */
    static class WashViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.tv_item_washing_well_header_title)
        TextView tvTitle;
        @Bind(R.id.tv_item_washing_well_header_act)
        TextView tvAct;
        @Bind(R.id.tv_item_washing_well_header_time)
        TextView tvTime;
        @Bind(R.id.tv_item_washing_well_header_count)
        TextView tvCount;
        @Bind(R.id.iv_item_washing_well_header_cover)
        ImageView ivCover;
        @Bind(R.id.btn_item_washing_well_header_read)
        Button btnRead;
        @Bind(R.id.rl_item_washing_well_header_cover)
        RelativeLayout rlCover;
        @Bind(R.id.tv_item_washing_well_header_book_name)
        TextView tvBookName;
        @Bind(R.id.tv_item_washing_well_header_author)
        TextView tvAuthor;
        @Bind(R.id.tv_item_washing_well_header_des)
        TextView tvDes;
        @Bind(R.id.ll_item_washing_well_header_no_data)
        LinearLayout llNoData;
        @Bind(R.id.rl_item_washing_well_header_group)
        RelativeLayout rlGroup;

        public WashViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A non-null, non-empty book id selects the filled state: the read button, count and time
         * show, the card background is set and the no-data panel is hidden. Otherwise those views
         * are gone, the background is removed and the panel shows. Both branches set the same
         * views, so a recycled holder keeps none of the previous entry's state.
         */
        void bindData(Context context, final BookClickListener listener, final WashBookInfo info) {
            if (info.getBookId() != null && !info.getBookId().equals("")) {
                btnRead.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                rlGroup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_card_list));
                llNoData.setVisibility(View.INVISIBLE);

                ImageLoader2.getInstance().loadWithPlaceholder(context, info.getBookCover(), ivCover, R.drawable.ic_default_cover,
                        R.drawable.ic_default_cover);
                // The count string is formatted with the period, and the time string with the free
                // begin and end values in that order.
                tvCount.setText(String.format(context.getString(R.string.txt_washing_well_count), info.getPeriod()));
                tvTime.setText(String.format(context.getString(R.string.txt_washing_well_time), info.getFreeBegin(), info.getFreeEnd()));
                tvBookName.setText(info.getBookName());
                tvAuthor.setText(info.getAuth());
                tvDes.setText(info.getIntroduction());
            } else {
                tvCount.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                btnRead.setVisibility(View.GONE);
                rlGroup.setBackgroundDrawable(null);
                llNoData.setVisibility(View.VISIBLE);
            }
            // A next period of 0 hides the act link with INVISIBLE, so the link keeps its space in
            // the layout.
            if (info.getNextPeriod() == 0) {
                tvAct.setVisibility(View.INVISIBLE);
            } else {
                tvAct.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind so they capture this entry's info rather than
            // the one previously bound to the holder.
            btnRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onReadClick(info.getBookId(), info.getBookName(), info.getAuth(), info.getBookCover());
                    }
                }
            });
            tvAct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Passes the current period, not the next one.
                        listener.onActClick(info.getPeriod());
                    }
                }
            });
        }
    }

    /**
     * Book-list row with a countdown and one inflated item per book, stacked in llGroup.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ll_item_free_book_group)
        LinearLayout llGroup;
        @Bind(R.id.tv_item_free_book_group_day)
        TextView tvDay;
        @Bind(R.id.tv_item_free_book_group_title)
        TextView tvTitle;
        @Bind(R.id.tv_item_free_book_group_second)
        TextView tvSecond;
        @Bind(R.id.tv_item_free_book_group_minute)
        TextView tvMinute;
        @Bind(R.id.tv_item_free_book_group_hour)
        TextView tvHour;
        @Bind(R.id.ll_item_free_book_group_time)
        LinearLayout llItemFreeBookGroupTime;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Order matters here. Old child views are removed first so a recycled row does not add to
         * the previous list's books. The holder's previous timer is cancelled before a new one is
         * started and stored, so only one timer writes into these TextViews.
         */
        void bindData(final Context context, final BookClickListener listener, final FreeBookListInfo info, final SparseArray<CountDownTimer> map) {
            llGroup.removeAllViews();
            //以秒控件的hashCode为键，复用holder时取消旧的倒计时
            final CountDownTimer cd = map.get(tvSecond.hashCode());
            if (cd != null) {
                cd.cancel();
            }
            // remainingTime is an absolute time in milliseconds, so subtracting now gives the
            // duration left. If that time has passed, the duration is zero or negative and
            // CountDownTimer.start calls onFinish at once.
            long remainingMillis = Long.parseLong(info.getRemainingTime()) - System.currentTimeMillis();
            CountDownTimer countDownTimer = new CountDownTimer(remainingMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks arrive about once per second from the 1000 ms interval. Each part
                    // under 10 gets a leading zero: 5 days shows "05", while 12 shows "12".
                    TimeUtils.TimeParts timeParts = TimeUtils.splitDuration(millisUntilFinished);
                    tvDay.setText(String.valueOf(timeParts.getDays() < 10 ? "0" + timeParts.getDays() : timeParts.getDays()));
                    tvHour.setText(String.valueOf(timeParts.getHours() < 10 ? "0" + timeParts.getHours() : timeParts.getHours()));
                    tvMinute.setText(String.valueOf(timeParts.getMinutes() < 10 ? "0" + timeParts.getMinutes() : timeParts.getMinutes()));
                    tvSecond.setText(String.valueOf(timeParts.getSeconds() < 10 ? "0" + timeParts.getSeconds() : timeParts.getSeconds()));
                }

                @Override
                public void onFinish() {
                    // Notifies the listener before zeroing the four fields. The fields show a
                    // plain "0", not the padded "00" of onTick.
                    listener.onTimerFinish();
                    tvDay.setText(String.valueOf(0));
                    tvHour.setText(String.valueOf(0));
                    tvMinute.setText(String.valueOf(0));
                    tvSecond.setText(String.valueOf(0));
                }
            }.start();
            // The key is the seconds TextView's identity hash, which stays the same for this
            // holder's whole life, so the holder's next bind finds and cancels this timer.
            map.put(tvSecond.hashCode(), countDownTimer);
            tvTitle.setText(info.getBdname());
            List<FreeBookInfo> list = info.getBdbookList();
            for (int i = 0; i < list.size(); i++) {
                final FreeBookInfo book = list.get(i);
                // Each book gets a freshly inflated item with no parent. Nothing is reused between
                // binds.
                ViewGroup containerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_book_list_layout, null);
                RelativeLayout rlGroup = (RelativeLayout) containerView.findViewById(R.id.rl_item_book_list_group);
                ImageView ivSpecial = (ImageView) containerView.findViewById(R.id.iv_item_book_list_special);
                ImageView ivCover = (ImageView) containerView.findViewById(R.id.iv_item_book_list_cover);
                TextView tvName = (TextView) containerView.findViewById(R.id.tv_item_book_list_name);
                TextView tvDes = (TextView) containerView.findViewById(R.id.tv_item_book_list_des);
                TextView tvAuthor = (TextView) containerView.findViewById(R.id.tv_item_book_list_author);

                ivSpecial.setImageResource(R.drawable.ic_free);
                ImageLoader2.getInstance().loadWithPlaceholder(context, book.getBookCover(), ivCover,
                        R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                tvName.setText(book.getBookName());
                tvDes.setText(book.getIntroduction());
                tvAuthor.setText(book.getAuth());
                // A click reports the book id together with the list's name.
                rlGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBookClick(book.getBookId(), info.getBdname());
                        }
                    }
                });
                llGroup.addView(containerView);
            }
        }

    }

    /**
     * Runs the same countdown as ListViewHolder, but lays the books out three per inflated grid
     * row.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ll_item_free_book_group)
        LinearLayout llGroup;
        @Bind(R.id.tv_item_free_book_group_day)
        TextView tvDay;
        @Bind(R.id.tv_item_free_book_group_title)
        TextView tvTitle;
        @Bind(R.id.tv_item_free_book_group_second)
        TextView tvSecond;
        @Bind(R.id.tv_item_free_book_group_minute)
        TextView tvMinute;
        @Bind(R.id.tv_item_free_book_group_hour)
        TextView tvHour;
        @Bind(R.id.ll_item_free_book_group_time)
        LinearLayout llItemFreeBookGroupTime;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(final Context context, final BookClickListener listener, final FreeBookListInfo info, final SparseArray<CountDownTimer> map) {
            llGroup.removeAllViews();
            //以秒控件的hashCode为键，复用holder时取消旧的倒计时
            final CountDownTimer cd = map.get(tvSecond.hashCode());
            if (cd != null) {
                cd.cancel();
            }
            long remainingMillis = Long.parseLong(info.getRemainingTime()) - System.currentTimeMillis();
            CountDownTimer countDownTimer = new CountDownTimer(remainingMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    TimeUtils.TimeParts timeParts = TimeUtils.splitDuration(millisUntilFinished);
                    tvDay.setText(String.valueOf(timeParts.getDays() < 10 ? "0" + timeParts.getDays() : timeParts.getDays()));
                    tvHour.setText(String.valueOf(timeParts.getHours() < 10 ? "0" + timeParts.getHours() : timeParts.getHours()));
                    tvMinute.setText(String.valueOf(timeParts.getMinutes() < 10 ? "0" + timeParts.getMinutes() : timeParts.getMinutes()));
                    tvSecond.setText(String.valueOf(timeParts.getSeconds() < 10 ? "0" + timeParts.getSeconds() : timeParts.getSeconds()));
                }

                @Override
                public void onFinish() {
                    tvDay.setText(String.valueOf(0));
                    tvHour.setText(String.valueOf(0));
                    tvMinute.setText(String.valueOf(0));
                    tvSecond.setText(String.valueOf(0));
                    listener.onTimerFinish();
                }
            }.start();
            map.put(tvSecond.hashCode(), countDownTimer);
            tvTitle.setText(info.getBdname());
            List<FreeBookInfo> list = info.getBdbookList();
            //每行三本书，计算行数
            int loopSize;
            // Rounds the row count up: 7 books give 7 / 3 + 1 = 3 rows, 6 books give 2, and an
            // empty list gives 0 rows and adds nothing.
            if (list.size() % 3 != 0) {
                loopSize = list.size() / 3 + 1;
            } else {
                loopSize = list.size() / 3;
            }
            for (int i = 0; i < loopSize; i++) {
                ViewGroup containerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_free_book_grid, null);
                LinearLayout llItemFreeBookLeftCover = (LinearLayout) containerView.findViewById(R.id.ll_item_free_book_left_cover);
                ImageView ivItemFreeBookLeftCover = (ImageView) containerView.findViewById(R.id.iv_item_free_book_left_cover);
                TextView tvItemFreeBookLeftName = (TextView) containerView.findViewById(R.id.tv_item_free_book_left_name);
                LinearLayout llItemFreeBookCenterCover = (LinearLayout) containerView.findViewById(R.id.ll_item_free_book_center_cover);
                ImageView ivItemFreeBookCenterCover = (ImageView) containerView.findViewById(R.id.iv_item_free_book_center_cover);
                TextView tvItemFreeBookCenterName = (TextView) containerView.findViewById(R.id.tv_item_free_book_center_name);
                LinearLayout llItemFreeBookRightCover = (LinearLayout) containerView.findViewById(R.id.ll_item_free_book_right_cover);
                ImageView ivItemFreeBookRightCover = (ImageView) containerView.findViewById(R.id.iv_item_free_book_right_cover);
                TextView tvItemFreeBookRightName = (TextView) containerView.findViewById(R.id.tv_item_free_book_right_name);

                // Slot j of row i holds book i * 3 + j. With 7 books, row 2 puts book 6 in the
                // left slot, then j = 1 reaches count 7 and the loop stops. The center and right
                // slots of that row are never made visible or given a listener here.
                for (int j = 0; j < 3; j++) {
                    int count = i * 3 + j;
                    if (count >= list.size()) {
                        break;
                    } else {
                        final FreeBookInfo book = list.get(count);
                        switch (j) {
                            case 0:
                                llItemFreeBookLeftCover.setVisibility(View.VISIBLE);
                                tvItemFreeBookLeftName.setText(book.getBookName());
                                ImageLoader2.getInstance().loadWithPlaceholder(context, book.getBookCover(), ivItemFreeBookLeftCover,
                                        R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                                // The listener sits on the cover image, not the whole slot, and
                                // reports the book id with the list's name.
                                ivItemFreeBookLeftCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null != listener) {
                                            listener.onBookClick(book.getBookId(), info.getBdname());
                                        }
                                    }
                                });
                                break;
                            case 1:
                                llItemFreeBookCenterCover.setVisibility(View.VISIBLE);
                                tvItemFreeBookCenterName.setText(book.getBookName());
                                ImageLoader2.getInstance().loadWithPlaceholder(context, book.getBookCover(), ivItemFreeBookCenterCover,
                                        R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                                ivItemFreeBookCenterCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null != listener) {
                                            listener.onBookClick(book.getBookId(), info.getBdname());
                                        }
                                    }
                                });
                                break;
                            case 2:
                                llItemFreeBookRightCover.setVisibility(View.VISIBLE);
                                tvItemFreeBookRightName.setText(book.getBookName());
                                ImageLoader2.getInstance().loadWithPlaceholder(context, book.getBookCover(), ivItemFreeBookRightCover,
                                        R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                                ivItemFreeBookRightCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null != listener) {
                                            listener.onBookClick(book.getBookId(), info.getBdname());
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
                // Each filled row is appended after its slots are set, so rows appear in book
                // order, three at a time.
                llGroup.addView(containerView);
            }
        }

    }

}
