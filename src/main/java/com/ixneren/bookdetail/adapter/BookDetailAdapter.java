/*
 * Feeds a book detail RecyclerView from one mixed list of objects, choosing a row kind by each
 * object's class: header, group of other books, group of read books, or title. getItemViewType
 * maps the class to a number, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder casts the object and hands it to that holder's bind method along with the
 * shared context, listener and VIP status. Group holders inflate one child view per book and
 * forward taps to the optional BookDetailActionListener. setVipStatus redraws every row, while a
 * new listener only reaches rows bound after it is set.
 */
package com.ixneren.bookdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.BaseBookOtherInfo;
import com.ixneren.bookdetail.entity.BaseBookReadInfo;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookdetail.entity.BookOtherInfo;
import com.ixneren.bookdetail.entity.BookReadInfo;
import com.ixneren.bookdetail.entity.BookTitleInfo;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ActionRouter;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class BookDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so the caller owns the list and must call a notify method
     * after changing it, because positions are read from it directly.
     */
    private List<Object> items;
    /**
     * Only the header reads this; 1 means the user has VIP and any other value is treated as not
     * VIP.
     */
    private int vipStatus = 0;
    /**
     * May stay null; every call to it below checks for null first.
     */
    private BookDetailActionListener listener;

    public BookDetailAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setListener(BookDetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * A full rebind lets the header redraw its VIP text and rebuild the VIP click handler, which
     * captures the status at bind time.
     */
    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new HeaderViewHolder(inflater.inflate(R.layout.item_book_detail_header, parent, false)) :
                viewType == 1 ? new OtherViewHolder(inflater.inflate(R.layout.item_book_detail_other_group, parent, false)) :
                        viewType == 2 ? new ReadViewHolder(context, inflater.inflate(R.layout.item_book_detail_read_group, parent, false)) :
                                new TitleViewHolder(inflater.inflate(R.layout.item_book_detail_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = items.get(position);
        switch (getItemViewType(position)) {
            case 0:
                ((HeaderViewHolder) holder).bindHeader(context, listener, (BookHeaderInfo) obj, vipStatus);
                break;
            case 1:
                ((OtherViewHolder) holder).bindOtherGroup(context, listener, (BaseBookOtherInfo) obj);
                break;
            case 2:
                ((ReadViewHolder) holder).bindReadGroup(context, listener, (BaseBookReadInfo) obj);
                break;
            case 3:
                ((TitleViewHolder) holder).bindTitle(listener, (BookTitleInfo) obj);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions and the other methods
        // never index into it.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tests run in order and the first match wins; an object of none of the three classes
        // becomes type 3. Example: a BookTitleInfo fails all three tests and yields 3.
        Object obj = items.get(position);
        return obj instanceof BookHeaderInfo ? 0 : obj instanceof BaseBookOtherInfo ? 1 :
                obj instanceof BaseBookReadInfo ? 2 : 3;
    }

    /**
     * Shows cover, badge, name, author, word count, intro with an expand toggle, latest chapter,
     * the VIP line and the same-name audiobook link.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.bd_head_view)
        View bd_head_view;
        @Bind(R.id.iv_item_header_book_cover)
        ImageView ivBookCover;
        @Bind(R.id.iv_item_header_book_tip)
        ImageView ivBookTip;
        @Bind(R.id.rl_item_header_book_cover)
        RelativeLayout rlBookCover;
        @Bind(R.id.tv_item_header_book_name)
        TextView tvBookName;
        @Bind(R.id.tv_item_header_book_author)
        TextView tvAuthor;
        @Bind(R.id.tv_item_header_book_count)
        TextView tvCount;
        @Bind(R.id.tv_item_header_book_vip)
        TextView tvBookVip;

        @Bind(R.id.tv_item_header_book_introduce)
        TextView tvBookIntroduce;
        @Bind(R.id.tv_item_header_book_show_more)
        TextView tvShowMore;

        @Bind(R.id.tv_item_header_book_update_time)
        TextView tvUpdateTime;
        @Bind(R.id.tv_item_header_book_new)
        TextView tvBookNew;
        @Bind(R.id.tv_item_header_book_dir_name)
        TextView tvDirName;
        @Bind(R.id.rl_item_header_book_new_dir)
        RelativeLayout rlNewDir;

        //同名有声书
        @Bind(R.id.same_icon)
        ImageView sameIcon;
        @Bind(R.id.same_text)
        TextView sameText;
        @Bind(R.id.ll_same_book)
        LinearLayout llSsameBook;
        @Bind(R.id.same_line)
        View sameLine;
        @Bind(R.id.same_back_icon)
        ImageView sameBackIcon;

        /**
         * Kept per holder and not reset by bindHeader, so a rebound holder keeps the expand state
         * from its previous item.
         */
        private boolean expanded = false;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The audiobook link's styling never depends on the bound book, so it is set once per
            // holder here.
            sameLine.setBackgroundResource(R.color.orange_FFF6E5);
            sameIcon.setBackgroundResource(R.drawable.ic_same_voice);
            sameText.setText("同名有声书，立即收听");
            sameBackIcon.setBackgroundResource(R.drawable.icon_yellow_back);
        }

        void bindHeader(final Context context, final BookDetailActionListener listener, final BookHeaderInfo info, final int vipStatus) {
            // With no info or no book name nothing is bound, and the views keep whatever they
            // showed before.
            if (info == null || info.getBookName() == null) {
                return;
            }
            // The image address is the domain and the path joined as strings; the default cover
            // shows while loading and on failure.
            ImageLoader2.getInstance().loadWithPlaceholder(context, info.getDomainUrl() + info.getImgUrl(), ivBookCover,
                    R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            tvBookName.setText(info.getBookName());
            tvAuthor.setText(info.getAuthor());
            tvCount.setText(NetworkUtils.formatWordsCount(info.getWordsCount()));
            // updateIntroduction then overwrites this text, cutting it when the intro is long and
            // collapsed.
            tvBookIntroduce.setText(info.getIntroduction());
            updateIntroduction(context, info.getIntroduction(), tvBookIntroduce, tvShowMore);

            tvDirName.setText(info.getLastUpdateChapterName());
            tvUpdateTime.setText(info.getUpdateDateText());

            // A same-name book id switches between the audiobook link and bd_head_view, so exactly
            // one of the two is visible. The exposure log fires on each bind that shows the link,
            // including rebinds after scrolling.
            if (TextUtils.isEmpty(info.getSameBookId())) {
                llSsameBook.setVisibility(View.GONE);
                bd_head_view.setVisibility(View.VISIBLE);
            } else {
                llSsameBook.setVisibility(View.VISIBLE);
                bd_head_view.setVisibility(View.GONE);

                LogReporter.recordLogWithMsg("3021", "1-1", info.getBookID(), "");
            }

            // Set whether or not the link is visible; a tap logs the click and opens the book
            // whose id getSameBookId returns.
            llSsameBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReporter.recordLogWithMsg("3021", "2-1", info.getBookID(), "");
                    ActionRouter.openBook(context, info.getSameBookId(), "");
                }
            });

            tvBookVip.setVisibility(View.GONE);
            // Free takes precedence, then isXM. With isXM 0, isTJ decides between no badge and the
            // special price badge; any other isXM gives limit free. Example: isFree 0, isXM 0,
            // isTJ 1 shows the special price badge.
            if (info.getIsFree() == 1) {
                ivBookTip.setVisibility(View.VISIBLE);
                ivBookTip.setImageResource(R.drawable.ic_shadow_free);
            } else if (info.getIsXM() == 0) {
                if (info.getIsTJ() == 0) {
                    ivBookTip.setVisibility(View.GONE);
                } else {
                    ivBookTip.setVisibility(View.VISIBLE);
                    ivBookTip.setImageResource(R.drawable.ic_shadow_special_price);
                }
            } else {
                ivBookTip.setVisibility(View.VISIBLE);
                ivBookTip.setImageResource(R.drawable.ic_limit_free);
            }

            if (vipStatus == 1) {
                tvBookVip.setText("已开通VIP，本作品免费阅读");
                tvBookVip.setCompoundDrawables(null, null, null, null);
            } else {
                tvBookVip.setText("开通VIP，立享全站免费");
                // setCompoundDrawables draws with each drawable's own bounds, so both need
                // setBounds. The left VIP icon is given the arrow's minimum size, so both icons
                // show at the arrow's size.
                Drawable right = context.getResources().getDrawable(R.drawable.ic_arrow_book_detail);
                Drawable left = context.getResources().getDrawable(R.drawable.ic_vip_book_detail);
                left.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvBookVip.setCompoundDrawables(left, null, right, null);
            }

            // vipStatus is the value captured at this bind; only a non-VIP user is logged and sent
            // to the VIP page.
            tvBookVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vipStatus != 1){
                        LogReporter.recordLogWithDid("3002", "2-1","");
                        ActivityNavigator.startActivity(context,
                                MyVipActivity.createIntent(context, 0, "3001"));
                    }
                }
            });

            // Flips expanded and redraws from the same intro, so each tap switches between the
            // full and the cut text.
            tvShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        expanded = false;
                    } else {
                        expanded = true;
                    }
                    updateIntroduction(context, info.getIntroduction(), tvBookIntroduce, tvShowMore);
                }
            });

            rlNewDir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDirClick(info);
                    }
                }
            });
        }

        /**
         * Texts shorter than 70 characters show in full and hide the toggle. Longer ones show in
         * full with the collapse label and up arrow when expanded, or otherwise as the first 70
         * characters plus an ellipsis with the expand label. Example: a 100-character intro,
         * collapsed, shows characters 0 to 69 followed by "...". A null intro leaves both views
         * untouched.
         */
        private void updateIntroduction(Context context, String details, TextView tvDes, TextView tvShowMore) {
            if (details == null) {
                return;
            }
            if (details.length() < 70) {
                tvDes.setText(details);
                tvShowMore.setVisibility(View.GONE);
            } else {
                tvDes.setVisibility(View.VISIBLE);
                if (expanded) {
                    tvDes.setText(details);
                    tvShowMore.setText("收起");
                    Drawable right = context.getResources().getDrawable(R.drawable.ic_show_more_book_detail_up);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tvShowMore.setCompoundDrawables(null, null, right, null);
                } else {
                    tvDes.setText(details.substring(0, 70) + "...");
                    tvShowMore.setText("展开");
                    Drawable right = context.getResources().getDrawable(R.drawable.ic_show_more_book_detail);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tvShowMore.setCompoundDrawables(null, null, right, null);
                }

            }
        }
    }

    /**
     * Section title row whose type decides whether the change action shows.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_item_title_type_name)
        TextView tvTypeName;
        @Bind(R.id.tv_item_title_type_change)
        TextView tvChange;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindTitle(final BookDetailActionListener listener, BookTitleInfo info) {
            tvTypeName.setText(info.getName());
            // Type 0 hides the change action, and type 1 shows it and sends taps to onVipClick.
            // Other types change neither, so the view keeps what this holder's last binding set.
            switch (info.getType()) {
                case 0:
                    tvChange.setVisibility(View.GONE);
                    break;
                case 1:
                    tvChange.setVisibility(View.VISIBLE);
                    tvChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onVipClick();
                            }
                        }
                    });
                    break;
            }

        }
    }

    static class ReadViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ll_item_read_book_group)
        LinearLayout llBookGroup;
        /**
         * Left margin in pixels placed between books in the group, computed once per holder.
         */
        int itemMargin;

        public ReadViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The first value of getScreenSize is used as the width. What is left after
            // subtracting 2 × 16dp and 4 × 80dp is split into three equal gaps. Example: 1080px at
            // 3px per dp gives 1080 − 96 − 960 = 24, so itemMargin is 8.
            int screwW = (Integer) com.cysanor.common.utils.NetworkUtils.getScreenSize().first;
            float width = screwW - 2 * com.cysanor.common.utils.NetworkUtils.dip2px(context, 16.0f) - 4 * com.cysanor.common.utils.NetworkUtils.dip2px(context, 80.0f);
            itemMargin = (int) (width / 3);
        }

        void bindReadGroup(Context context, final BookDetailActionListener listener, BaseBookReadInfo info) {
            // Clearing first keeps a rebound holder from stacking new books after the old ones.
            llBookGroup.removeAllViews();
            List<BookReadInfo> readInfos = info.getResult();
            ViewGroup rootView = null;
            if (readInfos != null) {
                for (final BookReadInfo book : readInfos) {
                    // Inflated without a parent, so the layout root's own layout params are not
                    // applied; params come from below or from the group on addView.
                    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_book_detail_read, null);

                    // Only children after the first get the left gap, so n books have n − 1 gaps
                    // and the first sits at the group's start.
                    if (llBookGroup.getChildCount() >= 1) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(itemMargin, 0, 0, 0);
                        rootView.setLayoutParams(params);
                    }

                    ImageView ivBookCover = (ImageView) rootView.findViewById(R.id.iv_item_read_book_cover);
                    TextView tvBookDes = (TextView) rootView.findViewById(R.id.tv_item_read_book_name);

                    ImageLoader2.getInstance().loadWithPlaceholder(context, book.getDomainUrl() + book.getImgUrl(), ivBookCover,
                            R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                    tvBookDes.setText(book.getBookName());

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onReadBookClick(book);
                            }
                        }
                    });
                    llBookGroup.addView(rootView);
                }
            }
        }

    }

    /**
     * Shows other books, one freshly inflated row per book, each with cover, name, intro, author
     * and a category tag.
     */
    static class OtherViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ll_item_other_book_group)
        LinearLayout llBookGroup;

        public OtherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindOtherGroup(Context context, final BookDetailActionListener listener, BaseBookOtherInfo info) {
            // Cleared for the same reason as the read group; a null result list leaves the group
            // empty.
            llBookGroup.removeAllViews();
            List<BookOtherInfo> otherInfos = info.getResult();
            ViewGroup rootView = null;
            if (otherInfos != null) {
                for (final BookOtherInfo book : otherInfos) {
                    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_book_list_layout, null);

                    ImageView ivBookCover = (ImageView) rootView.findViewById(R.id.iv_item_book_list_cover);
                    TextView tvBookName = (TextView) rootView.findViewById(R.id.tv_item_book_list_name);
                    TextView tvBookDes = (TextView) rootView.findViewById(R.id.tv_item_book_list_des);
                    TextView tvBookAuthor = (TextView) rootView.findViewById(R.id.tv_item_book_list_author);
                    TextView tvBookType = (TextView) rootView.findViewById(R.id.tv_item_book_list_type);

                    ImageLoader2.getInstance().loadWithPlaceholder(context, book.getDomainUrl() + book.getImgUrl(), ivBookCover,
                            R.drawable.ic_default_cover, R.drawable.ic_default_cover);
                    tvBookName.setText(book.getBookName());
                    // Only "\r\n" pairs are removed, so a lone line feed stays; a null intro shows
                    // as empty text.
                    tvBookDes.setText(book.getIntroduction() == null ? "" : book.getIntroduction().replaceAll("\r\n", ""));
                    tvBookAuthor.setText(book.getAuthorName());

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onOtherBookClick(book);
                            }
                        }
                    });

                    tvBookType.setVisibility(View.VISIBLE);
                    tvBookType.setText(book.getSecName());
                    // Channel values 1, 2 and 3 pick the tag background and text color. Any other
                    // value keeps the styling of the freshly inflated layout, since each row is
                    // new.
                    switch (book.getPindao()) {
                        case 1:
                            tvBookType.setBackgroundResource(R.drawable.shape_book_state_man);
                            tvBookType.setTextColor(context.getResources().getColor(R.color.light_blue_9CBDFF));
                            break;
                        case 2:
                            tvBookType.setBackgroundResource(R.drawable.shape_book_state_woman);
                            tvBookType.setTextColor(context.getResources().getColor(R.color.pink_FF9AB8));
                            break;
                        case 3:
                            tvBookType.setBackgroundResource(R.drawable.shape_book_state_published);
                            tvBookType.setTextColor(context.getResources().getColor(R.color.light_yellow_FEC981));
                            break;
                    }
                    llBookGroup.addView(rootView);

                }
            }
        }
    }

    /**
     * Callbacks for taps the adapter does not handle itself. The same-name audiobook link and the
     * VIP line act directly and never reach it.
     */
    public interface BookDetailActionListener {
        void onDirClick(BookHeaderInfo info);

        void onVipClick();

        void onReadBookClick(BookReadInfo book);

        void onOtherBookClick(BookOtherInfo book);
    }

}
