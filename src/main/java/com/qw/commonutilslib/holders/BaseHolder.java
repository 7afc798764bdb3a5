package com.qw.commonutilslib.holders;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Row holder of the shared lists: inflates layoutId (with or without the parent) and keeps the
 * context; bindData and bind come from the app's base holder.
 */
public abstract class BaseHolder<T> extends com.qw.yjlive.holder.BaseHolder<T> {

    public BaseHolder(int layoutId, Context context) {
        super(layoutId, context);
        // Inflated without the parent, the row would lose its root's layout_* attributes and the
        // list would wrap it; it takes the width, height and margins its layout declares.
        itemView.setLayoutParams(declaredParams(layoutId, context));
    }

    public BaseHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
    }

    private static RecyclerView.LayoutParams declaredParams(int layoutId, Context context) {
        XmlResourceParser parser = context.getResources().getLayout(layoutId);
        try {
            int type = parser.next();
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }
            return new RecyclerView.LayoutParams(context, Xml.asAttributeSet(parser));
        } catch (Exception e) {
            throw new IllegalStateException("layout " + layoutId + " has no root", e);
        } finally {
            parser.close();
        }
    }
}
