/*
 * Connects CenterPickerFragment's annotated view fields and its click handler to the views of the
 * inflated layout. The constructor looks up each view by id and fails at once if one is absent or
 * of the wrong type. unbind clears those fields and the click listener, and can run only once.
 */
package com.cytevik.customer.screen.center;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CenterPickerFragment_ViewBinding implements Unbinder {
    private CenterPickerFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View centerMapView;

    public CenterPickerFragment_ViewBinding(final CenterPickerFragment target, View source) {
        this.target = target;

        View view;
        target.centerRecyclerview = Utils.findRequiredViewAsType(source, R.id.center_recyclerview, "field 'centerRecyclerview'", RecyclerView.class);
        target.centerPickerFullLl = Utils.findRequiredViewAsType(source, R.id.center_picker_full_ll, "field 'centerPickerFullLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.center_map_view, "field 'tvMapView' and method 'onClick'");
        target.tvMapView = Utils.castView(view, R.id.center_map_view, "field 'tvMapView'", TextView.class);
        centerMapView = view;
        // The debounced listener forwards to target.onClick with the clicked view, whose id
        // onClick checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvSelectCenter = Utils.findRequiredViewAsType(source, R.id.tv_select_center, "field 'tvSelectCenter'", TextView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.center_top_bar_rl, "field 'rlTopBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CenterPickerFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.centerRecyclerview = null;
        target.centerPickerFullLl = null;
        target.tvMapView = null;
        target.tvSelectCenter = null;
        target.rlTopBar = null;

        // Removing the listener drops the view's reference back to the fragment.
        centerMapView.setOnClickListener(null);
        centerMapView = null;
    }
}
