/*
 * Connects the fragment's twelve view fields to views in an inflated layout. The constructor looks
 * up each view by id and assigns it to the matching field, and unbind clears those fields again.
 */
package com.cytevik.customer.screen.center.zonesearch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

/**
 * Holds the fragment between binding and unbinding; a null target means the bindings were already
 * cleared.
 */
public class CenterSearchListingFragment_ViewBinding implements Unbinder {
    private CenterSearchListingFragment target;

    /**
     * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type, so a
     * layout without any of these ids fails here.
     */
    public CenterSearchListingFragment_ViewBinding(CenterSearchListingFragment target, View source) {
        this.target = target;

        target.centerRecyclerview = Utils.findRequiredViewAsType(source, R.id.center_recyclerview, "field 'centerRecyclerview'", RecyclerView.class);
        target.centerPickerFullLl = Utils.findRequiredViewAsType(source, R.id.center_picker_full_ll, "field 'centerPickerFullLl'", RelativeLayout.class);
        target.searchCenter = Utils.findRequiredViewAsType(source, R.id.searchcenter, "field 'searchCenter'", SearchView.class);
        target.locationHeadingMsg = Utils.findRequiredViewAsType(source, R.id.location_heading_msg, "field 'locationHeadingMsg'", TextView.class);
        target.btnTurnOn = Utils.findRequiredViewAsType(source, R.id.btn_turn_on, "field 'btnTurnOn'", TextView.class);
        target.locationRl = Utils.findRequiredViewAsType(source, R.id.location_rl, "field 'locationRl'", RelativeLayout.class);
        target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodata_tv, "field 'nodataTv'", TextView.class);
        target.containerPermission = Utils.findRequiredViewAsType(source, R.id.container_permission, "field 'containerPermission'", FrameLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.tvLocationSearchHeader = Utils.findRequiredViewAsType(source, R.id.tv_location_search_header, "field 'tvLocationSearchHeader'", TextView.class);
        target.customLocationPicker = Utils.findRequiredViewAsType(source, R.id.custom_location_picker, "field 'customLocationPicker'", TextView.class);
        target.noSearchLocationHeader = Utils.findRequiredViewAsType(source, R.id.no_search_location_header, "field 'noSearchLocationHeader'", TextView.class);
    }


    /**
     * The target is cleared before the fields, so a second call hits the null check and throws
     * instead of running again.
     */
    @Override
    public void unbind() {
        CenterSearchListingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.centerRecyclerview = null;
        target.centerPickerFullLl = null;
        target.searchCenter = null;
        target.locationHeadingMsg = null;
        target.btnTurnOn = null;
        target.locationRl = null;
        target.nodataTv = null;
        target.containerPermission = null;
        target.progressbar = null;
        target.tvLocationSearchHeader = null;
        target.customLocationPicker = null;
        target.noSearchLocationHeader = null;
    }
}
