/*
 * Row holder that wraps one item view and caches its child views by id, so repeated lookups while
 * binding don't search the view tree again. getView and findViewById both call findView.
 */
package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * <p>Title: RecyclerViewHolder </p>
 * <br/>
 * <p>Description:  描述 RecyclerViewHolder </p>
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder{

    private Context context;

    private View rootView;

    private SparseArray<View> views;

    public RecyclerViewHolder(Context context,View itemView) {
        super(itemView);
        this.context=context;
        this.rootView=itemView;
        views=new SparseArray<>();
    }

    public static RecyclerViewHolder create(Context context,View itemView){
      return   new RecyclerViewHolder(context,itemView);
    }


    /**
     * The return type comes from the caller's assignment through an unchecked cast, so a wrong
     * type fails there with ClassCastException; a missing id is cached as null and searched again
     * next call.
     */
    public <T extends View> T findView(int viewId){
        View view= views.get(viewId);
        if (view==null) {
            view= rootView.findViewById(viewId);
            views.put(viewId,view);
        }
        return (T)view;
    }


    public <T extends View> T getView(int viewId){
        return findView(viewId);
    }

    public <T extends View> T findViewById(int viewId){
        return findView(viewId);
    }

    public View getRootView() {
        return rootView;
    }

    public View getConvertView() {
        return rootView;
    }
}
