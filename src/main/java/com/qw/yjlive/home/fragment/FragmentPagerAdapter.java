/*
 * Supplies Fragment pages to a ViewPager and tags each one by container and item id, so a
 * returning page is reattached instead of rebuilt. instantiateItem and destroyItem add their steps
 * to one transaction opened on demand, and finishUpdate commits it and runs it at once.
 * notifyDataSetChanged removes every tagged page and arms pendingUpdateCount, so getItemPosition
 * reports each page as gone and the pager asks getItem for fresh fragments. setPrimaryItem moves
 * the menu and user-visible hints to the page in front.
 */
package com.qw.yjlive.home.fragment;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    public FragmentManager fragmentManager;
    /**
     * The transaction shared by instantiateItem and destroyItem until finishUpdate commits it; it
     * is null when none is open.
     */
    public FragmentTransaction currentTransaction;
    /**
     * Set from container.hashCode() in instantiateItem and used in every tag; it is 0 until the
     * first page is instantiated.
     */
    public int containerId;
    /**
     * The number of coming getItemPosition calls that must answer POSITION_NONE;
     * notifyDataSetChanged sets it to getCount().
     */
    public int pendingUpdateCount;
    public Fragment currentPrimaryFragment;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.containerId = 0;
        this.pendingUpdateCount = 0;
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * For container hash 123 and id 2, the tag is android:switcher:123:2.
     */
    public String makeFragmentTag(long id) {
        return "android:switcher:" + this.containerId + ":" + id;
    }

    /**
     * The default id is the position, so the page at position 1 gets a tag ending in :1.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching keeps the fragment in the FragmentManager under its tag, so instantiateItem
        // can find it and reattach it later.
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        this.currentTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // The commit is allowed even after state is saved, and executePendingTransactions
            // applies it right away instead of on a later main-thread pass.
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged with 4 pages, the next 4
        // calls each return -2 and mark that page removed; later calls fall back to the default
        // answer.
        if (this.pendingUpdateCount > 0) {
            --this.pendingUpdateCount;
            return -2;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // Tags include this hash, so the same position in a different container gets its own
        // fragment.
        this.containerId = container.hashCode();
        long itemId = this.getItemId(position);
        String tag = this.makeFragmentTag(itemId);
        // A tagged fragment that was detached earlier is reattached; otherwise getItem builds a
        // new one, which is added under the tag.
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            this.currentTransaction.attach(fragment);
        } else {
            fragment = this.getItem(position);
            this.currentTransaction.add(container.getId(), fragment, this.makeFragmentTag(itemId));
        }
        // New pages start with menu and visibility hints off; setPrimaryItem turns them on for the
        // page in front.
        if (fragment != this.currentPrimaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState only logs, so pages come back only through
        // fragments the FragmentManager still holds under their tags.
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every added tagged page is removed in one transaction before the superclass notifies the
        // pager, so the recreated pages come from getItem rather than from reattachment.
        int count = this.getCount();
        this.pendingUpdateCount = count;
        FragmentTransaction trans = this.fragmentManager.beginTransaction();

        for (int i = 0; i < count; ++i) {
            long itemId = this.getItemId(i);
            String tag = this.makeFragmentTag(itemId);
            Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                trans.remove(fragment);
            }
        }
        trans.commitAllowingStateLoss();
        this.fragmentManager.executePendingTransactions();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Log.d(TAG, "restoreState: ");
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // This runs only when the primary page changes: the old page loses its menu and visible
        // hint before the new page gains them.
        if (fragment != this.currentPrimaryFragment) {
            if (this.currentPrimaryFragment != null) {
                this.currentPrimaryFragment.setMenuVisibility(false);
                this.currentPrimaryFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.currentPrimaryFragment = fragment;
        }
    }
}
