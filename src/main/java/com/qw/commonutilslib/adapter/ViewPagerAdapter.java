/*
 * Pages through a list of views that already exist: each page object is the View itself, added to
 * the container on show and removed on destroy.
 */
package com.qw.commonutilslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public List<View> views;

    public ViewPagerAdapter(List<View> views,Context context){
        this.views = views;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same View instance is reused, so it must not already have a parent when added here.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default answer is POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages already shown.
        return super.getItemPosition(object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // Identity check, because instantiateItem returns the View itself as the page key.
        return arg0 == arg1;
    }

}
