/*
 * Serves fragments and tab titles from two lists that addFragment fills. It also records which
 * fragment the pager last made primary, so callers can reach the page on screen.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of titled fragments for a ViewPager + TabLayout. */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept index-aligned with mFragmentTitleList: addFragment appends to both, so position n maps
     * to the nth fragment and the nth title.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private Fragment mCurrentFragment;

    public ViewPagerAdapter(FragmentManager manager) {
        // Legacy mode: off-screen fragments stay resumed, and visibility is signalled through
        // setUserVisibleHint.
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is what instantiateItem returned, the fragment actually attached for this
        // position. After a restore, that can be the FragmentManager's instance rather than the
        // list entry.
        mCurrentFragment = (Fragment) object;
    }

    /** The page being shown. */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
