/*
 * Pages a list of fragments in a ViewPager through FragmentPagerAdapter. Callers fill the public
 * fragments field, and the page count follows its size.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyGiftAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public MyGiftAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * This empty override skips the base class's detach of pages that leave the range, so those
     * fragments stay attached.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


}
