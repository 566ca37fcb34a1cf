/*
 * Shows one pager page per service category. Each page is a ServiceCatogoryListFragment built from
 * the category at that position and the showHidden flag. fragmentsByPosition holds each fragment
 * that getItem creates until the pager destroys that page.
 */
package com.cytevik.customer.screen.service.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytevik.customer.models.appointment.Category;
import com.cytevik.customer.screen.service.ServiceCatogoryListFragment;
import com.cytevik.customer.screen.service.ServicePagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceCategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * An entry exists from getItem until destroyItem runs for the same position.
     */
    public HashMap<Integer, ServiceCatogoryListFragment> fragmentsByPosition = new HashMap<>();
    private List<Category> categories = new ArrayList<>();
    private boolean showHidden;

    public ServiceCategoryPagerAdapter(FragmentManager fm, List<Category> categories, boolean showHidden) {
        super(fm);
        this.categories = categories;
        this.showHidden = showHidden;
    }

    @Override
    public Fragment getItem(int position) {
        ServiceCatogoryListFragment fragment = ServiceCatogoryListFragment.newInstance(categories.get(position), showHidden);
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = categories.get(position).getName();
        return title;
    }

    @Override
    public int getCount() {
        // The count comes from the static ServicePagerFragment.pageCount, but getItem and
        // getPageTitle index categories with every position below it. The list must therefore hold
        // at least pageCount entries, or those calls throw IndexOutOfBoundsException.
        return ServicePagerFragment.pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }
}
