package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Row holder of the shared lists: inflates layoutId (with or without the parent) and keeps the
 * context; bindData and bind come from the app's base holder.
 */
public abstract class BaseHolder<T> extends com.qw.yjlive.holder.BaseHolder<T> {

    public BaseHolder(int layoutId, Context context) {
        super(layoutId, context);
    }

    public BaseHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
    }
}
