/*
 * Feeds a RecyclerView with rows drawn from a subclass-supplied layout. It adds an optional header
 * view at position 0 and a footer that always takes the last position and shows loading,
 * end-of-list or failed-and-retry. The caller's list is kept as data and copied into dataList,
 * which drives the item count and getItem; setData copies without notifying, while updateData and
 * addData recopy, set the footer state and call notifyDataSetChanged. bindHolder tags each row's
 * view with its position so the shared onClick can route taps to item or footer listeners.
 * setRecyclerView must be called before a tap reaches a listener, since onClick finds views
 * through its LinearLayoutManager.
 */
package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: BaseEasyAdapter </p>
 */
public abstract class BaseEasyAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements View.OnClickListener {
    private static final String TAG = "BaseEasyAdapter";

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    /**
     * Used only by onClick to find the tapped view; its layout manager must be a
     * LinearLayoutManager or the cast throws ClassCastException.
     */
    private RecyclerView recyclerView;

    /**
     * Starts as loading, so a new adapter shows the spinner footer until some other state is set.
     */
    private FooterState footerState=FooterState.LOADING_STATE;

    private View headerView;

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * The caller's own list; updateData recopies the rows from it, so a page the caller appends to
     * this list shows up on the next update.
     */
    private List<T> data;

    /**
     * Rows are counted and read from this copy, not from data, and getData hands out this same
     * list.
     */
    private List<T> dataList =new ArrayList<>();

    private boolean showEmpty =false;

    private OnItemClickListener onItemClickListener;

    // a page asked for again from the retry footer has not answered yet
    private boolean loading;

    private String footerColor;

