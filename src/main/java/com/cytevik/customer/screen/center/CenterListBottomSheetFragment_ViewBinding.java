/*
 * Connects the fragment's five view fields to views under the given root, and routes clicks on the
 * map-view label to the fragment's onClick. findRequiredView and findRequiredViewAsType throw when
 * a view is missing or has another type. unbind clears the fields and the click listener, and may
 * run only once.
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

public class CenterListBottomSheetFragment_ViewBinding implements Unbinder {
  private CenterListBottomSheetFragment target;

  /**
   * The map-view label is kept here because unbind has to remove its click listener after the
   * target's fields are cleared.
   */
  private View centerMapView;

  public CenterListBottomSheetFragment_ViewBinding(final CenterListBottomSheetFragment target,
      View source) {
    this.target = target;

    target.centerRecyclerview = Utils.findRequiredViewAsType(source, R.id.center_recyclerview, "field 'centerRecyclerview'", RecyclerView.class);
    target.centerPickerFullLl = Utils.findRequiredViewAsType(source, R.id.center_picker_full_ll, "field 'centerPickerFullLl'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.center_map_view, "field 'tvMapView' and method 'onClick'");
    target.tvMapView = Utils.castView(view, R.id.center_map_view, "field 'tvMapView'", TextView.class);
    centerMapView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap opens the map screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.center_top_bar_rl, "field 'rlTopBar'", RelativeLayout.class);
    target.tvSelectCenter = Utils.findRequiredViewAsType(source, R.id.tv_select_center, "field 'tvSelectCenter'", TextView.class);
  }

  @Override
  public void unbind() {
    CenterListBottomSheetFragment target = this.target;
    // Nulling the target first makes a second unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerRecyclerview = null;
    target.centerPickerFullLl = null;
    target.tvMapView = null;
    target.rlTopBar = null;
    target.tvSelectCenter = null;

    // Removing the listener stops the view from calling back into a fragment whose bindings are
    // cleared.
    centerMapView.setOnClickListener(null);
    centerMapView = null;
  }
}
