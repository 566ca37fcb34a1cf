package com.cytevik.customer.screen.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytevik.customer.models.appointment.Invoice;
import com.cytevik.customer.screen.home.QuickBookFragment;

import java.util.List;

/**
 * One QuickBookFragment page per past invoice offered for quick booking. The list is kept by
 * reference.
 */
public class QuickBookPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Invoice> invoices;

    public QuickBookPagerAdapter(FragmentManager fm, List<Invoice> invoices) {
        super(fm);
        this.invoices = invoices;
    }

    @Override
    public Fragment getItem(int position) {
        return QuickBookFragment.newInstance(invoices.get(position), position);
    }

    @Override
    public int getCount() {
        return invoices.size();
    }
}
