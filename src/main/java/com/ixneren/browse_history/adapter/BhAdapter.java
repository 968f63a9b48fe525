/*
 * A RecyclerView adapter for a browse-history list whose last element is always drawn as a footer
 * showing a load state instead of a book. In normal mode, tapping a book passes it to the
 * listener. In edit mode, tapping toggles the book's select flag, redraws the row and recounts the
 * selection. The recount rebuilds a comma-joined id string and reports ALL or SINGLE through
 * onSelectionChanged. The caller must put the footer element into the list passed to setBookList,
 * and its getType value chooses the footer's state.
 */
package com.ixneren.browse_history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.ixneren.browse_history.bean.BHBookInfo;
import com.ixneren.reader.ui.widget.CircularProgress;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.LogUtils;

import java.util.List;

/**
 * 说明：浏览历史Adapter
 */

public class BhAdapter extends RecyclerView.Adapter {
    //内部接口--监听事件
    public interface OnActionListener {
        // 选择状态变化或点击加载更多
        void onSelectionChanged(int selectionCount, int count);
        //点击item
        void onBookClicked(int typePosotion, BHBookInfo info);
    }

    //声明一个接口事件实例
    private OnActionListener listener;

    //存储书籍数据的集合
    private List<BHBookInfo> bookList;
    //上下文信息
    private final Context context;
    //布局填充器
    private final LayoutInflater inflater;
    //是否是编辑模式
    private boolean editMode = false;
    //选中的id---用逗号隔开且后面没有
    private String selectedIds;

    //尾部View类型
    private static final int VIEW_TYPE_TAIL = 1;
    //数据项类型
    private static final int VIEW_TYPE_HEAD = 2;
    /**
     * These values are compared with the footer element's getType(); any other value shows the
     * failed state with a tap-to-retry listener.
     */
    public static final int STATUS_LOADING = 1;//正在加载
    public static final int STATUS_NO_MORE = 2;//没有更多记录

    //编辑选择状态变化--未全部选中
    public static final int SINGLE = 3;
    //编辑选择状态变化--选中全部
    public static final int ALL = 2;
    //点击加载更多
    public static final int CLICK_TO_LOAD = 4;

