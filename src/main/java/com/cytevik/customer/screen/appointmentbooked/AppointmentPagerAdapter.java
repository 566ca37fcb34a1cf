/*
 * Shows two tabs, "Upcoming" and "Past", for a ViewPager. getItem creates each page's fragment,
 * getPageTitle labels it from TAB_TITLES and getCount fixes the number of pages.
 */
package com.cytevik.customer.screen.appointmentbooked;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytevik.customer.common.BaseFragment;

public class AppointmentPagerAdapter extends FragmentStatePagerAdapter {
    private static String TAB_TITLES[]={"Upcoming","Past"};
    public AppointmentPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * Position 0 creates an upcoming-appointments fragment with fixed default arguments and
     * position 1 a past-appointments fragment; any other position falls through and returns null.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment selectedFragment = null;
        switch (position) {
            case 0:
                selectedFragment = UpcomingAppointmentFragment.newInstance(false, false, null, "", "");
                break;
            case 1:
                selectedFragment = PastAppointmentFragment.newInstance();
                break;
        }
        return selectedFragment;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }


    /**
     * Fixed at 2, which must match the length of TAB_TITLES and the cases in getItem.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
