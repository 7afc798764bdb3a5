package com.qw.yjlive.home.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

abstract public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public MyFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * This clears FragmentStatePagerAdapter's private fragment and saved-state lists before every
     * instantiation, so the page is built through getItem instead of a cached or restored
     * instance.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Field field;
        try {
            // The fields are looked up by name on FragmentStatePagerAdapter, which declares them. A
            // NoSuchFieldException or IllegalAccessException is only printed, and instantiation
            // goes on with the superclass's cache as is.
            field = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
            field.setAccessible(true);
            ArrayList<Fragment> list = (ArrayList<Fragment>) field.get(this);
            list.clear();

            field = FragmentStatePagerAdapter.class.getDeclaredField("mSavedState");
            field.setAccessible(true);
            ArrayList<Fragment.SavedState> list2 = (ArrayList<Fragment.SavedState>) field.get(this);
            list2.clear();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A page that is still added (a subclass's destroyItem may keep it) is shown again as it
        // is: adding it a second time would throw.
        Fragment fragment = getItem(position);
        if (fragment.isAdded()) {
            return fragment;
        }
        return super.instantiateItem(container, position);
    }
}