    public BaseEasyAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setData(data,true);
    }

    public BaseEasyAdapter(Context context) {
        this(context, null);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private LinearLayoutManager getLinearLayoutManager() {
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }


    /**
     * With isClear true the footer is untouched and dataList is replaced. With false the page is
     * appended, and a null or empty page ends the list unless the last load failed. Nothing is
     * notified here.
     */
    public void setData(List<T> data,boolean isClear) {
        this.data = data;
        updateFooterState(data,isClear);
        fillData(data,isClear);
    }

    /** The caller has put the page into the list it handed in: the adapter shows that list (null = the page failed). */
    public void updateData(List<T> data,boolean hasMore) {
        // Example: null gives the failed footer, a non-null page with hasMore false gives the end
        // footer, and hasMore true keeps the spinner.
        setFooterState(data == null ? FooterState.LOADING_LOSER : hasMore ? FooterState.LOADING_STATE : FooterState.END_STATE);
        loading = false;
        // The argument only picks the footer state; rows are recopied in full from the list last
        // given to setData, e.g. 20 rows after the caller appended a page of 10 to its first 10.
        fillData(this.data,true);
        notifyDataSetChanged();
    }

    /** As updateData, for callers that pass "no more pages" (null = nothing came). */
    public void addData(List<T> data,boolean noMore) {
        // Passes the stored list, so the failed footer appears only when no list was ever set.
        // With a stored list, a null page gives the end footer, and so does noMore true.
        updateData(this.data, data != null && !noMore);
    }

    private void updateFooterState(List<T> data,boolean isClear){
        if (!isClear&&(data == null || data.isEmpty())&&!isLoadFailed()) {
            setFooterState(FooterState.END_STATE);
        }
    }

    public void setEndState(){
        setFooterState(FooterState.END_STATE);
    }

    public void setLoadFailed(){
        setFooterState(FooterState.LOADING_LOSER);
    }

    public boolean isDataEmpty(){
        return data==null||data.size()==0;
    }


    private void fillData(List<T> data,boolean isClear){
        // Clearing before adding keeps dataList a copy rather than an alias; a null or empty
        // source leaves it empty after a clear.
        if (isClear && dataList.size() > 0) {
            dataList.clear();
        }
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
        }
    }


    public List<T> getData() {
        return dataList;
    }

    /**
     * 设置头部view
     *
     * @param view
     */
    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setHeaderLayout(int res) {
        headerView = inflater.inflate(res, null);
    }


    /**
     * Every view, the header included, gets full width and this adapter as its click listener. The
     * header is always the one headerView instance, never a fresh inflation.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == TYPE_ITEM) {
            itemView = inflater.inflate(getItemLayoutId(), null);
        } else if (viewType == TYPE_FOOTER) {
            itemView = inflater.inflate(R.layout.easy_recycler_footer_layout, null);
        }else if (viewType == TYPE_HEADER) {
            itemView = headerView;
        }

        if (itemView != null){
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(this);
        }

        return RecyclerViewHolder.create(context, itemView);
    }



    public void bindHolder(RecyclerViewHolder holder, int position) {
        // onClick reads this tag back as the adapter position, and every bind refreshes it.
        holder.getRootView().setTag(position);
        int itemViewType=getItemViewType(position);
        LogUtils.logInfoWithThread(TAG,"position = "+position+"  viewType = "+itemViewType);
        if (itemViewType==TYPE_ITEM){
            // convert gets the adapter position, which counts the header when there is one, so the
            // row index is then position minus one.
            convert(holder, position);
        }else if (itemViewType==TYPE_FOOTER){
            bindFooter(holder,position);
        }else if (itemViewType==TYPE_HEADER){
            onBindHeader(holder, position);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected void onBindHeader(RecyclerViewHolder holder, int position){

    }

    private void bindFooter(RecyclerViewHolder holder, int position){
        TextView tvNoMore = (TextView) holder.findView(R.id.tv_no_more);
        LinearLayout llLoading = (LinearLayout) holder.findView(R.id.ll_loading);
        if (isEndState()) {
            tvNoMore.setText("无更多记录");
            llLoading.setVisibility(View.GONE);
            tvNoMore.setVisibility(View.VISIBLE);
            // footerColor is parsed as a color string for the text background; Color.parseColor
            // throws on a format it does not know.
            if (!TextUtils.isEmpty(footerColor))
                tvNoMore.setBackgroundColor(Color.parseColor(footerColor));
        } else if (isLoadFailed()) {
            tvNoMore.setText("加载失败，点击重试");
            llLoading.setVisibility(View.GONE);
            tvNoMore.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(footerColor))
                tvNoMore.setBackgroundColor(Color.parseColor(footerColor));
        } else {
            tvNoMore.setVisibility(View.GONE);
            llLoading.setVisibility(View.VISIBLE);
        }
    }



    public boolean isLoadFailed(){
        return footerState==FooterState.LOADING_LOSER;
    }


    public int getItemViewType(int position) {
        // With a header and 3 rows the count is 5: 0 is the header, 1 to 3 are items and 4 is the
        // footer. With no header and no rows, the single position 0 is the footer.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    public final int getItemCount() {
        // Logs on every call, and RecyclerView calls this often.
        LogUtils.logErrorTag("item_number","个数===="+getDataCount()+"----------------"+getExtraCount());
        return getDataCount() + getExtraCount();
    }

    private int getExtraCount() {
        // The trailing 1 is the footer, which is counted in every state.
        return (hasHeader() ? 1 : 0) + 1;
    }



    public T getItem(int position) {
        // Indexes dataList by the given position as is and yields null past its end.
        return position < dataList.size() ? dataList.get(position) : null;
    }


    public int getDataCount(){
        return dataList.size();
    }

    public boolean hasHeader() {
        return headerView != null;
    }



    /**
     * 设置注脚状态
     */
    public void setFooterState(FooterState state ) {
        this.footerState = state;
    }

    //是否是结尾状态
    public boolean isEndState(){
        return footerState==FooterState.END_STATE;
    }



    public void setLoadingState(){
        // Does not notify, unlike showFooterLoading.
        footerState=FooterState.LOADING_STATE;
    }

    // back to "loading" after a failed page
    public void showFooterLoading(){
        setLoadingState();
        // Stays true until updateData runs, so isLoading can keep a retry from asking for the page
        // twice.
        loading = true;
        notifyDataSetChanged();
    }

    public boolean isLoading(){
        return loading;
    }


    protected abstract int getItemLayoutId();

    protected abstract void convert(final RecyclerViewHolder holder, int position);

    // 点击事件
    @Override
    public void onClick(View v) {
        // Header taps reach no listener. Footer taps reach one only when the listener also
        // implements OnFooterClickListener.
        int position = (int) v.getTag();
        if (onItemClickListener != null && getItemViewType(position) == TYPE_ITEM)
            onItemClickListener.onItemClick(getLinearLayoutManager().findViewByPosition(position), position);

        if (onItemClickListener != null && onItemClickListener instanceof OnFooterClickListener &&
                getItemViewType(position) == TYPE_FOOTER)
            ((OnFooterClickListener)onItemClickListener).onFooterClick(getLinearLayoutManager().findViewByPosition(position), position);
    }



    /**
     * 点击Item事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 点击footerItem事件
     */
    public interface OnFooterClickListener extends OnItemClickListener {
        void onFooterClick(View footerView, int position);
    }



  public enum FooterState{
        /**
         * LOADING_LOSER is the failed state that isLoadFailed tests and that brings up the retry
         * text.
         */
        LOADING_STATE,END_STATE,LOADING_LOSER;
    }



    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }
}