    public BhAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // 是否编辑模式
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemViewType(int position){
        // The last position is the footer, so a list of 5 entries gives the tail type at position
        // 4 and book rows at positions 0 to 3.
        return bookList.size() - 1 == position ? VIEW_TYPE_TAIL : VIEW_TYPE_HEAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据类型判断----显示内容
        RecyclerView.ViewHolder viewHolder = viewType == VIEW_TYPE_HEAD ?
                new BrowseViewHolder(inflater.inflate(R.layout.item_browse_history_layout,parent,false)) :
                new BottomViewHolder(inflater.inflate(R.layout.item_no_datatonet,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer is also read from the list, because its BHBookInfo carries the load status in
        // its type.
        final BHBookInfo bookInfo = bookList.get(position);
        if(holder instanceof  BrowseViewHolder){
            BrowseViewHolder browseViewHolder = (BrowseViewHolder)holder;
            // The default cover is used both while the image loads and if loading fails.
            ImageLoader2.getInstance().loadWithPlaceholder(context, bookInfo.getImg() ,
                    browseViewHolder.bhItemBookCover, R.drawable.ic_default_cover,R.drawable.ic_default_cover);
            browseViewHolder.bhItemBookName.setText(bookInfo.getBookName()==null?"":bookInfo.getBookName());
            browseViewHolder.bhItemBookAuthor.setText(bookInfo.getAuthor()==null? "":bookInfo.getAuthor());
            // The play icon shows for every book type except 0.
            browseViewHolder.bhItemBookPaly.setVisibility(bookInfo.getBookType() == 0 ?View.GONE :View.VISIBLE);

            //点击Item事件(有两种状态)
            browseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection lives on the BHBookInfo object itself, so it survives rebinding
                    // and is what collectSelectedIds counts.
                    if(editMode){    //编辑模式下--是选中事件
                        //设置布局的选择类型
                        bookInfo.setSelect( !bookInfo.isSelect());
                        //更新界面
                        notifyItemChanged(position);
                        //通知外层方法
                        notifySelectionChanged();
                    }else{    //正常模式下--是阅读事件
                        if (listener != null) {
                            // A book tap passes 1 as the first argument, while the footer retry
                            // passes CLICK_TO_LOAD (4), so the listener can tell the two apart.
                            listener.onBookClicked(1, bookInfo);
                        }
                    }

                }
            });
        }else{
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            int type = bookInfo.getType();

            // In edit mode the footer is blanked and made unclickable, so a retry cannot start
            // during selection.
            if(editMode){   //编辑模式下不需要底部item显示变化，
                bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                bottomViewHolder.tvLoadMoreText.setText("");
                bottomViewHolder.llLoading.setOnClickListener(null);
            }else{
               if(type == STATUS_LOADING){//正在加载数据
                    bottomViewHolder.cpCicleProgress.setVisibility(View.VISIBLE);
                    bottomViewHolder.tvLoadMoreText.setText("正在加载");
                    // Holders are recycled, so any click listener left from an earlier
                    // failed-state binding must be cleared here.
                    bottomViewHolder.llLoading.setOnClickListener(null);
                }else if(type == STATUS_NO_MORE){   //已经没有更多数据
                    bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                    bottomViewHolder.tvLoadMoreText.setText("无更多记录");
                    bottomViewHolder.llLoading.setOnClickListener(null);
                }else {   //加载失败
                    bottomViewHolder.cpCicleProgress.setVisibility(View.GONE);
                    bottomViewHolder.tvLoadMoreText.setText("加载失败，点击重试");
                    bottomViewHolder.llLoading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onBookClicked(CLICK_TO_LOAD, bookInfo);
                            }
                        }
                    });
                }
           }
        }
    }

    //通知外界数据集合情况
    public void notifySelectionChanged() {
        //遍历整个集合--寻找选中的个数
        int count = collectSelectedIds();

        //通知外界的状态--ALL and SINGLE
        if (listener != null) {
            // The total excludes the footer, so with 4 entries (3 books) ALL is sent when 3 are
            // selected and SINGLE when fewer are.
            listener.onSelectionChanged(count==bookList.size()-1?ALL:SINGLE , count);
        }
    }

    //遍历整个集合--选中的个数
    private int collectSelectedIds() {
        int count = 0;
        //没有数据--直接返回选中的个数为0
        if (bookList == null || bookList.size() == 0) {
            // An empty or null list returns before selectedIds is rebuilt, so the previous string
            // remains.
            return count;
        }

        //总的个数为集合长度-1
        StringBuffer ids = new StringBuffer();
        // The loop stops before the last index so the footer entry is never counted.
        for (int i = 0; i < bookList.size() - 1; i++) {
            if (bookList.get(i).isSelect()) {
                count++;
                ids.append(bookList.get(i).getId()).append(",");
            }
        }

        //去掉最后的逗号
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }
        selectedIds = ids.toString();
        LogUtils.logErrorTag("浏览记录","----"+selectedIds);
        return count;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the type and bind methods, which read bookList
        // without a null check, are not reached before setBookList.
        return bookList == null ? 0 : bookList.size();
    }

    //设置数据
    public void setBookList(List<BHBookInfo> bookList) {
        // The list is stored as given and the whole view is redrawn; it must end with the footer
        // entry.
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    //获取id
    public String getSelectedIds(){
       // This returns the string built by the most recent collectSelectedIds call and is null
       // until a selection has been computed.
       return selectedIds;
    }

    //设置接口方法事件监听器----哪个类去实现
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    //数据项类型
    static class BrowseViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bh_item_image)
        RelativeLayout bhItemImage;
        @Bind(R.id.bh_item_book_cover)
        ImageView bhItemBookCover;
        @Bind(R.id.bh_item_book_paly)
        ImageView bhItemBookPaly;
        @Bind(R.id.bh_item_book_side)
        ImageView bhItemBookSide;
        @Bind(R.id.bh_item_book_ranking)
        ImageView bhItemBookRanking;
        @Bind(R.id.bh_item_book_discounts)
        ImageView bhItemBookDiscounts;
        @Bind(R.id.bh_item_book_name)
        TextView bhItemBookName;
        @Bind(R.id.bh_item_book_author)
        TextView bhItemBookAuthor;
        @Bind(R.id.bh_item_book_select)
        ImageView bhItemBookSelect;

        /**
         * ButterKnife fills the annotated fields from views in the inflated book-row layout.
         */
        BrowseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    //尾部类型
    static class BottomViewHolder extends RecyclerView.ViewHolder {
        //加载进度View
        @Bind(R.id.cp_cicle_progress)
        CircularProgress cpCicleProgress;
        //文本
        @Bind(R.id.tv_load_more_text)
        TextView tvLoadMoreText;
        //底部View
        @Bind(R.id.ll_loading)
        LinearLayout llLoading;

        /**
         * The footer's progress view, text and clickable container are bound here for the
         * load-state updates in onBindViewHolder.
         */
        BottomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
