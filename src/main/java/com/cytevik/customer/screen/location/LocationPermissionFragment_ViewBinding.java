/*
 * Connects LocationPermissionFragment's annotated fields to views in its inflated layout and
 * routes clicks on the not-now text and the turn-on button to the fragment's onClick. The
 * constructor runs from ButterKnife.bind in onCreateView. A missing view, or one of the wrong
 * type, throws at that point with the field name in the message. unbind reverses the work by
 * clearing the fields and listeners, and it may be called only once.
 */
package com.cytevik.customer.screen.location;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class LocationPermissionFragment_ViewBinding implements Unbinder {
  private LocationPermissionFragment target;

  /**
   * Kept so that unbind can detach the click listeners set on these two views.
   */
  private View tvNotNowView;

  private View btnTurnOnView;

  public LocationPermissionFragment_ViewBinding(final LocationPermissionFragment target,
      View source) {
    this.target = target;

    View view;
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.iv_location_permission, "field 'locationImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tv_not_now' and method 'onClick'");
    target.tv_not_now = Utils.castView(view, R.id.tv_not_now, "field 'tv_not_now'", TextView.class);
    tvNotNowView = view;
    // The debouncing listener ignores further taps until the next frame, so a quick double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_heading = Utils.findRequiredViewAsType(source, R.id.text_heading, "field 'tv_heading'", TextView.class);
    target.locationHeadingMsg = Utils.findRequiredViewAsType(source, R.id.location_heading_msg, "field 'locationHeadingMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_turn_on, "field 'btnTurnOn' and method 'onClick'");
    target.btnTurnOn = Utils.castView(view, R.id.btn_turn_on, "field 'btnTurnOn'", Button.class);
    btnTurnOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.locationPermissionFullLyt = Utils.findRequiredViewAsType(source, R.id.full_lyt, "field 'locationPermissionFullLyt'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocationPermissionFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationImageView = null;
    target.tv_not_now = null;
    target.tv_heading = null;
    target.locationHeadingMsg = null;
    target.btnTurnOn = null;
    target.locationPermissionFullLyt = null;

    tvNotNowView.setOnClickListener(null);
    tvNotNowView = null;
    btnTurnOnView.setOnClickListener(null);
    btnTurnOnView = null;
  }
}
