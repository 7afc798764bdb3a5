package com.qw.yjlive.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

  public  Context context;
    /**
     * Inflating with no parent drops the layout root's layout_* attributes, so item sizing falls
     * back to defaults.
     */
    public BaseHolder(int resId, Context context){
        super(LayoutInflater.from(context).inflate(resId,null));
        this.context=context;
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    public BaseHolder(int resId, ViewGroup parent, Context context){
        super(LayoutInflater.from(context).inflate(resId,parent,false));
        this.context=context;
    }

    /**
     * Fills the row with one item; subclasses override it, the default shows nothing.
     */
    public void bindData(T data, int position) {
    }

    /**
     * Same as bindData; holders that override bind replace it for their adapters.
     */
    public void bind(T data, int position) {
        bindData(data, position);
    }
}
