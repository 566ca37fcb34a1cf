/*
 * Pager adapter that gives each page a TimeSlotFragment for one date from the supplied list, with
 * a title formatted as "MMM d". instantiateItem and destroyItem keep fragmentCache in step with
 * the fragments currently attached, keyed by page position.
 */
package com.cytevik.customer.screen.timeslot;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeslotPagerAdapter extends FragmentStatePagerAdapter {

    private AvailableTimeRequestModel requestModel = new AvailableTimeRequestModel();
    private List<Date> dates = new ArrayList<>();
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * The constructor's arguments replace the field defaults, so the adapter keeps the caller's
     * list rather than a copy.
     */
    public TimeslotPagerAdapter(FragmentManager fm, AvailableTimeRequestModel requestModel, List<Date> dates) {
        super(fm);
        this.requestModel = requestModel;
        this.dates = dates;
    }

    @Override
    public Fragment getItem(int position) {
        return TimeSlotFragment.newInstance(requestModel, dates.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateTimeUtils.formatDate(dates.get(position), "MMM d");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page count is fixed at 3, so dates must hold at least three entries, or getItem and
     * getPageTitle throw IndexOutOfBoundsException.
     */
    @Override
    public int getCount() {
        return 3;
    }
}
