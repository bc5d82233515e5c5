/*
 * Shows one product category's subcategories as swipeable tabs, one product page per subcategory.
 * onCreate reads the category and store from the arguments and keeps the parent container;
 * onCreateView then inflates the layout and builds the pager only when subcategories exist. Each
 * page gets the same argument keys this fragment reads, so the subcategory and the shared store
 * pass down one level.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.adapter.ViewPagerAdapter;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.util.List;

public class DistributorProductSubCategoryFragment extends Fragment {
    private DbStoreProductCategory mCategory;
    private ViewPagerAdapter mViewPagerAdapter;
    private DistributorProductContainerFragment fragment;
    private Stores mStore;

    public DistributorProductSubCategoryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is optional; a missing category leaves the view with no pages or tabs.
        if (bundle != null && bundle.containsKey("CATEGORYLISTTRANSITION_KEY"))
            mCategory = bundle.getParcelable("CATEGORYLISTTRANSITION_KEY");
        if (bundle != null && bundle.containsKey("mDistributor"))
            mStore = bundle.getParcelable("mDistributor");
        // The cast requires any parent fragment to be a DistributorProductContainerFragment,
        // otherwise onCreate throws ClassCastException.
        if (getParentFragment() != null)
            fragment = (DistributorProductContainerFragment) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_menu, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TabLayout mTabLayout = view.findViewById(R.id.childCategoryTabLayout);
        ViewPager mViewPager = view.findViewById(R.id.childCategoryViewPager);
        if (mCategory != null) {
            if (mCategory.getSubCategories() != null && !mCategory.getSubCategories().isEmpty())
                setupViewPager(mViewPager, mCategory.getSubCategories());
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    private void setupViewPager(ViewPager mViewPager, List<DbStoreProductCategory> childCategories) {
        // The child fragment manager makes the pages belong to this fragment rather than the
        // activity.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        for (DbStoreProductCategory category : childCategories) {
            Bundle arg = new Bundle();
            arg.putParcelable("CATEGORYLISTTRANSITION_KEY", category);
            arg.putParcelable("mDistributor", mStore);
            DistributorProductFragment productFragment = new DistributorProductFragment();
            productFragment.setArguments(arg);
            mViewPagerAdapter.addFragment(productFragment, category.getCategoryName());
        }
        // This keeps every page alive: 4 subcategories give a limit of 3, so all 4 stay loaded.
        // The caller passes only non-empty lists, and a single subcategory gives 0, which
        // ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(childCategories.size() - 1);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Returns the parent container captured in onCreate, or null when there was no parent.
     */
    public DistributorProductContainerFragment getFragment() {
        return fragment;
    }
}
