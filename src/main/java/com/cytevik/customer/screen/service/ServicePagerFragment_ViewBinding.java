/*
 * Connects ServicePagerFragment's view fields to the views of its inflated layout and later
 * releases them. The constructor looks each one up by id in the given root, checks its class and
 * assigns it; unbind detaches the fragment and nulls every field.
 */
package com.cytevik.customer.screen.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cytevik.demoanz.R;

public class ServicePagerFragment_ViewBinding implements Unbinder {
    private ServicePagerFragment target;

    /**
     * Each lookup throws if the id is missing from the layout or the view has another class, with
     * the quoted field name in the error. A layout that drops one of these ids therefore fails at
     * bind time rather than later.
     */
    public ServicePagerFragment_ViewBinding(ServicePagerFragment target, View source) {
        this.target = target;

        target.serviceSelectionTablayout = Utils.findRequiredViewAsType(source, R.id.service_selection_tablayout, "field 'serviceSelectionTablayout'", TabLayout.class);
        target.serviceSelectionViewpager = Utils.findRequiredViewAsType(source, R.id.service_selection_viewpager, "field 'serviceSelectionViewpager'", ViewPager.class);
        target.cardItemBtn = Utils.findRequiredViewAsType(source, R.id.card_item_btn, "field 'cardItemBtn'", TextView.class);
        target.opencart = Utils.findRequiredViewAsType(source, R.id.opencart, "field 'opencart'", RelativeLayout.class);
        target.doneBtnLyt = Utils.findRequiredViewAsType(source, R.id.done_btn_lyt, "field 'doneBtnLyt'", LinearLayout.class);
        target.rlSingleCenter = Utils.findRequiredViewAsType(source, R.id.single_center_rl_lyt, "field 'rlSingleCenter'", RelativeLayout.class);
        target.tvSingleCenterName = Utils.findRequiredViewAsType(source, R.id.single_center_name, "field 'tvSingleCenterName'", TextView.class);
        target.tvSingleCenterAddress = Utils.findRequiredViewAsType(source, R.id.single_center_address, "field 'tvSingleCenterAddress'", TextView.class);
        target.iconCartDone = Utils.findRequiredViewAsType(source, R.id.icon_cart_done, "field 'iconCartDone'", TextView.class);
        target.doneBtnTxt = Utils.findRequiredViewAsType(source, R.id.doneBtnTxt, "field 'doneBtnTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ServicePagerFragment target = this.target;
        // Clearing the target first makes a second unbind throw instead of running twice; after
        // unbind the fragment's view fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceSelectionTablayout = null;
        target.serviceSelectionViewpager = null;
        target.cardItemBtn = null;
        target.opencart = null;
        target.doneBtnLyt = null;
        target.rlSingleCenter = null;
        target.tvSingleCenterName = null;
        target.tvSingleCenterAddress = null;
        target.iconCartDone = null;
        target.doneBtnTxt = null;
    }
}
