/*
 * Shows a category's sub-categories as tabs, one MenuProductFragment per sub-category, each given
 * its category under "CATEGORYLISTTRANSITION_KEY". The category comes from the same argument key
 * in onCreate, and initView builds the pager only when there are sub-categories. The parent
 * MenuContainerFragment is kept for getFragment, and setSortType passes a sort type on to the page
 * currently shown.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.adapter.ViewPagerAdapter;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;

import java.util.List;

public class ChildMenuFragment extends Fragment {

    private DbProductCategory mCategory ;
    private MenuContainerFragment fragment;
    private ViewPagerAdapter mViewPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("CATEGORYLISTTRANSITION_KEY")) {
            mCategory = b.getParcelable("CATEGORYLISTTRANSITION_KEY");
        }
        // When there is a parent fragment, it must be a MenuContainerFragment, or this cast
        // throws.
        if (getParentFragment()!=null) {
            fragment = (MenuContainerFragment) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_child_menu, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        TabLayout tabLayout = root.findViewById(R.id.childCategoryTabLayout);
        ViewPager viewPager = root.findViewById(R.id.childCategoryViewPager);
        if (mCategory != null) {
            // With no sub-categories, no adapter is created and the tab layout is linked to an
            // empty pager.
            if (mCategory.getSubCategories() != null && !mCategory.getSubCategories().isEmpty()) {
                setupViewPager(viewPager, mCategory.getSubCategories());
            }
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private void setupViewPager(ViewPager viewPager, List<DbProductCategory> categoryList) {
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        for (DbProductCategory category : categoryList) {
            Bundle b = new Bundle();
            b.putParcelable("CATEGORYLISTTRANSITION_KEY", category);
            MenuProductFragment fragInstance = new MenuProductFragment();
            fragInstance.setArguments(b);
            mViewPagerAdapter.addFragment(fragInstance, category.getCategoryName());
        }
        // size - 1 keeps every sub-category page alive. A single sub-category gives 0, which
        // ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(categoryList.size() - 1);
        viewPager.setAdapter(mViewPagerAdapter);
    }

    public MenuContainerFragment getFragment() {
        return fragment;
    }

    /**
     * This needs the adapter from setupViewPager, which exists only when the category had
     * sub-categories. If the current page is not a MenuProductFragment, nothing is sorted.
     */
    public void setSortType(int sort_type){
        Fragment currentFragment = mViewPagerAdapter.getCurrentFragment();
        if (currentFragment instanceof MenuProductFragment){
            MenuProductFragment viewPagerFragment = (MenuProductFragment) currentFragment;
            viewPagerFragment.sortMenuProduct(sort_type);
        }

    }



}
