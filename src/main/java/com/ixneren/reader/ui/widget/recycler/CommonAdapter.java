/*
 * Base RecyclerView adapter that keeps its own item list, builds each row from a layout id or a
 * subclass view, and leaves filling the row to the subclass's convert. RecyclerView calls
 * onCreateViewHolder, which goes to createHolder, then onBindViewHolder, which goes to bindHolder.
 * bindHolder stores the position as the row view's tag, so the shared click and long-click
 * handlers can read it back and pass the matching item to the registered listener. After either
 * listener runs, the whole list is refreshed.
 */
package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: CommonAdapter </p>
 * <br/>
 * <p>Description: CommonAdapter </p>
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * replaceData copies the caller's items into this list, so later changes to the caller's list
     * are not seen until replaceData is called again.
     */
    private List<T> data=new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    private OnItemLongClickListener onItemLongClickListener;

    /**
     * -1 means no layout, so createHolder asks getCustomView for the row view instead.
     */
    private int layoutId=-1;

    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        replaceData(data,true);
    }

    public CommonAdapter(Context context, List<T> data ,int layoutId) {
        this.context = context;
        this.layoutId=layoutId;
        this.inflater = LayoutInflater.from(context);
        replaceData(data,true);
    }

    public CommonAdapter(Context context) {
        this(context, null);
    }


    /**
     * With isClear false the items are appended, so 3 held plus 2 passed gives 5; a null or empty
     * list only clears (if asked) and refreshes.
     */
    public void replaceData(List<T> data,boolean isClear) {
        clearData(isClear);
        if (data!=null&&data.size()>0)
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    private void clearData(boolean isClear){
        if (isClear&&this.data.size()>0){
            this.data.clear();
        }
    }

    public abstract void convert(RecyclerViewHolder holder,T item,int position);



        public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        View view;
        if(getLayoutId()==-1){
            view=getCustomView();
        }else {
            // Inflated with no parent, so the layout's root size attributes are not applied;
            // createLayoutParams supplies them instead.
            view = inflater.inflate(getLayoutId(), null);
        }

        if (view!=null) {
            view.setLayoutParams(createLayoutParams());
            holder =RecyclerViewHolder.create(context, view);
            holder.getRootView().setOnClickListener(this);
            holder.getRootView().setOnLongClickListener(this);
        }else {
            // Used when there is neither a layout id nor a custom view: an empty TextView with no
            // click listeners attached.
            holder =RecyclerViewHolder.create(context, new TextView(context));
        }

        return holder;
    }

    protected int getLayoutId(){
        return layoutId;
    }

    protected View getCustomView(){
        return null;
    }

    protected RecyclerView.LayoutParams createLayoutParams(){
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        // onClick and onLongClick read this tag back as an int, so it must be set on every bind
        // because recycled views move to new positions.
        holder.getRootView().setTag(position);
        convert(holder,getItem(position),position);

    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position){
        // A position past the end gives null instead of throwing, so convert may receive null.
        return position<data.size()?data.get(position):null;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onClick(View v) {
        if (null != onItemClickListener) {
            int position = (int) v.getTag();
            onItemClickListener.onItemClick(getItem(position), v, position);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != onItemLongClickListener) {
            int position = (int) v.getTag();
            onItemLongClickListener.onItemLongClick(getItem(position), v, position);
            notifyDataSetChanged();
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        }
        return false;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T item, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
